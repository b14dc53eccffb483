// Stand-in for com.baidu.mapapi.search.geocode.GeoCodeResult (Baidu map SDK, not served by a
// registry): the point found for an address.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
	private final String address;
	private final LatLng location;

	GeoCodeResult(String address, LatLng location) {
		this.address = address;
		this.location = location;
		this.error = location == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public String getAddress() {
		return address;
	}

	public LatLng getLocation() {
		return location;
	}
}
