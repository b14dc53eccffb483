/*
 * Empty class with no fields or methods of its own.
 */
package com.norvevia.vui.teacher.model;

public class CourseInfo {
}
