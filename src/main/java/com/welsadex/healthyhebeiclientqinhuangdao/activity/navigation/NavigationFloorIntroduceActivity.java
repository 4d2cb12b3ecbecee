/*
 * Shows the text that the starting intent carries under the "content" extra in one text view.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.navigation;

import android.content.Intent;
import android.os.Bundle;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public class NavigationFloorIntroduceActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.navigation__floor_introduce_activity);
        setTitleBar(R.string.title_activity_navigation_floor_indroduce);
        init();
    }

    public void init() {
        Intent intent = getIntent();
        // The caller must put the text under the key "content". getStringExtra returns null when
        // that extra is missing.
        String content = intent.getStringExtra("content");
        // The text is set once at creation. A later intent delivered to this activity would not
        // update it.
        aq.id(R.id.txtDaoHangContent).text(content);
    }
}
