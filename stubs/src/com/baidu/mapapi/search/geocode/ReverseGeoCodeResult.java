// Stand-in for com.baidu.mapapi.search.geocode.ReverseGeoCodeResult (Baidu map SDK, not served
// by a registry): the address found for a point. The address table knows whole addresses only,
// so there is no POI list, street or business circle.
package com.baidu.mapapi.search.geocode;

import java.util.List;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
	public static class AddressComponent {
		public String street;
	}

	private final LatLng location;
	private final String address;
	private final AddressComponent addressDetail = new AddressComponent();

	ReverseGeoCodeResult(LatLng location, String address) {
		this.location = location;
		this.address = address;
		this.error = address == null ? ERRORNO.RESULT_NOT_FOUND : ERRORNO.NO_ERROR;
	}

	public LatLng getLocation() {
		return location;
	}

	public String getAddress() {
		return address;
	}

	public List<PoiInfo> getPoiList() {
		return null;
	}

	public AddressComponent getAddressDetail() {
		return addressDetail;
	}

	public String getBusinessCircle() {
		return null;
	}
}
