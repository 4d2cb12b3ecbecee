/*
 * Fetches the logged-in patient's cost list and shows one row per visit. getCostList builds the
 * request from the hospitalId resource and from User.my's name, upper-cased ID card and card
 * number. HttpPost then calls back the method named by methodCallBack on the given context. The
 * callback adds a formatted totalText to each parsed row, binds the rows with a SimpleAdapter and
 * then wires taps to onItemClickVisit. User.my must be set before this screen starts, since
 * onCreate reads it.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.User;
import com.welsadex.healthyhebeiclientqinhuangdao.util.HttpPost;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 费用清单: the logged-in patient's visits (date and total); a tap opens CostListGroupActivity with
 * that visit's items as a JSON array text in the jsonTemp extra.
 */
public class CostListActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost__list_activity);
		setTitleBar(R.string.title_activity_cost__list);
		((ListView) findViewById(R.id.listView_cost_list)).setEmptyView(findViewById(R.id.textView_cost_list_empty));
		getCostList(this, "getCostListCallBack");
	}

	public void getCostList(Context context, String methodCallBack) {
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("hospitalId", getString(R.string.hospitalId));
		param.put("patientName", User.my.getRealName());
		// toUpperCase throws NullPointerException if the stored ID card is null.
		param.put("identityCard", User.my.getIdentityCard().toUpperCase());
		param.put("cardNo", User.my.getCardNo());
		HttpPost.sendHttpPost(context, methodCallBack, "/personal/costAction_getCostList.do", param);
	}

	public void getCostListCallBack(String url, JSONObject json, AjaxStatus status) {
		Reminder.wait.dismiss();
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else if (JSONParser.isNormal(this, json)) {
			// Each row map is expected to carry visit_date, total and items from the reply.
			List<Map<String, Object>> listItem = JSONParser.parseJSONArray(JSONParser.getString(json, "data"));
			for (Map<String, Object> map : listItem) {
				// A missing total becomes "". A whole number gains two decimals, so "120" shows as
				// "总费用: ¥120.00", while "120.5" is kept as is and shows "¥120.5".
				String total = map.get("total") == null ? "" : map.get("total").toString().trim();
				map.put("totalText", "总费用: ¥" + (total.length() > 0 && !total.contains(".") ? total + ".00" : total));
			}
			String[] from = new String[] { "visit_date", "totalText" };
			int[] to = new int[] { R.id.textView_cost_list_item_date, R.id.textView_cost_list_item_total };
			aq.id(R.id.listView_cost_list).adapter(new SimpleAdapter(this, listItem,
					R.layout.cost__list_activity_visit_item, from, to));
			// The handler is found by name, so onItemClickVisit must stay public with this exact
			// signature.
			aq.id(R.id.listView_cost_list).itemClicked(this, "onItemClickVisit");
		}
	}

	public void onItemClickVisit(AdapterView<?> parent, View view, int position, long id) {
		@SuppressWarnings("unchecked")
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);
		Intent intent = new Intent(this, CostListGroupActivity.class);
		// items is the visit's JSON array (org.json), so toString gives its JSON text.
		intent.putExtra("jsonTemp", map.get("items").toString());
		startActivity(intent);
	}
}
