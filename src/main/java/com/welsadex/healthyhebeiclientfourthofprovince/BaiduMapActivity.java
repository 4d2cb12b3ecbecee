/*
 * Shows one fixed place on a map: onCreate sets the layout and title bar, then init reads the
 * hospital's latitude, longitude and name from string resources and adds a single titled marker at
 * that point to the map view's map.
 */
package com.welsadex.healthyhebeiclientfourthofprovince;

import android.os.Bundle;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.welsadex.healthyhebeiclientqinhuangdao.activity.BaseActivity;

/**
 * Shows the hospital's position on the map with a marker labelled with its name.
 */
public class BaiduMapActivity extends BaseActivity {

	private MapView mMapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baidu_map_activity);
		setTitleBar(R.string.title_activity_baidu_map);
		init();
	}

	private void init() {
		mMapView = (MapView) findViewById(R.id.bmapView);
		// 医院的经纬度和名称
		LatLng hospital = new LatLng(
				Double.parseDouble(getString(R.string.map_hospital_latitude)),
				Double.parseDouble(getString(R.string.map_hospital_longitude)));
		// Both coordinate resources must hold plain decimal degrees, or Double.parseDouble above
		// throws NumberFormatException before any marker is added.
		mMapView.getMap().addOverlay(new MarkerOptions().position(hospital)
				.title(getString(R.string.map_hospital_name)));
	}
}
