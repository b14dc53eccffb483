/*
 * Robolectric tests of the course detail screen against the test back end. Each test opens the
 * screen with a course uuid, a transitionID and a category, as the listing screens do. Together
 * they cover the preview from the publish form and the full display of a published course with its
 * banner, schedule, price, teacher scores and registration countdown. They also cover sharing,
 * calling a long-term activity's organiser, fixing and resubmitting a rejected course, and moving
 * a course under review back to the drafts. The rest cover cancelling a registration, sending a
 * guest to log in, refusing bad registrations, and the poll that refreshes the registered count.
 * The tests pass transitionID 1 for a preview, 30 for a listed course, 31 for a registered one, 61
 * for one's own activity, 301 for a rejected course and 302 for one under review.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.view.banner.DotView;

@RunWith(RobolectricTestRunner.class)
public class BeautifulDetailActivityTest {

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The detail as a list opens it (HomeActivity, the submit and issue lists). */
	private static BeautifulDetailActivity detail(String course, int transitionID, String category) {
		BeautifulDetailActivity detail = PublishScreens.open(BeautifulDetailActivity.class, new Intent()
				.putExtra("course_UUID", course).putExtra("transitionID", transitionID).putExtra("category", category));
		// The course name filling in is taken as the sign the course has loaded; the wait lasts up
		// to 20 seconds.
		TestBackend.waitFor("the course", 20, () -> text(detail, R.id.beautiful_course_detail_course_name).length() > 0);
		return detail;
	}

	/** A course published by the teacher and waiting for review. */
	private static String pending(String teacher, String name) throws Exception {
		// After creating the course, moves its link from registering to unauthed courses and files
		// it under the teacher's prepareopen courses, with authed_status 1.
		String course = PublishScreens.course(teacher, name, "\"authed_status\":1").path("uuid").asText();
		TestBackend.rest("DELETE", "/links/registeringcourses/link/courses/" + course, null);
		TestBackend.rest("POST", "/links/unauthedcourses/link/courses/" + course, null);
		TestBackend.rest("POST", "/users/" + teacher + "/prepareopen/courses/" + course, null);
		return course;
	}

	@Test
	public void previewShowsTheFormAsItWillBePublished() throws Exception {
		// No course exists on the back end here; the preview is built from what the issue form
		// holds.
		PublishScreens.logIn("孙老师");
		CourseIssueActivity issue = PublishScreens.open(CourseIssueActivity.class, new Intent());
		issue.findViewById(R.id.activity_course_issue_name).performClick();
		CourseNameActivity name = PublishScreens.opened(issue, CourseNameActivity.class);
		((TextView) name.findViewById(R.id.activity_edit_box_et)).setText("星空摄影");
		name.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(issue, name);
		// Save must not open the preview before the form's province and city have been filled from
		// the default classroom.
		TestBackend.waitFor("the default classroom", 10, () -> VHApplication.courseModel.getProvince_city() != null);

		// Save on the issue form opens the preview rather than publishing.
		issue.findViewById(R.id.action_bar_definition_title_save).performClick();
		Intent preview = shadowOf(issue).getNextStartedActivity();
		assertEquals(BeautifulDetailActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(1, preview.getIntExtra("transitionID", 0));
		BeautifulDetailActivity detail = PublishScreens.open(BeautifulDetailActivity.class, preview);

		assertEquals("预览", text(detail, R.id.beautiful_course_detail_begin_condition));
		assertEquals("星空摄影", text(detail, R.id.beautiful_course_detail_course_name));
		assertEquals("上海市浦东新区南汇新城镇示例路1号", text(detail, R.id.beautiful_course_detail_address_content_show));
		assertEquals("0人", text(detail, R.id.beautiful_detail_number_submit));
		assertEquals("/60人", text(detail, R.id.beautiful_detail_number_of_class));
		assertTrue(text(detail, R.id.beautiful_course_detail_number_and_class).startsWith("免费 / "));
		assertEquals(View.GONE, detail.findViewById(R.id.beautiful_course_detail_introduction_button_line).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.vp_iv).getVisibility());
		// the teacher's own card
		TestBackend.waitFor("the teacher card", 10, () -> text(detail, R.id.evaluate_tv_name).equals("孙老师"));
		// nothing was published
		assertNull(VHApplication.courseModel.getUuid());
	}

	@Test
	public void showsACourseWithItsPhotoBannerTeacherLessonsAddressAndCountdown() throws Exception {
		PublishScreens.logIn("小林");
		// reality_name is what the card must show instead of the user name, and the four
		// evaluation scores fill the four score views.
		JsonNode teacher = PublishScreens.user("何老师", "\"reality_name\":\"何静\","
				+ "\"evaluation\":{\"overall\":4.6,\"arrangement\":4.5,\"attitude\":4.9,\"effect\":4.4}");
		List<String> photos = new ArrayList<>();
		// Two picture entities are posted first, so each entry of the course's photos list names a
		// real picture and the banner's dots must count 2.
		for (String name : new String[] { "front", "inside" }) {
			photos.add("{\"photo_path\":\"pictures/" + TestBackend.rest("POST", "/pictures", "{\"name\":\"" + name + System.nanoTime()
					+ "\"}").path("entities").path(0).path("uuid").asText() + "\"}");
		}
		String course = PublishScreens.course(teacher.path("uuid").asText(), "水彩风景", "\"photos\":" + photos)
				.path("uuid").asText();

		BeautifulDetailActivity detail = detail(course, 30, "多次活动");

		assertEquals("水彩风景", text(detail, R.id.beautiful_course_detail_course_name));
		// The DotView is child 1 of the banner container.
		assertEquals(2, ((DotView) ((ViewGroup) detail.findViewById(R.id.vp)).getChildAt(1)).getTotal());
		assertEquals("周六 上午09:00-10:30\n周日 下午14:00-15:30", text(detail, R.id.beautiful_course_detail_specific_time_textview));
		assertEquals("共16课时", text(detail, R.id.beautiful_course_detail_total_hours_textview));
		assertEquals("200.0元每人 / 16课时", text(detail, R.id.beautiful_course_detail_number_and_class));
		assertEquals("上海浦东世纪大道100号", text(detail, R.id.beautiful_course_detail_address_content_show));
		assertEquals("用水彩画身边的风景。", text(detail, R.id.beautiful_course_detail_course_introduction_content));
		assertEquals("0人", text(detail, R.id.beautiful_detail_number_submit));
		assertEquals("/10人", text(detail, R.id.beautiful_detail_number_of_class));
		assertEquals("已确认开课", text(detail, R.id.beautiful_course_detail_begin_condition));
		assertEquals("活动报名", text(detail, R.id.beautiful_course_detail_function_button));
		TestBackend.waitFor("the teacher card", 10, () -> text(detail, R.id.evaluate_tv_name).equals("何静"));
		assertEquals("4.6", text(detail, R.id.evaluate_tv_comprehensive_fraction));
		assertEquals("4.5", text(detail, R.id.evaluate_tv_schedule_fraction));
		assertEquals("4.9", text(detail, R.id.evaluate_tv_manner_fraction));
		assertEquals("4.4", text(detail, R.id.evaluate_tv_efficiency_fraction));

		// The tap on the teacher's head opens the evaluations with the teacher's id, the shown
		// name, the overall score and the photo bytes.
		detail.findViewById(R.id.beautiful_i_evaluate_head).performClick();
		Intent evaluations = shadowOf(detail).getNextStartedActivity();
		assertEquals(TotalEvaluateActivity.class.getName(), evaluations.getComponent().getClassName());
		assertEquals(teacher.path("uuid").asText(), evaluations.getStringExtra("teacherID"));
		assertEquals("何静", evaluations.getStringExtra("teacherName"));
		assertEquals("4.6", evaluations.getStringExtra("overall"));
		assertNotNull(evaluations.getByteArrayExtra("photo"));

		// the registration countdown runs until the page closes
		TextView count = detail.findViewById(R.id.beautiful_detail_time_ge);
		TestBackend.waitFor("the countdown", 5, () -> count.getText().length() > 0);
		PublishScreens.close(detail);
		// The text is cleared after closing; if the countdown were still ticking during the idle
		// that follows, it would write to the view again.
		count.setText("");
		// idleFor moves the main looper's clock on 3 seconds and runs everything posted within
		// that time.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals("", count.getText().toString());
	}

	@Test
	public void sharesTheCourseThroughTheSharePanelAndShowsItsAnswer() throws Exception {
		PublishScreens.logIn("小韩");
		String course = PublishScreens.course(PublishScreens.user("杨老师", "").path("uuid").asText(), "陶艺", "")
				.path("uuid").asText();
		BeautifulDetailActivity detail = detail(course, 30, "多次活动");
		View share = detail.findViewById(R.id.action_bar_share);
		assertEquals(View.VISIBLE, share.getVisibility());

		share.performClick();

		// the stand-in's panel has no platform to share to, and tells so
		TestBackend.waitFor("the share panel's answer", 5, () -> "分享取消！".equals(ShadowToast.getTextOfLatestToast()));

		// a platform's answer, which the share SDK gives on its own thread
		Thread sdk = new Thread(() -> detail.new OneKeyShareCallback().onComplete(null, 9, new HashMap<String, Object>()));
		sdk.start();
		sdk.join();
		TestBackend.waitFor("the platform's answer", 5, () -> "分享成功！".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aLongTermActivityIsNotRegisteredForButCallsItsOrganiser() throws Exception {
		PublishScreens.logIn("小朱");
		JsonNode organiser = PublishScreens.user("秦老师", "");
		String phone = organiser.path("username").asText();
		// a new long-term activity names its organiser by phone (CourseIssueActivity.postCourseUnauthed),
		// an edited one by uuid (CourseIssueActivity.putCourse)
		for (String named : new String[] { phone, organiser.path("uuid").asText() }) {
			String course = PublishScreens.course(named, "晨跑团", "\"category\":\"长期活动\",\"course_end_date\":\"长期活动\","
					+ "\"register_close_date\":\"2099-09-09\"").path("uuid").asText();
			BeautifulDetailActivity detail = detail(course, 30, "长期活动");
			assertEquals("电话咨询", text(detail, R.id.beautiful_course_detail_function_button));
			TestBackend.waitFor("the organiser's card", 10, () -> text(detail, R.id.evaluate_tv_name).equals("秦老师"));

			detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();
			// tv_right is the dialog button the tests press to confirm.
			ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick();

			Intent call = shadowOf(detail).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			// The dialled number is the organiser's username, which these tests use as the phone
			// number.
			assertEquals("tel:" + phone, call.getDataString());
		}
	}

	@Test
	public void fixingARejectedCourseOpensTheFormWithTheReasonsAndResubmitsIt() throws Exception {
		String me = PublishScreens.logIn("蒋老师").path("uuid").asText();
		String course = pending(me, "素描基础");
		// The reason's key is the field that was rejected.
		PublishScreens.reject(course, "\"course_name\":\"名称过于简单\"");
		// as CenterIssueActivity opens a course that did not pass (ActivityIssueActivity: 301)
		BeautifulDetailActivity detail = PublishScreens.open(BeautifulDetailActivity.class, new Intent()
				.putExtra("course_UUID", course).putExtra("transitionID", 301).putExtra("category", "多次活动"));
		ListView reasons = detail.findViewById(R.id.beautiful_course_listview);
		// Loading is judged here by the one rejection reason reaching the list.
		TestBackend.waitFor("the course", 20, () -> reasons.getAdapter().getCount() == 1);
		assertEquals("审核未通过", text(detail, R.id.beautiful_course_detail_begin_condition));
		assertEquals("名称过于简单", ((TextView) reasons.getAdapter().getView(0, null, reasons)
				.findViewById(R.id.beautiful_reason_textview)).getText().toString());

		detail.findViewById(R.id.tv_three).performClick(); // 继续修改
		CourseIssueActivity issue = PublishScreens.opened(detail, CourseIssueActivity.class);
		ListView issueReasons = issue.findViewById(R.id.activity_course_issue_lv);
		assertEquals(1, issueReasons.getAdapter().getCount());
		issue.findViewById(R.id.activity_course_issue_b_apply).performClick();
		// Applying while a reason is open adds nothing: the teacher still has one course under
		// review, and the form stays.
		assertEquals(1, PublishScreens.stored("/users/" + me + "/prepareopen/courses").size());
		assertFalse(issue.isFinishing()); // held until every reason is dealt with

		issue.findViewById(R.id.activity_course_issue_name).performClick();
		CourseNameActivity name = PublishScreens.opened(issue, CourseNameActivity.class);
		((TextView) name.findViewById(R.id.activity_edit_box_et)).setText("素描基础：静物与光影");
		name.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(issue, name);
		// A new name clears the reason tied to course_name.
		assertEquals(0, issueReasons.getAdapter().getCount());
		issue.findViewById(R.id.activity_course_issue_b_apply).performClick();
		// The form closes only after this second apply has gone through.
		TestBackend.waitFor("the new submission", 20, issue::isFinishing);

		// Handing the form's result back to the detail makes the detail finish with 101.
		PublishScreens.answer(detail, issue);
		assertTrue(detail.isFinishing());
		assertEquals(101, shadowOf(detail).getResultCode());
		List<String> names = new ArrayList<>();
		PublishScreens.stored("/users/" + me + "/prepareopen/courses").forEach(c -> names.add(c.path("course_name").asText()));
		// Checked by name among all of the teacher's courses under review.
		assertTrue(names.toString(), names.contains("素描基础：静物与光影"));
	}

	@Test
	public void cancellingACourseUnderReviewMovesItBackToTheDrafts() throws Exception {
		String me = PublishScreens.logIn("沈老师").path("uuid").asText();
		String course = pending(me, "篆刻入门");
		// as ActivityIssueActivity opens an activity under review
		BeautifulDetailActivity detail = detail(course, 302, "多次活动");
		assertEquals("审核中", text(detail, R.id.beautiful_course_detail_begin_condition));
		assertEquals("取消课程", text(detail, R.id.tv_one));

		detail.findViewById(R.id.tv_one).performClick();
		// The screen finishes once the move has been done.
		TestBackend.waitFor("the move to the drafts", 20, detail::isFinishing);

		assertEquals(101, shadowOf(detail).getResultCode());
		Intent drafts = shadowOf(detail).getNextStartedActivity();
		assertEquals(CourseDraftActivity.class.getName(), drafts.getComponent().getClassName());
		// The drafts screen is started with requestFlag 202.
		assertEquals(202, drafts.getIntExtra("requestFlag", 0));
		// The course leaves both the teacher's review list and the unauthed links, and appears in
		// the back end's drafts.
		assertEquals(0, PublishScreens.stored("/users/" + me + "/prepareopen/courses").size());
		assertNull(TestBackend.rest("GET", "/links/unauthedcourses/link/courses/" + course, null));
		assertEquals("篆刻入门", PublishScreens.stored("/users/" + me + "/write/draftcourses").path(0).path("course_name").asText());
		String phone = VHApplication.getUGClient().getLoggedInUser().getUsername();
		// Loads this phone's drafts from the local database before reading them, so the check sees
		// the local copy as well.
		VHApplication.localStorage.getDraftStorage().DbDraftToMap(phone);
		assertEquals("篆刻入门", VHApplication.localStorage.getDraftStorage().getDraft(phone).get(0).getCourse_name());
	}

	@Test
	public void cancelsARegistrationOnTheBackEndsReplyAndReturnsItsCode() throws Exception {
		JsonNode me = PublishScreens.logIn("小吕");
		String teacher = PublishScreens.user("施老师", "").path("uuid").asText();
		String course = PublishScreens.course(teacher, "合唱团", "\"already_register_student\":1").path("uuid").asText();
		String gone = PublishScreens.course(teacher, "舞蹈", "\"already_register_student\":1").path("uuid").asText();
		String student = me.path("uuid").asText();
		for (String registered : new String[] { course, gone }) {
			TestBackend.rest("POST", "/users/" + student + "/register/courses/" + registered, null);
			TestBackend.rest("POST", "/courses/" + registered + "/beRegisteredBy/users/" + student, null);
		}

		// a course taken down while its page is open: the back end refuses, and the page stays
		BeautifulDetailActivity refused = detail(gone, 31, "多次活动");
		// Deleting the course after its page has loaded makes the cancel request fail on the back
		// end.
		TestBackend.rest("DELETE", "/courses/" + gone, null);
		refused.findViewById(R.id.beautiful_course_detail_function_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick(); // 是
		// The toast carries the back end's error code, 5 here; the page stays open with the same
		// code in its result intent.
		TestBackend.waitFor("the back end's refusal", 30, () -> "取消报名失败:5".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(refused.isFinishing());
		assertEquals(5, shadowOf(refused).getResultIntent().getIntExtra("err_code", -1));

		// as ActivitySubmitActivity opens an activity the student registered for
		BeautifulDetailActivity detail = detail(course, 31, "多次活动");
		assertEquals("取消活动", text(detail, R.id.beautiful_course_detail_function_button));

		detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_right).performClick(); // 是
		TestBackend.waitFor("the back end's reply", 30, detail::isFinishing);

		assertEquals("取消报名成功", ShadowToast.getTextOfLatestToast());
		// A successful cancel gives result code 4 and err_code 0, and the back end's registration
		// list and count both drop to zero.
		assertEquals(4, shadowOf(detail).getResultCode());
		assertEquals(0, shadowOf(detail).getResultIntent().getIntExtra("err_code", -1));
		assertEquals(0, PublishScreens.stored("/users/" + student + "/register/courses").size());
		assertEquals(0, PublishScreens.stored("/courses/" + course).path(0).path("already_register_student").asInt());
	}

	@Test
	public void aGuestIsSentToLogInBeforeRegistering() throws Exception {
		// No one logs in here; the test waits for the app's guest user instead.
		TestBackend.waitFor("the guest's log-in", 30, () -> VHApplication.getUGClient().getUser() != null);
		String course = PublishScreens.course(PublishScreens.user("韩老师", "").path("uuid").asText(), "围棋", "")
				.path("uuid").asText();
		BeautifulDetailActivity detail = detail(course, 30, "多次活动");

		detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();

		// The guest is sent to the account screen instead of being registered.
		Intent login = shadowOf(detail).getNextStartedActivity();
		assertEquals("eu.pelnemex.conversations.ui.EditAccountActivity", login.getComponent().getClassName());
	}

	@Test
	public void refusesToRegisterForAFullOrClosedCourseOrForOnesOwn() throws Exception {
		String me = PublishScreens.logIn("小许").path("uuid").asText();
		String teacher = PublishScreens.user("曹老师", "").path("uuid").asText();
		// A maximum of 3 with 3 already registered makes the course full.
		String full = PublishScreens.course(teacher, "满员的课", "\"max_register_student\":3,\"already_register_student\":3")
				.path("uuid").asText();
		// day(-1) puts the registration close date one day in the past.
		String closed = PublishScreens.course(teacher, "报名截止的课", "\"register_close_date\":\"" + PublishScreens.day(-1) + "\"")
				.path("uuid").asText();
		String mine = PublishScreens.course(me, "我自己的活动", "\"category\":\"活动\"").path("uuid").asText();

		BeautifulDetailActivity detail = detail(full, 30, "多次活动");
		detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();
		// Each refusal is only a toast, with the exact text including its spaces, and no screen is
		// started.
		assertEquals("报名结束\n报名:人数已满  ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		detail = detail(closed, 30, "多次活动");
		detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();
		assertEquals("报名结束\n报名: 时间截至 ", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());

		// transitionID 61 with the category 活动 is how this test opens the user's own activity.
		detail = detail(mine, 61, "活动");
		detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();
		assertEquals("您发布的活动", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(detail).getNextStartedActivity());
	}

	/** "继续修改" on a course that did not pass review opens the form in its fix-a-rejected mode. */
	@Test
	public void fixingARejectedCourseOpensTheFormWithTheReasons() throws Exception {
		// Seeds through BackendData, with the rejection already stored in unauthed_reason and
		// authed_status 2.
		String teacher = BackendData.logIn("蒋老师").path("uuid").asText();
		String course = BackendData.course("素描基础", "\"category\":\"课程\",\"teacher\":\"" + teacher + "\","
				+ "\"authed_status\":2,\"unauthed_reason\":{\"course_name\":\"名称过于简单\"}").path("uuid").asText();
		// Files the course under the teacher's prepareopen courses.
		BackendData.connect("users", teacher, "prepareopen", "courses", course);

		// as CenterIssueActivity opens a course that did not pass
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifulDetailActivity.class)
				.putExtra("course_UUID", course).putExtra("transitionID", 301).putExtra("category", "课程");
		Activity detail = Robolectric.buildActivity(BeautifulDetailActivity.class, intent).setup().get();
		TestBackend.waitFor("the course", 20, () -> ((TextView) detail.findViewById(R.id.beautiful_course_detail_course_name))
				.getText().length() > 0);

		detail.findViewById(R.id.tv_three).performClick(); // 继续修改
		// The form is started for a result with requestFlag 101, then built from that same intent
		// to check it shows the one reason.
		Intent form = shadowOf(detail).getNextStartedActivityForResult().intent;
		assertEquals(101, form.getIntExtra("requestFlag", 0));
		Activity issue = Robolectric.buildActivity(CourseIssueActivity.class, form).setup().get();
		assertEquals(1, ((ListView) issue.findViewById(R.id.activity_course_issue_lv)).getAdapter().getCount());
	}

	/** The detail's poll refreshes the registered count. */
	@Test
	public void thePollShowsTheRegisteredCountAsItGrows() throws Exception {
		BackendData.logIn("小林");
		String course = BackendData.course("素描基础", "\"category\":\"课程\"").path("uuid").asText();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BeautifulDetailActivity.class)
				.putExtra("course_UUID", course).putExtra("transitionID", 30).putExtra("category", "课程");
		// Taken before the screen opens, so the older poll threads can be removed below and only
		// this screen's poll is left.
		Set<Thread> earlier = polls();
		ActivityController<BeautifulDetailActivity> screen = Robolectric.buildActivity(BeautifulDetailActivity.class,
				intent).setup();
		Activity detail = screen.get();
		TextView count = detail.findViewById(R.id.beautiful_detail_number_submit);
		TestBackend.waitFor("the count", 20, () -> "0人".equals(count.getText().toString()));

		TestBackend.rest("PUT", "/courses/" + course, "{\"already_register_student\":3}");
		VHApplication.entity.clear(); // the poll reads the app's course cache before the back end
		// this screen's poll: its two-minute sleep cut short
		Set<Thread> poll = polls();
		poll.removeAll(earlier);
		// Takes the thread left after removing the earlier ones.
		Thread sleeping = poll.iterator().next();
		// Waits until the poll is in its timed sleep, so the interrupt cuts that sleep short and
		// the count is read again.
		TestBackend.waitFor("the poll's sleep", 10, () -> sleeping.getState() == Thread.State.TIMED_WAITING);
		sleeping.interrupt();
		TestBackend.waitFor("the new count", 10, () -> "3人".equals(count.getText().toString()));
		screen.pause().stop().destroy(); // ends the poll
	}

	/**
	 * Collects, from a snapshot of all live threads, those whose class name ends in
	 * $MyAlreadyRegistThread, a nested thread class.
	 */
	private static Set<Thread> polls() {
		Set<Thread> polls = new HashSet<>();
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			if (thread.getClass().getName().endsWith("$MyAlreadyRegistThread")) {
				polls.add(thread);
			}
		}
		return polls;
	}
}
