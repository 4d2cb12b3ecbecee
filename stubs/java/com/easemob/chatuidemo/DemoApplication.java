// Stand-in for com.easemob.chatuidemo.DemoApplication of the chat SDK's demo UI: the Application
// that keeps itself in the static instance and holds the chat contacts and the user's nick.
package com.easemob.chatuidemo;

import android.app.Application;

import com.easemob.chatuidemo.domain.HxUser;

import java.util.Map;

public class DemoApplication extends Application {

	public static DemoApplication instance;

	public static String currentUserNick = "";

	private Map<String, HxUser> contactList;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
	}

	public static DemoApplication getInstance() {
		return instance;
	}

	public void setContactList(Map<String, HxUser> contactList) {
		this.contactList = contactList;
	}
}
