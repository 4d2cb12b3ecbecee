/*
 * Shows a form for adding or editing a patient linked to the signed-in user and posts it to the
 * server. init wires the commit button and, when the "model" extra is "modify", fills the fields
 * from the serialized PatientMap extra and keeps its ID in patientId. commitBtnClicked checks that
 * name, phone and ID card are not blank, then otherPatient builds the request carrying model and
 * patientId. The reply arrives in otherPatientCallBack, which on a normal reply shows the server's
 * data text and finishes with result 1.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Context;
import android.os.Bundle;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class RegisterNewPatientActivity extends BaseActivity {
	/**
	 * The caller's mode, "create" or "modify" as sent by RegisterTootherActivity; it is sent back
	 * to the server unchanged as the "model" parameter.
	 */
	String model;
	/**
	 * Set only in modify mode, from the map's "ID"; in create mode it stays null and goes into the
	 * request as null.
	 */
	String patientId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register__new_patient_activity);
		setTitleBar(R.string.title_activity_registration__new_patient);
		init();
	}

	private void init() {
		// The handler is bound by method name, so renaming commitBtnClicked breaks the button.
		aq.id(R.id.btn_update_other_patient_commit).clicked(this,
				"commitBtnClicked");

		model = getIntent().getStringExtra("model");

		if (model.equals("modify")) {
			Map<String, Object> PatientMap = (Map<String, Object>) getIntent()
					.getSerializableExtra("PatientMap");
			// Each value defaults to "" so that a missing key leaves its view blank instead of
			// failing on toString.
			String realName = "";
			if (PatientMap.get("Name") != null) {
				realName = PatientMap.get("Name").toString().trim();
			}

			String IsMale = "";
			if (PatientMap.get("IsMale") != null) {
				IsMale = PatientMap.get("IsMale").toString().trim();
			}

			String Telphone = "";
			if (PatientMap.get("Telphone") != null) {
				Telphone = PatientMap.get("Telphone").toString().trim();
			}

			String IdentityCardNo = "";
			if (PatientMap.get("IdentityCardNo") != null) {
				IdentityCardNo = PatientMap.get("IdentityCardNo").toString()
						.trim();
			}

			String HealthCareCardNumber = "";
			if (PatientMap.get("HealthCareCardNumber") != null) {
				HealthCareCardNumber = PatientMap.get("HealthCareCardNumber")
						.toString().trim();
			}
			patientId = "";
			if (PatientMap.get("ID") != null) {
				patientId = PatientMap.get("ID").toString().trim();
			}

			aq.id(R.id.editText_other_patient_realName)
					.text(realName);
			// Any IsMale other than "true" (case ignored), including a missing one, selects
			// female.
			if (IsMale.equalsIgnoreCase("true")) {
				aq.id(R.id.radioButton_other_patient_male)
						.checked(true);
			} else {
				aq.id(R.id.radioButton_other_patient_female)
						.checked(true);
			}
			aq.id(R.id.editText_other_patient_phone)
					.text(Telphone);
			aq.id(R.id.editText_other_patient_idCard)
					.text(IdentityCardNo);
			aq.id(R.id.editText_other_patient_cardNo)
					.text(HealthCareCardNumber);

		}

	}

	public void commitBtnClicked() {
		String realName = aq.id(R.id.editText_other_patient_realName).getText()
				.toString().trim();
		if (realName.length() <= 0) {
			Reminder.showMessage(this, "请输入真实姓名");
			return;
		}
		// Sex is coded 1 for male and 2 for female; the card number read below is optional, unlike
		// name, phone and ID card.
		int sex;
		if (aq.id(R.id.radioButton_other_patient_male).isChecked()) {
			sex = 1;
		} else {
			sex = 2;
		}
		String phone = aq.id(R.id.editText_other_patient_phone).getText()
				.toString().trim();
		if (phone.length() <= 0) {
			Reminder.showMessage(this, "请输入手机号码");
			return;
		}
		String idCard = aq.id(R.id.editText_other_patient_idCard).getText()
				.toString().trim();
		if (idCard.length() <= 0) {
			Reminder.showMessage(this, "请输入身份证号码");
			return;
		}
		String cardNo = aq.id(R.id.editText_other_patient_cardNo).getText()
				.toString().trim();

		// The callback is named by string, so otherPatientCallBack must stay public with this
		// signature.
		otherPatient(this, "otherPatientCallBack", realName, sex, phone,
				idCard, cardNo, model);
	}

	public void otherPatient(Context context, String methodCallBack,
			String realName, int sex, String phone, String idCard,
			String cardNo, String model) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", context.getString(R.string.hospitalId));
		// sysId is the signed-in user's id as text, or "" when User.my is null.
		param.put("sysId", User.my != null ? String.valueOf(User.my.getId())
				: "");
		param.put("realName", realName);
		param.put("sex", sex);
		param.put("phone", phone);
		param.put("idCard", idCard);
		param.put("cardNo", cardNo);
		param.put("model", model);
		param.put("patientId", patientId);
		HttpPost.sendHttpPost(context, methodCallBack,
				"/front/registerAction_addOtherPatient.do", param);

	}

	public void otherPatientCallBack(String url, JSONObject json,
			AjaxStatus status) {
		Reminder.wait.dismiss();
		// Only NETWORK_ERROR shows the connection message; every other outcome goes through
		// JSONParser.isNormal, and an abnormal reply does nothing further here.
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "无法连接到服务器，请稍后再试！");
		} else {
			if (JSONParser.isNormal(this, json)) {

				String jsonTemp = JSONParser.getString(json, "data");
				Reminder.showMessage(this, jsonTemp);

				// Result 1 is the code RegisterTootherActivity.onActivityResult checks before
				// reloading its list.
				this.setResult(1);
				this.finish();
			}
		}

	}

}
