/*
 * Loads the hospital's sections and opens DoctorListActivity for either a tapped section or a
 * typed doctor name. The getSection reply arrives in getSectionCallback, which fills the list
 * using each data entry's sectionName. The whole entry map travels on as the "section" extra, so
 * DoctorListActivity can use keys that are not shown, such as sectionCode and id.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.SectionDoctorService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//显示科室列表
public class SectionListActivity extends BaseActivity {
    /**
     * Calls back into this activity by method name once the reply arrives.
     */
    SectionDoctorService sectionDoctorService = new SectionDoctorService();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_doctor__sections_activity);
        setTitleBar(R.string.title_activity_section_doctor__section_list);


        init();
    }


    private void init() {


        // The list stays empty until getSectionCallback runs.
        sectionDoctorService.getSection(this, "getSectionCallback");
    }

    /**
     * Sends only the name, with no section extra, so DoctorListActivity searches the whole
     * hospital; empty or whitespace-only input starts nothing.
     */
    public void searchDoctorClicked(View v) {
        String doctorName = aq.id(android.R.id.edit).getText().toString().trim();
        if (doctorName != null && doctorName.length() > 0) {
            Intent intent = new Intent();
            intent.putExtra("doctorName", doctorName);
            intent.setClass(this, DoctorListActivity.class);
            startActivity(intent);
        } else {
            Reminder.showMessage(this, "请输入医生姓名");
        }
    }

    /**
     * Public and named to match the callback string.
     */
    public void getSectionCallback(String url, JSONObject json, AjaxStatus status) {
        // Dismissed first so the wait dialog also closes when the request failed.
        Reminder.wait.dismiss();
        // Only a network failure shows this message; other statuses are left for
        // JSONParser.isNormal to judge.
        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
        } else {
            showDepartmentList(json);
        }
    }


    private void showDepartmentList(JSONObject json) {
        // If the response is not judged normal, no adapter is set and the list stays as it was.
        if (JSONParser.isNormal(this, json)) {
            String jsonTemp = JSONParser.getString(json, "data");
            List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
            //显示科室列表
            String[] from = {"sectionName"};
            // Puts only each map's "sectionName" into the row's text view; the map's other keys
            // stay in the map but are not shown.
            int[] to = {R.id.textView_common_listview_item_text};
            SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.common__listview_item, from, to);
            aq.id(R.id.id_section_doctor__sections_listview).adapter(listItemAdapter);
            aq.id(R.id.id_section_doctor__sections_listview).itemClicked(this, "onItemClickDepartment");
        }
    }

    public void onItemClickDepartment(AdapterView<?> parent, View view, int position, long arg3) {
        // SimpleAdapter returns the same map from the parsed list, so every key of the section
        // entry reaches DoctorListActivity.
        Map<String, Object> sectionMap = (Map<String, Object>) parent.getAdapter().getItem(position);

        Intent intent = new Intent();
        intent.putExtra("section", (Serializable) sectionMap);
        intent.setClass(this, DoctorListActivity.class);
        startActivity(intent);


    }


}
