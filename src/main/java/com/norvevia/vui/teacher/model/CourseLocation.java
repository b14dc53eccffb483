/*
 * Coordinate pair with plain accessors. Both values are primitive doubles, so an unset one reads
 * 0.0 rather than null, and toString renders the pair through JsonUtils.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * A place as latitude and longitude; sent as the "location" field of courses and classrooms,
 * which the back end's location query reads.
 */
public class CourseLocation {
	private double latitude;
	private double longitude;

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
