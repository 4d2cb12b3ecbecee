/*
 * Shows a booking summary for a chosen patient and submits the booking, either plainly or followed
 * by payment. init copies the section map, patient map and slot strings from the intent into
 * fields, which both submit paths and the pay callback reuse later. Both buttons run
 * registrationBtnClicked, which checks the edited name, phone and ID card and sends them through
 * RegistrationService.confirmReg, choosing the callback by the pressed button's id.
 * confirmRegCallback opens the user's booking list on success, and confirmRegWithPayCallback opens
 * RegistrationPayActivity with the stored slot details and the server reply.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterMyRegListActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.Map;

import org.json.JSONObject;

public class RegistraComitoOtherActivity extends BaseActivity {

	private String regDate;
	private String timeId;
	private String startTime;
	private String endTime;
	private String doctorName;

	/**
	 * sectionMap must carry sectionName, sectionCode and id, and PatientMap must carry Name and
	 * IdentityCardNo; Telphone, IsMale, HealthCareCardNumber and ID may be missing.
	 */
	private Map<String, Object> sectionMap;
	private Map<String, Object> PatientMap;
	private String doctorLevel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration__confirm_activity);
		setTitleBar(R.string.title_activity_registration__confirm);
		init();
	}

	private void init() {
		aq.id(R.id.btn_registration_step_1)
				.background(R.drawable.registration__bg_step_un_1);
		aq.id(R.id.btn_registration_step_4)
				.background(R.drawable.registration__bg_step_4);

		Intent intent = getIntent();
		sectionMap = (Map<String, Object>) intent
				.getSerializableExtra("section");
		PatientMap = (Map<String, Object>) intent
				.getSerializableExtra("PatientMap");
		regDate = intent.getStringExtra("regDate");
		timeId = intent.getStringExtra("timeId");
		startTime = intent.getStringExtra("startTime");
		endTime = intent.getStringExtra("endTime");
		doctorName = intent.getStringExtra("doctorName");

		aq.id(R.id.textView_regi_confirm_section)
				.text(sectionMap.get("sectionName").toString());
		aq.id(R.id.textView_regi_confirm_expert).text(doctorName);
		// For example startTime "08:00" and endTime "08:30" show as the date, a space, then
		// "08:00~08:30".
		aq.id(R.id.textView_regi_confirm_datetime).text(regDate + " "
				+ startTime + "~" + endTime);

		aq.id(R.id.editText_regi_confirm_patientName)
				.text(PatientMap.get("Name").toString().trim());
		aq.id(R.id.editText_regi_confirm_phone)
				.text(PatientMap.get("Telphone") != null ? PatientMap
						.get("Telphone").toString().trim() : "");
		aq.id(R.id.editText_regi_confirm_identifyNo)
				.text(PatientMap.get("IdentityCardNo").toString().trim());
		// Unlike the patient form, IsMale must equal "true" exactly, case included; any other
		// value or none selects female.
		if (PatientMap.get("IsMale") != null
				&& PatientMap.get("IsMale").toString().equals("true")) {
			aq.id(R.id.radioButton_regi_confirm_male).checked(true);
		} else {
			aq.id(R.id.radioButton_regi_confirm_female).checked(true);
		}
		aq.id(R.id.spinner_regi_confirm_cardNo)
				.text(PatientMap.get("HealthCareCardNumber") != null ? PatientMap
						.get("HealthCareCardNumber").toString() : "");

		aq.id(R.id.btn_regi_confirm_submit).clicked(this,
				"registrationBtnClicked");
		aq.id(R.id.btn_regi_confirm_submit_withpay).clicked(this,
				"registrationBtnWithPayClicked");

	}

	public void registrationBtnClicked(View view) {
		String realName = aq.id(R.id.editText_regi_confirm_patientName)
				.getText().toString().trim();
		if (realName.length() <= 0) {
			Reminder.showMessage(this, "请输入真实姓名");
			return;
		}
		String phone = aq.id(R.id.editText_regi_confirm_phone).getText()
				.toString().trim();
		if (phone.length() <= 0) {
			Reminder.showMessage(this, "请输入手机号码");
			return;
		}
		String idCard = aq.id(R.id.editText_regi_confirm_identifyNo).getText()
				.toString().trim();
		if (idCard.length() <= 0) {
			Reminder.showMessage(this, "请输入身份证号码");
			return;
		}
		// Sent as the string "1" for male or "2" for female.
		int sex;
		if (aq.id(R.id.radioButton_regi_confirm_male).isChecked()) {
			sex = 1;
		} else {
			sex = 2;
		}
		// The card field is the shared layout's Spinner, which holds no text: the patient's own card is sent.
		String cardNo = PatientMap.get("HealthCareCardNumber") != null ? PatientMap
				.get("HealthCareCardNumber").toString().trim() : "";
		// The push cid comes from the private "tuisong" preferences, the same file
		// RegistrationBranchActivity writes "branch" into, and is "" when never stored.
		SharedPreferences sp = getSharedPreferences("tuisong", MODE_PRIVATE);
		String cid = sp.getString("cid", "");
		RegistrationService rs = new RegistrationService();
		// The with-pay button's id selects confirmRegWithPayCallback and any other view selects
		// confirmRegCallback. Name, phone, ID card and sex come from the edited fields, while
		// section, slot, doctor and patient ID come from the fields set in init.
		rs.confirmReg(this, view.getId() == R.id.btn_regi_confirm_submit_withpay ? "confirmRegWithPayCallback"
				: "confirmRegCallback", realName, String.valueOf(sex),
				cardNo, idCard, phone, sectionMap.get("sectionCode").toString(),
				timeId, getString(R.string.hospitalId), sectionMap.get("id")
						.toString(), doctorName, PatientMap.get("ID") != null ? PatientMap.get("ID")
				.toString() : "", regDate, startTime, endTime,cid);

	}

	/* 带卡支付: 与确认预约相同的检查, 回调为confirmRegWithPayCallback */
	public void registrationBtnWithPayClicked(View view) {
		// Passing the same view on keeps its id, and that id is what selects the pay callback.
		registrationBtnClicked(view);
	}

	public void confirmRegCallback(String url, JSONObject json,
			AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else {
			// An abnormal reply ends here with no navigation.
			if (JSONParser.isNormal(this, json)) {
				Reminder.showMessage(this, "预约成功");

				// 跳转到我的预约单
				Intent intent = new Intent();
				// doctorLevel is read again from this activity's intent rather than from the
				// field.
				intent.putExtra("doctorLevel",
						getIntent().getStringExtra("doctorLevel"));
				intent.setClass(RegistraComitoOtherActivity.this,
						PersonalCenterMyRegListActivity.class);
				startActivity(intent);

			}
		}

	}

	/* 带卡支付回调 */
	public void confirmRegWithPayCallback(String url, JSONObject json,
			AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else if (JSONParser.isNormal(this, json)) {
			// The reply json goes to forBooking together with the section and slot values stored
			// in init.
			startActivity(RegistrationPayActivity.forBooking(this, sectionMap,
					doctorName, regDate, startTime, endTime, json));
		}
	}

	/**
	 * Reopens the patient list as a new activity without finishing this one, with this booking's
	 * extras, so a patient there opens the next confirmation for the same slot.
	 */
	public void TotherregOnClicked(View v) {
		Intent intent = new Intent();
		// All of this activity's extras are copied, the current PatientMap included; the list
		// replaces PatientMap when a row is tapped there.
		intent.putExtras(getIntent());

		intent.setClass(RegistraComitoOtherActivity.this,
				RegisterTootherActivity.class);
		startActivity(intent);

	}

}
