/*
 * Drives the student's evaluation list end to end against the test back end. A teacher opens
 * courses, the student registers and logs in, and the list is reached by tapping a row of the
 * personal centre. Rating an ended course goes through GradeActivity, whose result is handed back
 * to the list by the test itself. The score is then checked on the back end and on a freshly
 * opened list. Further tests check that running courses are left out, that another user's
 * evaluation does not mark the course as rated, and the empty-state hint.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MyEvaluateActivityTest {

	/** Opens "my evaluations" as the personal centre's row does, and waits for its answer. */
	private static MyEvaluateActivity openFromCentre() {
		CoursePersonalCentre centre = Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
		((LinearLayout) centre.findViewById(R.id.ly_item)).getChildAt(3).performClick();
		MyEvaluateActivity evaluate = Robolectric.buildActivity(MyEvaluateActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		// The list loads asynchronously, and the spinner turning GONE is the sign that the answer
		// has arrived; waitFor is given a limit of 20.
		TestBackend.waitFor("the courses", 20,
				() -> evaluate.findViewById(R.id.progress_bar_i).getVisibility() == View.GONE);
		return evaluate;
	}

	private static View row(MyEvaluateActivity evaluate, int position) {
		ListView list = evaluate.findViewById(R.id.activity_my_evaluate_lv);
		// Builds a fresh row view from the adapter instead of reading a laid-out child, so it
		// reflects the adapter's current data; call it again after a change to see the new text.
		return list.getAdapter().getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static JsonNode evaluation(String name) {
		try {
			// Callers treat a null answer as not yet stored and poll until it changes; checked
			// exceptions become an AssertionError so this can be called inside a lambda.
			return TestBackend.rest("GET", "/evaluations/" + name, null);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void ratesAnEndedCourseAndSeesTheScoreAfterwards() throws Exception {
		CentreUser teacher = Courses.teacher();
		// The course ran from six weeks ago to four weeks ago, so it has ended and can be rated.
		LocalDate start = LocalDate.now().minusWeeks(6);
		String course = Courses.open(teacher, "书法课", "课程", start, start.plusWeeks(2), "14:00", "15:00", 3);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, course);

		MyEvaluateActivity evaluate = openFromCentre();
		View row = row(evaluate, 0);
		assertEquals("书法课", text(row, R.id.activity_my_evaluate_item_title_tv));
		assertEquals(View.VISIBLE, row.findViewById(R.id.activity_my_evaluate_item_to_evaluate_tv).getVisibility());

		ListView list = evaluate.findViewById(R.id.activity_my_evaluate_lv);
		// Tapping an unrated row must start GradeActivity for a result, with the course id in the
		// courseID extra.
		list.performItemClick(row, 0, 0);
		ShadowActivity.IntentForResult request = shadowOf(evaluate).getNextStartedActivityForResult();
		assertEquals(course, request.intent.getStringExtra("courseID"));
		GradeActivity grade = Robolectric.buildActivity(GradeActivity.class, request.intent).setup().get();
		assertEquals("书法课", ((TextView) grade.findViewById(R.id.activity_grade_course_name_tv)).getText().toString());
		((RatingBar) grade.findViewById(R.id.activity_grade_arrange_rb)).setRating(5);
		((RatingBar) grade.findViewById(R.id.activity_grade_efficiency_rb)).setRating(5);
		((RatingBar) grade.findViewById(R.id.activity_grade_manner_rb)).setRating(4);
		grade.findViewById(R.id.activity_grade_affirm_b).performClick();
		TestBackend.waitFor("the evaluation's answer", 20, grade::isFinishing);
		// Result code 1 is what a submitted grade returns; the same code is passed to the list
		// below.
		assertEquals(1, shadowOf(grade).getResultCode());
		// (5 + 5 + 4) / 3, cut to one decimal
		assertEquals("4.6", shadowOf(grade).getResultIntent().getStringExtra("overall"));
		// Robolectric does not deliver the grade screen's result to the list on its own, so it is
		// handed over here with the original request intent.
		shadowOf(evaluate).receiveResult(request.intent, 1, shadowOf(grade).getResultIntent());
		assertEquals("综合 : 4.6", text(row(evaluate, 0), R.id.activity_my_evaluate_item_fraction_tv));

		// The stored evaluation is named by course id and student uuid joined with an underscore,
		// the same key the second test waits on for the other user.
		String name = course + "_" + student.uuid;
		// The evaluation is written asynchronously, so the back end is polled until the entity
		// exists before its fields are read.
		TestBackend.waitFor("the stored evaluation", 20, () -> evaluation(name) != null);
		JsonNode stored = evaluation(name).path("entities").path(0);
		assertEquals(4.6, stored.path("overall").asDouble(), 0.001);
		// The manner bar was set to 4 and the others to 5, so attitude 4.0 shows that the manner
		// bar is stored as attitude.
		assertEquals(4.0, stored.path("attitude").asDouble(), 0.001);

		// A newly built list must read the score back from the back end rather than from the first
		// list's memory.
		MyEvaluateActivity again = openFromCentre();
		View scored = row(again, 0);
		assertEquals("综合 : 4.6", text(scored, R.id.activity_my_evaluate_item_fraction_tv));
		assertEquals(View.GONE, scored.findViewById(R.id.activity_my_evaluate_item_to_evaluate_tv).getVisibility());
		((ListView) again.findViewById(R.id.activity_my_evaluate_lv)).performItemClick(scored, 0, 0);
		Intent regrade = shadowOf(again).getNextStartedActivity();
		// A rated course opens the grade screen with isHasEvaluate set and the stored values as
		// extras, here attitude 4.
		assertTrue(regrade.getBooleanExtra("isHasEvaluate", false));
		assertEquals(4.0f, regrade.getFloatExtra("attitude", 0), 0.001f);
	}

	@Test
	public void onlyEndedCoursesAreListedAndAnotherStudentsScoreIsNotMine() throws Exception {
		CentreUser teacher = Courses.teacher();
		LocalDate start = LocalDate.now().minusWeeks(6);
		String ended = Courses.open(teacher, "书法课", "课程", start, start.plusWeeks(2), "14:00", "15:00", 3);
		// This course runs for six more weeks, so the list must leave it out and show only one
		// row.
		String running = Courses.open(teacher, "围棋课", "课程", start, LocalDate.now().plusWeeks(6), "09:00", "10:00", 12);
		// Another user, made through the teacher helper, registers for the ended course and is
		// given an evaluation of 3 in every field.
		CentreUser other = Courses.teacher();
		Courses.register(other.uuid, ended);
		// The evaluation is posted as a queued message, and the entity appears only once that
		// message has been processed, hence the wait below.
		TestBackend.rest("POST", "/queues/users/1e74302a-80e3-11e4-be22-6fc6e226692f/messages",
				"{\"action\":\"evaluate\",\"course\":\"" + ended + "\",\"student\":\"" + other.uuid
						+ "\",\"evaluation\":{\"overall\":3.0,\"arrangement\":3,\"attitude\":3,\"effect\":3}}");
		TestBackend.waitFor("the other student's evaluation", 20, () -> evaluation(ended + "_" + other.uuid) != null);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, ended);
		Courses.register(student.uuid, running);

		MyEvaluateActivity evaluate = openFromCentre();
		ListView list = evaluate.findViewById(R.id.activity_my_evaluate_lv);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(evaluate, 0);
		assertEquals("书法课", text(row, R.id.activity_my_evaluate_item_title_tv));
		// The course already has an evaluation, but it belongs to the other user, so this
		// student's row still offers to evaluate.
		assertEquals(View.VISIBLE, row.findViewById(R.id.activity_my_evaluate_item_to_evaluate_tv).getVisibility());
		list.performItemClick(row, 0, 0);
		// A default of true makes this fail if the extra is missing, so it proves that
		// isHasEvaluate was sent as false.
		assertFalse(shadowOf(evaluate).getNextStartedActivity().getBooleanExtra("isHasEvaluate", true));
	}

	@Test
	public void withNoEndedCourseItSaysSo() throws Exception {
		CentreUser teacher = Courses.teacher();
		// This course started a week ago and ends in six weeks, so the student has no ended
		// course.
		String running = Courses.open(teacher, "围棋课", "课程", LocalDate.now().minusWeeks(1),
				LocalDate.now().plusWeeks(6), "09:00", "10:00", 8);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, running);

		MyEvaluateActivity evaluate = openFromCentre();
		// With nothing ended, the list gives way to the no-data view and its hint.
		assertEquals(View.VISIBLE, evaluate.findViewById(R.id.not_have_data_i).getVisibility());
		assertEquals("您还没有参加过任何活动",
				((TextView) evaluate.findViewById(R.id.not_homework_hint_tv)).getText().toString());
	}
}
