/*
 * Lists cost entries from the JSON array text in the jsonTemp extra and opens a detail screen for
 * a tapped row. showCostList parses the text into row maps, formats each row in the adapter's
 * getView and registers onItemClickCostList by name through aq. The click handler reads the tapped
 * map back from the adapter. It passes the map's fields, plus the whole map as a one-element JSON
 * array, to CostListDetailedActivity.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class CostListGroupActivity extends BaseActivity {
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cost__list_group_activity);
		setTitleBar(R.string.title_activity_costlist__group);
		
		init();
		
	}

	private void init() {
		Intent intent = getIntent();
		String jsonTemp = intent.getStringExtra("jsonTemp");
		showCostList(jsonTemp);
	}
	
	private void showCostList(String jsonTemp){
		// Each element of the array becomes one row map, which getView and the click handler both
		// read by key.
		List<Map<String, Object>> listItem = JSONParser.parseJSONArray(jsonTemp);
		
		MyBaseAdapter<Map<String, Object>> adapter = new MyBaseAdapter<Map<String,Object>>(this, R.layout.cost__list_activity_item){ 
			public View getView(int position, View convertView, ViewGroup parent) {	                		
				ViewHolder viewHolder = null;
				// Inflation happens only for a new view; recycled views reuse the ViewHolder
				// stored in their tag.
				if (convertView == null) {
					viewHolder  = new ViewHolder();
					convertView = LayoutInflater.from(getContext()).inflate(getResId(), null);
	
					viewHolder.item_name = (TextView) convertView
							.findViewById(R.id.costList_patient_name);
					viewHolder.total = (TextView) convertView
							.findViewById(R.id.costList_total);
					viewHolder.amount = (TextView) convertView
							.findViewById(R.id.costList_amount);
					
					viewHolder.charges = (TextView) convertView
							.findViewById(R.id.costList_charges);
					
					viewHolder.reportDate = (TextView) convertView
							.findViewById(R.id.costList_date);
					
					viewHolder.reportTime = (TextView) convertView
							.findViewById(R.id.costList_time);
					viewHolder.cardno = (TextView) convertView
							.findViewById(R.id.costList_card_no);
					convertView.setTag(viewHolder);
				} else {
					viewHolder = (ViewHolder) convertView.getTag();
				}
				
				Map<String,Object> map = getItem(position);
				// item_name and amount are read without a null check, so each row map needs both
				// keys; the money fields and card_no fall back to empty text.
				viewHolder.item_name.setText(map.get("item_name").toString());	
				// Money values are trimmed, and a non-empty value without a decimal point gets .00
				// appended: a total of 12 shows as ¥12.00, 12.5 stays ¥12.5, and an empty value
				// shows only the prefix.
				String total ="";
				if(map.get("total") != null){
					total=  map.get("total").toString().trim();
				}
				if(total!= null && total.length()>0 && !total.contains(".")){
					viewHolder.total.setText("总费用: ¥" + total+".00");
				}else{
					viewHolder.total.setText("总费用: ¥" + total);
				}
				
				
				String charges ="";
				if(map.get("charges") != null){
					charges=  map.get("charges").toString().trim();
				}
				if(charges!= null && charges.length()>0 && !charges.contains(".")){
					viewHolder.charges.setText("单价: ¥" + charges+".00");
				}else{
					viewHolder.charges.setText("单价: ¥" + charges);
				}
				
				viewHolder.amount.setText("数量: " + map.get("amount").toString());
				
				// The trimmed visit_date is split on spaces; the first piece fills the date view
				// and the second the time view, so the value needs at least one space.
				String[] checkedTimeArr = map.get("visit_date").toString().trim().split(" ");
				viewHolder.reportDate.setText(checkedTimeArr[0]);
				viewHolder.reportTime.setText(checkedTimeArr[1]);
				viewHolder.cardno.setText(map.get("card_no") == null?"":map.get("card_no").toString().trim());
				return convertView;
			}

			class ViewHolder {
				TextView item_name;
				TextView total;
				TextView charges;
				TextView amount;
				TextView reportDate;
				TextView reportTime;
				TextView cardno;
			}

		};
		
		adapter.add(listItem);
		
		aq.id(R.id.costlist_listView).adapter(adapter);
		// aq finds the handler by its name, so renaming onItemClickCostList stops taps from
		// working without a compile error.
		aq.id(R.id.costlist_listView).itemClicked(this, "onItemClickCostList");
	}
	
	/**
	 * Opens the detail screen for the tapped row; the whole row goes along as a one-row JSON
	 * array text in the map extra.
	 */
	public void onItemClickCostList(AdapterView<?> parent, View view, int position, long arg3) {
		// The cast holds because the adapter holds only the maps that parseJSONArray produced.
		Map<String, Object> map = (Map<String, Object>) parent.getAdapter().getItem(position);

		// Each of the five fields is read with toString, so a row missing any of them throws
		// before the detail screen opens.
		String item_name = map.get("item_name").toString();
		String charges = map.get("charges").toString();
		String amount = map.get("amount").toString();
		String total = map.get("total").toString();
		String visit_date = map.get("visit_date").toString();
	
		Intent intent = new Intent();
		intent.putExtra("item_name", item_name);
		intent.putExtra("charges", charges);
		intent.putExtra("amount", amount);
		intent.putExtra("total", total);
		intent.putExtra("visit_date", visit_date);
		// new JSONObject(map) rebuilds the row as JSON; wrapping it in an array lets the detail
		// screen read it with the same parseJSONArray call used for lists.
		intent.putExtra("map", new JSONArray().put(new JSONObject(map)).toString());
		intent.setClass(this, CostListDetailedActivity.class);
		startActivity(intent);
	}
}
