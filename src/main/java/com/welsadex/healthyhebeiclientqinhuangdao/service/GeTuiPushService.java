/*
 * Sends a push client ID to the server: pushInfo posts cid and ceshi to the push path appended to
 * the myurl base URL. AQuery then calls the method named by methodCallBack on the passed context
 * with the JSON reply.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.androidquery.AQuery;
import com.welsadex.healthyhebeiclientfourthofprovince.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GeTuiPushService {

	public void pushInfo(Context content, String cid, String ceshi,
			String methodCallBack) {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("cid", cid);
		param.put("ceshi", ceshi);

		String url = "/push/pushAction_addCid.do";
		String sendURL = content.getResources().getString(R.string.myurl) + url;

		AQuery aq = new AQuery(content);
		aq.ajax(sendURL, param, JSONObject.class, content, methodCallBack);

	}

}
