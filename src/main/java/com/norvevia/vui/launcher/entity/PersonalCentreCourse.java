/*
 * Holds two parallel course slots for one weekday, with every field suffixed 1 or 2 for its slot
 * and stored as a plain string. Nothing here enforces the slot order, the date and time formats,
 * or that slot 2 is filled.
 */
package com.norvevia.vui.launcher.entity;

/**
 * One weekday of the personal course table: up to two courses, slot 1 starting no later than
 * slot 2. Dates are "yyyy-MM-dd", times "HH:mm".
 */
public class PersonalCentreCourse {
	/**
	 * ID, name, teacher, times and dates come in pairs, and every field of an unused slot stays
	 * null.
	 */
	private String courseID1;
	private String courseID2;
	private String name1;
	private String name2;
	/**
	 * HH:mm strings sort the same way as the times they hold, e.g. "08:30" before "14:00", so
	 * String.compareTo can order the two slots.
	 */
	private String startTime1;
	private String startTime2;
	private String endTime1;
	private String endTime2;
	/**
	 * yyyy-MM-dd strings likewise compare in calendar order with String.compareTo.
	 */
	private String courseStartDate1;
	private String courseStartDate2;
	private String courseEndDate1;
	private String courseEndDate2;
	private String teacherID1;
	private String teacherID2;

	public String getCourseID1() {
		return courseID1;
	}
	public void setCourseID1(String courseID1) {
		this.courseID1 = courseID1;
	}
	public String getCourseID2() {
		return courseID2;
	}
	public void setCourseID2(String courseID2) {
		this.courseID2 = courseID2;
	}
	public String getName1() {
		return name1;
	}
	public void setName1(String name1) {
		this.name1 = name1;
	}
	public String getName2() {
		return name2;
	}
	public void setName2(String name2) {
		this.name2 = name2;
	}
	public String getStartTime1() {
		return startTime1;
	}
	public void setStartTime1(String startTime1) {
		this.startTime1 = startTime1;
	}
	public String getStartTime2() {
		return startTime2;
	}
	public void setStartTime2(String startTime2) {
		this.startTime2 = startTime2;
	}
	public String getEndTime1() {
		return endTime1;
	}
	public void setEndTime1(String endTime1) {
		this.endTime1 = endTime1;
	}
	public String getEndTime2() {
		return endTime2;
	}
	public void setEndTime2(String endTime2) {
		this.endTime2 = endTime2;
	}
	public String getCourseStartDate1() {
		return courseStartDate1;
	}
	public void setCourseStartDate1(String courseStartDate1) {
		this.courseStartDate1 = courseStartDate1;
	}
	public void setCourseStartDate2(String courseStartDate2) {
		this.courseStartDate2 = courseStartDate2;
	}
	public String getCourseEndDate1() {
		return courseEndDate1;
	}
	public void setCourseEndDate1(String courseEndDate1) {
		this.courseEndDate1 = courseEndDate1;
	}
	public void setCourseEndDate2(String courseEndDate2) {
		this.courseEndDate2 = courseEndDate2;
	}
	public String getTeacherID1() {
		return teacherID1;
	}
	public void setTeacherID2(String teacherID2) {
		this.teacherID2 = teacherID2;
	}
}
