/*
 * Tests the list of activities a student joined, opened the way a user reaches it, from the first
 * row of the personal centre. Courses and registrations are created on the test back end with
 * Courses and CentreUser before the screen is built, and rows() waits until the adapter holds the
 * expected count, because the list loads asynchronously. The tests check each row's status label
 * and which screen a tap starts: a conversation for a running activity and the detail, started for
 * a result, for one not yet begun. They also check how a result coming back from the detail
 * changes the list, and the empty message.
 */
package com.norvevia.vui.teacher.activity;

import static com.norvevia.vui.teacher.activity.ListRows.find;
import static com.norvevia.vui.teacher.activity.ListRows.row;
import static com.norvevia.vui.teacher.activity.ListRows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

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
public class ActivitySubmitActivityTest {

	/** Opens "activities I joined" as the personal centre's row does. */
	private static ActivitySubmitActivity openFromCentre() {
		// The centre is built and set up so its rows exist. Clicking the first child of ly_item
		// records an intent, and that intent is used to build the list screen, so the list gets
		// exactly the extras the centre sends.
		CoursePersonalCentre centre = Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
		((LinearLayout) centre.findViewById(R.id.ly_item)).getChildAt(0).performClick();
		return Robolectric.buildActivity(ActivitySubmitActivity.class, shadowOf(centre).getNextStartedActivity())
				.setup().get();
	}

	private static ListView rows(ActivitySubmitActivity submit, int count) {
		ListView list = submit.findViewById(R.id.activity_submit_listview);
		// Keeps waiting, up to a limit of 20, until the adapter is set and holds exactly count
		// rows. A list with a different count therefore fails by timeout, not by an assertion.
		TestBackend.waitFor("the activities", 20, () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
		return list;
	}

	@Test
	public void listsTheActivitiesIJoinedAndOpensTheRoomOrTheDetail() throws Exception {
		CentreUser teacher = Courses.teacher();
		LocalDate now = LocalDate.now();
		// This one starts two weeks from today, so it has not begun. The next one started a week
		// ago and ends in three weeks, so it is running today.
		String trip = Courses.open(teacher, "春游", "活动", now.plusWeeks(2), now.plusWeeks(3), "08:00", "17:00", 2);
		String baking = Courses.open(teacher, "亲子烘焙", "活动", now.minusWeeks(1), now.plusWeeks(3), "10:00", "11:00", 5);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, trip);
		Courses.register(student.uuid, baking);
		ActivitySubmitActivity submit = openFromCentre();
		ListView list = rows(submit, 2);

		// Rows are found by course name rather than by position, because the list order is not
		// part of the contract.
		int running = find(list, R.id.user_submit_item_course_name, "亲子烘焙");
		assertEquals("进行中", text(row(list, running), R.id.user_submit_item_do_job));
		// A running activity opens ConversationActivity with transitionID 201, the course uuid and
		// the course's latitude.
		list.performItemClick(row(list, running), running, 0);
		Intent room = shadowOf(submit).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(201, room.getIntExtra("transitionID", 0));
		assertEquals(baking, room.getStringExtra("course_UUID"));
		assertEquals(31.05, room.getDoubleExtra("latitude", 0), 0.0001);

		int waiting = find(list, R.id.user_submit_item_course_name, "春游");
		assertEquals("未开始", text(row(list, waiting), R.id.user_submit_item_do_job));
		// An activity that has not started opens BeautifulDetailActivity for a result with
		// transitionID 31, so the detail's answer comes back to this list, as the next test relies
		// on.
		list.performItemClick(row(list, waiting), waiting, 0);
		ShadowActivity.IntentForResult detail = shadowOf(submit).getNextStartedActivityForResult();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		assertEquals(31, detail.intent.getIntExtra("transitionID", 0));
		assertEquals(trip, detail.intent.getStringExtra("course_UUID"));
	}

	@Test
	public void aCancelledRegistrationLeavesTheListAndAFailedOneStays() throws Exception {
		CentreUser teacher = Courses.teacher();
		LocalDate now = LocalDate.now();
		String trip = Courses.open(teacher, "春游", "活动", now.plusWeeks(2), now.plusWeeks(3), "08:00", "17:00", 2);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, trip);
		ActivitySubmitActivity submit = openFromCentre();
		ListView list = rows(submit, 1);

		list.performItemClick(row(list, 0), 0, 0);
		ShadowActivity.IntentForResult detail = shadowOf(submit).getNextStartedActivityForResult();
		// The detail's result is fed back by hand. Code 4 with err_code 5 leaves the row in place;
		// the same code with err_code 0, just below, removes it.
		shadowOf(submit).receiveResult(detail.intent, 4, new Intent().putExtra("err_code", 5));
		assertEquals(1, list.getAdapter().getCount());

		shadowOf(submit).receiveResult(detail.intent, 4, new Intent().putExtra("err_code", 0));
		assertEquals(0, list.getAdapter().getCount());
		TextView empty = submit.findViewById(R.id.activity_submit_empty_textview);
		// Once no row is left, the empty text becomes visible with its message.
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("您没有报名参加的活动", empty.getText().toString());
	}

	@Test
	public void withNoActivityJoinedItSaysSo() throws Exception {
		CentreUser.logIn("王同学", "");
		ActivitySubmitActivity submit = openFromCentre();
		TextView empty = submit.findViewById(R.id.activity_submit_empty_textview);

		// No row count can be waited on here, so the test waits for the empty text to become
		// visible instead.
		TestBackend.waitFor("the answer", 20, () -> empty.getVisibility() == View.VISIBLE);
		assertEquals("您没有报名参加的活动", empty.getText().toString());
	}
}
