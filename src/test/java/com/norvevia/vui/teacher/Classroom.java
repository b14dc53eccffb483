/*
 * Builds back-end data for classroom tests through TestBackend's REST calls: users, courses with
 * one lesson entity per day, the links between them, registrations, presences and jobs. Names are
 * derived from uuids so that tests don't collide. Most builders go through create, which posts
 * JSON and returns the first entity, and connect, which posts a relation path with no body. login
 * stores credentials for the app's start, and loggedIn and online then poll until the client and
 * chat account match the stored phone. Times are formatted in the JVM's default zone, which
 * morning can shift.
 */
package com.norvevia.vui.teacher;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

/**
 * The course room's data for its tests, made through the stand-in's REST surface: users, a course
 * with its lessons, who teaches it and who registered, each test making its own.
 */
public final class Classroom {

	/**
	 * Every user built here gets this password; login relies on it rather than on the user's JSON.
	 */
	public static final String PASSWORD = "secret1";
	/** The classroom's position: where the location stand-in puts the device (stubs/location.properties). */
	public static final double LAT = 31.230416, LNG = 121.473701;

	private Classroom() {
	}

	/** A user who can log in (back-end user and XMPP account). */
	public static JsonNode member(String name) throws Exception {
		// Unlike user, this goes through TestBackend.newUser, so the user also gets a chat
		// account.
		return TestBackend.newUser(TestBackend.newPhone(), PASSWORD, name);
	}

	/** A back-end user only, who never logs in here. */
	public static JsonNode user(String name) throws Exception {
		// The JSON is built by concatenation without escaping, so names must not contain quotes or
		// backslashes.
		return create("users", "{\"username\":\"" + TestBackend.newPhone() + "\",\"password\":\"" + PASSWORD
				+ "\",\"name\":\"" + name + "\"}");
	}

	/** Stores the user's credentials, so that the app's start logs in as them. */
	public static void login(JsonNode user) {
		TestBackend.storeLogin(user.path("username").asText(), PASSWORD, user.path("name").asText(),
				user.path("uuid").asText());
	}

	/**
	 * Waits until the app's start has logged in to the back end as the stored user (the client
	 * outlives a test, so it may still hold an earlier test's user).
	 */
	public static void loggedIn() {
		// login must have run first; otherwise phone is null and the comparison below throws.
		String phone = VHApplication.sp.getString("phone", null);
		TestBackend.waitFor("the back-end log-in", 20, () -> VHApplication.getUGClient().getUser() != null
				&& phone.equals(VHApplication.getUGClient().getUser().getUsername()));
	}

	/** Waits until the app's chat account of the stored user is online, as before a room is opened. */
	public static void online() {
		String phone = VHApplication.sp.getString("phone", null);
		// The service field can still be null while the app starts, so null counts as not yet
		// online instead of failing.
		TestBackend.waitFor("the chat account", 20, () -> {
			XmppConnectionService chat = VHApplication.getInstance().xmppConnectionService;
			try {
				Account account = chat == null ? null : chat.findAccountByJid(Jid.fromString(phone + Constants.im_suffix));
				return account != null && account.getStatus() == Account.State.ONLINE;
			} catch (InvalidJidException e) {
				// Rethrown unchecked because the lambda cannot throw the checked exception.
				throw new IllegalStateException(e);
			}
		});
	}

	/**
	 * A course taught by the teacher: lessons on every weekday from the day `first` days from today,
	 * from start to end minutes from now (local time), at the classroom's position.
	 */
	public static String course(JsonNode teacher, String name, int first, int lessons, int start, int end)
			throws Exception {
		String t = teacher.path("uuid").asText();
		StringBuilder days = new StringBuilder();
		// Has one entry per weekday number 1 to 7, all with the same times, so a lesson falls on
		// whatever day the test runs. For example, start 30 and end 90 give "10:30" to "11:30"
		// when it is 10:00 now.
		for (int d = 1; d <= 7; d++) {
			days.append(d > 1 ? "," : "").append("{\"date\":\"").append(d).append("\",\"start_time\":\"")
					.append(in(start, "HH:mm")).append("\",\"end_time\":\"").append(in(end, "HH:mm")).append("\"}");
		}
		// The end date is first + lessons - 1 days away, so first 0 with 3 lessons runs from today
		// to two days on.
		String c = create("courses", "{\"course_name\":\"" + name + "\",\"category\":\"课程\",\"teacher\":\"" + t
				+ "\",\"number_of_lessons\":" + lessons + ",\"course_start_date\":\"" + day(first)
				+ "\",\"course_end_date\":\"" + day(first + lessons - 1) + "\",\"already_register_student\":0"
				+ ",\"latitude\":" + LAT + ",\"longitude\":" + LNG
				+ ",\"course_date_time\":{\"date_type\":\"week\",\"date_times\":[" + days + "]}}").path("uuid").asText();
		// Links are made in both directions, teach and beTeachedBy, so each side can be reached
		// from the other.
		connect("users", t, "teach", "courses", c);
		connect("courses", c, "beTeachedBy", "users", t);
		for (int n = 1; n <= lessons; n++) {
			// Lesson n is named <course uuid>_n, the name that presence and presences address it
			// by.
			String lesson = c + "_" + n;
			// Lesson n falls on day first + n - 1, one lesson per consecutive day.
			create("course_details", "{\"name\":\"" + lesson + "\",\"date\":\"" + day(first + n - 1)
					+ "\",\"start_time\":\"" + in(start, "HH:mm") + "\",\"end_time\":\"" + in(end, "HH:mm") + "\"}");
			connect("courses", c, "has_many", "course_details", lesson);
		}
		return c;
	}

	/** The student registered for the course, as the back end's worker records it. */
	public static void register(String course, JsonNode student) throws Exception {
		String s = student.path("uuid").asText();
		// register and beRegisteredBy mirror each other, and the user_courses record is named
		// <student uuid>_<course uuid>.
		connect("users", s, "register", "courses", course);
		connect("courses", course, "beRegisteredBy", "users", s);
		create("user_courses", "{\"name\":\"" + s + "_" + course + "\",\"student\":\"" + s + "\",\"course\":\""
				+ course + "\"}");
	}

	/** The student's presence at lesson n, named as the app names it. */
	public static void presence(String course, int n, JsonNode student) throws Exception {
		// Joins the lesson name and the student's uuid with no separator, so lesson "c_2" and uuid
		// "u" give "c_2u".
		String name = course + "_" + n + student.path("uuid").asText();
		create("presences", "{\"name\":\"" + name + "\",\"student_name\":\"" + student.path("name").asText()
				+ "\",\"student_uuid\":\"" + student.path("uuid").asText()
				+ "\",\"present_type\":\"teacher_click_present\"}");
		connect("course_details", course + "_" + n, "has_many", "presences", name);
	}

	/**
	 * A job (type 1) or announcement (type 2) of the course, published as JobBuildActivity posts it
	 * and handed to the back end's worker, which gives each registered student a copy.
	 */
	public static String job(String course, String title, int type, String deadline) throws Exception {
		// System.nanoTime() makes the name unique, so one title can be published twice.
		String j = create("jobs", "{\"name\":\"" + title + System.nanoTime() + "\",\"job_title\":\"" + title
				+ "\",\"job_description\":\"" + title + "的内容，请按时完成并提交。\",\"publish_date\":\""
				+ in(0, "yyyy.MM.dd") + "\",\"publish_time\":\"09:00\",\"deadline\":\"" + deadline
				+ "\",\"job_type\":" + type + ",\"course_uuid\":\"" + course + "\",\"course_name\":\"作业课\""
				+ ",\"course_start_date\":\"" + day(0) + "\",\"teacher\":\"王老师\",\"already_read_student\":0"
				+ ",\"total_student\":0,\"already_complete_student\":0}").path("uuid").asText();
		// The message carries the job's uuid, course and type, which is all the worker is given to
		// make the copies.
		TestBackend.rest("POST", "/queues/users/1e74302a-80e3-11e4-be22-6fc6e226692f/messages",
				"{\"action\":\"job_server\",\"job_uuid\":\"" + j + "\",\"course_uuid\":\"" + course
						+ "\",\"job_type\":" + type + "}");
		return j;
	}

	/** The student's copy of the job. */
	public static JsonNode studentJob(String job, JsonNode student) throws Exception {
		// A copy is named <job uuid>_<student uuid>. Jackson's path(0) returns a missing node, not
		// null, when no copy exists.
		return TestBackend.rest("GET", "/student_jobs/" + job + "_" + student.path("uuid").asText(), null)
				.path("entities").path(0);
	}

	/** The presences of lesson n. */
	public static JsonNode presences(String course, int n) throws Exception {
		return TestBackend.rest("GET", "/course_details/" + course + "_" + n + "/has_many/presences", null)
				.path("entities");
	}

	/** The bytes of an uploaded file, by the path the app sends ("files/<uuid>"). */
	public static byte[] asset(String path) throws Exception {
		// Reads straight from the API URL, so the file must already be uploaded.
		try (InputStream in = new URL(TestBackend.API + "/" + path).openStream()) {
			return in.readAllBytes();
		}
	}

	public static JsonNode create(String coll, String json) throws Exception {
		// Returns the first entity of the response, which for a single POST is the one just
		// created.
		return TestBackend.rest("POST", "/" + coll, json).path("entities").path(0);
	}

	public static void connect(String coll, String id, String verb, String coll2, String id2) throws Exception {
		TestBackend.rest("POST", "/" + coll + "/" + id + "/" + verb + "/" + coll2 + "/" + id2, null);
	}

	/**
	 * Moves the JVM's default time zone so that the local time is about ten in the morning, with
	 * lessons of today fitting before and after now; returns the zone to put back.
	 */
	public static TimeZone morning() {
		TimeZone was = TimeZone.getDefault();
		// Gives the offset in hours that puts local time near ten. At 03:xx UTC it is 7, and at
		// 18:xx UTC it is (10 - 18 + 24) % 24 = 16.
		int hours = (10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY) + 24) % 24;
		// Offsets above 14 become negative to stay within the real range of -12 to +14, so 16
		// becomes -8. %+03d writes the sign and two digits, giving "GMT-08:00", and the UTC
		// minutes carry over, hence "about" ten.
		TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", hours > 14 ? hours - 24 : hours)));
		return was;
	}

	/** The local time minutes from now, e.g. "HH:mm". */
	public static String in(int minutes, String pattern) {
		// minutes * 60000L is computed in long, so spans of many days don't overflow int. The
		// format uses the default zone that morning may have moved.
		return new SimpleDateFormat(pattern, Locale.US).format(new Date(System.currentTimeMillis() + minutes * 60000L));
	}

	/** The day `days` from today as the course fields write it, "y-M-d". */
	public static String day(int days) {
		// "y-M-d" leaves single-digit months and days unpadded; a day is 24 * 60 minutes passed to
		// in.
		return in(days * 24 * 60, "y-M-d");
	}
}
