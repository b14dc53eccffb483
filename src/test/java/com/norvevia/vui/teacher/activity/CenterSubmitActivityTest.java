/*
 * Drives the list of courses a student registered for under Robolectric, with one activity
 * instance per state type (100, 101, 102). Tests seed a teacher's courses and registrations
 * through Courses or BackendData, open the list, and wait in rows for the course count. That count
 * is offset by one because the adapter also counts the pull-to-refresh header at position 0. Touch
 * gestures then exercise the refresh path, and receiveResult exercises how a returned detail
 * screen removes a row.
 */
package com.norvevia.vui.teacher.activity;

import static com.norvevia.vui.teacher.activity.ListRows.find;
import static com.norvevia.vui.teacher.activity.ListRows.row;
import static com.norvevia.vui.teacher.activity.ListRows.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CenterSubmitActivityTest {

	/** Opens my registered courses of one state as the sub-menu's row does (type 100 + row). */
	private static CenterSubmitActivity open(int type) {
		// The same number goes into both "type" and "requestFlag", and setup() runs the activity
		// to resumed before the caller waits.
		return Robolectric.buildActivity(CenterSubmitActivity.class,
				new Intent(VHApplication.getInstance(), CenterSubmitActivity.class).putExtra("type", type)
						.putExtra("requestFlag", type)).setup().get();
	}

	/** The list once it shows that many courses; row 0 is the pull-down header. */
	private static ListView rows(CenterSubmitActivity submit, int count) {
		// The list is found once and reused. The wait is for count + 1 because the header fills
		// adapter position 0, so course rows start at 1.
		ListView list = submit.findViewById(R.id.center_submit_relative_overall_listview);
		TestBackend.waitFor("the courses", 20,
				() -> list.getAdapter() != null && list.getAdapter().getCount() == count + 1);
		return list;
	}

	@Test
	public void showsMyRegisteredCoursesByStateAndOpensTheirRoomOrDetail() throws Exception {
		CentreUser teacher = Courses.teacher();
		LocalDate now = LocalDate.now();
		String piano = Courses.open(teacher, "钢琴课", "课程", now.plusWeeks(2), now.plusWeeks(7), "09:00", "10:00", 6);
		LocalDate started = now.minusDays(15);
		String go = Courses.open(teacher, "围棋课", "课程", started, started.plusWeeks(5), "14:00", "15:00", 6);
		String writing = Courses.open(teacher, "书法课", "课程", now.minusWeeks(8), now.minusWeeks(6), "14:00", "15:00", 3);
		CentreUser student = CentreUser.logIn("王同学", "");
		// Registering for all three courses puts exactly one course into each state list, which is
		// what each rows(..., 1) below expects.
		for (String course : new String[] { piano, go, writing }) {
			Courses.register(student.uuid, course);
		}

		CenterSubmitActivity recruiting = open(100);
		ListView list = rows(recruiting, 1);
		assertEquals("招收中", text(row(list, 1), R.id.center_submit_item_do_job));
		list.performItemClick(row(list, 1), 1, 0);
		ShadowActivity.IntentForResult detail = shadowOf(recruiting).getNextStartedActivityForResult();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.intent.getComponent().getClassName());
		// Registered courses use transitionIDs 31, 52 and 55, unlike the 10, 12 and 15 of the
		// teacher's published list.
		assertEquals(31, detail.intent.getIntExtra("transitionID", 0));
		assertEquals(piano, detail.intent.getStringExtra("course_UUID"));

		CenterSubmitActivity teaching = open(101);
		list = rows(teaching, 1);
		assertEquals("围棋课", text(row(list, 1), R.id.center_submit_item_course_name));
		assertEquals("3/6课时", text(row(list, 1), R.id.center_submit_item_total_hours));
		list.performItemClick(row(list, 1), 1, 0);
		Intent room = shadowOf(teaching).getNextStartedActivity();
		assertEquals(ConversationActivity.class.getName(), room.getComponent().getClassName());
		assertEquals(52, room.getIntExtra("transitionID", 0));
		assertEquals(go, room.getStringExtra("course_UUID"));
		// The room intent also carries the course's longitude as a double; the 0.0001 tolerance
		// absorbs floating-point rounding.
		assertEquals(121.73, room.getDoubleExtra("longitude", 0), 0.0001);

		CenterSubmitActivity ended = open(102);
		list = rows(ended, 1);
		list.performItemClick(row(list, 1), 1, 0);
		room = shadowOf(ended).getNextStartedActivity();
		assertEquals(55, room.getIntExtra("transitionID", 0));
		assertEquals(writing, room.getStringExtra("course_UUID"));
	}

	@Test
	public void pullingTheListDownShowsAndOpensACourseRegisteredSinceItOpened() throws Exception {
		CentreUser teacher = Courses.teacher();
		LocalDate started = LocalDate.now().minusDays(15);
		String go = Courses.open(teacher, "围棋课", "课程", started, started.plusWeeks(5), "14:00", "15:00", 6);
		String chess = Courses.open(teacher, "象棋课", "课程", started, started.plusWeeks(5), "16:00", "17:00", 6);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, go);
		CenterSubmitActivity teaching = open(101);
		ListView list = rows(teaching, 1);

		// This registration happens after the list has loaded, so only a refresh can bring the
		// second course in.
		Courses.register(student.uuid, chess);
		long t = SystemClock.uptimeMillis();
		// The gesture goes down at y 10, moves to 300 and then 600, and lifts there, with times 50
		// ms apart. It goes through dispatchTouchEvent, so the list's whole touch handling sees
		// it.
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 300, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 600, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 600, 0));
		// The wait is for two courses, which is three adapter entries with the header.
		rows(teaching, 2);
		// The row is found by name because the order after the refresh is not asserted.
		int row = find(list, R.id.center_submit_item_course_name, "象棋课");
		list.performItemClick(row(list, row), row, 0);
		assertEquals(chess, shadowOf(teaching).getNextStartedActivity().getStringExtra("course_UUID"));
	}

	@Test
	public void aCancelledRegistrationLeavesTheList() throws Exception {
		CentreUser teacher = Courses.teacher();
		LocalDate now = LocalDate.now();
		String piano = Courses.open(teacher, "钢琴课", "课程", now.plusWeeks(2), now.plusWeeks(7), "09:00", "10:00", 6);
		CentreUser student = CentreUser.logIn("王同学", "");
		Courses.register(student.uuid, piano);
		CenterSubmitActivity recruiting = open(100);
		ListView list = rows(recruiting, 1);

		list.performItemClick(row(list, 1), 1, 0);
		ShadowActivity.IntentForResult detail = shadowOf(recruiting).getNextStartedActivityForResult();
		// Result code 4 with err_code 0 removes the registration's row, and the count is checked
		// with no wait. After it only the header remains, so the count is 1 and the empty text
		// shows.
		shadowOf(recruiting).receiveResult(detail.intent, 4, new Intent().putExtra("err_code", 0));
		assertEquals(1, list.getAdapter().getCount());
		TextView empty = recruiting.findViewById(R.id.center_submit_empty_textview);
		assertEquals(View.VISIBLE, empty.getVisibility());
		assertEquals("您暂时没有报名课程", empty.getText().toString());
	}

	/** The courses I registered for leave out an entry that has no category, on loading and on refresh. */
	@Test
	public void coursesWithoutACategoryAreLeftOutAlsoAfterARefresh() throws Exception {
		String student = BackendData.logIn("李四").path("uuid").asText();
		// The course with no extra fields has no category. Both registrations exist before the
		// activity opens.
		BackendData.register(BackendData.course("无类别课", "").path("uuid").asText(), student);
		BackendData.register(BackendData.course("钢琴课", "\"category\":\"课程\"").path("uuid").asText(), student);

		// the "未开始" list of the personal centre
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterSubmitActivity.class).putExtra("type", 100);
		Activity activity = Robolectric.buildActivity(CenterSubmitActivity.class, intent).setup().get();
		ListView courses = activity.findViewById(R.id.center_submit_relative_overall_listview);
		// This waits only for an adapter to exist; the count of 2 then means the header plus the
		// one categorized course.
		TestBackend.waitFor("the courses", 10, () -> courses.getAdapter() != null);
		// the list's own pull-to-refresh header is row 0
		assertEquals(2, courses.getAdapter().getCount());

		// The pull here feeds onTouchEvent directly instead of dispatchTouchEvent.
		pull(courses);
		// Child 0 is the header view. The test takes its third child becoming visible as the sign
		// that the refresh has answered, and captures it before waiting.
		View refreshed = ((ViewGroup) courses.getChildAt(0)).getChildAt(2);
		TestBackend.waitFor("the refresh", 10, () -> refreshed.getVisibility() == View.VISIBLE);
		// The count stays at 2 after the refresh. So the uncategorized entry is still dropped and
		// the categorized one is not added twice.
		assertEquals(2, courses.getAdapter().getCount());
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(ListView list) {
		// All four events share one timestamp, and each one is recycled after delivery so it
		// returns to MotionEvent's pool.
		long t = SystemClock.uptimeMillis();
		// The finger moves from y 10 to 600, a pull of 590 pixels down from the top of the list.
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
			list.onTouchEvent(event);
			event.recycle();
		}
	}
}
