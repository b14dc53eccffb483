/*
 * Robolectric tests of a course's announcement list against the test back end. A student sees the
 * one announcement row without the publish row. Opening it starts JobDetailActivity in student
 * mode, clears its unread dot and records the read on the back end. The teacher sees the publish
 * row and opens the row in teacher mode. The publish row starts JobBuildActivity for a new
 * announcement in that course.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;

/** A course's announcements: a student reads one (its dot goes), the teacher gets the publish row. */
@RunWith(RobolectricTestRunner.class)
public class AnnouncementsListActivityTest {

	/** As GroupInfoActivity opens it, once the user is logged in; waits for the rows. */
	private static Activity open(String course, JsonNode teacher) {
		Classroom.loggedIn();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnnouncementsListActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course)
				.putExtra(ActivityConstants.TEACHER_UUID, teacher.path("uuid").asText());
		Activity list = Robolectric.buildActivity(AnnouncementsListActivity.class, intent).setup().get();
		ListView rows = list.findViewById(R.id.lv_notification);
		// Each test expects exactly one row, so a child count of 1 marks the list as loaded; in
		// the student test that also proves the second seeded job stays out.
		TestBackend.waitFor("the announcements", 10, () -> rows.getChildCount() == 1);
		return list;
	}

	@Test
	public void aStudentReadsAnAnnouncementAndItsDotGoes() throws Exception {
		JsonNode teacher = Classroom.user("王老师");
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(teacher, "公告课", 0, 1, 60, 120);
		Classroom.register(course, student);
		// Only the job seeded with 2 is expected in the list; the one seeded with 1 must not show.
		String announcement = Classroom.job(course, "下周停课通知", 2, "2099.01.04");
		Classroom.job(course, "第三章练习", 1, "2099.01.04");
		Classroom.login(student);
		Activity list = open(course, teacher);

		assertEquals(View.GONE, list.findViewById(R.id.ly_publish).getVisibility());
		ListView rows = list.findViewById(R.id.lv_notification);
		View row = rows.getChildAt(0);
		assertEquals("下周停课通知", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
		// Before it is opened, the row shows its unread dot.
		assertEquals(View.VISIBLE, row.findViewById(R.id.iv_round).getVisibility());

		// performItemClick goes through the list's item click listener, as a tap on the first row
		// would.
		rows.performItemClick(row, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(ActivityConstants.STUDENT_JOB_DETAIL, detail.getIntExtra(ActivityConstants.TYPE, 0));
		assertEquals(ActivityConstants.TYPE_ANNOUNCEMENT, detail.getIntExtra(ActivityConstants.JOB_TYPE, 0));
		assertTrue(detail.getStringExtra(ActivityConstants.JOB_JSON).contains("下周停课通知"));
		// The dot is looked up again on each poll, because the row view may be rebuilt; it has to
		// become INVISIBLE, not GONE.
		TestBackend.waitFor("the dot gone", 10,
				() -> rows.getChildAt(0).findViewById(R.id.iv_round).getVisibility() == View.INVISIBLE);
		// The back end's record of the read is status 2 on the student's job and an
		// already_read_student count of 1 on the job.
		assertEquals(2, Classroom.studentJob(announcement, student).path("status").asInt());
		assertEquals(1, TestBackend.rest("GET", "/jobs/" + announcement, null).path("entities").path(0)
				.path("already_read_student").asInt());
	}

	@Test
	public void theTeacherSeesTheCoursesAnnouncementsAndThePublishRowOpensANewOne() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "公告课", 0, 1, 60, 120);
		Classroom.register(course, Classroom.user("张三"));
		Classroom.job(course, "下周停课通知", 2, "2099.01.04");
		Classroom.login(teacher);
		Activity list = open(course, teacher);

		// The publish row is visible here because the logged-in user is the course's teacher.
		assertEquals(View.VISIBLE, list.findViewById(R.id.ly_publish).getVisibility());
		ListView rows = list.findViewById(R.id.lv_notification);
		rows.performItemClick(rows.getChildAt(0), 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		// The same row the student opens in STUDENT_JOB_DETAIL opens in TEACHER_JOB_DETAIL for the
		// teacher.
		assertEquals(ActivityConstants.TEACHER_JOB_DETAIL, detail.getIntExtra(ActivityConstants.TYPE, 0));
		assertTrue(detail.getStringExtra(ActivityConstants.JOB_JSON).contains("下周停课通知"));

		list.findViewById(R.id.ly_publish).performClick();
		Intent publish = shadowOf(list).getNextStartedActivity();
		assertEquals(JobBuildActivity.class.getName(), publish.getComponent().getClassName());
		assertEquals(course, publish.getStringExtra(ActivityConstants.COURSE_UUID));
		assertEquals(ActivityConstants.TYPE_ANNOUNCEMENT, publish.getIntExtra(ActivityConstants.JOB_TYPE, 0));
	}
}
