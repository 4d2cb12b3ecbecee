/*
 * Builds personal-center requests and posts each through HttpPost with the caller's callback name.
 * They list the user's bookings, cancel a booking and list the user's other patients. The lookups
 * read the shared static User.my for the logged-in user's details. Every request carries
 * hospitalId from the string resource.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class PersonalCenterService {

	public PersonalCenterService() {

	}

	/**
	 * 获取已挂号信息
	 */
	public void getRegInfo(Context context, String methodCallBack,
			String doctorLevel) {
		int sysId = User.my != null ? User.my.getId() : 0;
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		// Each user field falls back to an empty string when User.my is null, so the request is
		// still sent without a logged-in user.
		param.put("patientName", User.my != null ? User.my.getRealName() : "");
		// The ID card is upper-cased before sending, so any lowercase letter in it goes out as a
		// capital; a null ID card on a present user throws here. The key is "IdentityCard",
		// capitalised unlike ReportService's "identityCard".
		param.put("IdentityCard",
				User.my != null ? User.my.getIdentityCard().toUpperCase() : "");
		param.put("phone", User.my != null ? User.my.getPhone() : "");
		param.put("doctorLevel", doctorLevel);

		HttpPost.sendHttpPost(context, methodCallBack,
				"/personal/appointmentAction_getAppointment.do", param);
	}

	/**
	 * 取消已有的挂号信息
	 */
	public void cancelReg(Context context, String methodCallBack,
			String orderCode, String cardNo, String cid) {
		// The order code, card number and cid come from the caller unchanged.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("orderCode", orderCode);
		param.put("cardNo", cardNo);
		param.put("cid", cid);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_cancleReg.do", param);
	}

	/**
	 * 获取就诊人信息
	 */
	public void getOtherPatient(Context context, String methodCallBack) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		// Sends the user's numeric ID converted to a string, or an empty string when nobody is
		// logged in.
		param.put("sysId", User.my != null ? String.valueOf(User.my.getId())
				: "");

		HttpPost.sendHttpPost(context, methodCallBack,
				"/front/registerAction_getOtherPatient.do",
				param);
	}
}
