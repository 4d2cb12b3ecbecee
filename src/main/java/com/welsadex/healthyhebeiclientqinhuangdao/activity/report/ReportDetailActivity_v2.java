/*
 * Shows one lab report as a header plus a list of result rows. init finds the three header views
 * and reads the serialized "checkMap" extra from the launching intent. It writes the item name,
 * the part of "Date_test" before its first space and the "ChkDoct" value into the header.
 * getReportListCallBack has the shape of an AQuery JSON callback; it closes the shared wait dialog
 * and, unless the status is a network error, passes the JSON to showReportDetailList with type
 * "1". That method parses the "data" array into maps and binds them through getNormalAdapter,
 * whose rows show a name, a result and a low-high range.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.report;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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

public class ReportDetailActivity_v2 extends BaseActivity {

    /**
     * Header views of the item_test_detials layout. They are looked up in init and filled from the
     * intent's map, not from the server response.
     */
    TextView tv_doctor_Name;
    TextView tv_project_Name2;
    TextView time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_test_detials);
        setTitleBar(R.string.title_activity_report__report_detail);

        init();
    }

    /**
     * 初始化方法
     */

    private void init() {

        tv_doctor_Name=findViewById(R.id.tv_doctor_Name);
        tv_project_Name2=findViewById(R.id.tv_project_Name2);
        // This id comes from the com.easemob.chatuidemo R class rather than the app's own R.
        // findViewById searches the content view set in onCreate, so the lookup returns the view
        // only if that id is present in item_test_detials.
        time=findViewById(com.easemob.chatuidemo.R.id.time);


     Intent   intent = getIntent();
        @SuppressWarnings("unchecked")
        Map<String,Object> checkMap = (Map<String, Object>) intent.getSerializableExtra("checkMap");

        String checkSheetId = checkMap.get("ybh").toString().trim();
        String itemName = checkMap.get("LISItem").toString().trim();
        tv_project_Name2.setText(itemName);

        String checkDate = checkMap.get("Date_test").toString().trim();
        int esc_a = checkDate.indexOf("\u0020");    //空格的位置

        // Only the text before the first space of the trimmed value is shown; for example, "abc
        // def" becomes "abc". When there is no space, indexOf returns -1 and the whole value is
        // shown.
        time.setText(esc_a >= 0 ? checkDate.substring(0, esc_a) : checkDate);

        String patientName = checkMap.get("Name").toString().trim();
        String checkedDoctor = checkMap.get("ChkDoct").toString().trim();
        tv_doctor_Name.setText(checkedDoctor);
        ReportService service = new ReportService();


    }

    /**
     * Same flow as the other report screen. The wait dialog is closed first.
     */
    public void getReportListCallBack(String url, JSONObject json, AjaxStatus status){
        Reminder.wait.dismiss();
        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
        } else {
            // The type is fixed at "1", so responses handled here bind through getNormalAdapter.
            showReportDetailList("1", json);
        }
    }


    /**
     * Handles the body the same way as the other report screen, but puts the rows into the list
     * with id listView; a null body only shows the "no result" message.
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
                adapter = getGermAdapter("");
            }
            adapter.add(listItem);
            aq.id(R.id.listView).adapter(adapter);
        }
    }

    /**
     * Each row shows three columns from its map in the item_check_details layout: the "Jzkh" text,
     * the "Nl" text and a range built from "Kdks" and "Jylsh".
     */
    public MyBaseAdapter<Map<String, Object>> getNormalAdapter() {
        MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(ReportDetailActivity_v2.this, R.layout.item_check_details) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Only a new row is inflated and has its three TextViews looked up; a recycled row
                // takes the cached holder from its tag.
                if (convertView == null) {
                    viewHolder = new ViewHolder();
                    convertView = LayoutInflater.from(getContext()).inflate(getResId(), null);
                    viewHolder.check_name =(TextView) convertView.findViewById(R.id.check_name);
                    viewHolder.check_result =(TextView) convertView.findViewById(R.id.check_result);
                    viewHolder.check_nor =(TextView) convertView.findViewById(R.id.check_nor);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                Map<String, Object> map = getItem(position);


                // Absent or null keys show as empty text, and these two values are not trimmed.
                String  test_name=map.get("Jzkh")==null?"":map.get("Jzkh").toString();
                viewHolder.check_name.setText(test_name);

                String test_result=map.get("Nl")==null?"":map.get("Nl").toString();
                viewHolder.check_result.setText(test_result);

                String low_lim="";
                // A missing key or a null value reads as the text "null" and is skipped.
                if (!"null".equals(String.valueOf(map.get("Kdks")))) {
                    low_lim =map.get("Kdks").toString().trim();

                }
                String high_lim="";
                // This is the same test as for "Kdks". Because it compares text, a value whose own
                // text is "null" is also treated as missing.
                if (!"null".equals(String.valueOf(map.get("Jylsh")))) {
                    high_lim =map.get("Jylsh").toString().trim();

                }

                //正常范围
                if( TextUtils.isEmpty(low_lim)&& TextUtils.isEmpty(high_lim)){
                // The range is cleared only when both limits are empty, which also removes text
                // left from the row this view showed before. Otherwise the two limits are joined
                // with "-": "3.5" and "5.5" give "3.5-5.5", and "3.5" with an empty upper limit
                // gives "3.5-".
                viewHolder.check_nor.setText("");
                }else {
                    viewHolder.check_nor.setText(low_lim+"-"+high_lim);
                }

                return convertView;
            }
            class ViewHolder {
                TextView check_name;
                TextView check_result;
                TextView check_nor;

            }
        };
        return adapter;
    }

    /**
     * Builds the germ and antibiotic row adapter, which matches the other report screen's.
     * checkedDoctor is captured and written into the doctor column of every row, and the remaining
     * eight columns come from each row's map.
     */
    private MyBaseAdapter<Map<String, Object>> getGermAdapter(String checkedDoctor) {
        MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(ReportDetailActivity_v2.this, R.layout.report__report_detail_activity_item2) {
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
                // The germDescription view is filled from the "antiDescriValue" key; absent or
                // null values show as empty text.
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
