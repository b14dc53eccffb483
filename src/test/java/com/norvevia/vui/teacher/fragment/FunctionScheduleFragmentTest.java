/*
 * Drives the course room's timetable page end to end against the test back end. open logs a user
 * in, starts ConversationActivity with the extras its callers pass, and blocks until the list
 * shows its three day rows. click taps one row and captures the detail screen that tap launches.
 * The teacher test checks each row's date, name, times and today marker, then checks that the
 * past, today and future rows open the detail with different transitionIDs. The student test does
 * the same for a joined course, which has its own row ids and transitionIDs.
 */
package com.norvevia.vui.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.BeautifulDetailActivity;
import com.norvevia.vui.teacher.activity.ConversationActivity;

/** The course room's timetable: yesterday's, today's and tomorrow's lessons, each opening its detail. */
@RunWith(RobolectricTestRunner.class)
public class FunctionScheduleFragmentTest {

	/**
	 * The zone Classroom.morning() returns, reinstated as the JVM default after each test so the
	 * zone used for the timetable does not carry into later tests.
	 */
	private final TimeZone zone = Classroom.morning();

	@After
	public void restoreZone() {
		TimeZone.setDefault(zone);
	}

	/** The room as its caller opens it, on the timetable page, once the lessons are listed. */
	private Activity open(JsonNode user, String course, int transitionID) {
		Classroom.login(user);
		// as CenterIssueActivity (12, a course being taught) or CenterSubmitActivity (52, joined) open it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConversationActivity.class)
				.putExtra("transitionID", transitionID).putExtra("type", 102).putExtra("course_name", "日程课")
				.putExtra("course_UUID", course);
		Activity activity = Robolectric.buildActivity(ConversationActivity.class, intent).setup().get();
		ListView lessons = activity.findViewById(R.id.teacher_function_schedule_listview);
		// Waiting for exactly three children is what makes the later getChildAt(0), (1) and (2)
		// calls safe: fewer rows make this wait run out rather than hand back a null row.
		TestBackend.waitFor("the timetable", 10, () -> lessons.getAdapter() != null && lessons.getChildCount() == 3);
		return activity;
	}

	/** Clicks lesson n (0-based) and returns the lesson screen it opened. */
	private Intent click(Activity activity, int n) {
		ListView lessons = activity.findViewById(R.id.teacher_function_schedule_listview);
		// Position and id are both n, and the click goes through the list's item listener just as
		// a tap would.
		lessons.performItemClick(lessons.getChildAt(n), n, n);
		// Robolectric hands each started intent out only once, so consecutive clicks each read the
		// screen their own tap opened.
		Intent opened = shadowOf(activity).getNextStartedActivity();
		assertEquals(BeautifulDetailActivity.class.getName(), opened.getComponent().getClassName());
		return opened;
	}

	@Test
	public void teacherSeesPastTodayAndFutureLessonsAndOpensEach() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		// the lesson's times as the course got them (the minute may turn while it is made)
		String before = Classroom.in(60, "HH:mm") + "-" + Classroom.in(120, "HH:mm");
		String course = Classroom.course(teacher, "日程课", -1, 3, 60, 120);
		String after = Classroom.in(60, "HH:mm") + "-" + Classroom.in(120, "HH:mm");
		Activity activity = open(teacher, course, 12);

		ListView lessons = activity.findViewById(R.id.teacher_function_schedule_listview);
		// Row 1 is today's lesson, between yesterday's at 0 and tomorrow's at 2.
		View today = lessons.getChildAt(1);
		assertEquals(Classroom.day(-1), text(lessons.getChildAt(0), R.id.center_issue_schedfule_course_start_time));
		assertEquals(Classroom.day(0), text(today, R.id.center_issue_schedfule_course_start_time));
		assertEquals("日程课", text(today, R.id.center_issue_schedfule_course_name));
		String times = text(today, R.id.center_issue_schedfule_specific_time);
		assertTrue(times, times.equals(before) || times.equals(after));
		// Only today's row shows the dayuanxing marker; tomorrow's row hides it with GONE, not
		// INVISIBLE.
		assertEquals(View.VISIBLE, today.findViewById(R.id.center_course_issue_dayuanxing).getVisibility());
		assertEquals(View.GONE, lessons.getChildAt(2).findViewById(R.id.center_course_issue_dayuanxing).getVisibility());

		// For the teacher, each row opens the detail with its own transitionID: 16 for yesterday,
		// 14 for today and 13 for tomorrow.
		assertEquals(16, click(activity, 0).getIntExtra("transitionID", 0));
		assertEquals(14, click(activity, 1).getIntExtra("transitionID", 0));
		Intent future = click(activity, 2);
		assertEquals(13, future.getIntExtra("transitionID", 0));
		// The future lesson's detail also carries the course uuid and the type 102 that open put
		// on the room's intent.
		assertEquals(course, future.getStringExtra("course_UUID"));
		assertEquals(102, future.getIntExtra("type", 0));
	}

	@Test
	public void aStudentsPastAndFutureLessonsOpenTheJoinedCoursesDetail() throws Exception {
		JsonNode teacher = Classroom.user("王老师");
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(teacher, "日程课", -1, 3, 60, 120);
		Classroom.register(course, student);
		// Entering with 52, as a joined course, makes the rows use the center_submit ids rather
		// than the center_issue ones.
		Activity activity = open(student, course, 52);

		ListView lessons = activity.findViewById(R.id.teacher_function_schedule_listview);
		assertEquals(Classroom.day(1), text(lessons.getChildAt(2), R.id.center_submit_schedfule_course_start_time));
		// For the student, yesterday's lesson opens with 20 and tomorrow's with 18, unlike the
		// teacher's 16 and 13.
		assertEquals(20, click(activity, 0).getIntExtra("transitionID", 0));
		assertEquals(18, click(activity, 2).getIntExtra("transitionID", 0));
	}

	/**
	 * Reads the text of a TextView inside a row; an id that is absent or not a TextView throws
	 * instead of returning.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
