// Stand-in for com.easemob.chat.EMGroupManager of the chat SDK: without a chat server there are
// no groups to load.
package com.easemob.chat;

public class EMGroupManager {

	private static final EMGroupManager INSTANCE = new EMGroupManager();

	public static EMGroupManager getInstance() {
		return INSTANCE;
	}

	public void loadAllGroups() {
	}

	public void getGroupsFromServer() {
	}
}
