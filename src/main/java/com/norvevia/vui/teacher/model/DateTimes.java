/*
 * Holds three strings with plain accessors, a JSON toString and a public clone.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * One weekly lesson time: the weekday ("1" Monday … "7" Sunday) and the start and end time "HH:mm".
 */
public class DateTimes implements Cloneable {
	private String date;
	private String start_time;
	private String end_time;

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	@Override
	public Object clone() {
		// A field-by-field copy through Object.clone. All three fields are immutable Strings, so
		// setters on the copy leave the original untouched. The AssertionError is unreachable
		// because the class implements Cloneable.
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
