/*
 * Lists doctors, either for one section (its sectionCode, from the "section" extra) or matching a
 * name (the "doctorName" extra), and lets the user search again. Every request, whether from init
 * or from the search button, is answered in getDoctorCallback, which builds a new adapter from the
 * response's "data" array. Each row's doctorDetail JSON is parsed when the row is drawn, to find
 * the speciality and photo. Those results are written back into the row's map, so that
 * onItemClickDoctor can pass them, with a section, to DoctorDetailActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.SectionDoctorService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

//显示科室医生列表
public class DoctorListActivity extends BaseActivity {
    /**
     * Sends the asynchronous requests; the replies come back through the method named in each
     * call.
     */
    SectionDoctorService sectionDoctorService = new SectionDoctorService();
    ListView id_section_doctor__doctors_listview;
    /**
     * Null when the screen was opened by a name search; searchDoctorClicked and onItemClickDoctor
     * both branch on this.
     */
    Map<String, Object> sectionMap;
    String doctorName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_doctor__doctors_activity);

        setTitleBar(R.string.title_activity_section_doctor__doctor_list);


        init();
    }


    private void init() {
        id_section_doctor__doctors_listview = (ListView) findViewById(R.id.id_section_doctor__doctors_listview);
        // The empty view is added to the list's parent because setEmptyView only switches
        // visibility and needs a view that is already in the hierarchy; it fills the parent while
        // the adapter has no rows.
        View em = LayoutInflater.from(this).inflate(R.layout.empty_view, null, false);
        ((ViewGroup) id_section_doctor__doctors_listview.getParent()).addView(em, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        id_section_doctor__doctors_listview.setEmptyView(em);

        Intent intent = getIntent();
        sectionMap = (Map<String, Object>) intent.getSerializableExtra("section");
        doctorName = intent.getStringExtra("doctorName");

        aq.id(R.id.searchButton).clicked(this, "searchDoctorClicked");
        // If both extras are present, two requests go out, and whichever callback arrives last
        // replaces the list.
        if (sectionMap != null) {
            // The first load uses the section's "sectionCode"; the search button uses its "id"
            // instead.
            sectionDoctorService.getDoctor(this, "getDoctorCallback", sectionMap.get("sectionCode").toString());
        }
        if (doctorName != null) {
            sectionDoctorService.getDoctorByName(this, "getDoctorCallback", doctorName);
        }
    }

    /**
     * Searches inside the current section, or the whole hospital on a page reached by a name
     * search (no section).
     */
    public void searchDoctorClicked(View v) {
        // This local variable hides the field, so the field keeps the name the screen was opened
        // with.
        String doctorName = aq.id(android.R.id.edit).getText().toString().trim();
        if (doctorName != null && doctorName.length() > 0) {
            if (sectionMap == null) {
                sectionDoctorService.getDoctorByName(this, "getDoctorCallback", doctorName);
                return;
            }
            // Narrows the search to the current section by its "id" value.
            String sectionId = sectionMap.get("id").toString();
            sectionDoctorService.getDoctorBySectionAndName(this, "getDoctorCallback", doctorName, sectionId);
        } else {
            // Empty or whitespace-only input sends no request.
            Reminder.showMessage(this, "请输入医生姓名");
        }
    }


    /**
     * Public and named to match the callback string given to SectionDoctorService.
     */
    public void getDoctorCallback(String url, JSONObject json, AjaxStatus status) {
        // Dismissed before the status is checked, so the wait dialog also closes on failure.
        Reminder.wait.dismiss();
        // Only NETWORK_ERROR is handled here; any other status passes to showDoctorList, where
        // JSONParser.isNormal judges the body.
        if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
            Reminder.showMessage(this, "无法连接到服务器请确定网络连接正常");
        } else {
            showDoctorList(json);
        }
    }


    //显示医生列表
    private void showDoctorList(JSONObject json) {
        // Stays null when the response is not judged normal; a new adapter is still built and
        // attached, replacing the earlier list.
        List<Map<String, Object>> listItem = null;
        if (JSONParser.isNormal(this, json)) {
            String jsonTemp = JSONParser.getString(json, "data");
            listItem = JSONParser.parseJSONArray(jsonTemp);

        }


        // One ImageLoader and one trimmed base URL are created per adapter and shared by all rows.
        MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String, Object>>(DoctorListActivity.this, R.layout.section__doctor_doctors_list) {
            ImageLoader imageLoader = new ImageLoader(DoctorListActivity.this);
            String baseURL = getString(R.string.myurl).trim();

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                // Inflates and looks up views only for a new row; recycled rows reuse the holder
                // stored in the tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(this.getResId(), null);
                    viewHolder = new ViewHolder();
                    viewHolder.doctorImage = (ImageView) convertView.findViewById(R.id.imageView_section_doctor__doctor_listview_item_image);
                    viewHolder.doctorName = (TextView) convertView.findViewById(R.id.textView_section_doctor__doctor_listview_item_name);
                    viewHolder.doctorDescription = (TextView) convertView.findViewById(R.id.textView_section_doctor__doctor_listview_item_description);

                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                // Starts empty, so a detail array with no speciality shows blank text; "暂无介绍" is
                // used only when doctorDetail is missing.
                String speciality = "";
                Map<String, Object> map = this.getItem(position);
                viewHolder.doctorName.setText(map.get("doctorName").toString());
                // A recycled row first gets the default logo, so a doctor with no picture shows no
                // earlier doctor's photo.
                imageLoader.DisplayImage(baseURL + "/picture/common__doctor_logo.jpg", viewHolder.doctorImage);
                if (map.get("doctorDetail") != null) {
                    String doctorDescription = map.get("doctorDetail").toString().trim();
                    // doctorDetail is a JSON array. Any element may have a doctorInfo key whose
                    // value, printed as text, is another JSON array of maps with "speciality" and
                    // "url" keys.
                    List<Map<String, Object>> list = JSONParser.parseJSONArray(doctorDescription);

                    for (Map<String, Object> doctorInfoMap : list) {
                        for (String s : doctorInfoMap.keySet()) {
                            // Keys are compared ignoring case.
                            if (s.equalsIgnoreCase("doctorInfo")) {
                                List<Map<String, Object>> doctorInfoList = JSONParser.parseJSONArray(doctorInfoMap.get("doctorInfo").toString().trim());

                                for (Map<String, Object> specialityMap : doctorInfoList) {
                                    for (String detailed : specialityMap.keySet()) {
                                        if (detailed.equalsIgnoreCase("speciality")) {
                                            // Later entries overwrite earlier ones, so the last
                                            // speciality found in any entry is the one shown.
                                            speciality = specialityMap.get("speciality").toString().trim();
                                            map.put("speciality", speciality);
                                        }
                                        if (detailed.equalsIgnoreCase("url")) {
                                            String doctorImageURL = specialityMap.get("url").toString().trim();
                                            String url;
                                            // A non-empty url is also stored as doctorImageURL; an
                                            // empty one falls back to the logo and stores nothing,
                                            // so onItemClickDoctor sends "".
                                            if (doctorImageURL != null && doctorImageURL.length() > 0) {
                                                doctorImageURL = specialityMap.get("url").toString().trim();
                                                map.put("doctorImageURL", doctorImageURL);
                                                url = baseURL + "/picture/" + doctorImageURL;
                                            } else {
                                                url = baseURL + "/picture/common__doctor_logo.jpg";
                                            }
                                            imageLoader.DisplayImage(url, viewHolder.doctorImage);
                                            // break only leaves this map's key loop; a later map
                                            // in doctorInfoList can still replace the image, so
                                            // the last url wins.
                                            break;
                                        }
                                    }
                                }

                            }
                        }
                    }
                } else {
                    speciality = "暂无介绍";
                }
                // Stored in the map too, so onItemClickDoctor finds the speciality that the row
                // shows.
                map.put("speciality", speciality);

                viewHolder.doctorDescription.setText(speciality);


                return convertView;
            }


            class ViewHolder {
                public ImageView doctorImage;
                public TextView doctorName;
                public TextView doctorDescription;
            }
        };


        // Each callback attaches a new adapter and a new click handler, dropping the earlier list.
        adapter.add(listItem);
        aq.id(R.id.id_section_doctor__doctors_listview).adapter(adapter);
        // Bound by name, so onItemClickDoctor must stay public with this exact parameter list.
        aq.id(R.id.id_section_doctor__doctors_listview).itemClicked(this, "onItemClickDoctor");
    }

    public void onItemClickDoctor(AdapterView<?> parent, View view, int position, long arg3) {
        // This is the same map that getView wrote into. A row can only be clicked after it has
        // been drawn, so "speciality" is already set.
        Map<String, Object> doctorMap = (Map<String, Object>) parent.getAdapter().getItem(position);

        String photoUrl;
        if (doctorMap.get("doctorImageURL") != null) {
            photoUrl = doctorMap.get("doctorImageURL").toString().trim();
        } else {
            photoUrl = "";
        }

        Intent intent = new Intent();
        // Every row is expected to carry doctorName; getView also reads it without a null check.
        intent.putExtra("doctorName", doctorMap.get("doctorName").toString().trim());
        intent.putExtra("speciality", doctorMap.get("speciality").toString().trim());
        intent.putExtra("photoUrl", photoUrl);
        // A missing detail becomes "", which SectionDoctorRegisActivity later parses.
        intent.putExtra("doctorDetail", doctorMap.get("doctorDetail") == null ? "" : doctorMap.get("doctorDetail").toString().trim());
        // A page reached by a name search has no section of its own; each doctor row carries its own.
        intent.putExtra("section", (Serializable) (sectionMap != null ? sectionMap
                : JSONParser.parseJSONObject(doctorMap.get("section").toString())));
        intent.setClass(this, DoctorDetailActivity.class);
        startActivity(intent);


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without adding items, so the menu has no entries.
        return true;
    }

}
