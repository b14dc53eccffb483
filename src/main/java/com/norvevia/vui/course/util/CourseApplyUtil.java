/*
 * Fetches the user's registered courses through the Usergrid client and turns them into a weekly
 * timetable in the static courses map, keyed by each time slot's date string. resolveDataHeight
 * rebuilds the map from a response and passes every slot through resolveDataMiddle to addCourse,
 * which fills up to two slots of one PersonalCentreCourse per key. isApply looks for a course ID
 * in a response, and deleteCourse edits the same shared map, so it needs the map filled first.
 */
package com.norvevia.vui.course.util;

import android.util.Log;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.entity.PersonalCentreCourse;

import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseApplyUtil {
	public static Map<String, PersonalCentreCourse> courses = new HashMap<String, PersonalCentreCourse>();

	/**
	 * Sends a GET for the register/courses collection of the user keyed by the phone number saved
	 * in shared preferences; with no saved phone, the empty string fills that path segment.
	 */
	public static ApiResponse connectionAccount() {
		ApiResponse resp = VHApplication
				.getUGClient()
				.apiRequest(
						"GET",
						null,
						null,
						new String[] { "norvevia", "VANGHECLASS", "users",
								VHApplication.sp.getString("phone", ""), "register", "courses" });
		return resp;
	}

	/**
	 * Scans entities from last to first and returns true as soon as the text after the final slash
	 * of metadata.path equals courseID, e.g. a path ending in "/c42" matches "c42"; entities
	 * without metadata are skipped.
	 */
	public static boolean isApply(String courseID, ApiResponse resp) {
		for (int i = resp.getEntityCount() - 1; i >= 0; i--) {
			Entity entity = resp.getEntities().get(i);
			Map<String, JsonNode> map = entity.getProperties();
			Log.d("properties", map.toString());
			JsonNode properties = map.get("metadata");
			if (properties != null) {
				String courseIDtemp = properties.get("path").textValue();
				if (courseID.equals(courseIDtemp.substring(courseIDtemp
						.lastIndexOf("/") + 1))) {
					return true;
				}
			}

		}
		return false;
	}

	public static void resolveDataHeight(ApiResponse resp) throws JSONException {
		// A fresh map replaces the old one, so slots from an earlier response do not linger.
		courses = new HashMap<String, PersonalCentreCourse>();
		// Entities are read last to first, and that order affects slot placement, because
		// addCourse puts the second arrival in slot 2 whatever its time.
		for (int i = resp.getEntityCount() - 1; i >= 0; i--) {
			Entity entity = resp.getEntities().get(i);
			Map<String, JsonNode> map = entity.getProperties();
			Log.d("properties", map.toString());
			JsonNode properties = map.get("course_date_time");
			if (properties != null) {
				Log.d("course_date_time",
						properties.toString());
				JSONObject json = new JSONObject(properties.toString());
				JSONArray jsonArray = json.getJSONArray("date_times");
				if (jsonArray == null) {
					continue;
				}
				for (int j = 0; j < jsonArray.length(); j++) {
					resolveDataMiddle(map, jsonArray, j);
				}

			}

		}

	}

	private static void resolveDataMiddle(Map<String, JsonNode> map,
			JSONArray jsonArray, int j) throws JSONException {
		String name = map.get("name").textValue();
		// Shortens names longer than four characters by dropping the last three, then keeps only
		// the first three plus "..." if four or more remain. E.g. eight characters become three
		// plus "...", but five characters become just the first two.
		if (name.length()>4) {
			name=name.substring(0, name.length()-3);
			if (name.length()>=4) {
				name=name.substring(0, 3)+"...";
			}
			
		}
		String courseID = map.get("metadata").get("path").textValue();
		courseID = courseID.substring(courseID.lastIndexOf("/") + 1);
		String course_start_date=map.get("course_start_date").textValue();
		String course_end_date=map.get("course_end_date").textValue();
		// Each date_times entry needs date, start_time and end_time, or getString throws a
		// JSONException that stops the rebuild with the map partly filled.
		JSONObject json2 = jsonArray.getJSONObject(j);
		String week = json2.getString("date");
		String start_time = json2.getString("start_time");
		String end_time = json2.getString("end_time");
		courses.put(week,
				addCourse(courseID,name,week,course_start_date,course_end_date,start_time,end_time));
	}

	/**
	 * The week must already have an entry. If slot 1 matches the ID and both times, slot 2 moves
	 * into a new object with only its ID, name and times, or the key is removed when slot 2 is
	 * empty. Otherwise a filled slot 2 is dropped and slot 1 is kept.
	 */
	public static void deleteCourse(String courseID, String week,
			String startTime, String endTime) {
		PersonalCentreCourse course = courses.get(week);
		if (course.getCourseID1().equals(courseID)
				&& course.getStartTime1().equals(startTime)
				&& course.getEndTime1().equals(endTime)) {
			if (course.getName2() != null) {
				PersonalCentreCourse newCourse = new PersonalCentreCourse();
				newCourse.setCourseID1(course.getCourseID2());
				newCourse.setName1(course.getName2());
				newCourse.setStartTime1(course.getStartTime2());
				newCourse.setEndTime1(course.getEndTime2());
				courses.put(week,newCourse);
			} else {
				Log.d("delete", courses.size()+"");
				courses.remove(week);
				Log.d("delete", courses.size()+"");
			}
		} else {
			if (course.getName2() != null) {
				PersonalCentreCourse newCourse = new PersonalCentreCourse();
				newCourse.setCourseID1(course.getCourseID1());
				newCourse.setName1(course.getName1());
				newCourse.setStartTime1(course.getStartTime1());
				newCourse.setEndTime1(course.getEndTime1());
				courses.put(week,newCourse);
			}
		}

	}

	/**
	 * A new key gets slot 1, and an entry with an empty slot 2 gets it there whatever the time. A
	 * full entry compares only the hour before ":" with slot 1's start. E.g. with slot 1 at
	 * "09:00", "14:30" overwrites slot 2, while "08:00" or "09:45" pushes slot 1 down into slot 2
	 * and takes slot 1. Either way the old slot 2 is lost, and a start time with no ":" makes
	 * substring throw.
	 */
	public static PersonalCentreCourse addCourse(String courseID,String name,String week,String course_start_date,String course_end_date,String start_time,String end_time) {
		PersonalCentreCourse cersonalCentreCourse = null;
		if (courses.get(week) != null) {
			cersonalCentreCourse = courses.get(week);
			if (cersonalCentreCourse.getName2() != null) {
				if (Integer.parseInt(start_time.substring(0,
						start_time.indexOf(":"))) > Integer
						.parseInt(cersonalCentreCourse.getStartTime1()
								.substring(0, cersonalCentreCourse.getStartTime1().indexOf(":")))) {
					cersonalCentreCourse.setCourseID2(courseID);
					cersonalCentreCourse.setName2(name);
					cersonalCentreCourse.setStartTime2(start_time);
					cersonalCentreCourse.setEndTime2(end_time);
					cersonalCentreCourse.setCourseStartDate2(course_start_date);
					cersonalCentreCourse.setCourseEndDate2(course_end_date);
				} else {
					cersonalCentreCourse
							.setCourseID2(cersonalCentreCourse
									.getCourseID1());
					cersonalCentreCourse
							.setTeacherID2(cersonalCentreCourse
									.getTeacherID1());
					cersonalCentreCourse.setName2(cersonalCentreCourse
							.getName1());
					cersonalCentreCourse
							.setStartTime2(cersonalCentreCourse
									.getStartTime1());
					cersonalCentreCourse.setEndTime2(cersonalCentreCourse
							.getEndTime1());
					cersonalCentreCourse
							.setCourseStartDate2(cersonalCentreCourse
									.getCourseStartDate1());
					cersonalCentreCourse
							.setCourseEndDate2(cersonalCentreCourse
									.getCourseEndDate1());

					cersonalCentreCourse.setCourseID1(courseID);
					cersonalCentreCourse.setName1(name);
					cersonalCentreCourse.setStartTime1(start_time);
					cersonalCentreCourse.setEndTime1(end_time);
					cersonalCentreCourse.setCourseStartDate1(course_start_date);
					cersonalCentreCourse.setCourseEndDate1(course_end_date);
				}
			} else {
				cersonalCentreCourse.setCourseID2(courseID);
				cersonalCentreCourse.setName2(name);
				cersonalCentreCourse.setStartTime2(start_time);
				cersonalCentreCourse.setEndTime2(end_time);
				cersonalCentreCourse.setCourseStartDate2(course_start_date);
				cersonalCentreCourse.setCourseEndDate2(course_end_date);
				Log.d("PersonalCentreActivity", "课名" + name);
				Log.d("PersonalCentreActivity", "开课日期：  "
						+ course_start_date);
				Log.d("PersonalCentreActivity", "结课日期：  " + course_end_date);
			}
		} else {
			cersonalCentreCourse = new PersonalCentreCourse();
			cersonalCentreCourse.setCourseID1(courseID);
			cersonalCentreCourse.setStartTime1(start_time);
			cersonalCentreCourse.setEndTime1(end_time);
			cersonalCentreCourse.setName1(name);
			cersonalCentreCourse.setCourseStartDate1(course_start_date);
			cersonalCentreCourse.setCourseEndDate1(course_end_date);
			Log.d("PersonalCentreActivity", "课名" + name);
			Log.d("PersonalCentreActivity", "开课日期：  " + course_start_date);
			Log.d("PersonalCentreActivity", "结课日期：  " + course_end_date);
		}
		return cersonalCentreCourse;
	}

}
