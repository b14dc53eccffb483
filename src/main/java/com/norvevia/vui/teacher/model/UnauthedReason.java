/*
 * Holds one refusal text per course field, in fields named after those course fields; getters and
 * setters pass the strings through unchanged, so a field never set stays null. toString renders
 * the whole object as JSON text through JsonUtils, which gives a readable dump of every reason at
 * once.
 */
package com.norvevia.vui.teacher.model;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

/**
 * Why the review refused a course: one text per refused field (the course's unauthed_reason).
 */
public class UnauthedReason {
	private String course_name;
	private String address;
	private String fee;
	private String course_open_date;
	private String pernum;
	private String description;
	/**
	 * pic holds the refusal text for the course's picture, stored as a string like the other
	 * reasons.
	 */
	private String pic;

	public String getCourse_name() {
		return course_name;
	}

	public void setCourse_name(String course_name) {
		this.course_name = course_name;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFee() {
		return fee;
	}

	public void setFee(String fee) {
		this.fee = fee;
	}

	public String getCourse_open_date() {
		return course_open_date;
	}

	public void setCourse_open_date(String course_open_date) {
		this.course_open_date = course_open_date;
	}

	public String getPernum() {
		return pernum;
	}

	public void setPernum(String pernum) {
		this.pernum = pernum;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
