// Stand-in for com.easemob.chat.EMContactManager of the chat SDK: without a chat server there are
// no contacts.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMContactManager {

	private static final EMContactManager INSTANCE = new EMContactManager();

	public static EMContactManager getInstance() {
		return INSTANCE;
	}

	public List<String> getContactUserNames() {
		return new ArrayList<String>();
	}
}
