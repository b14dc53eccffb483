/*
 * Seeds back-end courses for the tests through TestBackend REST calls. publish builds the course
 * JSON by string concatenation and posts it. It takes the new uuid from the response and links
 * that uuid to the teacher's prepareopen relation and to unauthedcourses. open adds an approving
 * review on top of publish. register records a registration from both sides, and teacher creates
 * an account with a fresh phone number as username.
 */
package com.norvevia.vui.teacher.activity;

import com.norvevia.vui.TestBackend;

import java.time.LocalDate;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Courses and activities on the back end for the tests, made as the app's publishing, the
 * stand-in's reviewer and the back end's registration leave them.
 */
public final class Courses {
	/**
	 * Combined with System.nanoTime, the counter keeps every generated course "name" distinct
	 * within the run, even if two calls read the same time.
	 */
	private static final AtomicInteger NUMBER = new AtomicInteger();

	private Courses() {
	}

	/**
	 * Publishes a course (category 课程) or an activity (活动) of the teacher, waiting for review:
	 * weekly on the weekday (1 Monday … 7 Sunday) of start, from..to, returns its uuid.
	 */
	public static String publish(CentreUser teacher, String name, String category, LocalDate start, LocalDate end,
			String from, String to, int lessons) throws Exception {
		// The single weekly slot falls on the start's weekday. Registration opens 30 days before
		// the start and closes the day before it, and total_price is the fixed price of 10 times
		// lessons, so 8 lessons give 80.
		String json = "{\"name\":\"course_" + System.nanoTime() + "_" + NUMBER.incrementAndGet() + "\",\"course_name\":\""
				+ name + "\",\"category\":\"" + category + "\",\"teacher\":\"" + teacher.uuid + "\",\"authed_status\":1,"
				+ "\"course_date_time\":{\"date_type\":\"week\",\"date_times\":[{\"date\":\""
				+ start.getDayOfWeek().getValue() + "\",\"start_time\":\"" + from + "\",\"end_time\":\"" + to + "\"}]},"
				+ "\"course_start_date\":\"" + start + "\",\"course_end_date\":\"" + end + "\","
				+ "\"register_open_date\":\"" + start.minusDays(30) + "\",\"register_close_date\":\"" + start.minusDays(1)
				+ "\",\"number_of_lessons\":" + lessons + ",\"price\":10.0,\"total_price\":" + 10 * lessons + ","
				+ "\"max_register_student\":20,\"already_register_student\":0,"
				+ "\"location\":{\"latitude\":31.05,\"longitude\":121.73}}";
		// The uuid is taken from entities[0] of the create response; both links below need it, so
		// they can only follow the create.
		String uuid = TestBackend.rest("POST", "/courses", json).path("entities").path(0).path("uuid").asText();
		TestBackend.rest("POST", "/users/" + teacher.uuid + "/prepareopen/courses/" + uuid, null);
		TestBackend.rest("POST", "/links/unauthedcourses/link/courses/" + uuid, null);
		return uuid;
	}

	/** A published course the reviewer approved: the teacher now teaches it. */
	public static String open(CentreUser teacher, String name, String category, LocalDate start, LocalDate end,
			String from, String to, int lessons) throws Exception {
		String uuid = publish(teacher, name, category, start, end, from, to, lessons);
		// The review runs only after publish has placed the course among the unauthed courses.
		TestBackend.review(uuid, true);
		return uuid;
	}

	/** The student's registration, as the back end records it. */
	public static void register(String student, String course) throws Exception {
		// The relation is written in both directions, user to course and course to user.
		TestBackend.rest("POST", "/users/" + student + "/register/courses/" + course, null);
		TestBackend.rest("POST", "/courses/" + course + "/beRegisteredBy/users/" + student, null);
	}

	/** A teacher for courses, not logged in to the app. */
	public static CentreUser teacher() throws Exception {
		// A new phone number for each call keeps usernames from colliding between tests.
		String phone = TestBackend.newPhone();
		return CentreUser.of(phone, TestBackend.rest("POST", "/users", "{\"username\":\"" + phone
				+ "\",\"password\":\"secret1\",\"name\":\"张老师\"}").path("entities").path(0).path("uuid").asText());
	}
}
