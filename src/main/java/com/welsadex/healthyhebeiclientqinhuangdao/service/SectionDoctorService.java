/*
 * Builds section and doctor lookups, each a HashMap with hospitalId from the string resource
 * posted through HttpPost with the caller's callback name. getSection lists sections, and
 * getDoctor lists a section's doctors at a fixed level. The two by-name lookups share one
 * endpoint, one of them narrowed to a section.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.service;

import android.content.Context;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;

import java.util.HashMap;
import java.util.Map;

/**
 * 获取科室列表
 */
public class SectionDoctorService {

	// 获取科室
	public void getSection(Context content, String methodCallBack) {
		Map<String, Object> param = new HashMap<String, Object>();

		// Only hospitalId is sent, using the same endpoint as RegistrationService.getSectionReg
		// but without its branch key.
		param.put("hospitalId", content.getString(R.string.hospitalId));
		String url = "/section/sectionAction_getSectionInfo.do";
		HttpPost.sendHttpPost(content, methodCallBack, url, param);
	}

	// 2,根据科室编码，获取医生
	public void getDoctor(Context context, String methodCallBack,
			String sectionCode) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("sectionCode", sectionCode);
		param.put("hospitalId", context.getString(R.string.hospitalId));
		// doctorLevel is fixed at "1" here, whereas RegistrationService.getDoctorReg takes it from
		// the caller.
		param.put("doctorLevel", "1");

		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getDoctorListBySection.do",
				param);
	}

	/**
	 * 
	 * @param context
	 * @param methodCallBack
	 * @param doctorName
	 * @param sectionId
	 */
	public void getDoctorBySectionAndName(Context context,
			String methodCallBack, String doctorName, String sectionId) {
		Map<String, Object> param = new HashMap<String, Object>();
		// Same endpoint as getDoctorByName; the extra sectionId key is the only difference.
		param.put("sectionId", sectionId);
		param.put("doctorName", doctorName);
		param.put("hospitalId", context.getString(R.string.hospitalId));

		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getDoctorListByName.do",
				param);
	}

	/**
	 * 查找某医生
	 * 
	 * @param context
	 * @param methodCallBack
	 * @param doctorName
	 */
	public void getDoctorByName(Context context, String methodCallBack,
			String doctorName) {
		// Omits sectionId, so the request carries only the doctor's name and hospitalId.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("doctorName", doctorName);
		param.put("hospitalId", context.getString(R.string.hospitalId));
		HttpPost.sendHttpPost(context, methodCallBack,
				"/doctor/doctorAction_getDoctorListByName.do",
				param);
	}
}
