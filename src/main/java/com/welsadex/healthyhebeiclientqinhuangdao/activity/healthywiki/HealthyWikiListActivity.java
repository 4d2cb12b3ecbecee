/*
 * Lists wiki entries for the tag passed in the intent extra "tag". It asks HealthyWikiService for
 * matching entries, and getInfoCallback binds the "name" field of each entry to one text view per
 * row through a SimpleAdapter. Tapping a row opens the content screen with that same name.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.healthywiki;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.service.HealthyWikiService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HealthyWikiListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthywiki__list_activity);
		setTitleBar(R.string.title_activity_healthywiki_list);
		init();
	}

	private void init() {
		String tag = getIntent().getStringExtra("tag");
		HealthyWikiService hs = new HealthyWikiService();
		// The reply reaches getInfoCallback by name, so that method must stay public with this
		// signature.
		hs.getHealthyWikiInfoByTag(this, "getInfoCallback", tag);
	}

	public void getInfoCallback(String url, JSONObject json, AjaxStatus status) {
		// The wait dialog is dismissed on every reply, including network errors.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else {
			if (JSONParser.isNormal(this, json)) {
				String  jsonTemp = JSONParser.getString(json, "data");
				List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
				// Only the "name" key is shown; any other fields in the parsed maps are ignored by
				// the adapter.
				String[] from = { "name" };
				int[] to = { R.id.textView_healthywiki_list_item_text };
				SimpleAdapter listItemAdapter = new SimpleAdapter(this,
						listItem, R.layout.healthywiki__list_activity_item,
						from, to);
				aq.id(R.id.listView_healthy_wiki_list).adapter(listItemAdapter);
				// Row taps are routed by name to onItemClick.
				aq.id(R.id.listView_healthy_wiki_list).itemClicked(this,
						"onItemClick");
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The value sent as "content" is the row's name, so the content screen shows the same text
		// as the list row.
		String content = ((Map<String, Object>) parent.getAdapter().getItem(
				position)).get("name").toString();
		Intent intent = new Intent();
		intent.putExtra("content", content);
		intent.setClass(this, HealthyWikiContentActivity.class);
		startActivity(intent);
	}
	

}
