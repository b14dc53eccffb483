/*
 * Builds test data by concatenating JSON strings and posting them through TestBackend.rest. Each
 * created entity comes back as the first element of the response's entities array. connect links
 * two entities by collection and id, and register, lesson and job combine creates with links or a
 * queue message. Dates come from Classroom.in, which takes minutes from now and a format. answered
 * and offline wait on the main looper, which TestBackend.waitFor drives.
 */
package com.norvevia.vui;

import android.os.AsyncTask;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Calendar;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.controller.ClientController;

/**
 * Back-end data for the tests, made through the stand-in's REST surface (TestBackend.rest):
 * users, courses, their connections, lessons, presences and jobs, each test making its own; and
 * waiting for the app's back-end calls to answer.
 */
public final class BackendData {

	private BackendData() {
	}

	/** A back-end user (username = a fresh phone) without an XMPP account. */
	public static JsonNode user(String name) throws Exception {
		// Nothing is escaped in the JSON, so the name must not contain quotes or backslashes.
		return entity("POST", "/users", "{\"username\":\"" + TestBackend.newPhone()
				+ "\",\"password\":\"secret1\",\"name\":\"" + name + "\"}");
	}

	/** An entity of coll with the given JSON fields. */
	public static JsonNode create(String coll, String json) throws Exception {
		return entity("POST", "/" + coll, json);
	}

	public static void connect(String coll, String id, String verb, String coll2, String id2) throws Exception {
		// Posts the path coll/id/verb/coll2/id2 with no body; the ids can be uuids or entity
		// names, and lesson uses names.
		TestBackend.rest("POST", "/" + coll + "/" + id + "/" + verb + "/" + coll2 + "/" + id2, null);
	}

	/** The student registered for the course, as the back end's worker records it. */
	public static void register(String course, String student) throws Exception {
		// Both directions are written: the student's register link and the course's beRegisteredBy
		// link.
		connect("users", student, "register", "courses", course);
		connect("courses", course, "beRegisteredBy", "users", student);
	}

	/** The course's lesson n (course_details {course}_{n}). */
	public static void lesson(String course, int n, String date, String start, String end) throws Exception {
		create("course_details", "{\"name\":\"" + course + "_" + n + "\",\"date\":\"" + date
				+ "\",\"start_time\":\"" + start + "\",\"end_time\":\"" + end + "\"}");
		// The lesson is linked by its name, course_n, not by a uuid.
		connect("courses", course, "has_many", "course_details", course + "_" + n);
	}

	private static JsonNode entity(String method, String path, String json) throws Exception {
		// path() returns a missing node rather than null when entities is absent or empty.
		return TestBackend.rest(method, path, json).path("entities").path(0);
	}

	/**
	 * A course of one lesson today, from start to end minutes from now (local time), taught by the
	 * teacher, as the publish form writes its fields.
	 */
	public static JsonNode courseToday(String teacher, int start, int end) throws Exception {
		Calendar now = Calendar.getInstance();
		// Calendar counts Sunday as 1, so this maps Monday to Saturday onto 1 to 6 and Sunday onto
		// 7; for example, Wednesday (4) becomes 3.
		int weekday = now.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY ? 7 : now.get(Calendar.DAY_OF_WEEK) - 1;
		// The start and end dates are both today, so the single lesson falls today between the
		// given times.
		return create("courses", "{\"course_name\":\"今日课程\",\"category\":\"课程\",\"teacher\":\"" + teacher
				+ "\",\"number_of_lessons\":1,\"course_start_date\":\"" + Classroom.in(0, "yyyy-M-d")
				+ "\",\"course_end_date\":\"" + Classroom.in(0, "yyyy-M-d")
				+ "\",\"already_register_student\":0,\"course_date_time\":{\"date_type\":\"week\",\"date_times\":[{\"date\":\""
				+ weekday + "\",\"start_time\":\"" + Classroom.in(start, "HH:mm") + "\",\"end_time\":\"" + Classroom.in(end, "HH:mm") + "\"}]}}");
	}

	/** A user with an XMPP account whom the app logs in at its start (call before the looper idles). */
	public static JsonNode logIn(String name) throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", name);
		// The login is stored before the app logs in, because the app reads these values at its
		// start.
		TestBackend.storeLogin(phone, "secret1", name, user.path("uuid").asText());
		// The wait succeeds only when the client's user has this phone as username, so a user left
		// logged in by an earlier step does not count.
		TestBackend.waitFor("the app's log-in", 30, () -> VHApplication.getUGClient().getUser() != null
				&& phone.equals(VHApplication.getUGClient().getUser().getUsername()));
		return user;
	}

	/**
	 * A job (type 1) or announcement (type 2) of the course, handed to the back end's worker as
	 * JobBuildActivity hands it (job_server), which gives each registered student a copy.
	 */
	public static JsonNode job(JsonNode course, int type, String title) throws Exception {
		String c = course.path("uuid").asText();
		// nanoTime keeps the name unique when a test posts the same title twice. The deadline is
		// 7*24*60 = 10080 minutes ahead, which is one week.
		JsonNode job = create("jobs", "{\"name\":\"" + title + System.nanoTime() + "\",\"job_title\":\"" + title
				+ "\",\"job_description\":\"" + title + "的内容，请按时完成。\",\"publish_date\":\"" + Classroom.in(0, "yyyy.MM.dd")
				+ "\",\"publish_time\":\"" + Classroom.in(0, "HH:mm") + "\",\"deadline\":\"" + Classroom.in(7 * 24 * 60, "yyyy.MM.dd")
				+ "\",\"job_type\":" + type + ",\"status\":1,\"course_uuid\":\"" + c + "\",\"course_name\":\""
				+ course.path("course_name").asText() + "\",\"course_start_date\":\"" + Classroom.in(0, "yyyy-MM-dd")
				+ "\",\"already_read_student\":0,\"total_student\":0,\"already_complete_student\":0}");
		// Posting this job_server message to the fixed queue makes the back end's worker hand out
		// the job.
		TestBackend.rest("POST", "/queues/users/1e74302a-80e3-11e4-be22-6fc6e226692f/messages",
				"{\"action\":\"job_server\",\"job_uuid\":\"" + job.path("uuid").asText() + "\",\"course_uuid\":\"" + c
						+ "\",\"job_type\":" + type + "}");
		return job;
	}

	/**
	 * Does the action while the back end cannot be reached (the client's API URL points at a closed
	 * port), and waits until the back-end calls it started have answered.
	 */
	public static void offline(Runnable action) {
		ClientController client = VHApplication.getUGClient();
		String url = client.getApiUrl();
		// Port 1 on localhost is closed, so calls fail at connect instead of reaching the back
		// end.
		client.setApiUrl("https://127.0.0.1:1");
		try {
			action.run();
			// The wait runs inside the try, so the calls the action started finish before the real
			// URL is restored.
			answered();
		} finally {
			// The URL is restored even if the action or the wait throws, so later tests reach the
			// back end.
			client.setApiUrl(url);
		}
	}

	/**
	 * Waits until the back-end calls started so far have answered on the main thread: the app runs
	 * them as AsyncTasks one after another, so a task queued now ends after them.
	 */
	public static void answered() {
		boolean[] answered = { false };
		// The task does nothing in the background, and its onPostExecute runs on the main looper,
		// which waitFor keeps idling.
		new AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... none) {
				return null;
			}

			@Override
			protected void onPostExecute(Void none) {
				answered[0] = true;
			}
		}.execute();
		TestBackend.waitFor("the back end's answers", 20, () -> answered[0]);
	}

	/**
	 * A course with the fields the course lists read, starting in a month and open for registration
	 * now; fields: more JSON members, e.g. "\"category\":\"课程\"", or "".
	 */
	public static JsonNode course(String name, String fields) throws Exception {
		// Offsets are in minutes and day is 1440, so the course starts 30 days ahead and ends 60
		// days ahead. Registration opened a day ago and closes in 20 days.
		int day = 24 * 60;
		// fields is appended after a comma only when it is not empty, so "" gives the base course.
		return create("courses", "{\"course_name\":\"" + name + "\",\"number_of_lessons\":4,\"course_start_date\":\""
				+ Classroom.in(30 * day, "yyyy-MM-dd") + "\",\"course_end_date\":\"" + Classroom.in(60 * day, "yyyy-MM-dd")
				+ "\",\"register_open_date\":\"" + Classroom.in(-day, "yyyy-MM-dd") + "\",\"register_close_date\":\""
				+ Classroom.in(20 * day, "yyyy-MM-dd") + "\",\"course_date_time\":{\"date_type\":\"week\",\"date_times\":"
				+ "[{\"date\":\"6\",\"start_time\":\"09:00\",\"end_time\":\"10:30\"}]},\"total_price\":400.0,"
				+ "\"price\":100.0,\"min_register_student\":2,\"max_register_student\":20,\"already_register_student\":0,"
				+ "\"address\":\"上海市浦东新区示例路1号\"" + (fields.isEmpty() ? "" : "," + fields) + "}");
	}
}
