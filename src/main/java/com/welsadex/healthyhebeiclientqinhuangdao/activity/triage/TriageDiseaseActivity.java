/*
 * Shows the diseases for one body part and lets the user search them by name. init reads the row
 * map from the "parts" extra, puts its "parts" value in the title bar, wires the title-bar and
 * search buttons, and loads the full list. searchDiseaseClicked asks for a filtered list instead.
 * Both requests report to getDoctorCallback, so each reply replaces the whole list. Tapping a row
 * forwards its map to TriageDetaliedActivity under the extra "parts".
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
import com.welsadex.healthyhebeiclientqinhuangdao.service.TriageService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TriageDiseaseActivity extends BaseActivity {
	TriageService triageService = new TriageService();
	Map<String, Object> disease;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triage__disease_activity);
	    init();
	}
	
	private void init() {
		// The extra must hold a map with a "parts" key, used for the title, the first load and
		// every later search.
		disease= (Map<String, Object>) getIntent().getSerializableExtra("parts");
		String partsname = disease.get("parts").toString();
		
		aq.id(R.id.textView_titleBar_title).text(partsname);
		// AQuery looks these handler names up by reflection on this activity at click time, so
		// each must exist as a public method taking a View.
		aq.id(R.id.imageBtnHome).clicked(this, "imageBtnHomeClicked");
		aq.id(R.id.imageBtnBack).clicked(this, "imageBtnBackClicked");
		aq.id(R.id.imageBtnLogin).clicked(this, "imageBtnLoginClicked");
		aq.id(R.id.searchButton).clicked(this, "searchDiseaseClicked");
	    if(disease != null){
	    	triageService.getDisease(this, "getDoctorCallback", disease.get("parts").toString());
		 
	 	}
	}
	
	public void searchDiseaseClicked(View view){
		// The query comes from the field with the platform id android.R.id.edit and is trimmed, so
		// "  flu " becomes "flu" and all-blank input counts as empty.
		String DiseaseName = aq.id(android.R.id.edit).getText().toString().trim();
		//搜索医生名字不能为空
		if(DiseaseName != null && DiseaseName.length() > 0){
			String parts = disease.get("parts").toString();
			triageService.getDiseaseByName(this, "getDoctorCallback", parts,DiseaseName);
		}else{
			Reminder.showMessage(this, "请输入医生姓名");
		}
	}
	
	public void getDoctorCallback(String url, JSONObject json, AjaxStatus status){
		Reminder.wait.dismiss();
		if(status.getCode() == AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
		}else{
			showDoctorList(json);
		}
	}
	
	private void showDoctorList(JSONObject json) {
		// When JSONParser.isNormal rejects a reply, the previous list stays on screen, including
		// after a search.
		if(JSONParser.isNormal(this, json)){
			String jsonTemp = JSONParser.getString(json, "data");
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
			
			//配置适配器
			String [] from ={"name"};
			int [] to ={R.id.textView_common_listview_item_text};
			SimpleAdapter listItemAdapter = 
					new SimpleAdapter(this,listItem,R.layout.common__listview_item,from,to); 
			
			aq.id(R.id.id_triage_disease_listview).adapter(listItemAdapter);
			
			// 注册列表项点击点击事件 
			aq.id(R.id.id_triage_disease_listview).itemClicked(this, "onItemClickDisease");
		} 
	}
	
	public void onItemClickDisease(AdapterView<?> parent, View view, int position, long id) { 
		//获取被点击的列表项 
		Map<String,Object> diseaseMap = (Map<String,Object>) parent.getAdapter().getItem(position); 
		//实例化一个Intent 
		Intent intent= new Intent(); 
		//利用Intent传递参数 
		intent.putExtra("parts", (Serializable)diseaseMap); 
		// TriageDetaliedActivity reads both "name" and "parts" from this map, so the disease rows
		// must contain both keys.
		intent.setClass(this, TriageDetaliedActivity.class);
		//通过Intent启动一个Activity 
		startActivity(intent); 
		} 
}
