/*
 * Display text for one course's detail view; every field is a String with a plain getter and
 * setter, and no value is checked or converted. Every field except sJudge starts as the
 * placeholder 暂时未定, so each getter returns that text until its setter runs. The class declares
 * Parcelable, and toString renders the object as JSON through Usergrid's JsonUtils.
 */
package com.norvevia.vui.teacher.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

public class CourseDetail implements Parcelable {

	/**
	 * Starts as the text "no" rather than a boolean, and setsJudge accepts any other string.
	 */
	private String sJudge = "no";
	/**
	 * A getter returns null only after null has been passed to its setter.
	 */
	private String courseDescription = "暂时未定";
	// 课程名称
	private String courseName = "暂时未定";
	// 课程时间
	private String courseTime = "暂时未定";
	// 上课开始时间
	private String timequantumStart = "暂时未定";
	// 上课结束时间
	private String timequantumEnd = "暂时未定";
	// 时间数段
	private String lessonTime = "暂时未定";
	// 时间的详细
	private String timedetail = "暂时未定";
	// 适合人群
	private String allPeople = "暂时未定";
	// 说明部分
	private String explain = "暂时未定";
	// 适合人群
	private String objectSuits = "暂时未定";
	// 要求内容
	private String teacherAskedContent = "暂时未定";
	// 要求内容2
	private String teacherAskedContentMore = "暂时未定";
	// 规格金额
	private String specificationsMoney = "暂时未定";
	// 规格课时
	private String specificationsHour = "暂时未定";
	// 上课地点
	private String addressContent = "暂时未定";
	// 材料内容
	private String materialContent = "暂时未定";

	public String getCourseDescription() {
		return courseDescription;
	}

	public void setCourseDescription(String courseDescription) {
		this.courseDescription = courseDescription;
	}

	public String getMaterialContent() {
		return materialContent;
	}

	public void setMaterialContent(String materialContent) {
		this.materialContent = materialContent;
	}

	public String getsJudge() {
		return sJudge;
	}

	public void setsJudge(String sJudge) {
		this.sJudge = sJudge;
	}

	public String getCourseName() {
		return courseName;
	}

	public void setCourseName(String courseName) {
		this.courseName = courseName;
	}

	public String getCourseTime() {
		return courseTime;
	}

	public void setCourseTime(String courseTime) {
		this.courseTime = courseTime;
	}

	public String getTimequantumStart() {
		return timequantumStart;
	}

	public void setTimequantumStart(String timequantumStart) {
		this.timequantumStart = timequantumStart;
	}

	public String getTimequantumEnd() {
		return timequantumEnd;
	}

	public void setTimequantumEnd(String timequantumEnd) {
		this.timequantumEnd = timequantumEnd;
	}

	public String getLessonTime() {
		return lessonTime;
	}

	public void setLessonTime(String lessonTime) {
		this.lessonTime = lessonTime;
	}

	public String getTimedetail() {
		return timedetail;
	}

	public void setTimedetail(String timedetail) {
		this.timedetail = timedetail;
	}

	/**
	 * allPeople and objectSuits are separate fields; setting one leaves the other unchanged.
	 */
	public String getAllPeople() {
		return allPeople;
	}

	public void setAllPeople(String allPeople) {
		this.allPeople = allPeople;
	}

	public String getExplain() {
		return explain;
	}

	public void setExplain(String explain) {
		this.explain = explain;
	}

	public String getObjectSuits() {
		return objectSuits;
	}

	public void setObjectSuits(String objectSuits) {
		this.objectSuits = objectSuits;
	}

	public String getTeacherAskedContent() {
		return teacherAskedContent;
	}

	public void setTeacherAskedContent(String teacherAskedContent) {
		this.teacherAskedContent = teacherAskedContent;
	}

	/**
	 * Kept apart from teacherAskedContent; each setter changes only its own field.
	 */
	public String getTeacherAskedContentMore() {
		return teacherAskedContentMore;
	}

	public void setTeacherAskedContentMore(String teacherAskedContentMore) {
		this.teacherAskedContentMore = teacherAskedContentMore;
	}

	public String getSpecificationsMoney() {
		return specificationsMoney;
	}

	public void setSpecificationsMoney(String specificationsMoney) {
		this.specificationsMoney = specificationsMoney;
	}

	/**
	 * Stored as text, like specificationsMoney; nothing here parses it or checks that it is a
	 * number.
	 */
	public String getSpecificationsHour() {
		return specificationsHour;
	}

	public void setSpecificationsHour(String specificationsHour) {
		this.specificationsHour = specificationsHour;
	}

	public String getAddressContent() {
		return addressContent;
	}

	public void setAddressContent(String addressContent) {
		this.addressContent = addressContent;
	}

	/**
	 * Returns 0, so no file descriptors are reported among the parcelled contents.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes nothing to dest, so none of the field values above travel through a Parcel.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {

	}

	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
