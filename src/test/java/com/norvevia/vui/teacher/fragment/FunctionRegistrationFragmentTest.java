/*
 * Tests the grid of lessons and its sign-in buttons, shown by ConversationActivity and
 * StudentsManifestationActivity, against the backend. Courses, registrations and presences come
 * from Classroom. The zone returned by Classroom.morning is made the default again after each
 * test. Each test opens an activity with the extras its entry screen would pass and waits until
 * the GridView has its rows. It then clicks a row's button and checks the button text, the started
 * intents and the presence records on the server. Scanning is done by building CaptureActivity
 * from the room's intent and passing its result back through receiveResult.
 */
package com.norvevia.vui.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.scanner.android.CaptureActivity;

import java.time.Duration;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.CoinsActivity;
import com.norvevia.vui.teacher.activity.ConversationActivity;
import com.norvevia.vui.teacher.activity.SignTableActivity;
import com.norvevia.vui.teacher.activity.StudentsManifestationActivity;

/**
 * Signing in to today's lesson: a student within 500 m of the classroom or by scanning its code
 * (+50 points), refused out of range without a code; the teacher's present/total per lesson and
 * the way into the roll call; the teacher signing a student in and cancelling it from the
 * student's page.
 */
@RunWith(RobolectricTestRunner.class)
public class FunctionRegistrationFragmentTest {

	private static final int SUBMIT_BUTTON = R.id.teacher_function_registration_submit_item_fun_button;

	private final TimeZone zone = Classroom.morning();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** As CenterSubmitActivity opens a joined course being taught, with its classroom's position. */
	private Activity openAsStudent(JsonNode student, String course, double latitude) {
		Classroom.login(student);
		// Only the latitude moves away from Classroom.LAT. About 111 m per 0.001 degree makes
		// +0.003 about 333 m, inside 500 m, and +0.01 about 1.1 km, outside.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", 52).putExtra("course_name", "签到课").putExtra("course_UUID", course)
				.putExtra("latitude", latitude).putExtra("longitude", Classroom.LNG);
		Activity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);
		// Waiting for one row whose button reads the sign-in text means the lessons loaded and the
		// student is not signed in yet.
		TestBackend.waitFor("today's lesson", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 1
				&& "签到".equals(button(lessons, 0, SUBMIT_BUTTON).getText().toString()));
		return activity;
	}

	@Test
	public void aStudentNearTheClassroomSignsInAndEarnsFiftyPoints() throws Exception {
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(Classroom.user("王老师"), "签到课", 0, 1, 10, 70);
		Classroom.register(course, student);
		Activity activity = openAsStudent(student, course, Classroom.LAT + 0.003);
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);

		button(lessons, 0, SUBMIT_BUTTON).performClick();
		// The request finishes asynchronously, so success is awaited as the signed mark becoming
		// visible.
		TestBackend.waitFor("the sign-in", 10, () -> lessons.getChildAt(0)
				.findViewById(R.id.teacher_function_registration_submit_item_qiandao).getVisibility() == View.VISIBLE);

		// The reward screen starts with 50 coins.
		Intent coins = shadowOf(activity).getNextStartedActivity();
		assertEquals(CoinsActivity.class.getName(), coins.getComponent().getClassName());
		assertEquals(50, coins.getIntExtra("coins", 0));
		assertEquals("1/", text(lessons, R.id.teacher_function_registration_submit_item_people_has));
		JsonNode presence = Classroom.presences(course, 1).path(0);
		assertEquals(student.path("uuid").asText(), presence.path("student_uuid").asText());
		assertEquals("student_app_present", presence.path("present_type").asText());
		// The points land on the user entity under point, then daycheckin, at index 1.
		assertEquals(50, TestBackend.rest("GET", "/users/" + student.path("uuid").asText(), null)
				.path("entities").path(0).path("point").path("daycheckin").path(1).asInt());
	}

	@Test
	public void outOfRangeTheStudentSignsInOnlyByScanningTheRoomsCode() throws Exception {
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(Classroom.user("王老师"), "签到课", 0, 1, 10, 70);
		Classroom.register(course, student);
		// the classroom about 1.1 km from the device
		Activity activity = openAsStudent(student, course, Classroom.LAT + 0.01);
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);
		ShadowActivity room = shadowOf(activity);

		// no code scanned: refused
		button(lessons, 0, SUBMIT_BUTTON).performClick();
		// Out of range, the click opens the scanner instead of signing in directly.
		Intent scan = room.getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		// With no text the scanner returns no code. The room then keeps its button text, starts
		// nothing and records no presence.
		ShadowActivity capture = scanner(scan, null);
		room.receiveResult(scan, capture.getResultCode(), capture.getResultIntent());
		assertEquals("签到", button(lessons, 0, SUBMIT_BUTTON).getText().toString());
		assertNull(room.getNextStartedActivity());
		assertEquals(0, Classroom.presences(course, 1).size());

		// the room's code scanned: signed in, with the reward
		button(lessons, 0, SUBMIT_BUTTON).performClick();
		scan = room.getNextStartedActivity();
		// The scan intent carries the course uuid with _1 appended for the lesson, plus the
		// student's uuid.
		assertEquals(course + "_1", scan.getStringExtra("course_detail"));
		assertEquals(student.path("uuid").asText(), scan.getStringExtra("student_uuid"));
		capture = scanner(scan, "签到课的二维码");
		room.receiveResult(scan, capture.getResultCode(), capture.getResultIntent());
		TestBackend.waitFor("the signed mark", 5, () -> lessons.getChildAt(0)
				.findViewById(R.id.teacher_function_registration_submit_item_qiandao).getVisibility() == View.VISIBLE);
		assertEquals("1/", text(lessons, R.id.teacher_function_registration_submit_item_people_has));
		Intent coins = room.getNextStartedActivity();
		assertEquals(CoinsActivity.class.getName(), coins.getComponent().getClassName());
		assertEquals(50, coins.getIntExtra("coins", 0));
		// and recorded: on the teacher's roll call for the lesson, with the points
		assertEquals(student.path("uuid").asText(), Classroom.presences(course, 1).path(0).path("student_uuid").asText());
		assertEquals(50, TestBackend.rest("GET", "/users/" + student.path("uuid").asText(), null)
				.path("entities").path(0).path("point").path("daycheckin").path(1).asInt());
	}

	@Test
	public void theTeacherSeesPresentOverTotalAndOpensTheRollCallOrThePastTable() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "签到课", -1, 2, 10, 70);
		JsonNode present = Classroom.user("张三");
		Classroom.register(course, present);
		Classroom.register(course, Classroom.user("李四"));
		// A presence for lesson 1 shows in grid row 0, so lesson numbers start at one while rows
		// start at zero.
		Classroom.presence(course, 1, present);
		Classroom.login(teacher);

		// as CenterIssueActivity opens a course being taught
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", 12).putExtra("course_name", "签到课").putExtra("course_UUID", course);
		Activity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);
		TestBackend.waitFor("the lessons", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 2);
		int fun = R.id.teacher_function_registration_issue_item_fun_button;

		assertEquals("1/", ((TextView) lessons.getChildAt(0)
				.findViewById(R.id.teacher_function_registration_issue_item_people_has)).getText().toString());
		// The total counts both registered users.
		assertEquals("2人", ((TextView) lessons.getChildAt(0)
				.findViewById(R.id.teacher_function_registration_issue_item_people_all)).getText().toString());
		// Row 0's button opens SignTableActivity with judgeTran 0 for lesson 1. Row 1's button
		// below starts it for a result with judgeTran 1 for lesson 2.
		assertEquals("查看", button(lessons, 0, fun).getText().toString());
		button(lessons, 0, fun).performClick();
		Intent table = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignTableActivity.class.getName(), table.getComponent().getClassName());
		assertEquals(0, table.getIntExtra("judgeTran", -1));
		assertEquals(1, table.getIntExtra("class_which_position", 0));

		assertEquals("0/", ((TextView) lessons.getChildAt(1)
				.findViewById(R.id.teacher_function_registration_issue_item_people_has)).getText().toString());
		assertEquals("点名", button(lessons, 1, fun).getText().toString());
		button(lessons, 1, fun).performClick();
		ShadowActivity room = shadowOf(activity);
		// The roll call is taken from the for-result queue, and that same intent is answered
		// below.
		Intent rollCall = room.getNextStartedActivityForResult().intent;
		assertEquals(1, rollCall.getIntExtra("judgeTran", -1));
		assertEquals(2, rollCall.getIntExtra("class_which_position", 0));
		// the roll call returns how many are present
		room.receiveResult(rollCall, 50, new Intent().putExtra("has_people", 2).putExtra("position", 1));
		TestBackend.waitFor("the count from the roll call", 5, () -> "2/".equals(((TextView) lessons.getChildAt(1)
				.findViewById(R.id.teacher_function_registration_issue_item_people_has)).getText().toString()));
	}

	@Test
	public void fromAStudentsPageTheTeacherSignsTheStudentInAndCancelsIt() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "签到课", 0, 1, 10, 70);
		JsonNode student = Classroom.user("张三");
		Classroom.register(course, student);
		Classroom.login(teacher);

		// as GroupMemberActivity opens a student's page for the course's teacher
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StudentsManifestationActivity.class)
				.putExtra("phone", student.path("username").asText()).putExtra("name", "张三")
				.putExtra("userid", student.path("uuid").asText()).putExtra("course_uuid", course);
		Activity activity = Robolectric.buildActivity(StudentsManifestationActivity.class, intent).setup().get();
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);
		TestBackend.waitFor("today's lesson", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 1);
		// On a student's page, the row uses the student-side submit button, now acting for the
		// teacher.
		assertEquals("签到", button(lessons, 0, SUBMIT_BUTTON).getText().toString());

		button(lessons, 0, SUBMIT_BUTTON).performClick();
		TestBackend.waitFor("the sign-in", 10,
				() -> "取消签到".equals(button(lessons, 0, SUBMIT_BUTTON).getText().toString()));
		// No coins screen starts when the teacher signs the student in.
		assertNull(shadowOf(activity).getNextStartedActivity());
		JsonNode presence = Classroom.presences(course, 1).path(0);
		assertEquals(student.path("uuid").asText(), presence.path("student_uuid").asText());
		// The presence also stores the student's name from the name extra.
		assertEquals("张三", presence.path("student_name").asText());

		button(lessons, 0, SUBMIT_BUTTON).performClick();
		TestBackend.waitFor("the cancelling", 10,
				() -> "签到".equals(button(lessons, 0, SUBMIT_BUTTON).getText().toString()));
		assertEquals(0, Classroom.presences(course, 1).size());
		// The presence named by the course uuid, _1 and the student uuid is gone: the GET returns
		// null.
		assertNull(TestBackend.rest("GET", "/presences/" + course + "_1" + student.path("uuid").asText(), null));
	}

	/** The scanner stand-in run with the room's intent, seeing the text (or nothing). */
	private static ShadowActivity scanner(Intent scan, String text) {
		// Copying the intent keeps the room's extras, such as course_detail and student_uuid, for
		// the scanner.
		Intent start = new Intent(scan);
		if (text != null) {
			// EXTRA_SCAN_TEXT supplies the text the scanner sees; without it no code is read.
			start.putExtra(CaptureActivity.EXTRA_SCAN_TEXT, text);
		}
		CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class, start).setup().get();
		// The result is read only once the scanner has finished.
		TestBackend.waitFor("the scan", 10, capture::isFinishing);
		return shadowOf(capture);
	}

	private static Button button(GridView lessons, int row, int id) {
		// getChildAt returns attached rows only, which is enough since these grids hold at most
		// two.
		return lessons.getChildAt(row).findViewById(id);
	}

	private static String text(GridView lessons, int id) {
		// Always reads from row 0.
		return ((TextView) lessons.getChildAt(0).findViewById(id)).getText().toString();
	}

	/** The teacher's roll call of today's lesson opens by itself half an hour before the lesson. */
	@Test
	public void rollCallOpensHalfAnHourBeforeTheLesson() throws Exception {
		// Builds the teacher, stored login and today's course with TestBackend and BackendData
		// directly, then links the teacher to the course through teach.
		String phone = TestBackend.newPhone();
		JsonNode teacher = TestBackend.newUser(phone, "secret1", "王老师");
		String uuid = teacher.path("uuid").asText();
		TestBackend.storeLogin(phone, "secret1", "王老师", uuid);
		String course = BackendData.courseToday(uuid, 40, 100).path("uuid").asText();
		BackendData.connect("users", uuid, "teach", "courses", course);

		// as CenterIssueActivity opens a course being taught
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", 12).putExtra("type", 0).putExtra("course_name", "今日课程")
				.putExtra("course_UUID", course);
		Activity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		GridView lessons = activity.findViewById(R.id.teacher_function_registration_gridView);
		TestBackend.waitFor("the lessons", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 1);
		Button rollCall = lessons.getChildAt(0).findViewById(R.id.teacher_function_registration_issue_item_fun_button);
		assertEquals("点名未开始", rollCall.getText().toString());

		// idleFor advances the main looper's clock by 11 minutes and runs what falls due, letting
		// the page refresh the button.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		// The button is looked up again because the row may have been rebuilt.
		rollCall = lessons.getChildAt(0).findViewById(R.id.teacher_function_registration_issue_item_fun_button);
		assertEquals("点名", rollCall.getText().toString());
		rollCall.performClick();

		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(SignTableActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(1, opened.getIntExtra("judgeTran", 0));
	}
}
