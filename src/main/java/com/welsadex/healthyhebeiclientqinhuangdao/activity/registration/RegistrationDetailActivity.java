/*
 * Lists the time slots of one doctor's clinic day and passes the chosen slot on to booking
 * confirmation. Section, doctor, date, time text and a registration id arrive as extras. init
 * shows them and requests the slots for that id, and the reply fills a list adapter. Tapping a
 * slot copies its startTime, endTime and timeId, plus the other details, into the shared intent
 * field. It then opens RegistrationConfirmActivity, or LoginActivity with request code 1 when
 * nobody is logged in.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.registration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.RegistrationService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class RegistrationDetailActivity extends BaseActivity {

	private Map<String, Object> sectionMap;
	private String doctorName;
	private String clinicDate;
	private String doctorLevel;
	
	/**
	 * Reused for every tap; each extra is overwritten under the same key, so the last tap wins.
	 */
	Intent intent = new Intent();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.registration__detail_activity);
		this.setTitleBar(R.string.title_activity_registration__detail);
		// Runs only in onCreate, so the slot list is fetched once per activity instance.
		this.init();
	}
	
	private void init() {
		aq.id(R.id.btn_registration_step_1).background(R.drawable.registration__bg_step_un_1);
		aq.id(R.id.btn_registration_step_3).background(R.drawable.registration__bg_step_3);
		// 得到Intent里面绑定的数据
		Intent intent = this.getIntent();
		// Read under "sectionMap" here but forwarded under "section", the key
		// RegistrationConfirmActivity reads.
		sectionMap = (Map<String, Object>)intent.getSerializableExtra("sectionMap");
		doctorName = intent.getStringExtra("doctorName");
		String speciality = intent.getStringExtra("speciality");
		String regId = intent.getStringExtra("regId");
		clinicDate = intent.getStringExtra("clinicDate");
		String timeDesc = intent.getStringExtra("timeDesc");
		doctorLevel = intent.getStringExtra("doctorLevel");
		
		aq.id(R.id.textView_regi_detail_doctor).text(doctorName);
		aq.id(R.id.textView_regi_detail_section).text(sectionMap.get("sectionName").toString().trim());
		aq.id(R.id.textView_regi_detail_descr).text(speciality);
		aq.id(R.id.textView_regi_detailed_regDate).text(clinicDate+" "+timeDesc);
		RegistrationService service = new RegistrationService();
		// The catch only covers exceptions thrown while the request is being started. Reply
		// failures arrive in getDateTimeCallback.
		try {
			service.getDateTimeReg(RegistrationDetailActivity.this, "getDateTimeCallback", regId);
		} catch (Exception e) {
			Reminder.showMessage(RegistrationDetailActivity.this, "系统异常，请稍后再试");
		}
	}
	
	/*获取放号时间曾改及放号数回调*/
	public void getDateTimeCallback(String url,JSONObject json,AjaxStatus status){
		Reminder.wait.dismiss();
		// A network error leaves the list without an adapter, so no slot can be tapped.
		if(status.getCode()==AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		}else{
			showDateTimeList(json);
		}
	}
	
	/*绑定放号日期曾改及放号数*/
	private void showDateTimeList(JSONObject json){
		// Stays null unless JSONParser.isNormal accepts the reply.
		List<Map<String, Object>> listItem=null;
		if(JSONParser.isNormal(RegistrationDetailActivity.this, json)){
			String jsonTemp = JSONParser.getString(json, "data");
			listItem = JSONParser.parseJSONArray(jsonTemp);
		}
		
		MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(RegistrationDetailActivity.this, R.layout.registration__detail_activity_item) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ViewHolder viewHolder;
				// Rows are recycled: a new row is inflated and tagged with its holder, and a
				// reused row gets its holder back from the tag.
				if(convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(getResId(), null);
					viewHolder = new ViewHolder();
					viewHolder.PeriodTim = (TextView) convertView.findViewById(R.id.textView_regi_detail_date);
					viewHolder.counts = (TextView) convertView.findViewById(R.id.textview_regi_detail_count);
					convertView.setTag(viewHolder);
				}else{
					viewHolder = (ViewHolder)convertView.getTag();
				}
				
				Map<String, Object> map = getItem(position);		
				// Each slot map must hold startTime and counts. The row shows the start time and
				// the number of places.
				viewHolder.PeriodTim.setText(map.get("startTime").toString().trim());
				viewHolder.counts.setText(map.get("counts").toString().trim());
				return convertView;
			}
			class ViewHolder {
				public TextView PeriodTim;public TextView counts;
			}
		};
		adapter.add(listItem);
		aq.id(R.id.listView_registration_detail).adapter(adapter);
		aq.id(R.id.listView_registration_detail).itemClicked(this, "onItemClickDoctor");
	}
	
	/*选中时间点，进入确认挂号*/
	public void onItemClickDoctor(AdapterView<?> parent, View view, int position, long id) { 
		// The row's map comes straight from the adapter, so it must also hold endTime and timeId.
		Map<String, Object> timeMap = (Map<String, Object>) parent.getAdapter().getItem(position);
		intent.putExtra("doctorName", doctorName);
		intent.putExtra("section", (Serializable) sectionMap);
		intent.putExtra("startTime", timeMap.get("startTime").toString().trim());
		intent.putExtra("endTime", timeMap.get("endTime").toString().trim());
		intent.putExtra("timeId", timeMap.get("timeId").toString().trim());
		intent.putExtra("regDate", clinicDate);
		intent.putExtra("doctorLevel", doctorLevel);
		// Without a logged-in user, the same extras go to LoginActivity with request code 1.
		if(User.my != null) {
			intent.setClass(RegistrationDetailActivity.this, RegistrationConfirmActivity.class);
			startActivity(intent);
		}else{
			//跳转到登录界面
			intent.setClass(RegistrationDetailActivity.this,LoginActivity.class);
			startActivityForResult(intent, 1); 	
		}
		
	}
}
