/*
 * Pairs a device name with an integer device_number, read and written through plain accessors, and
 * toString returns the object as JSON through JsonUtils. The number starts at zero.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

public class CourseTeacherDevices {
	private String device_name;
	private int device_number;
	public String getDevice_name() {
		return device_name;
	}
	public void setDevice_name(String device_name) {
		this.device_name = device_name;
	}
	public int getDevice_number() {
		return device_number;
	}
	public void setDevice_number(int device_number) {
		this.device_number = device_number;
	}
	
	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
