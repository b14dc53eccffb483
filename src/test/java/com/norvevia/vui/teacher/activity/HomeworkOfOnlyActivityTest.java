/*
 * Robolectric tests of a course's homework list, built from Classroom helpers that create the
 * teacher, students, course and jobs on the backend. open starts HomeworkOfOnlyActivity with the
 * course uuid and isTeacher. The teacher's view uses one ListView whose rows show completed over
 * registered students. The student's view uses another, with a header row, and opening a job there
 * marks it read on the server.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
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

/** A course's homework: the teacher's list with done/total, a student's own list. */
@RunWith(RobolectricTestRunner.class)
public class HomeworkOfOnlyActivityTest {

	/** As GroupInfoActivity opens it. */
	private static Activity open(String course, boolean teacher) {
		// The course uuid goes under ActivityConstants.COURSE_UUID and the role under "isTeacher".
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), HomeworkOfOnlyActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, course).putExtra("isTeacher", teacher);
		return Robolectric.buildActivity(HomeworkOfOnlyActivity.class, intent).setup().get();
	}

	@Test
	public void theTeacherSeesEachJobWithDoneOverTotalAndOpensItOrWhoDidIt() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "作业课", 0, 1, 60, 120);
		Classroom.register(course, Classroom.user("张三"));
		Classroom.register(course, Classroom.user("李四"));
		// Only the job created with 1 is expected as a row; the one created with 2 is not listed.
		String job = Classroom.job(course, "第三章练习", 1, "2099.01.04");
		Classroom.job(course, "下周停课通知", 2, "2099.01.04");
		// one student handed it in on the web page
		TestBackend.rest("PUT", "/jobs/" + job, "{\"already_complete_student\":1}");
		Classroom.login(teacher);
		Activity list = open(course, true);
		ListView rows = list.findViewById(R.id.homework_of_only_activity_lv);
		// getChildCount counts laid-out rows, so exactly one row means the second job was left
		// out.
		TestBackend.waitFor("the course's jobs", 10, () -> rows.getAdapter() != null && rows.getChildCount() == 1);

		View row = rows.getChildAt(0);
		assertEquals("第三章练习", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
		assertEquals("1/2", ((TextView) row.findViewById(R.id.upload_homework_tv)).getText().toString());

		// The row's click opens the teacher's job detail, carrying the totals 2 and 1 from the
		// row.
		rows.performItemClick(row, 0, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(job, detail.getStringExtra(ActivityConstants.JOB_UUID));
		assertEquals(ActivityConstants.TEACHER_JOB_DETAIL, detail.getIntExtra(ActivityConstants.TYPE, 0));
		assertEquals(2, detail.getIntExtra(ActivityConstants.JOB_TOTAL_NUM, 0));
		assertEquals(1, detail.getIntExtra(ActivityConstants.JOB_FINISH_NUM, 0));

		// The done/total area has its own click, which lists who handed the job in.
		row.findViewById(R.id.upload_homework_ll).performClick();
		Intent who = shadowOf(list).getNextStartedActivity();
		assertEquals(CommitHomeworkListActivity.class.getName(), who.getComponent().getClassName());
		assertEquals(job, who.getStringExtra(ActivityConstants.JOB_UUID));
		assertEquals(ActivityConstants.TYPE_JOB, who.getIntExtra(ActivityConstants.JOB_TYPE, 0));
	}

	@Test
	public void aStudentOpensOwnJobAndItBecomesRead() throws Exception {
		JsonNode student = Classroom.member("张同学");
		String course = Classroom.course(Classroom.user("王老师"), "作业课", 0, 1, 60, 120);
		Classroom.register(course, student);
		String job = Classroom.job(course, "第三章练习", 1, "2099.01.04");
		Classroom.login(student);
		Classroom.loggedIn();
		Activity list = open(course, false);
		ListView rows = list.findViewById(R.id.data_lv);
		// the list has a header row
		TestBackend.waitFor("the student's jobs", 10, () -> rows.getAdapter() != null && rows.getChildCount() == 2);
		// Index 1 skips the header.
		assertEquals("第三章练习", ((TextView) rows.getChildAt(1).findViewById(R.id.title_tv)).getText().toString());

		// The view is at position 1 because of the header, while the id passed is 0.
		rows.performItemClick(rows.getChildAt(1), 1, 0);
		Intent detail = shadowOf(list).getNextStartedActivity();
		assertEquals(JobDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2099.01.04", detail.getStringExtra("deadline"));
		// Opening the job sets the student's status to 2 on the server, which raises
		// already_read_student to 1.
		TestBackend.waitFor("the job read", 10, () -> {
			try {
				return Classroom.studentJob(job, student).path("status").asInt() == 2;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		assertEquals(1, TestBackend.rest("GET", "/jobs/" + job, null).path("entities").path(0)
				.path("already_read_student").asInt());
	}
}
