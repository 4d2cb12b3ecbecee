/*
 * Shows health messages a page at a time in a pull-to-refresh list. init asks the service for page
 * start and names MessageCallBack as the callback. The first page builds a new adapter through
 * showMessageList; later pages are appended, and start advances after each normal reply. For
 * example, the first reply fills page 1 and sets start to 2; load-more fetches page 2 and appends
 * it, making start 3; pull-to-refresh resets start to 1, which rebuilds the adapter. Tapping a row
 * hands its map to the detail screen.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.healthymessage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.callback.AjaxStatus;
import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.service.HealthyMessageService;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;
import com.welsadex.healthyhebeiclientqinhuangdao.util.Reminder;
import com.welsadex.healthyhebeiclientqinhuangdao.util.XListView.XListView;
import com.welsadex.healthyhebeiclientqinhuangdao.util.imageLoader.ImageLoader;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HealthyMessageActivity extends BaseActivity implements
		XListView.IXListViewListener {
	/**
	 * Recreated on every init call, so each request uses a fresh service object.
	 */
	HealthyMessageService hmservice;
	/**
	 * Replaced whole on the first page; rows of later pages go to the adapter.
	 */
	private List<Map<String, Object>> listItem = new ArrayList<Map<String, Object>>();
	private static int refreshCnt = 0;
	private XListView mListView;
	private MyBaseAdapter<Map<String, Object>> adapter;
	/**
	 * Next page number sent to the service; reset to 1 by pull-to-refresh and advanced after each
	 * normal response.
	 */
	private int start=1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthy__meassge_activity);
		setTitleBar(R.string.title_activity_healthymessage_start);
		init();
	}

	private void init() {
		mListView = (XListView) findViewById(R.id.xListView);
		mListView.setPullLoadEnable(true);
		mListView.setXListViewListener(this);
		hmservice=new HealthyMessageService();
		// The reply is delivered to the public method with this exact name, so renaming
		// MessageCallBack means changing this string too.
		hmservice.getMessageFrontInfo(this, start,"MessageCallBack");
	}

	/**
	 * Stops both the refresh header and the load-more footer, then labels the list with the
	 * current time in 24-hour yyyy-MM-dd HH:mm:ss form.
	 */
	private void onLoad() {
		mListView.stopRefresh();
		mListView.stopLoadMore();
		Date date = new Date();
		SimpleDateFormat sf = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		String refreshDate = sf.format(date);
		mListView.setRefreshTime(refreshDate);
	}

	public void MessageCallBack(String url, JSONObject json, AjaxStatus status) {// 健康信息回调函数
		// Dismissed before any branch, so the wait dialog closes on errors as well as on success.
		Reminder.wait.dismiss();
		// On a network error only a message is shown and start is left unchanged.
		if (status.getCode() == AjaxStatus.NETWORK_ERROR) {
			Reminder.showMessage(this, "获取数据失败，请确认网络是否连接！");
		} else if (JSONParser.isNormal(this, json)) {
			// Page 1 rebuilds the adapter; later pages append to the adapter's rows.
			if (start == 1) {
			showMessageList(json);
			}
			else {//上拉刷新时
						String jsonTemp = JSONParser.getString(json, "data");
							// add appends them to the adapter's own rows and refreshes the list.
							adapter.add(JSONParser.parseJSONArray(jsonTemp));
			}
			// Advances only after a normal reply, so a failed page is asked for again.
			start++;
		}
	}

	/**
	 * Builds a new adapter on each call, replacing the old one, so rows from earlier pages are
	 * dropped.
	 */
	public void showMessageList(JSONObject json) {
		if (JSONParser.isNormal(this, json)) {
				String jsonTemp = JSONParser.getString(json, "data");
				listItem=JSONParser.parseJSONArray(jsonTemp);
				adapter = new MyBaseAdapter<Map<String, Object>>(
				this, R.layout.healthy__message_list_item) {
				// One image loader per adapter, shared by every row it draws.
				ImageLoader imageloader = new ImageLoader(
								HealthyMessageActivity.this);
				// Trimmed so whitespace in the resource does not end up before the "/" added per
				// row.
				String baseURL = HealthyMessageActivity.this.getString(R.string.myurl).trim();

				@Override
				public View getView(int position, View convertView,
									ViewGroup parent) {
					ViewHolder viewHolder;
					// A new row is inflated once and its views are cached in a holder on the tag;
					// recycled rows reuse that holder instead of calling findViewById again.
					if (convertView == null) {
						convertView = LayoutInflater.from(getContext())
								.inflate(getResId(), null);
						viewHolder = new ViewHolder();
						viewHolder.imageview = (ImageView) convertView
								.findViewById(R.id.healthy_message_item_image);
						viewHolder.title = (TextView) convertView
								.findViewById(R.id.healthy_message_item_title);
						viewHolder.content = (TextView) convertView
								.findViewById(R.id.healthy_message_item_text);
						viewHolder.dateText = (TextView) convertView
								.findViewById(R.id.healthy_message_item_date);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					Map<String, Object> map = getItem(position);
					imageloader.DisplayImage(baseURL + "/" + map.get("image"), viewHolder.imageview);
					// Each row map needs title, content and lastUpdateTime, or toString on a null
					// value throws.
					viewHolder.title.setText(map.get("title").toString());
					viewHolder.content.setText(map.get("content").toString());
					viewHolder.dateText.setText(map.get("lastUpdateTime").toString());
					return convertView;
				}

				class ViewHolder {
					public ImageView imageview;
					public TextView title;
					public TextView content;
					public TextView dateText;
				}
			};
			adapter.add(listItem);
			aq.id(R.id.xListView).adapter(adapter);
			// Row taps are routed by name to onItemClickMessage.
			aq.id(R.id.xListView).itemClicked(this, "onItemClickMessage");
		}
	}

	public void onItemClickMessage(AdapterView<?> parent, View view,
			int position, long id) {
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter()
				.getItem(position);
		Intent intent = new Intent();
		// The cast throws at runtime if the parsed map does not implement Serializable.
		intent.putExtra("messageMap", (Serializable) map);
		intent.setClass(this, HealthyMeassageDetailedActivity.class);
		startActivity(intent);
	}

	@Override
	public void onRefresh() {
		// Reset before init so that page 1 is requested and its reply rebuilds the adapter.
		start=1;
		init();
		// Runs right after the request is sent, so the indicators stop before the reply arrives.
		onLoad();
	}

	@Override
	public void onLoadMore() {
		// Fetches the current start page; notifyDataSetChanged runs before the response arrives, and
		// only once a first page has built the adapter.
		init();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		onLoad();
	}


}
