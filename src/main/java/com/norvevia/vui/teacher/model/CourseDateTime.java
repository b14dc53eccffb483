/*
 * Holds a course's date type and its DateTimes list, prints itself as JSON through Usergrid's
 * JsonUtils, and can make a deep copy.
 */
package com.norvevia.vui.teacher.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

public class CourseDateTime implements Cloneable {
	private List<DateTimes> date_times;
	private String date_type;

	public List<DateTimes> getDate_times() {
		return date_times;
	}

	public void setDate_times(List<DateTimes> date_times) {
		this.date_times = date_times;
	}

	public String getDate_type() {
		return date_type;
	}

	public void setDate_type(String date_type) {
		this.date_type = date_type;
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}

	/**
	 * Builds a new list of cloned DateTimes, so edits to the copy's entries leave the source
	 * unchanged; date_type, a String, is shared. date_times must not be null, or the loop throws
	 * NullPointerException.
	 */
	@Override
	public Object clone() {
		CourseDateTime course = null;
		try {
			course = (CourseDateTime) super.clone();
			course.date_times = new ArrayList<DateTimes>();
			DateTimes temp;
			DateTimes temp2;
			for (int i = 0; i < date_times.size(); i++) {
				temp = date_times.get(i);

				temp2 = (DateTimes) temp.clone();

				course.date_times.add(temp2);
			}
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return course;
	}
}
