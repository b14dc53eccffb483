/*
 * Robolectric tests of the screen that writes or edits a course job or announcement, against a
 * test back end set up through Classroom. Each test builds the screen with the same extras its
 * callers pass, fills the title, body and, for jobs, the deadline, then watches whether the
 * publish button is enabled. A successful publish finishes the screen with a result message that
 * MessageUtil classifies, and the test then reads the stored job back over REST. The date wheel
 * reads the device clock, so the @Before step must run before any screen is built.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.teacher.Classroom;
import com.norvevia.vui.teacher.R;

import kankan.wheel.widget.WheelView;

/** Publishing or editing a homework or an announcement: title 5–30 and body 15–300 characters. */
@RunWith(RobolectricTestRunner.class)
public class JobBuildActivityTest {

	private static final String BODY = "请完成课本第三章的全部练习题。"; // 15 characters

	/** The device's clock (Robolectric's starts in 1970) set to now; the date wheel reads it. */
	@Before
	public void setTheClock() {
		// Without this, the wheel would offer a day in 1970 and the deadline assertions would
		// compare against the wrong date.
		SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
	}

	/** The screen as the chat's "+" panel opens it for a new job (22) or announcement (33). */
	private static Activity build(String course, int jobType) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobBuildActivity.class)
				.putExtra("course_uuid", course).putExtra(ActivityConstants.JOB_TYPE, jobType);
		return Robolectric.buildActivity(JobBuildActivity.class, intent).setup().get();
	}

	/** Picks the deadline in the date wheel as offered (today). */
	private static void pickDeadline(Activity screen) {
		screen.findViewById(R.id.tv_build_job_date_content).performClick();
		// getLatestDialog is the wheel dialog just opened by the click above, so the order of
		// these two steps matters.
		ShadowDialog.getLatestDialog().findViewById(R.id.activity_province_city_selecte_complete).performClick();
	}

	/**
	 * The publish button's enabled state is the screen's verdict on the inputs: title length, body
	 * length and deadline.
	 */
	private static boolean canPublish(Activity screen) {
		return screen.findViewById(R.id.action_bar_title_publish).isEnabled();
	}

	@Test
	public void theTeacherPublishesAJobThatReachesEveryStudent() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "作业课", 0, 1, 60, 120);
		JsonNode student = Classroom.user("张三");
		Classroom.register(course, student);
		// The teacher must be logged in for the publish request to be accepted, so both login
		// steps precede build.
		Classroom.login(teacher);
		Classroom.loggedIn();
		Activity screen = build(course, ActivityConstants.TYPE_JOB);

		((EditText) screen.findViewById(R.id.ed_title)).setText("第三章练习");
		((EditText) screen.findViewById(R.id.ed_build_job_content)).setText(BODY);
		pickDeadline(screen);
		// the wheel offers today in China (GMT+8)
		SimpleDateFormat china = new SimpleDateFormat("yyyy.MM.dd");
		// The expected date is formatted in GMT+8 whatever the test machine's zone is, so near
		// midnight the two still agree.
		china.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		String deadline = china.format(new Date());
		String shown = ((TextView) screen.findViewById(R.id.tv_build_job_date_content)).getText().toString();
		// startsWith, because the shown deadline carries more text after the date, as the
		// substring(0, 10) in the leap-day test also shows.
		assertTrue(shown + " / " + deadline, shown.startsWith(deadline));
		assertTrue(canPublish(screen));
		screen.findViewById(R.id.action_bar_title_publish).performClick();
		// Publishing is asynchronous; the screen finishes only after the back end accepts it.
		TestBackend.waitFor("the publishing", 10, screen::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		String result = shadowOf(screen).getResultIntent().getStringExtra("result");
		assertTrue(MessageUtil.isJob(result) && MessageUtil.isCreate(result));
		JsonNode job = TestBackend.rest("GET", "/courses/" + course + "/has_many_jobs/jobs", null).path("entities").path(0);
		assertEquals("第三章练习", job.path("job_title").asText());
		assertEquals(BODY, job.path("job_description").asText());
		// With the wheel left on today, the deadline and the publish date are the same day.
		assertEquals(deadline, job.path("deadline").asText());
		assertEquals(deadline, job.path("publish_date").asText());
		assertEquals(1, job.path("total_student").asInt());
		assertEquals("第三章练习", Classroom.studentJob(job.path("uuid").asText(), student).path("job_title").asText());
	}

	@Test
	public void titleAndBodyLengthsAndTheDeadlineAreEnforced() throws Exception {
		// No login here: the length and deadline checks are local to the screen and need no back
		// end.
		String course = Classroom.course(Classroom.user("王老师"), "作业课", 0, 1, 60, 120);
		Activity screen = build(course, ActivityConstants.TYPE_JOB);
		EditText title = screen.findViewById(R.id.ed_title);
		EditText body = screen.findViewById(R.id.ed_build_job_content);

		// A 4-character title fails even though the body and deadline are valid, and 5 characters
		// pass.
		title.setText("第三章练");
		body.setText(BODY);
		pickDeadline(screen);
		assertFalse("a 4-character title", canPublish(screen));
		title.setText("第三章练习");
		assertTrue(canPublish(screen));
		// Dropping the first character leaves 14, one below the 15 minimum.
		body.setText(BODY.substring(1));
		assertFalse("a 14-character body", canPublish(screen));

		// The upper limits are kept by truncating input, not by disabling publish: 31 characters
		// typed leave 30, and 301 leave 300.
		title.setText("题".repeat(31));
		assertEquals(30, title.getText().length());
		body.setText("字".repeat(301));
		assertEquals(300, body.getText().length());

		// A fresh screen that never had its wheel confirmed, so its deadline is unset while title
		// and body are valid.
		Activity noDeadline = build(course, ActivityConstants.TYPE_JOB);
		((EditText) noDeadline.findViewById(R.id.ed_title)).setText("第三章练习");
		((EditText) noDeadline.findViewById(R.id.ed_build_job_content)).setText(BODY);
		assertFalse("a job without a deadline", canPublish(noDeadline));
	}

	@Test
	public void anAnnouncementNeedsNoDeadline() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "作业课", 0, 1, 60, 120);
		JsonNode student = Classroom.user("张三");
		Classroom.register(course, student);
		Classroom.login(teacher);
		Classroom.loggedIn();
		Activity screen = build(course, ActivityConstants.TYPE_ANNOUNCEMENT);

		((EditText) screen.findViewById(R.id.ed_title)).setText("下周停课通知");
		((EditText) screen.findViewById(R.id.ed_build_job_content)).setText("下周一因故停课一次，课程顺延到下周三。");
		// No deadline is picked, yet publishing is allowed for an announcement.
		assertTrue(canPublish(screen));
		screen.findViewById(R.id.action_bar_title_publish).performClick();
		TestBackend.waitFor("the publishing", 10, screen::isFinishing);

		assertTrue(MessageUtil.isAnnouncement(shadowOf(screen).getResultIntent().getStringExtra("result")));
		// Announcements are stored in their own collection under the course, apart from jobs.
		JsonNode announcement = TestBackend.rest("GET", "/courses/" + course + "/has_many_announcements/jobs", null)
				.path("entities").path(0);
		assertEquals("下周停课通知", announcement.path("job_title").asText());
	}

	@Test
	public void editingAJobChangesItOnTheServer() throws Exception {
		JsonNode teacher = Classroom.member("王老师");
		String course = Classroom.course(teacher, "作业课", 0, 1, 60, 120);
		// The deadline is passed to the screen in the same yyyy.MM.dd form the wheel produces.
		String deadline = Classroom.in(2 * 24 * 60, "yyyy.MM.dd");
		String job = Classroom.job(course, "第三章练习", 1, deadline);
		Classroom.login(teacher);
		Classroom.loggedIn();

		// as JobDetailActivity opens it from "edit"
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobBuildActivity.class)
				.putExtra(ActivityConstants.TYPE, ActivityConstants.TYPE_UPDATA)
				.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB)
				.putExtra(ActivityConstants.JOB_TITLE, "第三章练习").putExtra(ActivityConstants.DEADLINE, deadline)
				.putExtra(ActivityConstants.JOB_DESCRIPTION, "第三章练习的内容，请按时完成并提交。")
				.putExtra(ActivityConstants.JOB_UUID, job);
		// In update mode the screen is filled from the extras, as the title check shows.
		Activity screen = Robolectric.buildActivity(JobBuildActivity.class, intent).setup().get();
		EditText title = screen.findViewById(R.id.ed_title);
		assertEquals("第三章练习", title.getText().toString());
		title.setText("第三章练习（修订）");
		screen.findViewById(R.id.action_bar_title_publish).performClick();
		TestBackend.waitFor("the change", 10, screen::isFinishing);

		assertTrue(MessageUtil.isChange(shadowOf(screen).getResultIntent().getStringExtra("result")));
		JsonNode changed = TestBackend.rest("GET", "/jobs/" + job, null).path("entities").path(0);
		assertEquals("第三章练习（修订）", changed.path("job_title").asText());
		// Only the title changed, so the stored deadline must come back unchanged.
		assertEquals(deadline, changed.path("deadline").asText());
	}

	/** The deadline wheels offer only days that exist in the chosen year and month. */
	@Test
	public void movingALeapDayToTheNextYearEndsOnTheTwentyEighth() {
		// as JobDetailActivity opens a job for editing
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobBuildActivity.class)
				.putExtra(ActivityConstants.TYPE, ActivityConstants.TYPE_UPDATA)
				.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB)
				.putExtra(ActivityConstants.COURSE_UUID, "c_edited").putExtra(ActivityConstants.JOB_UUID, "j_edited")
				.putExtra(ActivityConstants.JOB_TITLE, "第一次作业").putExtra(ActivityConstants.DEADLINE, "2028.02.29")
				.putExtra(ActivityConstants.JOB_DESCRIPTION, "请完成课本第一章的全部练习题。");
		// The screen starts on 2028.02.29, a leap day, taken from the DEADLINE extra.
		Activity activity = Robolectric.buildActivity(JobBuildActivity.class, intent).setup().get();
		TextView deadline = activity.findViewById(R.id.tv_build_job_date_content);

		deadline.performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
		wheels.findViewById(R.id.activity_province_city_selecte_complete).performClick();

		// February 2029 has 28 days, so day 29 is clamped to 28 rather than rolling over into
		// March.
		assertEquals("2029.02.28", deadline.getText().toString().substring(0, 10));
	}
}
