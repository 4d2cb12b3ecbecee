/*
 * Asks the server for the current app version for this hospital. The hospitalId string resource
 * fills the request, and the reply always goes to the fixed callback name getVersionCallback, not
 * to one chosen by the caller.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class MoreService {

	public MoreService() {
	}

	/**
	 * 版本更新时使用
	 */
	public void updateVersion(Context context) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		HttpPost.sendHttpPost(context, "getVersionCallback",
				"/front/loginAction_version.do", param);
	}
}
