/*
 * Fetches the user's registrations for one doctor level and lists them by doctor name and date.
 * init sets up an empty view, reads mark and doctorLevel from the intent and asks
 * PersonalCenterService for the data. The data comes back in getRegInfoCallback and is shown by
 * showMyRegList. Tapping a row opens PersonalCenterMyRegDetailActivity for a result, and result
 * code 1, sent after a cancel, runs init again to refetch the list.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationSectionActivity_V2;
import com.welsadex.healthyhebeiclientqinhuangdao.service.PersonalCenterService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PersonalCenterMyRegListActivity extends BaseActivity {
	
	ListView m_listView_personal_my_reg_list;
    /**
     * Set from the mark extra; onBackPressed uses it to pick the screen that back leads to.
     */
    private String mark=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal__my_reg_list_activity);
		setTitleBar(R.string.title_activity_personal__my_reg_list);
		init();
		
		
	}

	private void init() {

		m_listView_personal_my_reg_list = (ListView)findViewById(R.id.listView_personal_my_reg_list);
		// The empty view is added to the list's parent and set as the list's empty view, so it
		// shows whenever the adapter has no rows or is null.
		View em = LayoutInflater.from(this).inflate(R.layout.empty_view, null,false);
		((ViewGroup)m_listView_personal_my_reg_list.getParent()).addView(em, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		m_listView_personal_my_reg_list.setEmptyView(em);
        mark= getIntent().getStringExtra("mark");
        //doctorLevel 为1是专家，否则是普通门诊
		PersonalCenterService pcs = new PersonalCenterService();
		// Only exceptions thrown while starting the request land here; a failed request is
		// reported through the callback instead.
		try {
            String doctorLevel= getIntent().getStringExtra("doctorLevel");
			pcs.getRegInfo(this,"getRegInfoCallback",doctorLevel);
		} catch (Exception e) {
			Reminder.showMessage(this,"系统异常，请稍后再试");
		}
		
	}
	
	public void getRegInfoCallback(String url,JSONObject json,AjaxStatus status){
        Reminder.wait.dismiss();
		if(status.getCode()==AjaxStatus.NETWORK_ERROR){
			Reminder.showMessage(this,"获取数据失败，请确认网络是否连接！");
		}
		else{
			showMyRegList(json);
		}
	}

	private void showMyRegList(JSONObject json) {
		// A reply that is not normal clears the adapter, so the empty view shows instead of
		// earlier rows.
		if(JSONParser.isNormal(this, json)){
			String jsonTemp = JSONParser.getString(json,"data");
			
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
			// SimpleAdapter copies DoctorName into the doctor view and DateInfo into the date view
			// for each row map.
			String[] from = {"DoctorName","DateInfo"}; 
			SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem,R.layout.personal__my_reg_list_activity_item, from, 
					new int[]{R.id.textView_personal_myReg_list_item_doctorName,R.id.textView_personal_myReg_list_item_regDate});
			aq.id(R.id.listView_personal_my_reg_list).adapter(listItemAdapter);
			aq.id(R.id.listView_personal_my_reg_list).itemClicked(this, "onItemClick");
		}
		else{
			((ListView)findViewById(R.id.listView_personal_my_reg_list)).setAdapter(null);
		}
	}

    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        Map<String, Object> regMap = (Map<String, Object>) parent.getAdapter().getItem(position);

        Intent intent = new Intent();
        // The row map travels as Serializable, so its runtime type must be serializable; the
        // detail screen casts it back to a map.
        intent.putExtra("regInfo", (Serializable) regMap);
        intent.setClass(this, PersonalCenterMyRegDetailActivity.class);
        startActivityForResult(intent, 1);
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the result code is checked, so any request finishing with code 1 triggers a
		// refetch.
		if (resultCode == 1) {
			init();
		}
	}

    @Override
    public void onBackPressed() {
        // The mark center means the launch came from PersonalCenterStartActivity; any other or
        // missing mark goes to RegistrationSectionActivity_V2. The default back handling is not
        // called, so this screen does not finish itself here.
        if("center".equals(mark)) {
            startActivity(new Intent(this,PersonalCenterStartActivity.class));
        }else{
            startActivity(new Intent(this,RegistrationSectionActivity_V2.class));
        }
    }
}
