/*
 * Shows the recommended sections for a triage result and hands the chosen one to registration.
 * init requests recommendations for the "section" value of the map passed under the "section"
 * extra. Unless the network failed, getRecommendCallback passes the reply to showDoctorList. An
 * accepted reply fills the list, and a rejected one opens RegistrationSectionActivity_V2 instead.
 * Tapping a row opens RegistrationDoctorActivity with that row map and a doctor level.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.triage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDoctorActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationSectionActivity_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.service.TriageService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TriageRecommendedActivity extends BaseActivity {
	TriageService triageService = new TriageService();
	Map<String, Object> section;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triage__recommended_activity);
		setTitleBar("推荐科室");
	    init();
	}
	
	private void init() {
		section = (Map<String, Object>) getIntent().getSerializableExtra("section");
		// The extra must hold a map with a "section" key, and its string value is the only
		// argument of the request.
		String sectionname = section.get("section").toString();
		if(section != null){
	    	triageService.getRecommend(this, "getRecommendCallback", sectionname);
	 	}
	}
	
	public void getRecommendCallback(String url, JSONObject json, AjaxStatus status){
		// The dialog is dismissed first so that neither branch leaves it showing.
		Reminder.wait.dismiss();
		if(status.getCode() == AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
		}else{
			showDoctorList(json);
		}
	}
	
	private void showDoctorList(JSONObject json) {
		if(JSONParser.isNormal(this, json)){
			String jsonTemp = JSONParser.getString(json, "data");
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
			
			//配置适配器
			String [] from ={"sectionName","id"};
			int [] to ={R.id.textView_common_listview_item_text};
			SimpleAdapter listItemAdapter = 
					new SimpleAdapter(this,listItem,R.layout.common__listview_item,from,to); 
			
			aq.id(R.id.id_triage_recommended_listview).adapter(listItemAdapter);
			
			// 注册列表项点击点击事件 
			aq.id(R.id.id_triage_recommended_listview).itemClicked(this, "onItemClickDisease");
		} 
		else
		{
			// Any reply that JSONParser.isNormal rejects ends here, and this screen stays
			// underneath the registration section screen it opens.
			Intent intent = new Intent();
			intent.setClass(this, RegistrationSectionActivity_V2.class);
			startActivity(intent);
		}
	}
	
	public void onItemClickDisease(AdapterView<?> parent, View view, int position, long id) { 
		//获取被点击的列表项 
		Map<String,Object> sectionMap = (Map<String,Object>) parent.getAdapter().getItem(position); 
		//实例化一个Intent 
		Intent intent= new Intent(); 
		//利用Intent传递参数 
		intent.putExtra("section", (Serializable)sectionMap); 
		// RegistrationDoctorActivity receives the row map under "section" and doctorLevel as the
		// string "1", not as an int.
		intent.putExtra("doctorLevel", "1");
		intent.setClass(this, RegistrationDoctorActivity.class);
		//通过Intent启动一个Activity 
		startActivity(intent); 
		} 
}
