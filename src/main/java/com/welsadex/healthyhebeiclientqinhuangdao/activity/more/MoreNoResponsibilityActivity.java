/*
 * Shows the no_responsibility string resource in a single text view under the screen's title bar.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.more;

import android.os.Bundle;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public class MoreNoResponsibilityActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.more__no_responsibility);
        setTitleBar(R.string.title_activity_more_no_responsibility);
        // Only the string resource needs editing to change the shown wording.
        aq.id(R.id.textView_more_no_responsibility).text(getString(R.string.no_responsibility));
    }
}
