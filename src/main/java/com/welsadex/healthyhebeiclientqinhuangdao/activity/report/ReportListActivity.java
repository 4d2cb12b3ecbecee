/*
 * Lists the lab reports for a patient name and date range taken from the starting screen's extras.
 * init attaches an empty view and asks ReportService for the reports, naming getReportCallback as
 * the reply handler. That callback closes the wait dialog, stops on a network error and otherwise
 * builds the list. Tapping a row sends its whole map, with check type "1", to
 * ReportDetailActivity_v2_revision.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.ReportService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ReportListActivity extends BaseActivity {
	ListView report_listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.report__report_list_activity);
		setTitleBar(R.string.title_activity_report__report_list);
		init();
	}

	private void init() {
		report_listView = (ListView) findViewById(R.id.report_listView);

		// The empty view is added to the list's parent and registered with setEmptyView. It
		// therefore fills the screen whenever the list has no rows, both before the reply and
		// after a rejected one.
		View em = LayoutInflater.from(this).inflate(R.layout.empty_view, null,
				false);
		((ViewGroup) report_listView.getParent()).addView(em,
				new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
		report_listView.setEmptyView(em);

		Intent intent = getIntent();
		String patientName = intent.getStringExtra("patientName");
		String startTime = intent.getStringExtra("startTime");
		String endTime = intent.getStringExtra("endTime");
		ReportService reportService = new ReportService();
		// The callback is named as a string, so it must match the public method getReportCallback
		// below.
		reportService.getReport(this, "getReportCallback", patientName,
				startTime, endTime);
	}

	public void getReportCallback(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
			return;
		}

		this.showReportList(json);
	}

	private void showReportList(final JSONObject json) {
		// Only a reply accepted by JSONParser.isNormal builds the adapter; otherwise nothing is
		// attached and the empty view stays.
		if (JSONParser.isNormal(this, json)) {
			String jsonTemp = JSONParser.getString(json, "data");
			List<Map<String, Object>> listItem = JSONParser
					.parseJSONArray(jsonTemp);
			MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(this,
					R.layout.report__report_list_activity_item) {
				@SuppressWarnings("unchecked")
				@Override
				public View getView(int position, View convertView,
						ViewGroup parent) {
					ViewHolder viewHolder;
					if (convertView == null) {
						viewHolder = new ViewHolder();
						convertView = LayoutInflater.from(getContext())
								.inflate(getResId(), null);
						viewHolder.patientName = (TextView) convertView
								.findViewById(R.id.report_patient_name);
						viewHolder.reportName = (TextView) convertView
								.findViewById(R.id.report_report_name);
						viewHolder.reportDate = (TextView) convertView
								.findViewById(R.id.report_date);
						viewHolder.reportTime = (TextView) convertView
								.findViewById(R.id.report_time);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					Map<String, Object> map = getItem(position);
					
					// Patient name and report item are joined by one space in a single cell.
					viewHolder.patientName.setText(map.get("Name").toString()+" "+map.get("LISItem").toString());
					viewHolder.reportName.setText("就诊卡号:"
							+ map.get("Patient_Code").toString()
									.trim());
					String checkedTime = map.get("Date_test").toString()
							.trim();
					// Date_test is read as a date and a time separated by one space: "D T" puts
					// "D" in the date cell and "T" in the time cell.
					String[] checkedTimeArr = checkedTime.split(" ");
					viewHolder.reportDate.setText(checkedTimeArr[0]);
					viewHolder.reportTime.setText(checkedTimeArr[1]);
					return convertView;
				}

				class ViewHolder {
					TextView patientName;
					TextView cardNo;
					TextView reportName;
					TextView reportDate;
					TextView reportTime;
				}
			};
			adapter.add(listItem);
			aq.id(R.id.report_listView).adapter(adapter);
			// The click handler is also named as a string and must match onItemClickReport below.
			aq.id(R.id.report_listView).itemClicked(this,
					"onItemClickReport");
		}
	}
	
	@SuppressWarnings("unchecked")
	public void onItemClickReport(AdapterView<?> parent, View view,
			int position, long id) {
		// The clicked row's map is passed on unchanged as "checkMap". The detail screen reads its
		// fields for the header and for the detail request.
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter()
				.getItem(position);
		// This list always sends "1", which selects the per-item result layout in the detail
		// screen.
		String checkType = "1";
		Intent intent = new Intent();
		intent.putExtra("checkType", checkType);
		intent.putExtra("checkMap", (Serializable) map);
		intent.setClass(this, ReportDetailActivity_v2_revision.class);
		startActivity(intent);
	}

	/**
	 * Returns true without adding any items, so the screen has no menu entries.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}

}
