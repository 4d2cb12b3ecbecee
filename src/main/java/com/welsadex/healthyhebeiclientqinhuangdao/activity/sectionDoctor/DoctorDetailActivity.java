/*
 * Shows one doctor's name, photo and speciality from the intent extras, and lets the user go on to
 * booking. The extras come from DoctorListActivity. The booking button goes straight to
 * SectionDoctorRegisActivity when User.my is set; otherwise it goes through LoginActivity, and
 * that screen's result code picks the next screen. sectionMap, doctorName and doctorDetail are
 * kept in fields so that startRegi can still forward them after the login round trip.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.sectionDoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.LoginActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter.PersonalCenterStartActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.util.Map;

//显示医生详情
public class DoctorDetailActivity extends BaseActivity {

    private Map<String, Object> sectionMap;
    /**
     * Raw JSON array text from the list row, kept unparsed; SectionDoctorRegisActivity turns it
     * into schedule rows.
     */
    private String doctorDetail;
    private Map<String, Object> doctorMap;
    private String doctorName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.section_doctor__doctor_detail_activity);
        setTitleBar(R.string.title_activity_section_doctor__doctor_detail);

        init();
    }

    private void init() {
        Intent intent = getIntent();
        // The section map is kept only so it can be passed on to SectionDoctorRegisActivity; after a
        // name search from SectionListActivity it is the doctor's own section.
        sectionMap = (Map<String, Object>) intent.getSerializableExtra("section");
        doctorName = intent.getStringExtra("doctorName");
        String speciality = intent.getStringExtra("speciality");
        doctorDetail = intent.getStringExtra("doctorDetail");
        String photoUrl = intent.getStringExtra("photoUrl");


        // An empty photoUrl leaves the layout's own image in place. DoctorListActivity sends ""
        // when the row had no picture. Otherwise a name such as "d1.jpg" becomes base +
        // "/picture/d1.jpg".
        if (photoUrl != null && photoUrl.length() > 0) {
            ImageView imageview = aq.id(R.id.id_ImageView_section_doctor__doctor_detail_image).getImageView();
            ImageLoader imageLoader = new ImageLoader(DoctorDetailActivity.this);
            // Trimmed so that no whitespace from the resource ends up inside the built URL.
            String baseURL = getString(R.string.myurl).trim();
            String url = baseURL + "/picture/" + photoUrl;
            imageLoader.DisplayImage(url, imageview);
        }

        aq.id(R.id.id_textView_section_doctor__doctor_detail_name).text(doctorName);
        // Only a missing extra gets the placeholder; an empty string is shown as it is.
        if (speciality != null) {
            aq.id(R.id.id_textView_section_doctor__doctor_detail_description).text(speciality);
        }else {
            aq.id(R.id.id_textView_section_doctor__doctor_detail_description).text("暂无介绍");
        }

        // AQuery binds the handler by method name, so btnClicked must stay public and keep its
        // single View parameter.
        aq.id(R.id.btn_section_doctor_detail_regi).clicked(this,"btnClicked");

    }


    public void btnClicked(View v) {
        if (User.my != null) {       //如果用户已经登录，则跳转到挂号界面
            startRegi();

        } else {
            Intent intent = new Intent(); //先跳转到登录界面
            intent.setClass(DoctorDetailActivity.this, LoginActivity.class);
            // onActivityResult does not look at this request code; it acts on the result code
            // alone.
            startActivityForResult(intent, 1);
        }
    }

    public void startRegi() {
        Intent intent = new Intent();
        intent.setClass(DoctorDetailActivity.this, SectionDoctorRegisActivity.class);
        intent.putExtra("section", (Serializable) sectionMap);
        intent.putExtra("doctorName",doctorName);
        intent.putExtra("doctorDetail",doctorDetail);
        // On this path doctorLevel is always "1"; SectionDoctorRegisActivity passes it on
        // unchanged to RegistrationDetailActivity.
        intent.putExtra("doctorLevel","1");
        startActivity(intent);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 根据返回的结果码来区别
        if (resultCode == 1) {
            // A result code of 1 is treated as a finished login, so booking starts again with the
            // same extras without a second button press.
            startRegi();
        }
        // This check runs independently of the first one; any other code, a cancelled login
        // included, leaves the user on this page.
        if (resultCode == 100) {
            Intent intent = new Intent();
            intent.setClass(DoctorDetailActivity.this, PersonalCenterStartActivity.class);
            startActivity(intent);
        }
    }




}
