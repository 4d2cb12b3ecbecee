/*
 * Requests knowledge-base data through HttpPost. One call fetches tag names and the other fetches
 * the entries for one tag. Both pass methodCallBack along as the name of the method that receives
 * the reply.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class HealthyWikiService {

	/**
	 * 
	 * @param context
	 * @param methodCallBack
	 */
	public void getHealthyWikiTagName(Context context, String methodCallBack) {
		// No parameters are added here, not even hospitalId.
		Map<String, Object> param = new HashMap<String, Object>();
		HttpPost
				.sendHttpPost(
						context,
						methodCallBack,
						"/genkge/GenKnowledgeAction_getKnowledgeTagName.do", param);
	}

	public void getHealthyWikiInfoByTag(Context context, String methodCallBack,
			String tag) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("tag", tag);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/genkge/GenKnowledgeAction_getKnowledgeByTag.do", param);

	}

}
