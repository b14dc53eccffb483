/*
 * Carries the five text fields of the teacher verification form as plain get/set pairs that store
 * values unchanged and check nothing, so each field may be null or empty until set. It has no
 * toString of its own, so unlike the JSON-printing models it prints as Object's default
 * class-and-hash text.
 */
package com.norvevia.vui.teacher.model;

/**
 * The teacher verification fields edited on the teacher approval screens.
 */
public class TeacherApprove {
	private String teacher_name;
	private String teacher_phone;
	private String teacher_identification;
	private String teacher_address;
	private String teacher_introduction;

	public String getTeacher_name() {
		return teacher_name;
	}

	public void setTeacher_name(String teacher_name) {
		this.teacher_name = teacher_name;
	}

	public String getTeacher_phone() {
		return teacher_phone;
	}

	public void setTeacher_phone(String teacher_phone) {
		this.teacher_phone = teacher_phone;
	}

	public String getTeacher_identification() {
		return teacher_identification;
	}

	public void setTeacher_identification(String teacher_identification) {
		this.teacher_identification = teacher_identification;
	}

	public String getTeacher_address() {
		return teacher_address;
	}

	public void setTeacher_address(String teacher_address) {
		this.teacher_address = teacher_address;
	}

	public String getTeacher_introduction() {
		return teacher_introduction;
	}

	public void setTeacher_introduction(String teacher_introduction) {
		this.teacher_introduction = teacher_introduction;
	}
}
