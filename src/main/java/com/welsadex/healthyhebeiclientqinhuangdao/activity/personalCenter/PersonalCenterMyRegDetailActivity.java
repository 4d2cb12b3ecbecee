/*
 * Shows one booked registration passed in as a serializable map and lets the user cancel it. init
 * copies the map's fields into labelled text views and wires the cancel button by name.
 * cancleRegClicked sends the registration id, card number and a stored push id to
 * PersonalCenterService, which answers through cancleRegCallback. On a normal reply the screen
 * finishes with result code 1, which PersonalCenterMyRegListActivity takes as the signal to reload
 * its list.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.PersonalCenterService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.Map;

import org.json.JSONObject;

public class PersonalCenterMyRegDetailActivity extends BaseActivity {

	/**
	 * Kept after init so the cancel click can read RegisteredId and PatientsCardNo from it.
	 */
	Map<String, Object> regInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal__my_reg_detail_activity);
        setTitleBar(R.string.title_activity_personal__my_reg_detail);
		init();
    }

	private void init() {
        // If the regInfo extra is missing, this stays null and the first get throws; otherwise
        // each field below falls back to empty text when its key is absent.
        regInfo = (Map<String, Object>) getIntent().getSerializableExtra("regInfo");
		aq.id(R.id.textView_personal_my_reg_detail_section).text(regInfo.get("SectionName") != null?regInfo.get("SectionName").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_doctor).text(regInfo.get("DoctorName") != null?regInfo.get("DoctorName").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_patientName).text(regInfo.get("PatientsName") != null?regInfo.get("PatientsName").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_phone).text(regInfo.get("PatientsPhone") != null?regInfo.get("PatientsPhone").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_identityCard).text(regInfo.get("PatientsIDCardNo") != null?regInfo.get("PatientsIDCardNo").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_cardNo).text(regInfo.get("PatientsCardNo") != null?regInfo.get("PatientsCardNo").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_orderCode).text(regInfo.get("RegisteredId") != null?regInfo.get("RegisteredId").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_date).text(regInfo.get("DateInfo") != null?regInfo.get("DateInfo").toString():"");
		aq.id(R.id.textView_personal_my_reg_detail_time).text(regInfo.get("StartTime") != null?regInfo.get("StartTime").toString():"");
        // Only a PatientsGender that trims to 1 shows 男; any other value, including a missing key,
        // shows 女.
        if (regInfo.get("PatientsGender") != null && regInfo.get("PatientsGender").toString().trim().equals("1")) {
            aq.id(R.id.textView_personal_my_reg_detail_sex).text("男");
        } else {
            aq.id(R.id.textView_personal_my_reg_detail_sex).text("女");
        }
        aq.id(R.id.btn_personal_my_reg_cancel).clicked(this, "cancleRegClicked");
	}

    public void cancleRegClicked(View view) {
        PersonalCenterService pcs = new PersonalCenterService();
        // cid comes from the tuisong preferences; an empty string is sent when it was never
        // stored.
        SharedPreferences  sharedPreferences = this.getSharedPreferences("tuisong", Context.MODE_PRIVATE);
        String cid = sharedPreferences.getString("cid", "");
        pcs.cancelReg(this,"cancleRegCallback",
                regInfo.get("RegisteredId") != null?regInfo.get("RegisteredId").toString():"",
                regInfo.get("PatientsCardNo") != null?regInfo.get("PatientsCardNo").toString():"",
                cid);
    }

	public void cancleRegCallback(String url,JSONObject json,AjaxStatus status){
        // The wait dialog closes on every reply, whether or not it reports an error.
        Reminder.wait.dismiss();
		if(status.getCode()==AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this,"获取数据失败，请确认网络是否连接！");
		}
		else{
			// When the reply is not normal, nothing else happens here and the screen stays open.
			if(JSONParser.isNormal(this, json)){
                String jsonTemp = JSONParser.getString(json, "data");
                Reminder.showMessage(this, jsonTemp);
                // The result must be set before finish so the list screen receives code 1.
                setResult(1);
                finish();
			}
		}

	}
}
