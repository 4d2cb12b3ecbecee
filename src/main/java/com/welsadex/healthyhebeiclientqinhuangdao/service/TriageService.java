/*
 * Builds the request parameters for each triage lookup: body parts, diseases under a part, detail
 * content, recommended departments, and a disease by name. Each request goes to
 * HttpPost.sendHttpPost with a path relative to the server base URL. The reply comes back
 * asynchronously to the method named by methodCallBack on the given Context. The class has no
 * fields, so its methods can be called in any order on any instance.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;
import android.util.Log;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class TriageService {
	//----------------查询部位	
	public void getparts(Context content,String methodCallBack){
		
		// This lookup takes no input, so null is passed as the parameter map instead of an empty
		// one.
		String url="/disease/DiseaseAction_getPartsInfo.do";
		HttpPost.sendHttpPost(content, methodCallBack, url, null);
	}
	
	public void getDisease(Context content,String methodCallBack,String parts){
		// The server reads the part under the key "parts", and getDetalied and getDiseaseByName
		// send it under the same key.
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("parts",parts);
		String url="/disease/DetailedAction_getDetailed.do";
		HttpPost.sendHttpPost(content, methodCallBack, url, param);
	}
	
	public void getDetalied(Context context,String methodCallBack,String parts,String name){
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("parts",parts);
		param.put("name", name);
		String url="/disease/DetailedAction_getContent.do";
		HttpPost.sendHttpPost(context, methodCallBack, url, param);
    }
	//根据分诊内容返回科室信息
	public void getRecommend(Context context,String methodCallBack,String section){
		// The map is built fresh on each call, so nothing from an earlier request leaks into this
		// one.
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("section", section);
		// hospitalId comes from a string resource, so the recommended departments are limited to
		// the hospital this build is set up for.
		param.put("hospitalId", context.getString(R.string.hospitalId));
		String url="/disease/DetailedAction_getRecommend.do";
		HttpPost.sendHttpPost(context, methodCallBack, url, param);
	}
	//点击相关疾病查询病症
	public void getDiseaseByName(Context context,String methodCallBack,String parts,String diseaseName){
		// Log.e uses parts as the tag and diseaseName as the message.
		Log.e(parts,diseaseName);
		Map<String, Object> param=new HashMap<String, Object>();
		param.put("parts",parts);
		param.put("diseaseName", diseaseName);
		String url="/disease/DetailedAction_getDiseaseByName.do";
		HttpPost.sendHttpPost(context, methodCallBack, url, param);
	}
}
