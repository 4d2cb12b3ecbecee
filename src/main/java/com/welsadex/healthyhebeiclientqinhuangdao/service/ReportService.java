/*
 * Builds report requests posted through HttpPost with the caller's callback name. getReport lists
 * reports in a time range, taking the ID card, phone and card number from the shared User.my.
 * getReportDetield asks for one report's details using values the caller supplies. Both add
 * hospitalId from the string resource.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class ReportService {

	public ReportService() {
	}

	/**
	 * 1,获取报告
	 */
	public void getReport(Context context, String methodCallBack,
			String patientName, String startTime, String endTime) {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("patientName", patientName);
		// Upper-cases the ID card under key identityCard. Each user field falls back to an empty
		// string without a logged-in user, but a present user with a null ID card throws here.
		param.put("identityCard",
				User.my != null ? User.my.getIdentityCard().toUpperCase() : "");
		param.put("phone", User.my != null ? User.my.getPhone() : "");
		param.put("cardNo", User.my != null ? User.my.getCardNo() : "");
		param.put("startTime", startTime);
		param.put("endTime", endTime);

		HttpPost.sendHttpPost(context, methodCallBack,
				"/personal/reportAction_getReport.do", param);
	}

	// 2,获取检验报告详情
	public void getReportDetield(Context context, String methodCallBack,
			String sample, String Atime, String name, String ChkDoct,
			String cardNo) {
		Map<String, Object> param = new HashMap<String, Object>();

		param.put("hospitalId", context.getString(R.string.hospitalId));
		// All detail values come from the caller; HashMap keys are case-sensitive, so Atime and
		// ChkDoct must keep their capitals.
		param.put("sample", sample);
		param.put("Atime", Atime);
		param.put("name", name);
		param.put("ChkDoct", ChkDoct);
		param.put("ChkDoct", ChkDoct);
		param.put("cardNo", cardNo);

		HttpPost.sendHttpPost(context, methodCallBack,
				"/personal/reportAction_getReportList.do", param);
	}

}
