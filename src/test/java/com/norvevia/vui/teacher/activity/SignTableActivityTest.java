/*
 * Exercises the roll-call screen, which splits a lesson's enrolled students between an absent grid
 * and a present grid. In roll-call mode (judgeTran 1), tapping an absent student moves them to
 * present and writes a presence of type teacher_click_present. Tapping a present student deletes
 * their presence. Going back returns result code 50 with the present count and a position. In view
 * mode (judgeTran 0), for a past lesson, a different absent grid is shown instead of the roll-call
 * one. The helpers read a grid's first cell and query lesson 1's presences from the backend.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;

/** The roll call of today's lesson: the teacher marks students present and absent. */
@RunWith(RobolectricTestRunner.class)
public class SignTableActivityTest {

	@Test
	public void theTeacherMarksPresentAndAbsentAndReturnsTheCount() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "点名课", 0, 1, 10, 70);
		JsonNode scanned = Classroom.user("张三");
		JsonNode late = Classroom.user("李四");
		Classroom.register(course, scanned);
		Classroom.register(course, late);
		// Only the first student gets a presence at lesson 1, so the other starts in the absent
		// grid.
		Classroom.presence(course, 1, scanned);
		Classroom.login(teacher);

		// as FunctionRegistrationFragment opens the roll call ("点名")
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignTableActivity.class)
				.putExtra("judgeTran", 1).putExtra("class_which_position", 1).putExtra("course_UUID", course)
				.putExtra("course_Name", "点名课").putExtra("class_Which", "一")
				.putExtra("class_open_time", Classroom.day(0).replace('-', '.'));
		// The extras mirror the roll-call opener: judgeTran 1 selects roll-call mode, and the open
		// time turns the dashes of Classroom.day's date into dots.
		ActivityController<SignTableActivity> controller = Robolectric.buildActivity(SignTableActivity.class, intent)
				.setup();
		Activity activity = controller.get();
		GridView absent = activity.findViewById(R.id.sign_table_unregist_gridview_diandao);
		GridView present = activity.findViewById(R.id.sign_table_regist_gridview);
		// Both grids fill asynchronously; one cell in each confirms the starting split before any
		// click.
		TestBackend.waitFor("the roll call", 10, () -> absent.getChildCount() == 1 && present.getChildCount() == 1);
		assertEquals("李四", name(absent, R.id.sign_unregist_name));
		assertEquals("张三", name(present, R.id.sign_regist_name));

		// 李四 came late: present
		absent.performItemClick(absent.getChildAt(0), 0, 0);
		// Idling the main looper runs the UI work the click posted, so the count label is updated
		// before it is read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("2人", ((TextView) activity.findViewById(R.id.sign_table_regist_people)).getText().toString());
		// The presence is written asynchronously, so the backend is polled until the late
		// student's uuid appears among lesson 1's presences.
		TestBackend.waitFor("李四's presence", 10, () -> names(course).contains(late.path("uuid").asText()));
		assertEquals("teacher_click_present", presenceOf(course, late).path("present_type").asText());

		// 张三 left: absent
		TestBackend.waitFor("the present grid", 5, () -> present.getChildCount() == 2);
		present.performItemClick(present.getChildAt(0), 0, 0);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("1人", ((TextView) activity.findViewById(R.id.sign_table_unregist_people)).getText().toString());
		TestBackend.waitFor("张三's presence gone", 10, () -> !names(course).contains(scanned.path("uuid").asText()));

		ActionBar.action_bar_definition_back.performClick();
		// The result carries position 0 although the intent passed class_which_position 1, and
		// has_people 1 counts the one student still present.
		assertEquals(50, shadowOf(activity).getResultCode());
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("has_people", -1));
		assertEquals(0, shadowOf(activity).getResultIntent().getIntExtra("position", -1));
		// The controller is kept only so the activity can be destroyed after its result has been
		// read.
		controller.destroy();
	}

	private static String name(GridView grid, int id) {
		return ((TextView) grid.getChildAt(0).findViewById(id)).getText().toString();
	}

	/** The student uuids present at lesson 1. */
	private static String names(String course) {
		try {
			// findValuesAsText gathers every student_uuid in the presences; the list's string form
			// is then searched with contains, which matches on substrings.
			return Classroom.presences(course, 1).findValuesAsText("student_uuid").toString();
		} catch (Exception e) {
			// The checked exception is wrapped so this can run inside the waitFor lambdas.
			throw new IllegalStateException(e);
		}
	}

	private static JsonNode presenceOf(String course, JsonNode student) throws Exception {
		for (JsonNode p : Classroom.presences(course, 1)) {
			if (p.path("student_uuid").asText().equals(student.path("uuid").asText())) {
				return p;
			}
		}
		// Returns null when the student has no presence at lesson 1.
		return null;
	}

	/** The sign table of a past lesson lists as absent only the enrolled students with no presence. */
	@Test
	public void aPastLessonShowsTheAbsentWithoutThePresent() throws Exception {
		// The course is created directly in the backend, with no teacher logged in.
		String course = BackendData.create("courses", "{\"course_name\":\"签到表\",\"category\":\"课程\"}")
				.path("uuid").asText();
		JsonNode present = BackendData.user("张三");
		JsonNode absent = BackendData.user("李四");
		BackendData.register(course, present.path("uuid").asText());
		BackendData.register(course, absent.path("uuid").asText());
		// Lesson 1 gets a fixed past date, so the screen treats it as a past lesson.
		BackendData.lesson(course, 1, "2026-1-5", "09:00", "10:00");
		Classroom.presence(course, 1, present);

		// as FunctionRegistrationFragment opens a past lesson ("查看")
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SignTableActivity.class)
				.putExtra("judgeTran", 0).putExtra("course_Name", "签到表").putExtra("course_UUID", course)
				.putExtra("class_Which", "一").putExtra("class_which_position", 1);
		Activity activity = Robolectric.buildActivity(SignTableActivity.class, intent).setup().get();
		// In view mode the chakan grid holds the absent students, while the diandao grid used for
		// roll call stays hidden.
		GridView absentGrid = activity.findViewById(R.id.sign_table_unregist_gridview_chakan);
		GridView presentGrid = activity.findViewById(R.id.sign_table_regist_gridview);
		// Here the wait is for both adapters to be set, since the checks below read adapter counts
		// rather than cells.
		TestBackend.waitFor("the sign table", 10,
				() -> absentGrid.getAdapter() != null && presentGrid.getAdapter() != null);

		assertEquals("1人", ((TextView) activity.findViewById(R.id.sign_table_unregist_people)).getText().toString());
		assertEquals("1人", ((TextView) activity.findViewById(R.id.sign_table_regist_people)).getText().toString());
		assertEquals(1, absentGrid.getAdapter().getCount());
		assertEquals(View.VISIBLE, absentGrid.getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.sign_table_unregist_gridview_diandao).getVisibility());
		assertEquals(1, presentGrid.getAdapter().getCount());
	}
}
