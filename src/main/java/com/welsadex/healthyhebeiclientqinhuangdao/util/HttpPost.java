/*
 * Sends a form post to the configured server base URL plus a relative path. AQuery parses the
 * reply as a JSONObject and calls the method named methodCallBack on the context. The first
 * overload always shows a loading dialog first; the second shows it only when flag is true.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.util;

import android.content.Context;

import com.androidquery.AQuery;
import com.welsadex.healthyhebeiclientfourthofprovince.R;

import java.util.Map;

import org.json.JSONObject;

public class HttpPost {
	public static void sendHttpPost(Context context, String methodCallBack,
			String url, Map<String, Object> param) {
		// url must start with "/" because it is joined directly to R.string.myurl.
		String sendURL = context.getResources().getString(R.string.myurl) + url;
		// The dialog is stored in Reminder.wait; nothing in this class dismisses it.
		Reminder.showProgressDialog(context, "加载数据...");
		AQuery aq = new AQuery(context);
		aq.ajax(sendURL, param, JSONObject.class, context, methodCallBack);

	}
	public static void sendHttpPost(Context context, String methodCallBack,
			String url, Map<String, Object> param,boolean flag) {
		String sendURL = context.getResources().getString(R.string.myurl) + url;
		// Pass false for background requests where a modal spinner is unwanted.
		if (flag) {
			Reminder.showProgressDialog(context, "加载数据...");
		}
		AQuery aq = new AQuery(context);
		aq.ajax(sendURL, param, JSONObject.class, context, methodCallBack);

	}
}
