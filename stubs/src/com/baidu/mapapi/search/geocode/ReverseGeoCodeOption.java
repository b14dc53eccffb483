// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeOption (Baidu map SDK, not served
// by a registry): the point to reverse-geocode.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
	LatLng location;

	public ReverseGeoCodeOption location(LatLng location) {
		this.location = location;
		return this;
	}
}
