/*
 * Shows the first triage step, a server-loaded list of body parts. init requests the parts and
 * names getPartsCallback as the reply handler. That handler either reports a network error or
 * passes the JSON to showDepartmentList. showDepartmentList shows each row's "parts" value and
 * registers a click handler that forwards the tapped row map to TriageDiseaseActivity under the
 * extra "parts".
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

public class TriageActivity extends BaseActivity {
	TriageService triageService = new TriageService();
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.triage__start_activity);
        setTitleBar(R.string.title_activity_triage__parts_list);
        init();
    }
    
    private void init() {
    	// The callback is passed by name as a string, so getPartsCallback must stay public with
    	// exactly this name and signature.
    	triageService.getparts(this, "getPartsCallback");
    }
    
    public void getPartsCallback(String url, JSONObject json, AjaxStatus status){
		// The wait dialog is dismissed before branching, so it closes on both the error path and
		// the success path.
		Reminder.wait.dismiss();
		if(status.getCode() == AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
		}else{
			showDepartmentList(json);
		}
	}
    
    private void showDepartmentList(JSONObject json) {
		// The list is built only when JSONParser.isNormal accepts the response; otherwise this
		// method changes nothing on screen.
		if(JSONParser.isNormal(this, json)){
			String jsonTemp = JSONParser.getString(json, "data");
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
			
			//配置适配器
			String [] from ={"parts"};
			int [] to ={R.id.textView_common_listview_item_text};
			SimpleAdapter listItemAdapter = 
					new SimpleAdapter(this,listItem,R.layout.common__listview_item,from,to); 
			
			aq.id(R.id.id_triage_start_listview).adapter(listItemAdapter);
			
			// 注册列表项点击点击事件 
			aq.id(R.id.id_triage_start_listview).itemClicked(this, "onItemClickDepartment");
		} 
	}
    
    public void onItemClickDepartment(AdapterView<?> parent, View view, int position, long id) { 
    	//获取被点击的列表项 
    	Map<String,Object> partsMap = (Map<String,Object>) parent.getAdapter().getItem(position); 
    	//实例化一个Intent 
    	Intent intent= new Intent(); 
    	//利用Intent传递参数 
    	intent.putExtra("parts", (Serializable)partsMap); 
    	// The whole row map travels on, and TriageDiseaseActivity reads its "parts" key for its
    	// title and its queries.
    	intent.setClass(this, TriageDiseaseActivity.class);
    	//通过Intent启动一个Activity 
    	startActivity(intent); 
    	} 
}
