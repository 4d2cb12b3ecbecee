/*
 * Menu screen of the More section. init binds each row by method name to a handler. Each handler
 * opens a sub-screen, opens the dialer, shares a download message, or asks MoreService to update
 * the version.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.MoreService;

public class MoreStartActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more__start_activity);
        setTitleBar(R.string.title_activity_more_start);
        init();
    }

    public void init() {
        // Each handler is bound by its exact method name as a string. Renaming a method below
        // without changing the string here disconnects that row.
        aq.id(R.id.LL_more_update).clicked(this, "updateClicked");
        aq.id(R.id.LL_more_no_responsibility).clicked(this, "noResponsibilityClicked");
        aq.id(R.id.LL_more_about_us).clicked(this, "aboutUsClicked");
        aq.id(R.id.LL_more_share).clicked(this, "shareClicked");
        aq.id(R.id.LL_more_common_question).clicked(this, "questionClicked");
        aq.id(R.id.LL_more_advice_feedback).clicked(this, "adviceFeedBackClicked");
        aq.id(R.id.contact_customer_service).clicked(this, "contactCustomerService");
    }

    public void contactCustomerService(View v) {
        // ACTION_DIAL only opens the dialer with the number filled in. The user still has to place
        // the call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        Uri data = Uri.parse("tel:12580");
        intent.setData(data);
        startActivity(intent);
    }

    public void updateClicked(View view) {
        // A fresh MoreService is created on each click and given this activity as its context.
        MoreService moreService = new MoreService();
        moreService.updateVersion(this);
    }

    public void noResponsibilityClicked(View view) {
        Intent intent = new Intent();
        intent.setClass(this, MoreNoResponsibilityActivity.class);
        startActivity(intent);
    }

    public void aboutUsClicked(View view) {
        Intent intent = new Intent();
        intent.setClass(this, MoreAboutUsActivity.class);
        startActivity(intent);
    }

    public void shareClicked(View view) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
        String apkDownloadURL = this.getString(R.string.myurl) + this.getString(R.string.url_download);
        String content = "我正在使用“健康河北--" + this.getString(R.string.app_name) + "”手机应用，手机预约专家号，随时随地取报告单，专家在线，智能分诊，海量健康资讯等你来体验！应用下载链接：\n" + apkDownloadURL;
        intent.putExtra(Intent.EXTRA_TEXT, content);
        // The chooser lets the user pick the target app and uses the app name as its title.
        startActivity(Intent.createChooser(intent, getString(R.string.app_name)));
    }

    public void questionClicked() {
        Intent intent = new Intent();
        intent.setClass(this, CommonQuestionActivity.class);
        startActivity(intent);
    }

    public void adviceFeedBackClicked() {
        Intent intent = new Intent();
        intent.setClass(this, AdviceFeedBackActivity.class);
        startActivity(intent);
    }
}
