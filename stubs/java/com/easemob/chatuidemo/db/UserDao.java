// Stand-in for com.easemob.chatuidemo.db.UserDao of the chat SDK's demo UI: keeps the saved chat
// contacts in memory for the running app.
package com.easemob.chatuidemo.db;

import android.content.Context;

import com.easemob.chatuidemo.domain.HxUser;

import java.util.ArrayList;
import java.util.List;

public class UserDao {

	private static final List<HxUser> contacts = new ArrayList<HxUser>();

	public UserDao(Context context) {
	}

	public void saveContactList(List<HxUser> contactList) {
		synchronized (contacts) {
			contacts.clear();
			contacts.addAll(contactList);
		}
	}
}
