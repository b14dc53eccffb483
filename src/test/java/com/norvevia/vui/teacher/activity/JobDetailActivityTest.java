/*
 * Robolectric tests of a job's detail page in its two modes. A student intent carries only the
 * job's texts and status, while a teacher intent also carries the job and course uuids, the total
 * and finished counts, and the TEACHER_JOB_DETAIL type. The teacher's actions go through the
 * action bar's menu dialog, either to a close confirmation that updates the back end or to the
 * edit screen, whose result the page passes back up. Results are read through Robolectric's
 * activity shadow.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;

/** A homework's page: the student reads it; the teacher sees who did it, edits it or closes it. */
@RunWith(RobolectricTestRunner.class)
public class JobDetailActivityTest {

	/** As HomeworkOfOnlyActivity opens a course's job for its teacher. */
	private static Intent teacherIntent(String course, String job, int total, int finished) {
		// Shared by the teacher tests, which vary only the uuids and the two counts shown in the
		// summary line.
		return new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
				.putExtra(ActivityConstants.JOB_UUID, job).putExtra(ActivityConstants.COURSE_UUID, course)
				.putExtra("job_title", "第三章练习").putExtra("job_description", "第三章练习的内容")
				.putExtra("publish_date", "2024.01.01").putExtra("deadline", "2099.01.04")
				.putExtra(ActivityConstants.JOB_TOTAL_NUM, total)
				.putExtra(ActivityConstants.TYPE, ActivityConstants.TEACHER_JOB_DETAIL)
				.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB)
				.putExtra(ActivityConstants.JOB_FINISH_NUM, finished);
	}

	@Test
	public void aStudentReadsTheJobWithItsDatesAndGoesBackToTheOthers() throws Exception {
		// as MyHomeworkActivity opens one of the student's jobs
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobDetailActivity.class)
				.putExtra("job_title", "第三章练习").putExtra("job_description", "请完成课本第三章的全部练习题。")
				.putExtra("publish_date", "2024.01.01").putExtra("deadline", "2099.01.04").putExtra("status", 1);
		Activity detail = Robolectric.buildActivity(JobDetailActivity.class, intent).setup().get();

		assertEquals("第三章练习", text(detail, R.id.tv_title));
		// The page appends the weekday name to each date: 2024.01.01 fell on a Monday and
		// 2099.01.04 on a Sunday.
		assertEquals("发布时间：2024.01.01 周一", text(detail, R.id.tv_publish_time));
		assertEquals("截止时间：2099.01.04 周日", text(detail, R.id.tv_end_time));
		assertEquals("请完成课本第三章的全部练习题。", text(detail, R.id.tv_job_cotent));
		// The completion summary is for teachers only and stays hidden in the student's view.
		assertEquals(View.GONE, detail.findViewById(R.id.tv_student_publish_situation).getVisibility());
		assertEquals("提交作业", text(detail, R.id.tv_publish_job));
		// Submitting is not done on this page; the click only opens a dialog with a notice.
		detail.findViewById(R.id.tv_publish_job).performClick();
		assertEquals("请到电脑端提交作业",
				((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_body)).getText().toString());

		// The "others" link finishes with result code 1, which tells the opening list to show the
		// student's other jobs.
		detail.findViewById(R.id.tv_job_others).performClick();
		assertEquals(1, shadowOf(detail).getResultCode());
		assertTrue(detail.isFinishing());
	}

	@Test
	public void theTeacherSeesWhoFinishedAndClosesTheJob() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "作业课", 0, 1, 60, 120);
		JsonNode student = Classroom.user("张三");
		Classroom.register(course, student);
		Classroom.register(course, Classroom.user("李四"));
		String job = Classroom.job(course, "第三章练习", 1, "2099.01.04");
		Classroom.login(teacher);
		Classroom.loggedIn();
		// Two students are registered and the intent says 2 in total and 1 finished.
		Activity detail = Robolectric.buildActivity(JobDetailActivity.class, teacherIntent(course, job, 2, 1))
				.setup().get();

		// Consistent with those counts: 1 finished and 2 − 1 = 1 unfinished.
		assertEquals("已完成 1 人，未完成 1 人", text(detail, R.id.tv_student_publish_situation));
		detail.findViewById(R.id.tv_student_publish_situation).performClick();
		Intent list = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommitHomeworkListActivity.class.getName(), list.getComponent().getClassName());
		assertEquals(job, list.getStringExtra(ActivityConstants.JOB_UUID));
		// The submission list receives the job and its type, so it can look up the right
		// collection.
		assertEquals(ActivityConstants.TYPE_JOB, list.getIntExtra(ActivityConstants.JOB_TYPE, 0));

		detail.findViewById(R.id.job_detail_actionbar).findViewById(R.id.action_bar_setting).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_get_photo).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		assertEquals("关闭作业", ((TextView) confirm.findViewById(R.id.tv_title)).getText().toString());
		confirm.findViewById(R.id.tv_left).performClick();
		// Closing is asynchronous; the page finishes only after the back end replies.
		TestBackend.waitFor("the closing", 10, detail::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());
		assertTrue(shadowOf(detail).getResultIntent().getStringExtra("result").contains("action=\"close\""));
		assertEquals(6, TestBackend.rest("GET", "/jobs/" + job, null).path("entities").path(0).path("status").asInt());
		assertEquals(6, Classroom.studentJob(job, student).path("status").asInt());
	}

	@Test
	public void theTeachersEditReturnsThroughTheDetail() throws Exception {
		String course = Classroom.course(Classroom.user("王老师"), "作业课", 0, 1, 60, 120);
		String job = Classroom.job(course, "第三章练习", 1, "2099.01.04");
		// Counts of 0 and 0 are enough because only the edit path is exercised here.
		Activity detail = Robolectric.buildActivity(JobDetailActivity.class, teacherIntent(course, job, 0, 0))
				.setup().get();

		detail.findViewById(R.id.job_detail_actionbar).findViewById(R.id.action_bar_setting).performClick();
		// The menu dialog's tv_take_photo entry leads to the edit screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
		ShadowActivity shadow = shadowOf(detail);
		Intent edit = shadow.getNextStartedActivity();
		assertEquals(JobBuildActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals(ActivityConstants.TYPE_UPDATA, edit.getIntExtra(ActivityConstants.TYPE, 0));
		assertEquals(job, edit.getStringExtra(ActivityConstants.JOB_UUID));
		assertEquals("2099.01.04", edit.getStringExtra(ActivityConstants.DEADLINE));

		String changed = "<job action=\"change\" type=\"job\">第三章练习（修订）</job>";
		// Delivers a change result as JobBuildActivity would; the page finishes at once and
		// forwards the same message, which MessageUtil still classifies as a change.
		shadow.receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("result", changed));
		assertTrue(detail.isFinishing());
		assertTrue(MessageUtil.isChange(shadow.getResultIntent().getStringExtra("result")));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}
}
