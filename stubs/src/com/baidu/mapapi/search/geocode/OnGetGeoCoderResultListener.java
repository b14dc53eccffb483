// Stand-in for com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener (Baidu map SDK, not
// served by a registry): receives GeoCoder results on the main thread.
package com.baidu.mapapi.search.geocode;

public interface OnGetGeoCoderResultListener {
	void onGetGeoCodeResult(GeoCodeResult result);

	void onGetReverseGeoCodeResult(ReverseGeoCodeResult result);
}
