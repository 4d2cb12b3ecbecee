/*
 * Shows the string passed under the intent extra "content" in a single text view; the wiki list
 * screen supplies an entry's name value as that string.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.healthywiki;

import android.os.Bundle;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

public class HealthyWikiContentActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthywiki__content_activity);
		setTitleBar(R.string.title_activity_healthywiki_detail);
		init();
	}

	private void init() {
		String content = getIntent().getStringExtra("content");
		aq.id(R.id.textView_healthy_wiki_content).text(content);
	}

}
