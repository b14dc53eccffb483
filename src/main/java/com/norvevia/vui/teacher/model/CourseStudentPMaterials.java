/*
 * Wraps one student_prepared_material string with a getter, a setter and a toString that returns
 * the object as JSON through the SDK's JsonUtils.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

public class CourseStudentPMaterials {
	private String student_prepared_material;

	public String getStudent_prepared_material() {
		return student_prepared_material;
	}

	public void setStudent_prepared_material(String student_prepared_material) {
		this.student_prepared_material = student_prepared_material;
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
