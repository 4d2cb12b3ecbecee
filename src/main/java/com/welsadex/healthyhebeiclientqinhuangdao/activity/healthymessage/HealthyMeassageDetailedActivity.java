/*
 * Shows one health message chosen on the list screen. It reads the map stored under "messageMap"
 * in the starting intent and writes its title, author, last update time and content into text
 * views. It then loads the message's image from the configured base URL.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.healthymessage;

import android.os.Bundle;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.File;
import java.util.Map;

public class HealthyMeassageDetailedActivity extends BaseActivity {

	private Map<String, Object> messageMap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy__meassge_detailed_activity);
		setTitleBar(R.string.title_activity_healthymessage_start);
		init();
	}

	private void init() {
		// The map must hold title, author, lastUpdateTime and content, because a missing key
		// returns null and the toString call then throws a NullPointerException.
		messageMap = (Map<String, Object>) getIntent().getSerializableExtra(
				"messageMap");
		aq.id(R.id.healthy_meassage_detailed_title).text(
				messageMap.get("title").toString());
		aq.id(R.id.healthy_meassage_detailed_author).text(
				messageMap.get("author").toString());
		aq.id(R.id.healthy__message_detailed_date).text(
				messageMap.get("lastUpdateTime").toString());
		aq.id(R.id.healthy_meassage_detailed_introduce).text(
				messageMap.get("content").toString());
		ImageLoader imageLoader = new ImageLoader(this);
		// File.separator is "/" on Android, so the image URL is the trimmed-free base string, a
		// slash, and the map's image value.
		imageLoader.DisplayImage(getString(R.string.myurl) + File.separator
				+ messageMap.get("image"), aq.id(R.id.healthy__message_detailed_image).getImageView());
	}

}
