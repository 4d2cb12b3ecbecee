/*
 * Shows the triage detail for one disease chosen in TriageDiseaseActivity. onCreate reads the row
 * map from the "parts" extra and shows its "name" as the title, and init requests details for that
 * part and name. Unless the network failed, getDetaliedCallback hands the reply to showDoctorList,
 * which binds the "data" array to the listViewJiJiu list through MyAdapter.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.triage;

import android.os.Bundle;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.TriageService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class TriageDetaliedActivity extends BaseActivity {
	TriageService triageService = new TriageService();
	String name;
	Map<String, Object> parts;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.triage__detailed_activity);
		// The map must carry both keys: "name" for the title and "parts" for the request, because
		// get(...).toString() throws on a missing key.
		parts = (Map<String, Object>) getIntent().getSerializableExtra("parts");
		
		name = parts.get("name").toString();
		setTitleBar(name);
		init();
	}
	
	private void init() {
		 
	    if(parts != null){
	    	triageService.getDetalied(this, "getDetaliedCallback", parts.get("parts").toString(),name);
		 
	 	}
	}
	public void getDetaliedCallback(String url, JSONObject json, AjaxStatus status){
		// The dialog is closed whatever the outcome, so it does not stay up after an error reply.
		Reminder.wait.dismiss();
		if(status.getCode() == AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
		}else{
			showDoctorList(json);
		}
	}
	
	private void showDoctorList(JSONObject json) {
		// As in the other triage screens, a reply rejected by JSONParser.isNormal leaves the list
		// empty.
		if(JSONParser.isNormal(this, json)){
			String jsonTemp = JSONParser.getString(json, "data");
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
			//配置适配器
			MyAdapter adapter = new MyAdapter(this, listItem);
			aq.id(R.id.listViewJiJiu).adapter(adapter);
		} 
	}
	public static class ViewHolder {  
        public TextView detailed;   
        public TextView dictionary;  
    } 
	
}
