// Stand-in for com.baidu.mapapi.map.BaiduMap (Baidu map SDK, not served by a registry): the
// state of a MapView without rendering: its status (centre, zoom), markers and the device's
// location dot. A status change is applied at once and reported to the status listener.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

import com.baidu.mapapi.model.LatLng;

public class BaiduMap {
	public interface OnMapStatusChangeListener {
		void onMapStatusChangeStart(MapStatus status);

		void onMapStatusChange(MapStatus status);

		void onMapStatusChangeFinish(MapStatus status);
	}

	public interface OnMapClickListener {
		void onMapClick(LatLng point);

		boolean onMapPoiClick(MapPoi poi);
	}

	private MapStatus mapStatus = new MapStatus(null, null, 12f);
	private final List<MarkerOptions> overlays = new ArrayList<MarkerOptions>();
	private boolean myLocationEnabled;
	private MyLocationData myLocationData;
	private OnMapStatusChangeListener statusListener;
	private OnMapClickListener clickListener;

	BaiduMap() {
	}

	public void setMyLocationEnabled(boolean enabled) {
		myLocationEnabled = enabled;
	}

	public void setMyLocationData(MyLocationData data) {
		myLocationData = data;
	}

	public MapStatus getMapStatus() {
		return mapStatus;
	}

	public void setMapStatus(MapStatusUpdate update) {
		MapStatus old = mapStatus;
		mapStatus = update.applyTo(old);
		if (statusListener != null) {
			statusListener.onMapStatusChangeStart(old);
			statusListener.onMapStatusChange(mapStatus);
			statusListener.onMapStatusChangeFinish(mapStatus);
		}
	}

	/**
	 * No animation without rendering: the same as setMapStatus.
	 */
	public void animateMapStatus(MapStatusUpdate update) {
		setMapStatus(update);
	}

	public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
		statusListener = listener;
	}

	/**
	 * Stored but never called, as this map has no touch handling, whereas the real map reports
	 * taps through it.
	 */
	public void setOnMapClickListener(OnMapClickListener listener) {
		clickListener = listener;
	}

	public void addOverlay(MarkerOptions options) {
		overlays.add(options);
	}

	public void clear() {
		overlays.clear();
	}
}
