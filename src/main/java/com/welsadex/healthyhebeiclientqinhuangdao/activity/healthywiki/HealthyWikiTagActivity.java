/*
 * Opens the wiki section with a search box and a grid of tag names fetched from
 * HealthyWikiService. Typing a keyword and pressing search, or tapping a tag, both open
 * HealthyWikiListActivity with the chosen text in the intent extra "tag". getTagNameCallback fills
 * the grid once the service replies, and onItemClickDepartment reads the tapped tag's "name".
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

public class HealthyWikiTagActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthywiki__start_activity);
		setTitleBar(R.string.title_activity_healthywiki_start);
		init();
	}

	private void init() {
		// 搜索查询
		aq.id(R.id.searchButton).clicked(this, "searchClicked");
		// 获取healthywiki
		HealthyWikiService hs = new HealthyWikiService();
		// The reply reaches getTagNameCallback by name, so the two must match.
		hs.getHealthyWikiTagName(this, "getTagNameCallback");
	}

	public void searchClicked(View view) {
		// Input is trimmed first, so "  cold " is sent as "cold" and whitespace-only input counts
		// as empty.
		String key = aq.id(android.R.id.edit).getText().toString().trim();
		if (key != null && key.length() > 0) {
			Intent intent = new Intent();
			intent.setClass(this, HealthyWikiListActivity.class);
			intent.putExtra("tag", key);
			startActivity(intent);
		} else {
			// Empty input does not open the list; a prompt asking for a keyword is shown instead.
			Reminder.showMessage(this, "请输入搜索关键字");
		}
	}

	public void getTagNameCallback(String url, JSONObject json, AjaxStatus status) {
		// The wait dialog is closed before the status is checked, so it also closes on a network
		// error.
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else {
			if (JSONParser.isNormal(this, json)) {
				String jsonTemp = JSONParser.getString(json, "data");
				List<Map<String, Object>> listItem=JSONParser.parseJSONArray(jsonTemp);
				String[] from = { "name" };
				// Each tag's "name" fills the single text view of its grid cell.
				int[] to = { R.id.textView_healthy_wiki_start_tag };
				SimpleAdapter listItemAdapter = new SimpleAdapter(this,
						listItem,
						R.layout.healthywiki__start_activity_item, from, to);
				aq.id(R.id.gridView_healthy_wiki_tag).adapter(listItemAdapter);
				aq.id(R.id.gridView_healthy_wiki_tag).itemClicked(this,
						"onItemClickDepartment");

			}
		}

	}

	public void onItemClickDepartment(AdapterView<?> parent, View view,
			int position, long id) {
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent();
		// The tapped tag's name is passed as the search key, the same extra the search button
		// uses.
		intent.putExtra("tag", map.get("name").toString());
		intent.setClass(this, HealthyWikiListActivity.class);
		startActivity(intent);
	}

}
