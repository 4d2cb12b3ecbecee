/*
 * Shows the about_us string resource in a single text view under a title bar.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.more;

import android.os.Bundle;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public class MoreAboutUsActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more__about_us);
        setTitleBar(R.string.title_activity_more_about_us);
        // The text comes from resources, so changing it needs no code change.
        aq.id(R.id.textView_more_about_us).text(getString(R.string.about_us));
    }
}
