// Stand-in for com.igexin.sdk.PushManager of the push SDK (no push service can be had here).
// initialize gives the app a client id, made afresh for this run, as a broadcast with the action
// com.igexin.sdk.action.CLIENT_ID and the String extra "clientid", sent to the app's own package,
// where the app's receiver takes it.
package com.igexin.sdk;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

public class PushManager {

	private static final String ACTION_CLIENT_ID = "com.igexin.sdk.action.CLIENT_ID";

	private static final PushManager INSTANCE = new PushManager();

	private String clientId;

	public static PushManager getInstance() {
		return INSTANCE;
	}

	public synchronized void initialize(Context context) {
		if (clientId == null) {
			clientId = UUID.randomUUID().toString().replace("-", "");
		}
		Intent intent = new Intent(ACTION_CLIENT_ID);
		intent.setPackage(context.getPackageName());
		intent.putExtra("clientid", clientId);
		context.sendBroadcast(intent);
	}
}
