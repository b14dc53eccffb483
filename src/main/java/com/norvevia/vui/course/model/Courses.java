/*
 * Keeps an ordered list of courses with a counter that addCourse raises by one and clearAll resets
 * to zero.
 */
package com.norvevia.vui.course.model;

import java.util.ArrayList;

public class Courses {
	private ArrayList<Course> courses = new ArrayList<Course>();
	private int numCourses = 0;

	public int getNumCourses() {
		return numCourses;
	}

	public void addCourse(Course newCourse) {
		courses.add(newCourse);
		numCourses++;
	}

	/**
	 * Returns the live list, and adding through it leaves numCourses unchanged.
	 */
	public ArrayList<Course> getCourses() {
		return courses;
	}

	public void clearAll() {
		courses.clear();
		numCourses = 0;
	}

}
