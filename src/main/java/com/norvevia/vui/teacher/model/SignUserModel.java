/*
 * Holds one roll-call entry as three plain strings with unchecked setters, so any of them may be
 * null. Identity rests on student_uuid alone: equals and hashCode both use it, so a set or list
 * lookup finds an entry by uuid whatever its name or present_type hold. toString renders the entry
 * as JSON text through JsonUtils.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * A student on the roll-call sheet: name, uuid and how the presence was taken (present_type).
 * Two entries are equal when their student_uuid is.
 */
public class SignUserModel {
	private String student_name;
	private String student_uuid;
	private String present_type;

	public String getStudent_name() {
		return student_name;
	}

	public void setStudent_name(String student_name) {
		this.student_name = student_name;
	}

	public String getStudent_uuid() {
		return student_uuid;
	}

	public void setStudent_uuid(String student_uuid) {
		this.student_uuid = student_uuid;
	}

	public String getPresent_type() {
		return present_type;
	}

	public void setPresent_type(String present_type) {
		this.present_type = present_type;
	}

	/**
	 * Two entries whose uuids are both null count as equal, matching hashCode's 0 for null, so the
	 * equals/hashCode contract also holds for entries not yet filled in.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof SignUserModel)) {
			return false;
		}
		String other = ((SignUserModel) o).student_uuid;
		return student_uuid == null ? other == null : student_uuid.equals(other);
	}

	@Override
	public int hashCode() {
		return student_uuid == null ? 0 : student_uuid.hashCode();
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
