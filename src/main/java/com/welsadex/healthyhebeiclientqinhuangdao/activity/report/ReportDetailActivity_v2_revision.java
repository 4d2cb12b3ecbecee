/*
 * Shows one lab report: patient details come from the logged-in user and from the row map passed
 * in as the "checkMap" extra, then ReportService fetches the report's result rows and hands the
 * reply to getReportListCallBack. The callback closes the wait dialog, stops on a network error,
 * and passes the JSON to showReportDetailList. That method parses the "data" array into maps and
 * picks one of two list adapters by the "checkType" extra. The normal adapter renders one measured
 * item per row with its high/low marker and range, and the germ adapter renders organism and
 * antibiotic fields. Both adapters reuse row views through a ViewHolder kept as the view tag.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.ReportService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.DateUtils;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * The header views are bound and filled in init before the request is sent, so they are already
 * shown while the result rows are still being fetched.
 */
public class ReportDetailActivity_v2_revision extends BaseActivity {
	TextView tv_doctor_Name, tv_card_number, tv_patient_Name, tv_report_date,
			tv_model_type, tv_remark, tv_patient_sex, tv_patient_age,
			tv_report_time, tv_section_Name, time;
	LinearLayout ll_remark;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_test_detials_revision);
		init();
	}

	private void init() {

		tv_doctor_Name = (TextView) findViewById(R.id.tv_doctor_Name);
		tv_card_number = (TextView) findViewById(R.id.tv_card_number);
		tv_patient_Name = (TextView) findViewById(R.id.tv_patient_Name);
		tv_report_date = (TextView) findViewById(R.id.tv_report_date);
		tv_report_time = (TextView) findViewById(R.id.tv_report_time);
		tv_patient_sex = (TextView) findViewById(R.id.tv_patient_sex);
		tv_patient_age = (TextView) findViewById(R.id.tv_patient_age);
		tv_model_type = (TextView) findViewById(R.id.tv_model_type);
		tv_remark = (TextView) findViewById(R.id.tv_remark);
		tv_section_Name = (TextView) findViewById(R.id.tv_section_Name);
		ll_remark = (LinearLayout) findViewById(R.id.ll_remark);

		// Stays 0, and is shown as "0", when the ID card number is neither 18 nor 15 characters
		// long.
		int age = 0;
		User user = User.my;
		if (user != null) {
			boolean isMale = user.isMale();
			if (isMale) {
				tv_patient_sex.setText("男");
			} else {
				tv_patient_sex.setText("女");
			}
			// Age is the difference of calendar years only, so a user whose birthday is still
			// ahead this year is counted one year older.
			int Now = Integer.parseInt(DateUtils.getNowYear());
			// 根据身份证中的出生年份计算年龄
			if (user.getIdentityCard().length() == 18) {

				// In an 18-character number, characters 7 to 10 (substring 6..10) hold the
				// four-digit birth year.
				age = Now
						- Integer.parseInt(user.getIdentityCard().substring(6,
								10));
			} else if (user.getIdentityCard().length() == 15) {
				// A 15-character number holds only two year digits, at positions 7 and 8, so "19"
				// is put in front: digits XY become year 19XY.
				int year = Integer.parseInt("19"
						+ user.getIdentityCard().substring(6, 8));
				age = Now - year;
			}

			tv_patient_age.setText(age + "");
		}

		// Holds the fields of the report row tapped in the list screen. The keys read below
		// without a null check (ybh, Patient_Code, LISItem, Date_test, Name, ChkDoct) must be
		// present, unlike Kind_Name, Remark_Info and ApplyDept.
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) getIntent()
				.getSerializableExtra("checkMap");
		String sample,card_no,prjname,Atime,model_type,remark,dept,name,ChkDoct;
		
		sample=map.get("ybh").toString().trim();
		card_no=map.get("Patient_Code").toString().trim();
		tv_card_number.setText(card_no);     //就诊卡号
		prjname=map.get("LISItem").toString().trim();
		// The report item name becomes the title bar text.
		setTitleBar(prjname);
		Atime=map.get("Date_test").toString().trim();
		if(map.get("Kind_Name")!=null){
			model_type=map.get("Kind_Name").toString().trim();
			tv_model_type.setText(model_type);
		}
		// When the key is absent, the remark row keeps its layout-defined visibility. Only a
		// present value decides between hiding the row (empty after trim) and showing the text.
		if(map.get("Remark_Info")!=null){
			remark=map.get("Remark_Info").toString().trim();
			if(TextUtils.isEmpty(remark)){
				ll_remark.setVisibility(View.GONE);
			}else{
				ll_remark.setVisibility(View.VISIBLE);
				tv_remark.setText(remark);
			}
		}
		if(map.get("ApplyDept")!=null){
			dept = map.get("ApplyDept").toString().trim();
			if(!TextUtils.isEmpty(dept))
				tv_section_Name.setText(dept);
			
		}
		
		// Atime is sent unchanged with the request, but only its first space-separated part is
		// shown, and only when the split gives exactly two parts. For example, "D T" shows "D",
		// while a value with no space leaves the field untouched.
		if(!TextUtils.isEmpty(Atime)){
			String dateArr[]=Atime.split(" ");
			if(dateArr!=null && dateArr.length==2)
			tv_report_time.setText(dateArr[0]);
		}
		name=map.get("Name").toString().trim();
		tv_patient_Name.setText(name);
		ChkDoct=map.get("ChkDoct").toString().trim();
		tv_doctor_Name.setText(ChkDoct);
		
		ReportService reportService = new ReportService();
		// The callback is named as a string, so it must match the public method
		// getReportListCallBack below. The sample, timestamp, name, checking doctor and card
		// number identify the report.
		reportService.getReportDetield(this,
				"getReportListCallBack",sample,Atime,name,ChkDoct,card_no);
	}

	public void getReportListCallBack(String url, JSONObject json,
			AjaxStatus status) {
		// Dismissed first so the wait dialog closes on every outcome, including the network-error
		// return.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
			return;
		}
		// The report list sends check type "1", which selects the normal adapter.
		String checkType = getIntent().getStringExtra("checkType");
		this.showReportDetailList(checkType, json);
	}

	private void showReportDetailList(String checkType, final JSONObject json) {
		
		// A reply that is empty or not JSON arrives as null.
		if (json == null) {
			Reminder.showMessage(this, "无检查结果");
				return;
		}
		String jsonTemp = JSONParser.getString(json, "data");
		List<Map<String, Object>> listItem = JSONParser
				.parseJSONArray(jsonTemp);
		MyBaseAdapter<Map<String, Object>> adapter;
		// Any check type other than "1", including a missing extra, falls to the germ adapter.
		// That adapter is given an empty doctor name, so its checkedDoctor cell is blank.
		if ("1".equals(checkType)) {
			adapter = this.getNormalAdapter();
		} else {
			   adapter= getGermAdapter("");
		} 

		adapter.add(listItem);
		aq.id(R.id.listView).adapter(adapter);
	}

	@SuppressWarnings({ "deprecation", "unchecked" })
	public MyBaseAdapter<Map<String, Object>> getNormalAdapter() {
		MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(
				this, R.layout.item_check_details) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder = null;
				// A new row inflates its layout and caches its views in a ViewHolder stored as the
				// tag. A recycled row fetches that holder instead of searching the view tree
				// again.
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(
							getResId(), null);
					viewHolder.check_name = (TextView) convertView
							.findViewById(R.id.check_name);
					viewHolder.check_result = (TextView) convertView
							.findViewById(R.id.check_result);
					
					viewHolder.tv_state = (TextView) convertView
							.findViewById(R.id.tv_state);
					viewHolder.check_nor = (TextView) convertView
							.findViewById(R.id.check_nor);
					viewHolder.tv_unit = (TextView) convertView
							.findViewById(R.id.tv_unit);
					viewHolder.ll_bg = (LinearLayout) convertView
							.findViewById(R.id.ll_bg);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				// Zebra striping by position: row 0 uses bg_blank, row 1 white, row 2 bg_blank
				// again.
				if(position % 2 == 0){
					viewHolder.ll_bg
							.setBackgroundColor(getResources().getColor(
									R.color.bg_blank));
				}else {
					viewHolder.ll_bg
							.setBackgroundColor(getResources().getColor(
									R.color.white));					
				}

				Map<String, Object> map = getItem(position);
				// A missing or whitespace-only Jzkh value shows as empty; any other value is shown
				// untrimmed.
				String check_name = map.get("Jzkh")!=null? map.get("Jzkh").toString() : "";
				if (TextUtils.isEmpty(check_name.trim())) {
					check_name = "";
				}
				viewHolder.check_name.setText(check_name);

				// Present values get two trailing spaces as padding, e.g. "5.2" becomes "5.2  ". A
				// missing value yields " ", which the checks below turn into an empty string.
				String ni = map.get("Nl")!=null? map.get("Nl").toString() + "  " : " ";
				String unit =map.get("unit")!=null? map.get("unit").toString() + "  " : " ";
				
				if (TextUtils.isEmpty(ni.trim())) {
					ni = "";
				}
				if (TextUtils.isEmpty(unit.trim())) {
					unit = "";
				}
				viewHolder.check_result.setText(ni);
				viewHolder.tv_unit.setText(unit);
				String state = map.get("state").toString();
				// An empty state, too, clears the marker and uses the regular colour.
				if (!TextUtils.isEmpty(state)) {
					if ("↑".equals(state)) {
						viewHolder.tv_state.setText("↑");
						viewHolder.check_result
								.setTextColor(getResources().getColor(
										R.color.text_orange));
					} else if ("↓".equals(state)) {
						viewHolder.tv_state.setText("↓");
						viewHolder.check_result
								.setTextColor(getResources().getColor(
										R.color.text_orange));
					} else {
						viewHolder.tv_state.setText("");
						viewHolder.check_result
								.setTextColor(getResources().getColor(
										R.color.text_reg));
					}
				} else {
					viewHolder.tv_state.setText("");
					viewHolder.check_result.setTextColor(getResources().getColor(R.color.text_reg));
				}

				// Padded and emptied the same way as the result and unit.
				String range = map.get("range")!=null ?map.get("range").toString() + "  " : " ";
				if (TextUtils.isEmpty(range.trim())) {
					range = "";
				}
				if (!TextUtils.isEmpty(range))
					viewHolder.check_nor.setText(range);
				else
					viewHolder.check_nor.setText("");

				return convertView;
			}

			class ViewHolder {
				TextView check_name;
				TextView check_result, check_nor;
				TextView tv_state,tv_unit;
				LinearLayout ll_bg;
			}
		};
		return adapter;
	}

	/**
	 * 细菌检查报告列表
	 */
	@SuppressWarnings({ "deprecation", "unchecked" })
	private MyBaseAdapter<Map<String, Object>> getGermAdapter(
			final String checkedDoctor) {
		// The germ layout has no striping. Each field is copied from its map entry, with a missing
		// key shown as empty text.
		MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(
				this, R.layout.report__report_detail_activity_item2) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new ViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(
							getResId(), null);
					viewHolder.germName = (TextView) convertView
							.findViewById(R.id.report_item2_germName);
					viewHolder.antibioticName = (TextView) convertView
							.findViewById(R.id.report_item2_antibioticName);
					viewHolder.drugResult = (TextView) convertView
							.findViewById(R.id.report_item2_drugResult);
					viewHolder.drugNo = (TextView) convertView
							.findViewById(R.id.report_item2_drugNo);
					viewHolder.drugDescriValue = (TextView) convertView
							.findViewById(R.id.report_item2_drugDescriValue);
					viewHolder.germDescription = (TextView) convertView
							.findViewById(R.id.report_item2_germDescription);
					viewHolder.checkedDoctor = (TextView) convertView
							.findViewById(R.id.report_item2_checkedDoctor);
					viewHolder.diagnoseResult = (TextView) convertView
							.findViewById(R.id.report_item2_diagnoseResult);
					viewHolder.checkedDate = (TextView) convertView
							.findViewById(R.id.report_item2_checkedDate);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				Map<String, Object> map = getItem(position);
				viewHolder.germName.setText(map.get("germName")!=null ?map.get("germName")
						.toString() : "");
				viewHolder.antibioticName.setText(map.get("antibioticName")!=null ?map.get("antibioticName")
						.toString() : "");
				viewHolder.drugResult.setText(map.get("drugResult")!=null ?map.get("drugResult")
						.toString() : "");
				viewHolder.drugNo.setText(map.get("drugNo")!=null ?map.get("drugNo").toString() : "");
				viewHolder.drugDescriValue
						.setText(map.get("drugDescriValue")!=null?map.get("drugDescriValue").toString() : "");
				// View names and map keys differ here: germDescription shows antiDescriValue,
				// diagnoseResult shows checkedResult and checkedDate shows checkDate.
				viewHolder.germDescription
						.setText(map.get("antiDescriValue")!=null ?map.get("antiDescriValue")
								.toString() : "");
				viewHolder.diagnoseResult.setText(map.get("checkedResult")!=null ?map
						.get("checkedResult").toString() : "");
				viewHolder.checkedDate.setText(map.get("checkDate")!=null ?map.get("checkDate")
						.toString() : "");
				// Every row shows the same doctor string, taken from the method argument rather
				// than from the item map.
				viewHolder.checkedDoctor.setText(checkedDoctor);
				return convertView;
			}

			class ViewHolder {
				TextView germName;
				TextView antibioticName;
				TextView drugResult;
				TextView drugNo;
				TextView drugDescriValue;
				TextView germDescription;
				TextView checkedDoctor;
				TextView diagnoseResult;
				TextView checkedDate;
			}
		};
		return adapter;
	}

}
