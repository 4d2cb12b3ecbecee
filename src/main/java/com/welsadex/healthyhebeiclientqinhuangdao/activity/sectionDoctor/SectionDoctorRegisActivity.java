/*
 * Shows a doctor's schedule, one row per date with morning and afternoon buttons, built from the
 * doctorDetail JSON text passed in. Each row's doctorInfo array decides which buttons appear. A
 * button opens RegistrationDetailActivity with that slot's regId, date, time and doctor, and with
 * the section passed on from DoctorDetailActivity. The one header image is reloaded from each
 * slot's photo as rows are drawn.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.registration.RegistrationDetailActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class SectionDoctorRegisActivity extends BaseActivity {


    /**
     * Created in init before myadapter runs, and shared by every row.
     */
    private ImageLoader imageLoader;
    /**
     * A single header view outside the list; each slot that is drawn reloads it, so it ends up
     * showing the photo of the last slot drawn.
     */
    private ImageView doctorImage;
    /**
     * The button handlers read "sectionName" from this map, so the map passed in must contain that
     * key.
     */
    private Map<String, Object> sectionMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.section__doctor_regis_activity);

        setTitleBar(R.string.title_activity_registration__time_list);
        this.init();

    }

    public void init() {
        Intent intent = getIntent();
        sectionMap = (Map<String, Object>) intent.getSerializableExtra("section");
        String DoctorName = intent.getStringExtra("doctorName");
        String doctorDetail = intent.getStringExtra("doctorDetail");
        aq.id(R.id.textView_section_doctor__doctor_listview_item_name).text(DoctorName);
        this.imageLoader = new ImageLoader(SectionDoctorRegisActivity.this);
        this.doctorImage = (ImageView) findViewById(R.id.imageView_section_doctor__regi_activity_image);
        // The same JSON array DoctorListActivity read: each element is one date, with "regDate"
        // and an optional "doctorInfo" array of slots.
        List<Map<String, Object>> listItem = JSONParser.parseJSONArray(doctorDetail);

        this.myadapter(listItem);

    }

    public void myadapter(List<Map<String, Object>> listItem) {

        MyBaseAdapter<Map<String, Object>> adapter2 = new MyBaseAdapter<Map<String, Object>>(SectionDoctorRegisActivity.this, R.layout.registration__doctors_activity_xiugai) {
            String baseURL = getString(R.string.myurl).trim();

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ViewHolder viewHolder;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(this.getResId(), null);
                    viewHolder = new ViewHolder();

                    viewHolder.regDate = (TextView) convertView.findViewById(R.id.textView_section_doctor__doctor_listview_item_regDate);
                    viewHolder.morning = (Button) convertView.findViewById(R.id.btn_item_am);
                    viewHolder.afternoon = (Button) convertView.findViewById(R.id.btn_item_pm);
                    convertView.setTag(viewHolder);
                } else {
                    viewHolder = (ViewHolder) convertView.getTag();
                }
                final Map<String, Object> map = this.getItem(position);
                // Every date entry must have regDate; it is read without a null check.
                viewHolder.regDate.setText(map.get("regDate").toString());
                // Both buttons are hidden first because recycled rows keep their earlier
                // visibility; only a matching slot shows a button again.
                viewHolder.morning.setVisibility(View.GONE);
                viewHolder.afternoon.setVisibility(View.GONE);
                if (map.get("doctorInfo") != null) {

                    List<Map<String, Object>> listItem = JSONParser.parseJSONArray(map.get("doctorInfo").toString().trim());
                    // A later slot with the same timeDesc replaces the earlier listener, so the
                    // last one wins.
                    for (final Map<String, Object> mapdoctor : listItem) {

                        // Needs an exact match on "上午" or "下午" and a non-null timeDesc; any other
                        // value shows no button but still updates the photo.
                        if (mapdoctor.get("timeDesc").equals("上午")) {

                            viewHolder.morning.setVisibility(View.VISIBLE);
                            // The listener keeps this slot's map and reads its values at click
                            // time; each of these keys must be present then.
                            viewHolder.morning.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    Intent intent = new Intent();
                                    intent.putExtra("doctorName", mapdoctor.get("doctorName").toString());
                                    intent.putExtra("sectionName", sectionMap.get("sectionName").toString());
                                    intent.putExtra("sectionMap", (Serializable) sectionMap);
                                    intent.putExtra("speciality", mapdoctor.get("speciality").toString());
                                    intent.putExtra("clinicDate", mapdoctor.get("clinicDate").toString());
                                    intent.putExtra("timeDesc", mapdoctor.get("timeDesc").toString());
                                    intent.putExtra("regId", mapdoctor.get("regId").toString());
                                    // Read from this activity's own intent: "1" when it was opened
                                    // from DoctorDetailActivity.
                                    intent.putExtra("doctorLevel",getIntent().getStringExtra("doctorLevel"));
                                    intent.setClass(SectionDoctorRegisActivity.this, RegistrationDetailActivity.class);
                                    startActivity(intent);

                                }
                            });
                        } else if (mapdoctor.get("timeDesc").equals("下午")) {
                            viewHolder.afternoon.setVisibility(View.VISIBLE);
                            viewHolder.afternoon.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("doctorName", mapdoctor.get("doctorName").toString());
                                    intent.putExtra("sectionMap", (Serializable) sectionMap);
                                    intent.putExtra("sectionName", sectionMap.get("sectionName").toString());
                                    intent.putExtra("speciality", mapdoctor.get("speciality").toString());
                                    intent.putExtra("clinicDate", mapdoctor.get("clinicDate").toString());
                                    intent.putExtra("timeDesc", mapdoctor.get("timeDesc").toString());
                                    intent.putExtra("regId", mapdoctor.get("regId").toString());
                                    intent.putExtra("doctorLevel",getIntent().getStringExtra("doctorLevel"));
                                    intent.setClass(SectionDoctorRegisActivity.this, RegistrationDetailActivity.class);
                                    startActivity(intent);
                                }
                            });
                        }
                        String doctorPhoto;
                        // A slot without a url shows the default logo.
                        if (mapdoctor.get("url") != null) {
                            doctorPhoto = mapdoctor.get("url").toString().trim();
                            doctorPhoto = baseURL + "/picture/" + doctorPhoto;
                        } else {
                            doctorPhoto = baseURL + "/picture/common__doctor_logo.jpg";
                        }
                        // Targets the shared header image, not a view in this row.
                        imageLoader.DisplayImage(doctorPhoto, doctorImage);
                    }
                }
                return convertView;

            }

            class ViewHolder {
                public ImageView doctorImage;
                public TextView regDate;
                public Button morning;
                public Button afternoon;
            }
        };
        // The adapter is built once in init; the schedule is not reloaded while this screen is
        // shown.
        adapter2.add(listItem);
        aq.id(R.id.listView_registration_doctor2).adapter(adapter2);
    }


}
