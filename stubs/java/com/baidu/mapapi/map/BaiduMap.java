// Stand-in for com.baidu.mapapi.map.BaiduMap of the Baidu map SDK: the map of a MapView, which
// keeps the markers added to it and has its view draw them.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

	private final MapView view;
	final List<MarkerOptions> markers = new ArrayList<MarkerOptions>();

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void addOverlay(MarkerOptions marker) {
		markers.add(marker);
		view.invalidate();
	}
}
