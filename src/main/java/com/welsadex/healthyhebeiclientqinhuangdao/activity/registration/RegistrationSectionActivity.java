/*
 * Lists the departments of one branch for booking. init takes the branch from the Intent, or from
 * the "tuisong" preferences when the Intent has none, and asks RegistrationService for the
 * sections. The service answers through getSectionCallback, which fills the list. Tapping a row
 * opens RegistrationDoctorActivity with that row's map and the forwarded doctorLevel. Back always
 * goes to RegistrationBranchActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 普通 科室列表
 */
public class RegistrationSectionActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.registration__sections_activity);

		setTitleBar(R.string.title_activity_registration__section_list);

		init();
	}

	private void init() {
		final RegistrationService rs = new RegistrationService();
		try {

			String branch = getIntent().getStringExtra("branch");
			// A null or empty extra falls back to the stored branch, and an empty string is sent
			// when neither exists.
			if (branch == null || branch.length() == 0) {
				SharedPreferences sp = getSharedPreferences("tuisong", MODE_PRIVATE);
				branch = sp.getString("branch", "");
			}
			// The callback is named as a string, so it must match the public method
			// getSectionCallback.
			rs.getSectionReg(this, "getSectionCallback", branch);
		} catch (Exception e) {
			Reminder.showMessage(this, "系统异常，请稍后再试");
		}
	}

	public void getSectionCallback(String url, JSONObject json, AjaxStatus status) {
		// The shared wait dialog is dismissed on every answer, before the status is checked.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else {
			showDepartmentList(json);
		}
	}

	private void showDepartmentList(JSONObject json) {
		// When the reply is not normal, nothing is shown and the list stays empty.
		if (JSONParser.isNormal(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");

			List<Map<String, Object>> listItem = JSONParser
					.parseJSONArray(jsonTemp);

			// Each row shows only the map's "sectionName"; the rest of the map stays available to
			// the click handler.
			String[] from = new String[] { "sectionName" };
			int[] to = new int[] { R.id.textView_common_listview_item_text };

			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,
					R.layout.common__listview_item, from, to);

			aq.id(R.id.listView_registration_section).adapter(listItemAdapter);
			aq.id(R.id.listView_registration_section).itemClicked(this,
					"onItemClickDepartment");
		}
	}

	public void onItemClickDepartment(AdapterView<?> parent, View view,
			int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> sectionMap = (Map<String, Object>) parent
				.getAdapter().getItem(position);

		Intent intent = new Intent();

		// The whole row map is passed on, so the map type built by parseJSONArray has to be
		// Serializable for this cast to succeed.
		intent.putExtra("section", (Serializable) sectionMap);
		// doctorLevel is passed through unchanged, so it is null when this screen was started
		// without it.
		intent.putExtra("doctorLevel", getIntent().getStringExtra("doctorLevel"));
		intent.setClass(this, RegistrationDoctorActivity.class);
		this.startActivity(intent);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so this screen is not finished; a new branch screen is opened on
		// top of it.
		startActivity(new Intent(this, RegistrationBranchActivity.class));
	}

}
