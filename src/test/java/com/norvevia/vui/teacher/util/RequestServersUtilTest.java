/*
 * Exercises the course registration round trip. A student is logged in with its chat account
 * online, and a teacher's course is created and approved on the back end. register then sends the
 * preregistration, followed by the register message. The back end's answer arrives as a
 * RegisterCourseEvent on EventBus, which Replies collects and waitForReply parses. One test has
 * room left and expects the registration to go through; the other has a full course and expects a
 * refusal. HomeworkUtilTest reuses openCourse and register, which is why they are static and
 * package-visible.
 */
package com.norvevia.vui.teacher.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.model.RegisterCourseEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.xmpp.jid.Jid;

@RunWith(RobolectricTestRunner.class)
public class RequestServersUtilTest {

	/**
	 * Registered on EventBus only once the student is online, and unregistered after every test,
	 * so no subscriber outlives its test.
	 */
	private final Replies replies = new Replies();

	@After
	public void stopListening() {
		EventBus.getDefault().unregister(replies);
	}

	@Test
	public void aRegistrationReachesTheStudentsReplyAndTheCourseCount() throws Exception {
		String phone = TestBackend.newPhone();
		String student = loggedInStudent(phone);
		JsonNode teacher = TestBackend.newUser(TestBackend.newPhone(), "teach1", "王老师");
		// Room for two with none taken, so this registration fits.
		String course = openCourse(teacher, 2, 0);

		register(student, teacher.path("uuid").asText(), phone, course);

		JSONObject reply = waitForReply();
		// err_code 0 with the count now 1 is the accepted reply, and the back end's course record
		// must agree.
		assertEquals(0, reply.getInt("err_code"));
		assertEquals(1, reply.getInt("already_register_student"));
		assertEquals(course, reply.getJSONObject("handle_message").getString("course"));
		assertEquals(1, TestBackend.rest("GET", "/courses/" + course, null).path("entities").path(0)
				.path("already_register_student").asInt());
		// After an accepted registration, getCoursesRegister finds the student's entry.
		assertNotNull(VHApplication.getUGClient().getCoursesRegister(student).getFirstEntity());
	}

	@Test
	public void aFullCourseRefusesTheRegistration() throws Exception {
		String phone = TestBackend.newPhone();
		String student = loggedInStudent(phone);
		JsonNode teacher = TestBackend.newUser(TestBackend.newPhone(), "teach1", "王老师");
		// Max 1 with 1 already taken leaves no room.
		String course = openCourse(teacher, 1, 1);

		register(student, teacher.path("uuid").asText(), phone, course);

		JSONObject reply = waitForReply();
		// A full course answers err_code 3 and keeps the count at 1, and the student ends up with
		// no registration.
		assertEquals(3, reply.getInt("err_code"));
		assertEquals(1, reply.getInt("already_register_student"));
		assertNull(VHApplication.getUGClient().getCoursesRegister(student).getFirstEntity());
	}

	/** A student logged in on the app, with its chat account online to take the replies. */
	private String loggedInStudent(String phone) throws Exception {
		String uuid = TestBackend.newUser(phone, "study1", "小明").path("uuid").asText();
		TestBackend.storeLogin(phone, "study1", "小明", uuid);
		// The chat address is the phone number with Constants.im_suffix appended.
		Jid jid = Jid.fromString(phone + Constants.im_suffix);
		TestBackend.waitFor("the student online", 30, () -> {
			// The connection service can still be null right after log-in, which counts as not
			// online yet.
			Account account = VHApplication.getInstance().xmppConnectionService == null ? null
					: VHApplication.getInstance().xmppConnectionService.findAccountByJid(jid);
			return account != null && account.getStatus() == Account.State.ONLINE;
		});
		EventBus.getDefault().register(replies);
		return uuid;
	}

	/**
	 * A course the teacher published and the reviewer approved, open for registration today,
	 * for max students of whom already have registered; its uuid.
	 */
	static String openCourse(JsonNode teacher, int max, int already) throws Exception {
		LocalDate today = LocalDate.now();
		String t = teacher.path("uuid").asText();
		String uuid = TestBackend.rest("POST", "/courses", "{\"course_name\":\"少儿围棋\",\"category\":\"课程\","
				+ "\"teacher\":\"" + t + "\",\"register_open_date\":\"" + today.minusDays(1)
				+ "\",\"register_close_date\":\"" + today.plusDays(3) + "\",\"course_start_date\":\""
				+ today.plusDays(4) + "\",\"course_end_date\":\"" + today.plusDays(30)
				+ "\",\"number_of_lessons\":2,\"max_register_student\":" + max
				+ ",\"already_register_student\":" + already
				+ ",\"course_date_time\":{\"date_type\":\"1\",\"date_times\":[{\"date\":\"6\","
				+ "\"start_time\":\"09:00\",\"end_time\":\"10:30\"}]}}")
				.path("entities").path(0).path("uuid").asText();
		// These three steps run in this order: the course is queued as unapproved, tied to the
		// teacher, then approved.
		TestBackend.rest("POST", "/links/unauthedcourses/link/courses/" + uuid, null);
		TestBackend.rest("POST", "/users/" + t + "/prepareopen/courses/" + uuid, null);
		TestBackend.review(uuid, true);
		return uuid;
	}

	/** The requests MakeSureActivity makes: preregister, then the register message to the back end. */
	static void register(String student, String teacher, String phone, String course) {
		List<ApiResponse> answers = new ArrayList<ApiResponse>();
		// The trailing arguments name the student, the preregister relation and the course.
		RequestServersUtil.requestServers(VHApplication.getInstance(), "POST", null, null, answers::add,
				"example-org", "EXAMPLEAPP", "users", student, "preregister", "courses", course);
		TestBackend.waitFor("the preregistration", 20, () -> !answers.isEmpty());
		// Only a non-null first answer is required before the register message goes out.
		assertNotNull(answers.get(0));
		Map<String, Object> message = new HashMap<String, Object>();
		message.put("action", "register");
		message.put("student", student);
		// The from key carries the phone, which is the student's chat address without the suffix.
		message.put("from", phone);
		message.put("teacher", teacher);
		message.put("course", course);
		List<ApiResponse> sent = new ArrayList<ApiResponse>();
		RequestServersUtil.notifyServers(message, sent::add);
		TestBackend.waitFor("the register message", 20, () -> !sent.isEmpty());
		// The send itself must succeed, while the back end's decision arrives separately as the
		// event.
		assertNull(sent.get(0).getError());
	}

	private JSONObject waitForReply() throws Exception {
		TestBackend.waitFor("the back end's reply", 30, () -> !replies.bodies.isEmpty());
		// Only the first reply is parsed, and its body is JSON text.
		return new JSONObject(replies.bodies.get(0));
	}

	/** Takes the RegisterCourseEvents as MakeSureActivity does. */
	public static class Replies {
		final List<String> bodies = new ArrayList<String>();

		@Subscribe
		public void onEventMainThread(RegisterCourseEvent event) {
			bodies.add(event.getBody());
		}
	}
}
