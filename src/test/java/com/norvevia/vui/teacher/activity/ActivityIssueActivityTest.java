package com.norvevia.vui.teacher.activity;

import static com.norvevia.vui.teacher.activity.ListRows.find;
import static com.norvevia.vui.teacher.activity.ListRows.row;
import static com.norvevia.vui.teacher.activity.ListRows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.norvevia.vui.BackendData;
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
public class ActivityIssueActivityTest {

	/** Opens "activities I published" as the personal centre's row does; waits for rows. */
	private static ListView openFromCentre(int rows) {
		CoursePersonalCentre centre = Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
		((LinearLayout) centre.findViewById(R.id.ly_item_teacher)).getChildAt(0).performClick();
		ActivityIssueActivity issue = Robolectric.buildActivity(ActivityIssueActivity.class,
				shadowOf(centre).getNextStartedActivity()).setup().get();
		ListView list = issue.findViewById(R.id.activity_issue_listview);
		// The list loads asynchronously, and waiting for the exact count avoids reading a partly
		// filled adapter.
		TestBackend.waitFor("the activities", 20, () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
		return list;
	}

	@Test
	public void listsMyActivitiesUnderReviewAndRunningAndOpensTheRoomOrTheDetail() throws Exception {
		CentreUser teacher = CentreUser.logIn("李老师", "");
		LocalDate now = LocalDate.now();
		// reading starts in two weeks and is only published, so it is under review. baking started
		// a week ago and ends in three weeks, so it is running.
		String reading = Courses.publish(teacher, "读书会", "活动", now.plusWeeks(2), now.plusWeeks(4), "19:00", "20:00", 3);
		String baking = Courses.open(teacher, "亲子烘焙", "活动", now.minusWeeks(1), now.plusWeeks(3), "10:00", "11:00", 5);
		ListView list = openFromCentre(2);
		ActivityIssueActivity issue = (ActivityIssueActivity) list.getContext();

		int reviewing = find(list, R.id.user_issue_item_course_name, "读书会");
		assertEquals("审核中", text(row(list, reviewing), R.id.user_issue_item_do_job));
		int running = find(list, R.id.user_issue_item_course_name, "亲子烘焙");
		assertEquals("进行中", text(row(list, running), R.id.user_issue_item_do_job));

		// A running activity opens the chat room with transitionID 202 and the course's uuid and
		// name.
		list.performItemClick(row(list, running), running, 0);
		Intent room = shadowOf(issue).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(202, room.getIntExtra("transitionID", 0));
		assertEquals(baking, room.getStringExtra("course_UUID"));
		assertEquals("亲子烘焙", room.getStringExtra("course_name"));

		// One under review opens BeautifulDetailActivity with 302, its uuid and its category.
		list.performItemClick(row(list, reviewing), reviewing, 0);
		Intent detail = shadowOf(issue).getNextStartedActivity();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(302, detail.getIntExtra("transitionID", 0));
		assertEquals(reading, detail.getStringExtra("course_UUID"));
		assertEquals("活动", detail.getStringExtra("category"));
	}

	@Test
	public void aRejectedOrNotStartedActivityOpensItsDetailAndLeavesTheListWhenMovedToDrafts() throws Exception {
		CentreUser teacher = CentreUser.logIn("李老师", "");
		LocalDate now = LocalDate.now();
		String trip = Courses.publish(teacher, "春游", "活动", now.plusWeeks(2), now.plusWeeks(3), "08:00", "17:00", 2);
		// review(trip, false) rejects the course, so its row shows the rejected label and opens
		// its detail with 301.
		TestBackend.review(trip, false);
		String concert = Courses.open(teacher, "音乐会", "活动", now.plusWeeks(3), now.plusWeeks(4), "19:00", "21:00", 2);
		ListView list = openFromCentre(2);
		ActivityIssueActivity issue = (ActivityIssueActivity) list.getContext();

		int rejected = find(list, R.id.user_issue_item_course_name, "春游");
		assertEquals("审核未通过", text(row(list, rejected), R.id.user_issue_item_do_job));
		list.performItemClick(row(list, rejected), rejected, 0);
		assertEquals(301, shadowOf(issue).getNextStartedActivity().getIntExtra("transitionID", 0));

		int waiting = find(list, R.id.user_issue_item_course_name, "音乐会");
		assertEquals("未开始", text(row(list, waiting), R.id.user_issue_item_do_job));
		// A not-yet-started activity is the one case started for a result, with transitionID 10,
		// so that the detail can report back.
		list.performItemClick(row(list, waiting), waiting, 0);
		ShadowActivity.IntentForResult detail = shadowOf(issue).getNextStartedActivityForResult();
		assertEquals(10, detail.intent.getIntExtra("transitionID", 0));
		assertEquals(concert, detail.intent.getStringExtra("course_UUID"));

		// the detail moved it back to the drafts
		shadowOf(issue).receiveResult(detail.intent, 101, null);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("春游", text(row(list, 0), R.id.user_issue_item_course_name));
	}

	/** My published activities list the pending ones and the activities, whatever lacks a category. */
	@Test
	public void entriesWithoutACategoryDoNotStopTheList() throws Exception {
		// Built with BackendData rather than Courses, so that one course can lack a category
		// entirely.
		String teacher = BackendData.logIn("王老师").path("uuid").asText();
		String pending = BackendData.course("待审核活动", "\"authed_status\":1").path("uuid").asText();
		String untyped = BackendData.course("无类别课", "").path("uuid").asText();
		String outing = BackendData.course("周末郊游", "\"category\":\"活动\"").path("uuid").asText();
		// The pending course is linked by prepareopen and the others by teach; the list reads both
		// relations.
		BackendData.connect("users", teacher, "prepareopen", "courses", pending);
		BackendData.connect("users", teacher, "teach", "courses", untyped);
		BackendData.connect("users", teacher, "teach", "courses", outing);

		// Opened directly rather than from the centre; BackendData.logIn above set the user.
		Activity activity = Robolectric.buildActivity(ActivityIssueActivity.class).setup().get();
		ListView entries = activity.findViewById(R.id.activity_issue_listview);
		// Waiting for at least two rows lets the exact check below fail with a count, not a
		// timeout, if the uncategorised course were listed too.
		TestBackend.waitFor("both lists", 10, () -> entries.getAdapter() != null && entries.getAdapter().getCount() >= 2);

		// The two rows are the pending course and the outing; the course without a category is
		// left out and does not stop the others.
		assertEquals(2, entries.getAdapter().getCount());
	}
}
