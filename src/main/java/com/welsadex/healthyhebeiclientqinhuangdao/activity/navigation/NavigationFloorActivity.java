/*
 * Floor guide with two areas that share one image view, navigation__floor_img. By default, four
 * floor buttons change the image and the caption. eastClinicClicked hides the home area and the
 * caption, shows the east clinic panel, and binds six buttons that change only the image.
 * homeOfficeClicked reverses this and resets the view to floor one.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation;

import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public class NavigationFloorActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation__floor_activity);
        setTitleBar(R.string.title_activity_navigation_floor);
        init();
    }

    public void init() {
        // The east clinic's six buttons are not bound here. They are bound only when
        // eastClinicClicked runs.
        aq.id(R.id.home_office).clicked(this, "homeOfficeClicked");
        aq.id(R.id.east_clinic).clicked(this, "eastClinicClicked");
        aq.id(R.id.oneLou).clicked(this, "neiKeClicked");
        aq.id(R.id.twoLou).clicked(this, "xingZhengClicked");
        aq.id(R.id.threeLou).clicked(this, "waiKeLouClicked");
        aq.id(R.id.fourLou).clicked(this, "zongHeLouClicked");
    }

    /**
     * 切换到东门门诊分区
     */
    public void eastClinicClicked(View view) {
        aq.id(R.id.layoutview_navigation_floor_home_office).visibility(View.GONE);
        // The caption is hidden because the six handlers bound below change only the image.
        // Otherwise the last floor text would stay visible beside an unrelated picture.
        aq.id(R.id.textview_navigation_floor).visibility(View.GONE);
        aq.id(R.id.layoutview_navigation_floor_east_clinic).visibility(View.VISIBLE);
        // The area opens on the same image that outpatient_oneClicked sets.
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.outpatient_one);
        // These bindings are repeated each time the area opens. Setting a click listener replaces
        // the one already set, so repeated calls do not stack handlers.
        aq.id(R.id.outpatient_one).clicked(this, "outpatient_oneClicked");
        aq.id(R.id.outpatient_two).clicked(this, "outpatient_TwoClicked");
        aq.id(R.id.outpatient_three).clicked(this, "outpatient_ThreeClicked");
        aq.id(R.id.medical_technology_one).clicked(this, "medical_technology_oneClicked");
        aq.id(R.id.medical_technology_two).clicked(this, "medical_technology_TwoClicked");
        aq.id(R.id.medical_technology_three).clicked(this, "medical_technology_ThreeClicked");
    }

    /**
     * Each of the six east clinic handlers swaps only the image. None of them touches the caption
     * or the visibility of either area.
     */
    public void outpatient_oneClicked(View v) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.outpatient_one);
    }

    public void outpatient_TwoClicked(View v) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.outpatient_two);
    }

    public void outpatient_ThreeClicked(View v) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.outpatient_three);
    }

    public void medical_technology_oneClicked(View v) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.medical_technology_one);
    }

    public void medical_technology_TwoClicked(View v) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.medical_technology_two);
    }

    public void medical_technology_ThreeClicked(View v) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.medical_technology_three);
    }

    /**
     * Restores the home-office area and shows the first floor's image and caption.
     */
    public void homeOfficeClicked(View view) {
        aq.id(R.id.layoutview_navigation_floor_east_clinic).visibility(View.GONE);
        aq.id(R.id.layoutview_navigation_floor_home_office).visibility(View.VISIBLE);
        aq.id(R.id.textview_navigation_floor).visibility(View.VISIBLE);
        // Resets the image and caption to floor one by calling the handler directly. The passed
        // view is not used by neiKeClicked.
        neiKeClicked(view);
        // Binds the same four handlers as init, so the floor buttons behave as they did at start.
        aq.id(R.id.oneLou).clicked(this, "neiKeClicked");
        aq.id(R.id.twoLou).clicked(this, "xingZhengClicked");
        aq.id(R.id.threeLou).clicked(this, "waiKeLouClicked");
        aq.id(R.id.fourLou).clicked(this, "zongHeLouClicked");
    }

    /**
     * Each floor handler sets the image and the caption together, so they always describe the same
     * floor. Change both when editing one floor.
     */
    public void neiKeClicked(View view) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.navigation__floor_one_img);
        aq.id(R.id.textview_navigation_floor).text("1楼主要分为：简易门诊、中药房、西药房、急诊科、门诊收费处、住院收费处、CT核磁共振");
    }

    /**
     * Second floor: same pattern as neiKeClicked, with its own image and text.
     */
    public void xingZhengClicked(View view) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.navigation__floor_two_img);
        aq.id(R.id.textview_navigation_floor).text("2楼主要分为：放射科、儿科诊区、外科诊区、介入门诊、行政办公区、门诊手术室、门诊换药室、疼痛康复科、门诊部办公室、胸心外科诊区");
    }

    /**
     * Third floor: same pattern, with its own image and caption.
     */
    public void waiKeLouClicked(View view) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.navigation__floor_three_img);
        aq.id(R.id.textview_navigation_floor).text("3楼主要分为：采血室、超声科、检验科、功能科、中医科、妇产科诊区、妇产超声科、门诊收费处、心理咨询门诊、内科门诊");
    }

    /**
     * Fourth floor: same pattern, with its own image and caption.
     */
    public void zongHeLouClicked(View view) {
        aq.id(R.id.navigation__floor_img).getImageView().setImageResource(R.drawable.navigation__floor_four_img);
        aq.id(R.id.textview_navigation_floor).text("4楼主要分为：病理科、输血科、内镜科、针灸室、牵引室、口腔科门诊、耳鼻喉门诊、眼科门诊、细胞学室、胸科内镜室、医保办公室、皮肤科门诊、重症医学科");
    }
}
