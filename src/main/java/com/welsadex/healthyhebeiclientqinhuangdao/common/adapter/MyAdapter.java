/*
 * Feeds a ListView from a list of maps, each giving a title under "dictionary" and a content text
 * under "detailed", shown in the triage list item layout. getView reuses rows through a ViewHolder
 * kept in the view tag, then decides per row what a tap on the title does. A row titled "推荐科室"
 * keeps its content hidden, and tapping its title starts TriageRecommendedActivity with that
 * hidden text. Any other row toggles its content open and shut on each tap.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageDetaliedActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.triage.TriageRecommendedActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyAdapter extends BaseAdapter {

	/**
	 * Rows backing the list; each map needs a String under "dictionary", because getView casts it
	 * and calls equals on it, so a missing title throws NullPointerException.
	 */
	private List<Map<String, Object>> data;

	private LayoutInflater mInflater = null;

	/**
	 * Positions whose content a tap collapsed; each collapse appends, so one position can be
	 * listed several times.
	 */
	ArrayList<Integer> attentionArr = new ArrayList<Integer>();// 标记选中的信息

	/**
	 * Holds only the row bound most recently, since every getView call overwrites it; for this
	 * reason the click listener captures tv locally.
	 */
	private TriageDetaliedActivity.ViewHolder holder;

	private Context context;

	public MyAdapter(Context context, List<Map<String, Object>> data) {
		mInflater = LayoutInflater.from(context);
		this.data = data;
		this.context = context;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the row map, so callers must index data to reach
		// a row.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a fresh row is inflated and has its two TextViews looked up; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			holder = new TriageDetaliedActivity.ViewHolder();
			convertView = mInflater.inflate(R.layout.triage__listitem, null);
			holder.dictionary = (TextView) convertView
					.findViewById(R.id.listitem_title);
			holder.detailed = (TextView) convertView
					.findViewById(R.id.listitem_content);
			convertView.setTag(holder);
		} else {
			holder = (TriageDetaliedActivity.ViewHolder) convertView.getTag();
		}

		holder.dictionary.setText((String) data.get(position).get("dictionary"));// title
		holder.detailed.setText((String) data.get(position).get("detailed"));// content

		// Captured as a final local so the listener below keeps this row's content view even after
		// the shared holder field moves on to another row.
		final TextView tv = holder.detailed;
		// ------比较title的内容，匹配规则
		if (((String) data.get(position).get("dictionary")).equals("推荐科室")) {
			tv.setVisibility(View.GONE);
		} else {
			// A recycled view that was hidden shows this row's content again.
			tv.setVisibility(View.VISIBLE);
		}
		// A new listener is set on every bind, replacing the one left from the position this
		// recycled view showed before.
		holder.dictionary.setOnClickListener(new TextView.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (((TextView) v).getText().equals("推荐科室")) {
					v.setVisibility(View.VISIBLE);
					// Sends the row's content text, which tv keeps hidden, to the next screen
					// inside a serializable HashMap under "section".
					Map<String, Object> sectionMap = new HashMap<String, Object>();
					sectionMap.put("section", tv.getText());
					Intent intent = new Intent();
					intent.putExtra("section", (Serializable) sectionMap);
					intent.setClass(context, TriageRecommendedActivity.class);
					context.startActivity(intent);
				} else {
					// Any other title toggles its content: hidden becomes shown, while shown
					// becomes hidden and its position is recorded.
					if (tv.getVisibility() == View.GONE) {
						tv.setVisibility(View.VISIBLE);
					} else {
						tv.setVisibility(View.GONE);
						// arr添加标记数据
						attentionArr.add(position);
					}
				}

			}
		});

		return convertView;
	}

}
