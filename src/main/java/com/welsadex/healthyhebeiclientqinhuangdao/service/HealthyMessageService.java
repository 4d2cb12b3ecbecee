package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * Fetches the hospital's health messages page by page.
 */
public class HealthyMessageService {

	/**
	 * 获取健康资讯
	 * @param start the page, counted from 1
	 */
	public void getMessageFrontInfo(Context context, int start, String methodCallBack) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		// start is sent unchanged as the page number, so callers pass 1 for the first page.
		param.put("start", start);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/message/messageAction_getMessageFrontInfo.do", param);
	}
}
