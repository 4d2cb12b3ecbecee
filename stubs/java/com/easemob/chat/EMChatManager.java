// Stand-in for com.easemob.chat.EMChatManager of the chat SDK. There is no chat server here, so
// login always answers through onError, and the nick can't be updated.
package com.easemob.chat;

import com.easemob.EMCallBack;

public class EMChatManager {

	/** The code passed to onError when the chat server can't be reached. */
	private static final int ERROR_NO_SERVER = -1;

	private static final EMChatManager INSTANCE = new EMChatManager();

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	public void login(String userName, String password, EMCallBack callback) {
		callback.onError(ERROR_NO_SERVER, "没有可连接的聊天服务器");
	}

	/** No conversations are kept without a server. */
	public void loadAllConversations() {
	}

	public boolean updateCurrentUserNick(String nick) {
		return false;
	}
}
