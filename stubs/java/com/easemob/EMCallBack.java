// Stand-in for com.easemob.EMCallBack of the chat SDK (no chat service or SDK can be had here):
// the answer to a chat call such as EMChatManager.login.
package com.easemob;

public interface EMCallBack {

	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
