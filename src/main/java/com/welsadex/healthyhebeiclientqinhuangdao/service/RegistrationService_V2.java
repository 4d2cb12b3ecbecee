/*
 * Second set of booking requests, each posted through HttpPost with the caller's callback name.
 * Sections come from the by-name section endpoint. Doctors are then found by section and date, or
 * dates by doctor, and open times by doctor and date. The last three calls before booking match
 * RegistrationService: dates by registration ID, confirmation and the card-number lookup. The
 * doctor-date and doctor-time lookups and confirmReg take hospitalId from the caller; the others
 * read it from the string resource.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class RegistrationService_V2 {

	public RegistrationService_V2() {
	}

	// 获取科室
	public void getSectionReg(Context context, String methodCallBack,
			String branch) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("branch", branch);
		// sectionName is always sent, as an empty string, alongside hospitalId and branch.
		param.put("sectionName", "");

		String url = "/section/sectionAction_getSectionListByName.do";
		HttpPost.sendHttpPost(context, methodCallBack, url, param);
	}

	/**
	 * 获取医生通过科室和日期
	 * 
	 * @param context
	 * @param methodCallBack
	 * @param date
	 * @param sectionCode
	 * @param doctorLevel
	 */
	public void getDoctorReg(Context context, String methodCallBack,
			String date, String sectionCode, String doctorLevel) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Unlike RegistrationService.getDoctorReg, doctors are requested by section code and date,
		// with no section ID.
		param.put("date", date);
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("doctorLevel", doctorLevel);
		param.put("sectionCode", sectionCode);

		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getDoctorListBySectionAndDate.do", param);
	}

	/**
	 * 获取日期通过医生
	 * 
	 * @param context
	 * @param methodCallBack
	 * @param hospitalId
	 * @param sectionCode
	 * @param doctorCode
	 */
	public void getRegDateByDoctor(Context context, String methodCallBack,
			String hospitalId, String sectionCode, String doctorCode) {

		Map<String, Object> param = new HashMap<String, Object>();
		// hospitalId comes from the caller here, as in getRegTimeByDoctorAndDate and confirmReg,
		// not from the string resource.
		param.put("hospitalId", hospitalId);
		param.put("sectionCode", sectionCode);
		param.put("doctorCode", doctorCode);

		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getRegDateByDoctor.do", param);
	}

	/**
	 * 
	 * 获取时间通过医生与日期
	 * 
	 * @param context
	 * @param methodCallBack
	 * @param hospitalId
	 * @param sectionCode
	 * @param doctorCode
	 * @param date
	 */
	public void getRegTimeByDoctorAndDate(Context context,
			String methodCallBack, String hospitalId, String sectionCode,
			String doctorCode, String date) {

		// Same three keys as getRegDateByDoctor plus date, so the request names one doctor on one
		// day.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", hospitalId);
		param.put("sectionCode", sectionCode);
		param.put("doctorCode", doctorCode);
		param.put("date", date);

		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getRegTimeByDoctorAndDate.do", param);
	}

	/**
	 * 获取日期通过医生ID
	 */
	public void getDateTimeReg(Context context, String methodCallBack,
			String regId) throws Exception {
		// Same endpoint and keys as RegistrationService.getDateTimeReg.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("regId", regId);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getRegDate.do", param);

	}

	/**
	 * 确认挂号
	 */
	public void confirmReg(Context context, String methodCallBack,
			String patientName, String gender, String cardNo,
			String identityCard, String phone, String sectionCode,
			String timeId, String hospitalId, String sectionId,
			String doctorName, String patientId, String regDate,
			String startTime, String endTime, String cid) {
		// Same fifteen keys and endpoint as RegistrationService.confirmReg; null arguments become
		// null map values.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("patientName", patientName);
		param.put("gender", gender);
		param.put("cardNo", cardNo);
		param.put("identityCard", identityCard);
		param.put("phone", phone);
		param.put("sectionCode", sectionCode);
		param.put("timeId", timeId);
		param.put("hospitalId", hospitalId);
		param.put("sectionId", sectionId);
		param.put("patientId", patientId);
		param.put("regDate", regDate);
		param.put("startTime", startTime);
		param.put("endTime", endTime);
		param.put("cid", cid);
		param.put("doctorName", doctorName);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_confirmReg.do", param);
	}

	/*
	 * 获取就诊人就诊人卡号
	 */
	public void getCardNoAndTime(Context context, String methodCallBack,
			String name, String identityCard, String telephone) {
		// Same request as RegistrationService.getCardNoAndTime, with keys realName and idCard.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("realName", name);
		param.put("idCard", identityCard);
		param.put("telephone", telephone);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/cardNoAction_getCardNoForWS.do", param);
	}
}
