/*
 * Lists the hospital's sections for booking and hands the chosen one to the doctor list. init
 * resolves the doctor level and the branch from the intent, reading the branch from the tuisong
 * preferences when it is absent. It then asks RegistrationService_V2 for the sections, naming
 * getSectionCallback as the reply method. The callback parses the data array with Gson into
 * sectionList and shows only their names. sectionList and the names list share one order, which
 * onItemClickDepartment relies on to map a tapped row back to its section.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.androidquery.callback.AjaxStatus;
import com.google.gson.reflect.TypeToken;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.OfficeBean_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.util.GsonUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 预约挂号 => 科室列表; a tap opens RegistrationDoctorActivity_V2 for that section.
 */
public class RegistrationSectionActivity_V2 extends BaseActivity {

	/**
	 * Passed unchanged to each doctor list opened from this screen.
	 */
	private String doctorLevel;
	/**
	 * Parallel to the names on screen: index i here is row i of the list.
	 */
	private List<OfficeBean_V2> sectionList = new ArrayList<OfficeBean_V2>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registration__sections_activity);
		setTitleBar(R.string.title_activity_registration__section_list);
		init();
	}

	private void init() {
		// 普通号 "0" when the caller names no level.
		doctorLevel = getIntent().getStringExtra("doctorLevel");
		if (doctorLevel == null) {
			doctorLevel = "0";
		}
		String branch = getIntent().getStringExtra("branch");
		// An empty or missing extra falls back to the saved branch, which is "" if none was ever
		// saved; that value is still sent.
		if (branch == null || branch.length() == 0) {
			SharedPreferences sp = getSharedPreferences("tuisong", MODE_PRIVATE);
			branch = sp.getString("branch", "");
		}
		// Only exceptions thrown while starting the request are caught here; a failed reply
		// arrives in getSectionCallback instead.
		try {
			new RegistrationService_V2().getSectionReg(this, "getSectionCallback", branch);
		} catch (Exception e) {
			Reminder.showMessage(this, "系统异常，请稍后再试");
		}
	}

	public void getSectionCallback(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else if (JSONParser.isNormal(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			// Gson returns null for a null data string or a JSON null; the check below treats that
			// as no sections.
			List<OfficeBean_V2> list = GsonUtils.instance().fromJson(jsonTemp,
					new TypeToken<List<OfficeBean_V2>>() {}.getType());
			// Cleared before refilling so that a repeated reply does not add duplicate sections.
			sectionList.clear();
			List<String> names = new ArrayList<String>();
			if (list != null) {
				sectionList.addAll(list);
				for (OfficeBean_V2 section : list) {
					names.add(section.sectionName);
				}
			}
			// A fresh adapter on each reply; with no sections the list simply shows no rows.
			aq.id(R.id.listView_registration_section).adapter(new ArrayAdapter<String>(this,
					R.layout.common__listview_item, R.id.textView_common_listview_item_text, names));
			aq.id(R.id.listView_registration_section).itemClicked(this, "onItemClickDepartment");
		}
	}

	public void onItemClickDepartment(AdapterView<?> parent, View view, int position, long id) {
		// position indexes names, so it is the same index in sectionList.
		OfficeBean_V2 section = sectionList.get(position);
		Intent intent = new Intent(this, RegistrationDoctorActivity_V2.class);
		intent.putExtra("sectionId", section.id);
		intent.putExtra("sectionCode", section.sectionCode);
		intent.putExtra("YYdays", section.YYdays);
		intent.putExtra("doctorLevel", doctorLevel);
		startActivity(intent);
	}
}
