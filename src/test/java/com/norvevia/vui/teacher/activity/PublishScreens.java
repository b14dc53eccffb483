/*
 * Keeps two identity maps keyed by activity instance: the controller that built each screen, so it
 * can be taken through pause, stop and destroy, and the intent a screen was started with, so
 * answer can deliver its result against the same request. The order is opened or open, then answer
 * or close for each screen, and closeAll from an @After method; closeAll first drops entries whose
 * application is no longer the current one. The other helpers talk to the test back end directly:
 * they create users and courses, read entities, wait for the app's own log-in, and post a
 * reviewer's rejection.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;

import eu.pelnemex.conversations.entities.Account;

/**
 * The publishing and course screens' tests: a screen opened by another for a result is built from
 * the intent it was started with, and its result goes back to its opener as Android would hand
 * it; a teacher or student of its own, logged in by the app's start.
 */
final class PublishScreens {
	/**
	 * The password that every user made by these helpers gets.
	 */
	static final String PASSWORD = "secret1";

	/**
	 * Keyed by reference, so each activity instance is its own entry.
	 */
	private static final Map<Activity, Intent> REQUESTS = new IdentityHashMap<>();
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new IdentityHashMap<>();

	private PublishScreens() {
	}

	/** The screen the opener just started for a result, which must be of that class. */
	static <T extends Activity> T opened(Activity opener, Class<T> screen) {
		// Takes the opener's most recent request for a result and fails if it was aimed at another
		// class.
		Intent intent = shadowOf(opener).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
		// The intent is kept so that answer can return it as the request the result belongs to.
		REQUESTS.put(controller.get(), intent);
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/** The finished screen's result, handed to its opener. */
	static void answer(Activity opener, Activity screen) {
		// The screen must have finished before its result is handed back.
		assertEquals(true, screen.isFinishing());
		shadowOf(opener).receiveResult(REQUESTS.remove(screen), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		// answer accepts only screens built through opened, since only those have an entry in both
		// maps.
		CONTROLLERS.remove(screen).pause().stop().destroy();
	}

	/** Builds a screen from the intent its caller uses. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(screen,
				intent.setClassName(VHApplication.getInstance(), screen.getName())).setup();
		CONTROLLERS.put(controller.get(), controller);
		return controller.get();
	}

	/** Ends every screen a test opened through these helpers. */
	static void closeAll() {
		forgetEarlierTests();
		// Iterates over a copy because close removes entries from the map.
		for (Activity screen : new ArrayList<>(CONTROLLERS.keySet())) {
			close(screen);
		}
		REQUESTS.clear();
	}

	/** Screens of an earlier test belong to its application, which is gone. */
	private static void forgetEarlierTests() {
		// Compared by reference with the current test's application; entries from another
		// application are removed without being closed.
		CONTROLLERS.keySet().removeIf(screen -> screen.getApplication() != RuntimeEnvironment.getApplication());
		REQUESTS.keySet().removeIf(screen -> screen.getApplication() != RuntimeEnvironment.getApplication());
	}

	/** Ends a screen as leaving it does (its background work stops). */
	static void close(Activity screen) {
		ActivityController<?> controller = CONTROLLERS.remove(screen);
		// A screen already answered or closed has no entry, so closing it again does nothing.
		if (controller != null) {
			controller.pause().stop().destroy();
		}
	}

	/** A fresh user with an XMPP account, logged in by the app's start; returns the user. */
	static JsonNode logIn(String name) throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, PASSWORD, name);
		TestBackend.storeLogin(phone, PASSWORD, name, user.path("uuid").asText());
		// Returns only once the app's client is logged in as this phone and its chat account is
		// ONLINE, with 30 as waitFor's limit.
		TestBackend.waitFor("the app's log-in", 30, () -> VHApplication.getUGClient().getLoggedInUser() != null
				&& phone.equals(VHApplication.getUGClient().getLoggedInUser().getUsername())
				&& VHApplication.account != null && VHApplication.account.getStatus() == Account.State.ONLINE);
		return user;
	}

	/** The entity as the back end holds it now. */
	static JsonNode stored(String path) throws Exception {
		JsonNode found = TestBackend.rest("GET", path, null);
		assertNotNull(path, found);
		// Returns the entities array, not its first element; callers index into it.
		return found.path("entities");
	}

	/** A back-end user of its own (no chat account); more JSON members in fields, or "". */
	static JsonNode user(String name, String fields) throws Exception {
		// The username is a fresh phone number, so each call makes a new user; fields is spliced
		// in raw and must be JSON members.
		return TestBackend.rest("POST", "/users", "{\"username\":\"" + TestBackend.newPhone() + "\",\"password\":\""
				+ PASSWORD + "\",\"name\":\"" + name + "\"" + (fields.isEmpty() ? "" : "," + fields) + "}")
				.path("entities").path(0);
	}

	/** A date from today, as the course fields hold it ("yyyy-MM-dd"). */
	static String day(int fromToday) {
		// LocalDate.toString gives the ISO yyyy-MM-dd form; a negative value gives a past day, as
		// day(-1) does for the registration opening.
		return LocalDate.now().plusDays(fromToday).toString();
	}

	/**
	 * A course of the teacher (the course's teacher field), open for registration: lessons on
	 * Saturday mornings and Sunday afternoons from a week on, registration open until five days
	 * on; changes replaces or adds fields (JSON members).
	 */
	static JsonNode course(String teacher, String courseName, String changes) throws Exception {
		ObjectMapper mapper = new ObjectMapper();
		// System.nanoTime in the name gives each created course a different name.
		ObjectNode course = (ObjectNode) mapper.readTree("{\"name\":\"c_" + System.nanoTime() + "\",\"course_name\":\""
				+ courseName + "\",\"category\":\"多次活动\",\"course_category\":\"艺术\",\"sub_category\":\"绘画\","
				+ "\"teacher\":\"" + teacher + "\",\"course_date_time\":{\"date_times\":[{\"date\":\"6\",\"start_time\":\"09:00\","
				+ "\"end_time\":\"10:30\"},{\"date\":\"7\",\"start_time\":\"14:00\",\"end_time\":\"15:30\"}]},"
				+ "\"course_start_date\":\"" + day(7) + "\",\"course_end_date\":\"" + day(60) + "\",\"register_open_date\":\""
				+ day(-1) + "\",\"register_close_date\":\"" + day(5) + "\",\"number_of_lessons\":16,\"total_price\":200.0,"
				+ "\"min_register_student\":2,\"max_register_student\":10,\"already_register_student\":0,"
				+ "\"province_city\":\"上海浦东\",\"oneself_definition_address\":\"世纪大道100号\","
				+ "\"description\":\"用水彩画身边的风景。\",\"student_describe\":\"自备画笔\"}");
		// setAll replaces members with the same name and adds the rest, so changes must be
		// comma-separated members without braces; an empty string makes "{}" and changes nothing.
		course.setAll((ObjectNode) mapper.readTree("{" + changes + "}"));
		JsonNode made = TestBackend.rest("POST", "/courses", course.toString()).path("entities").path(0);
		// The link uses the uuid that the creation returned, so the course must be stored before
		// it can be linked under registeringcourses.
		TestBackend.rest("POST", "/links/registeringcourses/link/courses/" + made.path("uuid").asText(), null);
		return made;
	}

	/** The reviewer's decision with its reasons (JSON members: course_name, description, ...). */
	static void reject(String course, String reasons) throws Exception {
		// Sent with a plain HttpURLConnection to the admin review path of the API base URL rather
		// than through TestBackend.rest.
		HttpURLConnection connection = (HttpURLConnection) new URL(Constants.USERGRID_API_URL + "/admin/review/" + course)
				.openConnection();
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Content-Type", "application/json");
		connection.setDoOutput(true);
		try (OutputStream out = connection.getOutputStream()) {
			// reasons is inserted unquoted into the reason object, so it must be JSON members such
			// as a course_name member.
			out.write(("{\"approve\":false,\"reason\":{" + reasons + "}}").getBytes(StandardCharsets.UTF_8));
		}
		// Any status other than 200 fails the test; reading the response code completes the
		// request whose body was written above.
		assertEquals(200, connection.getResponseCode());
	}
}
