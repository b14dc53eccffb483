// Stand-in for com.baidu.mapapi.map.MapStatusUpdateFactory (Baidu map SDK, not served by a
// registry): makes status changes for BaiduMap.setMapStatus / animateMapStatus.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class MapStatusUpdateFactory {
	public static MapStatusUpdate newMapStatus(MapStatus status) {
		return new MapStatusUpdate(status);
	}

	/** Moves the centre, keeping the zoom. */
	public static MapStatusUpdate newLatLng(LatLng target) {
		return new MapStatusUpdate(new MapStatus(target, null, Float.NaN));
	}
}
