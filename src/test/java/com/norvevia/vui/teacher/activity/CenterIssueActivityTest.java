/*
 * Drives the teacher's published-course list activity under Robolectric against a test backend.
 * Each test seeds courses through Courses or BackendData, opens the activity with a "type" extra
 * that picks the course state, waits in rows until the adapter holds the expected entries, then
 * checks row texts and the intent a row click starts. Seeding always happens before open, because
 * nothing in these tests reloads the list afterwards.
 */
package com.norvevia.vui.teacher.activity;

import static com.norvevia.vui.teacher.activity.ListRows.find;
import static com.norvevia.vui.teacher.activity.ListRows.row;
import static com.norvevia.vui.teacher.activity.ListRows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CenterIssueActivityTest {

	/** Opens my published courses of one state as the sub-menu's row does (type 300 + row). */
	private static CenterIssueActivity open(int type) {
		// The same number goes into both "type" and "requestFlag". setup() runs the activity up to
		// resumed, so callers only have to wait for the list to fill.
		return Robolectric.buildActivity(CenterIssueActivity.class,
				new Intent(VHApplication.getInstance(), CenterIssueActivity.class).putExtra("type", type)
						.putExtra("requestFlag", type)).setup().get();
	}

	private static ListView rows(CenterIssueActivity issue, int count) {
		// Polls with a limit of 20 until the adapter exists and holds exactly count entries.
		// Because the match is exact, a list with extra rows keeps the condition false instead of
		// passing.
		TestBackend.waitFor("the courses", 20, () -> {
			ListView list = issue.findViewById(R.id.center_issue_relative_overall_listview);
			return list.getAdapter() != null && list.getAdapter().getCount() == count;
		});
		// The list is looked up again here because the lambda only yields a boolean.
		return issue.findViewById(R.id.center_issue_relative_overall_listview);
	}

	@Test
	public void showsMyCoursesByStateAndOpensTheirRoomOrDetail() throws Exception {
		CentreUser teacher = CentreUser.logIn("李老师", "");
		LocalDate now = LocalDate.now();
		// Piano opens in two weeks and reading is only published, so both belong in the
		// not-yet-started list (type 300) with different status texts; that is why rows waits for
		// exactly 2.
		String piano = Courses.open(teacher, "钢琴课", "课程", now.plusWeeks(2), now.plusWeeks(7), "09:00", "10:00", 6);
		String reading = Courses.publish(teacher, "阅读课", "课程", now.plusWeeks(3), now.plusWeeks(8), "09:00", "10:00", 6);
		// Going back 15 days makes the go course a running one; the later "3/6课时" expectation
		// depends on this offset and the 6 passed as the last argument.
		LocalDate started = now.minusDays(15);
		String go = Courses.open(teacher, "围棋课", "课程", started, started.plusWeeks(5), "14:00", "15:00", 6);
		// Writing ended six weeks ago, so it appears only in the ended list (type 302).
		String writing = Courses.open(teacher, "书法课", "课程", now.minusWeeks(8), now.minusWeeks(6), "14:00", "15:00", 3);
		// This entry has the same dates as go but category "活动". The teaching list still expects
		// one row, so the activity must leave this entry out.
		Courses.open(teacher, "亲子烘焙", "活动", started, started.plusWeeks(5), "10:00", "11:00", 6);

		CenterIssueActivity recruiting = open(300);
		assertEquals("未开始", ActionBar.action_bar_definition_title_tv.getText().toString());
		ListView list = rows(recruiting, 2);
		// Rows are located by course name because the order of the two entries is not asserted.
		int open = find(list, R.id.center_issue_item_course_name, "钢琴课");
		assertEquals("招收中", text(row(list, open), R.id.center_issue_item_do_job));
		assertEquals("6课时", text(row(list, open), R.id.center_issue_item_total_hours));
		int reviewing = find(list, R.id.center_issue_item_course_name, "阅读课");
		assertEquals("审核中", text(row(list, reviewing), R.id.center_issue_item_do_job));
		// An open course starts BeautifulDetailActivity for a result with transitionID 10. The
		// course under review starts a plain activity with 402, so each intent is read from its
		// own ShadowActivity queue.
		list.performItemClick(row(list, open), open, 0);
		ShadowActivity.IntentForResult detail = shadowOf(recruiting).getNextStartedActivityForResult();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals(10, detail.intent.getIntExtra("transitionID", 0));
		assertEquals(piano, detail.intent.getStringExtra("course_UUID"));
		list.performItemClick(row(list, reviewing), reviewing, 0);
		Intent review = shadowOf(recruiting).getNextStartedActivity();
		assertEquals(402, review.getIntExtra("transitionID", 0));
		assertEquals(reading, review.getStringExtra("course_UUID"));

		CenterIssueActivity teaching = open(301);
		list = rows(teaching, 1);
		assertEquals("围棋课", text(row(list, 0), R.id.center_issue_item_course_name));
		assertEquals("教学中", text(row(list, 0), R.id.center_issue_item_do_job));
		assertEquals("3/6课时", text(row(list, 0), R.id.center_issue_item_total_hours));
		// A running course opens ConversationActivity with transitionID 12 and passes the course
		// name along with its UUID.
		list.performItemClick(row(list, 0), 0, 0);
		Intent room = shadowOf(teaching).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(12, room.getIntExtra("transitionID", 0));
		assertEquals(go, room.getStringExtra("course_UUID"));
		assertEquals("围棋课", room.getStringExtra("course_name"));

		CenterIssueActivity ended = open(302);
		list = rows(ended, 1);
		assertEquals("已结束", text(row(list, 0), R.id.center_issue_item_do_job));
		// An ended course opens the same room activity, but with transitionID 15.
		list.performItemClick(row(list, 0), 0, 0);
		room = shadowOf(ended).getNextStartedActivity();
		assertEquals(15, room.getIntExtra("transitionID", 0));
		assertEquals(writing, room.getStringExtra("course_UUID"));
	}

	@Test
	public void aRejectedCourseOpensItsReasonAndAStateWithoutCoursesSaysSo() throws Exception {
		CentreUser teacher = CentreUser.logIn("李老师", "");
		LocalDate now = LocalDate.now();
		String reading = Courses.publish(teacher, "阅读课", "课程", now.plusWeeks(3), now.plusWeeks(8), "09:00", "10:00", 6);
		// Rejecting the review gives the row "审核未通过", and a click starts transitionID 401 rather
		// than the 402 of a course still under review.
		TestBackend.review(reading, false);
		// Besides the rejected course there is only an ended course, so the teaching list (301)
		// gets nothing.
		Courses.open(teacher, "书法课", "课程", now.minusWeeks(8), now.minusWeeks(6), "14:00", "15:00", 3);

		CenterIssueActivity recruiting = open(300);
		ListView list = rows(recruiting, 1);
		assertEquals("审核未通过", text(row(list, 0), R.id.center_issue_item_do_job));
		list.performItemClick(row(list, 0), 0, 0);
		assertEquals(401, shadowOf(recruiting).getNextStartedActivity().getIntExtra("transitionID", 0));

		CenterIssueActivity teaching = open(301);
		TextView empty = teaching.findViewById(R.id.center_issue_empty_textview);
		// The empty state is checked by waiting for the empty text view to become visible, not
		// through the adapter count.
		TestBackend.waitFor("the answer", 20, () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("您暂时没有教学中课程", empty.getText().toString());
	}

	/** My published courses leave out an entry that has no category instead of failing on it. */
	@Test
	public void coursesWithoutACategoryAreLeftOut() throws Exception {
		// BackendData writes raw records: shown has a category, taught and pending have none, and
		// pending also carries authed_status 1.
		String teacher = BackendData.logIn("王老师").path("uuid").asText();
		String shown = BackendData.course("钢琴课", "\"category\":\"课程\",\"teacher\":\"" + teacher + "\"")
				.path("uuid").asText();
		String taught = BackendData.course("无类别课", "\"teacher\":\"" + teacher + "\"").path("uuid").asText();
		String pending = BackendData.course("待审核课", "\"authed_status\":1,\"teacher\":\"" + teacher + "\"")
				.path("uuid").asText();
		// Shown and taught are linked through "teach" and pending through "prepareopen". A count
		// of 1 therefore means both uncategorized entries, one from each relation, are dropped.
		BackendData.connect("users", teacher, "teach", "courses", shown);
		BackendData.connect("users", teacher, "teach", "courses", taught);
		BackendData.connect("users", teacher, "prepareopen", "courses", pending);

		// the "未开始" list, which reads both the taught and the pending courses
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterIssueActivity.class).putExtra("type", 300);
		// Only "type" is set here, unlike open, which also passes "requestFlag".
		Activity activity = Robolectric.buildActivity(CenterIssueActivity.class, intent).setup().get();
		ListView courses = activity.findViewById(R.id.center_issue_relative_overall_listview);
		// the pending courses are asked for first, so both answers are in once the list shows
		TestBackend.waitFor("the courses", 10, () -> courses.getAdapter() != null);

		assertEquals(1, courses.getAdapter().getCount());
	}
}
