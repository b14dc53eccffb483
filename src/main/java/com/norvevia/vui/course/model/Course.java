/*
 * Holds a course's name, description and a list of teacher devices, each stored as a pair of
 * device name and device number; the constants hold those field names as strings.
 */
package com.norvevia.vui.course.model;

import android.util.Pair;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;
import java.util.List;

public class Course {
	public static final String KEY_NAME = "name";
	public static final String KEY_DESCRIPTION = "description";
	public static final Object KEY_TEACHER_DEVICES = "teacher_devices";
	public static final String KEY_DEVICE_NAME = "device_name";
	public static final String KEY_DEVICE_NUMBER = "device_number";

	private String name;
	private String description;
	private List<Pair<String, Integer>> teacher_devices;// Pair的第一个是device_name，第二个是device_number

	public Course(String name, String description) {
		this.name = name;
		this.description = description;
		// Starts empty, so a course built here never returns a null device list.
		this.teacher_devices = new ArrayList<Pair<String, Integer>>();
	}

	@JsonProperty("name")
	public String getName() {
		return name;
	}

	public String getDescription() {
		return description;
	}

	public void addTeacherDevice(String name, int number) {
		this.teacher_devices.add(Pair.create(name, number));
	}

	/**
	 * Returns the stored list itself, so changes made through it change the course.
	 */
	public List<Pair<String, Integer>> getTeacherDevices() {
		return teacher_devices;
	}

}
