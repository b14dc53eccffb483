/*
 * Fieldless model; toString hands the object to JsonUtils.toJsonString for its text form.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * An entry of a course's course_detail_times list. No code reads or writes its fields.
 */
public class CourseDetailTimes {

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
