/*
 * Builds the booking requests, each as a HashMap posted through HttpPost with the name of the
 * callback that receives the reply. The numbered steps run in order: load sections for a branch,
 * list doctors in a section, fetch dates for a registration ID, then confirm the booking. A
 * separate lookup fetches a patient's card number. Most methods add hospitalId from the string
 * resource, but confirmReg takes it as an argument.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

public class RegistrationService {

	public RegistrationService() {

	}

	// 科室
	public void getSectionReg(Context context, String methodCallBack,
			String branch) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("branch", branch);

		String url = "/section/sectionAction_getSectionInfo.do";
		HttpPost.sendHttpPost(context, methodCallBack, url, param);
	}

	// 2,根据科室编码

	public void getDoctorReg(Context context, String methodCallBack,
			String sectionId, String sectionCode, String doctorLevel) {
		// Both the section ID and the section code are sent, and doctorLevel is passed through as
		// given.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sectionId", sectionId);
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("doctorLevel", doctorLevel);
		param.put("sectionCode", sectionCode);

		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getDoctorListBySection.do",
				param);
	}

	// 3,获取挂号日期
	public void getDateTimeReg(Context context, String methodCallBack,
			String regId) throws Exception {
		Map<String, Object> param = new HashMap<String, Object>();
		// Only hospitalId and regId are sent.
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("regId", regId);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getRegDate.do", param);

	}

	// 4,确认挂号
	public void confirmReg(Context context, String methodCallBack,
			String patientName, String gender, String cardNo,
			String identityCard, String phone, String sectionCode,
			String timeId, String hospitalId, String sectionId,
			String doctorName, String patientId, String regDate,
			String startTime, String endTime, String cid) {
		// Copies the fifteen caller values into the map one to one, with keys matching the
		// parameter names; a null argument is put as a null value.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("patientName", patientName);
		param.put("gender", gender);
		param.put("cardNo", cardNo);
		param.put("identityCard", identityCard);
		param.put("phone", phone);
		param.put("sectionCode", sectionCode);
		param.put("timeId", timeId);
		// hospitalId comes from the caller here rather than from the string resource, so the
		// caller must supply the right value.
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
	 * 2,获取就诊人就诊人卡号
	 */
	public void getCardNoAndTime(Context context, String methodCallBack,
			String name, String identityCard, String telephone) {
		Map<String, Object> param = new HashMap<String, Object>();
		// The keys realName and idCard differ from the argument names name and identityCard, so
		// lookups by key must use the map's names.
		param.put("hospitalId", context.getString(R.string.hospitalId));
		param.put("realName", name);
		param.put("idCard", identityCard);
		param.put("telephone", telephone);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/cardNoAction_getCardNoForWS.do", param);
	}
}
