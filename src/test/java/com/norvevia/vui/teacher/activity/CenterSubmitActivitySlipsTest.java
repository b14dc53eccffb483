package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** The courses I registered for leave out an entry that has no category, on loading and on refresh. */
@RunWith(RobolectricTestRunner.class)
public class CenterSubmitActivitySlipsTest {

	@Test
	public void coursesWithoutACategoryAreLeftOutAlsoAfterARefresh() throws Exception {
		String student = SlipFixtures.logIn("李四").path("uuid").asText();
		SlipFixtures.register(SlipFixtures.course("无类别课", "").path("uuid").asText(), student);
		SlipFixtures.register(SlipFixtures.course("钢琴课", "\"category\":\"课程\"").path("uuid").asText(), student);

		// the "未开始" list of the personal centre
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CenterSubmitActivity.class).putExtra("type", 100);
		Activity activity = Robolectric.buildActivity(CenterSubmitActivity.class, intent).setup().get();
		ListView courses = activity.findViewById(R.id.center_submit_relative_overall_listview);
		TestBackend.waitFor("the courses", 10, () -> courses.getAdapter() != null);
		// the list's own pull-to-refresh header is row 0
		assertEquals(2, courses.getAdapter().getCount());

		pull(courses);
		View refreshed = ((ViewGroup) courses.getChildAt(0)).getChildAt(2);
		TestBackend.waitFor("the refresh", 10, () -> refreshed.getVisibility() == View.VISIBLE);
		assertEquals(2, courses.getAdapter().getCount());
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		for (int[] step : new int[][] { { MotionEvent.ACTION_DOWN, 10 }, { MotionEvent.ACTION_MOVE, 200 },
				{ MotionEvent.ACTION_MOVE, 600 }, { MotionEvent.ACTION_UP, 600 } }) {
			MotionEvent event = MotionEvent.obtain(t, t, step[0], 100, step[1], 0);
			list.onTouchEvent(event);
			event.recycle();
		}
	}
}
