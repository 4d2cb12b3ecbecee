/*
 * Shows the detail rows of one lab report in a list. init reads a "checkType" string and a
 * serialized map of report fields from the launching intent, and keeps checkType in a field for
 * later use. getReportListCallBack has the shape of an AQuery JSON callback. It closes the shared
 * wait dialog, then either reports a network error or passes the JSON to showReportDetailList.
 * That method parses the "data" array into maps and binds them to the list through one of two
 * adapters: checkType "1" selects the plain result rows, and any other value selects the germ and
 * antibiotic rows.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.ReportService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 检验报告详情的Activity
 */

public class ReportDetailActivity extends BaseActivity {

    /**
     * Set once in init from the launching intent and read by the callback when it picks the row
     * layout, so init has to run before a response is handled.
     */
    private String checkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report__report_detail_activity);
        setTitleBar(R.string.title_activity_report__report_detail);

        init();
    }

    /**
     * 初始化方法
     */

    private void init() {
        Intent intent = getIntent();
        // getStringExtra gives null when the extra is absent; null fails the "1" test later, so
        // such a screen gets the germ rows.
        checkType = intent.getStringExtra("checkType");
        @SuppressWarnings("unchecked")
        Map<String,Object> checkMap = (Map<String, Object>) intent.getSerializableExtra("checkMap");

        String checkSheetId = checkMap.get("ybh").toString().trim();
        String checkDate = checkMap.get("Date_test").toString().trim();
        String itemName = checkMap.get("Name").toString().trim();
        String checkedDoctor = checkMap.get("ChkDoct").toString().trim();

        ReportService service = new ReportService();


    }

    /**
     * Dismisses the wait dialog before branching, so it closes on both failure and success. Any
     * status other than a network error is treated as a response to render.
     */
    public void getReportListCallBack(String url, JSONObject json, AjaxStatus status){
        Reminder.wait.dismiss();
        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            Reminder.showMessage(ReportDetailActivity.this, "获取数据失败，请确认网络是否连接！");
        } else {
            showReportDetailList(checkType, json);
        }
    }


    /**
     * A null JSON body shows a "no result" message and leaves the list as it was. Otherwise the
     * "data" member is read as text and parsed into one map per row. For example, checkType "1"
     * binds the rows with getNormalAdapter, while "2" or null uses getGermAdapter.
     */
    private void showReportDetailList(String checkType, JSONObject json) {
        if (json == null) {
            Reminder.showMessage(this, "无检查结果");
        } else {
            String jsonTemp = JSONParser.getString(json, "data");
            List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
            MyBaseAdapter<Map<String, Object>> adapter;

            if ("1".equals(checkType)) {
                adapter = getNormalAdapter();
            } else {
                // The empty string passed here becomes the text of the doctor column on every germ
                // row.
                adapter = getGermAdapter("");
            }
            // The rows are loaded into the adapter before it is attached, so the list already
            // holds them when it receives the adapter.
            adapter.add(listItem);
            aq.id(R.id.report_report_detail_listview).adapter(adapter);
        }
    }

    /**
     * Builds an adapter over the result maps; each row shows five fields from its map in the
     * report__report_detail_activity_item layout.
     */
    public MyBaseAdapter<Map<String, Object>> getNormalAdapter() {
        MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(ReportDetailActivity.this, R.layout.report__report_detail_activity_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // A new row is inflated, and its five TextViews are looked up once and stored in
                // the view's tag; a recycled row reads them back from the tag, so every
                // convertView passed in must have been made by this adapter.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(getResId(), null);
                    viewHolder.itemName = (TextView) convertView.findViewById(R.id.report_item_name);
                    viewHolder.testResult =(TextView) convertView.findViewById(R.id.report_item_result);
                    viewHolder.diagnoseResult =(TextView) convertView.findViewById(R.id.report_item_doctor_result);
                    viewHolder.checkedDoctor = (TextView) convertView.findViewById(R.id.report_item_doctor_name);
                    viewHolder.checkedDate = (TextView) convertView.findViewById(R.id.report_item_date);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                Map<String, Object> map = getItem(position);



                // Each column shows an empty string when its key is absent or null, and the
                // value's toString otherwise; only the "Nldw" value is trimmed.
                viewHolder.itemName.setText(map.get("Jzkh")==null?"":map.get("Jzkh").toString());
                viewHolder.testResult.setText(map.get("Nl")==null?"":map.get("Nl").toString());
                viewHolder.diagnoseResult.setText(map.get("Nldw")==null?"":map.get("Nldw").toString().trim());
                viewHolder.checkedDate.setText(map.get("atime")==null?"":map.get("atime").toString());
                viewHolder.checkedDoctor.setText(map.get("ChkDoct")==null?"":map.get("ChkDoct").toString());

                return convertView;
            }
            class ViewHolder {
                TextView itemName;
                TextView testResult;
                TextView diagnoseResult;
                TextView checkedDoctor;
                TextView checkedDate;
            }
        };
        return adapter;
    }

    /**
     * checkedDoctor is captured by the anonymous adapter and written into the doctor column of
     * every row, while the other eight columns come from each row's own map.
     */
    private MyBaseAdapter<Map<String, Object>> getGermAdapter(String checkedDoctor) {
        MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(ReportDetailActivity.this, R.layout.report__report_detail_activity_item2) {
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(getResId(), null);
                    viewHolder.germName = (TextView) convertView.findViewById(R.id.report_item2_germName);//细菌名称
                    viewHolder.antibioticName = (TextView) convertView.findViewById(R.id.report_item2_antibioticName);//抗生素名称
                    viewHolder.drugResult = (TextView) convertView.findViewById(R.id.report_item2_drugResult);//药物结果
                    viewHolder.drugNo = (TextView) convertView.findViewById(R.id.report_item2_drugNo);//抗生素编号
                    viewHolder.drugDescriValue = (TextView) convertView.findViewById(R.id.report_item2_drugDescriValue);//敏感度
                    viewHolder.germDescription = (TextView) convertView.findViewById(R.id.report_item2_germDescription);//菌落描述
                    viewHolder.checkedDoctor = (TextView) convertView.findViewById(R.id.report_item2_checkedDoctor);//检验医生
                    viewHolder.diagnoseResult = (TextView) convertView.findViewById(R.id.report_item2_diagnoseResult);//诊断结果
                    viewHolder.checkedDate = (TextView) convertView.findViewById(R.id.report_item2_checkedDate);//检验日期

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                Map<String, Object> map = getItem(position);

                viewHolder.germName.setText(map.get("germName")==null?"":map.get("germName").toString());
                viewHolder.antibioticName.setText(map.get("antibioticName")==null?"":map.get("antibioticName").toString());
                viewHolder.drugResult.setText(map.get("drugResult")==null?"":map.get("drugResult").toString());
                viewHolder.drugNo.setText(map.get("drugNo")==null?"":map.get("drugNo").toString());
                viewHolder.drugDescriValue.setText(map.get("drugDescriValue")==null?"":map.get("drugDescriValue").toString());
                // The germDescription view is filled from the "antiDescriValue" key, and
                // diagnoseResult and checkedDate are filled from "checkedResult" and "checkDate".
                viewHolder.germDescription.setText(map.get("antiDescriValue")==null?"":map.get("antiDescriValue").toString());
                viewHolder.diagnoseResult.setText(map.get("checkedResult")==null?"":map.get("checkedResult").toString());
                viewHolder.checkedDate.setText(map.get("checkDate")==null?"":map.get("checkDate").toString());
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
