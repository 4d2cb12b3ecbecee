package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

/**
 * Takes the client id that the push SDK hands the app (action com.igexin.sdk.action.CLIENT_ID,
 * extra "clientid"), keeps it as "cid" in the "tuisong" preferences, where the booking and cancel
 * screens read it, and registers it with the backend.
 */
public class PushReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String cid = intent.getStringExtra("clientid");
		// commit writes the cid before registration is sent, so the booking and cancel screens can
		// read it whatever the request's outcome.
		SharedPreferences sp = context.getSharedPreferences("tuisong", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("cid", cid);
		edit.commit();
		// ceshi "0": this is the app's own client, not a test one. No reply is read.
		new GeTuiPushService().pushInfo(context, cid, "0", null);
	}
}
