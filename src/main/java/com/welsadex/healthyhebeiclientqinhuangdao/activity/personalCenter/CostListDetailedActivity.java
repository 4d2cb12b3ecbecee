/*
 * Shows a list of rows parsed from the JSON array text in the map extra, one row per array
 * element. The list shows the fields itemName, total, checkedResult and checkDate. init reads the
 * launching intent's extras and hands them to showCostListDetailList, which parses the map text,
 * fills the adapter from getNormalAdapter and attaches it to the list view. When
 * CostListGroupActivity opens this screen, that text is a one-element array holding the tapped
 * row, so the list shows that single row.
 */
package com.welsadex.healthyhebeiclientqinhuangdao.activity.personalCenter;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welsadex.healthyhebeiclientfourthofprovince.R;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;
import com.welsadex.healthyhebeiclientqinhuangdao.common.adapter.MyBaseAdapter;
import com.welsadex.healthyhebeiclientqinhuangdao.util.JSONParser;

import java.util.List;
import java.util.Map;

public class CostListDetailedActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must provide cost_list_detail_listview, which showCostListDetailList binds
		// through aq, so init has to run after setContentView.
		setContentView(R.layout.cost__list_detail_activity);
		setTitleBar(R.string.title_activity_cost__list_detail);
		
		init();
		
		
	}

	private void init() {
		
		Intent intent = getIntent();
		String item_name = intent.getStringExtra("item_name");
		String charges = intent.getStringExtra("charges");
		String amount = intent.getStringExtra("amount");
		String total = intent.getStringExtra("total");
		String visit_date = intent.getStringExtra("visit_date");
		String map = intent.getStringExtra("map");
		showCostListDetailList(item_name,charges,amount,total,visit_date,map);
		
	}

	private void showCostListDetailList(String item_name,String charges,String amount,String total,String visit_date,String mapTO) {
		
		JSONParser.parseJSONObject(mapTO);
		// parseJSONArray yields one map per array element with the JSON's own keys, so a field
		// shows only when the source object carries the matching key.
		List<Map<String, Object>> listItem = JSONParser.parseJSONArray(mapTO);
		
		MyBaseAdapter<Map<String, Object>> adapter = getNormalAdapter();
		adapter.add(listItem);
		 
		// Adding the rows before attaching the adapter means the list draws them on its first
		// layout.
		aq.id(R.id.cost_list_detail_listview).adapter(adapter);
		
		
	}
	
	/**
	 * Adapter for the detail rows; each row is a map keyed by itemName, total, checkedResult and
	 * checkDate, and a missing key shows as an empty string.
	 */
	public MyBaseAdapter<Map<String,Object>> getNormalAdapter(){
		MyBaseAdapter<Map<String,Object>> adapter = 
				new MyBaseAdapter<Map<String,Object>>(this, R.layout.cost__list_detail_activity_item){ 
				public View getView(int position, View convertView, ViewGroup parent) {	                		
					ViewHolder viewHolder = null;
					// Views are inflated only when there is nothing to recycle; a recycled view
					// carries its ViewHolder in its tag, so the findViewById lookups run once per
					// view.
					if (convertView == null) {
						viewHolder  = new ViewHolder();
						convertView = LayoutInflater.from(getContext()).inflate(getResId(), null);
						
						viewHolder.itemName = (TextView) convertView
								.findViewById(R.id.report_item_name);
						viewHolder.testResult = (TextView) convertView
								.findViewById(R.id.report_item_result);
						viewHolder.diagnoseResult = (TextView) convertView
								.findViewById(R.id.report_item_doctor_result);
						
						viewHolder.checkedDoctor = (TextView) convertView
								.findViewById(R.id.report_item_doctor_name);
						viewHolder.checkedDate = (TextView) convertView
								.findViewById(R.id.report_item_date);
						convertView.setTag(viewHolder);
					} else {
						viewHolder = (ViewHolder) convertView.getTag();
					}
					Map<String,Object> map = getItem(position);
					viewHolder.itemName.setText(map.get("itemName") == null?"":map.get("itemName").toString());	
					viewHolder.testResult.setText(map.get("total") == null?"":map.get("total").toString());
					viewHolder.diagnoseResult.setText(map.get("checkedResult") == null?"":map.get("checkedResult").toString());
					viewHolder.checkedDate.setText(map.get("checkDate") == null?"":map.get("checkDate").toString());
					return convertView;
				}

				// Caches one row's text views so rebinding a recycled view skips the lookups.
				class ViewHolder {
					TextView itemName;
					TextView testResult;
					TextView diagnoseResult;
					TextView checkedDoctor;
					TextView checkedDate;
				}
		};
		return adapter;
	}
}
