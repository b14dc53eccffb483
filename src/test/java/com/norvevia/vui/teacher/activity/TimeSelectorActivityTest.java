/*
 * Tests the time-range picker, which reads "HH:mm-HH:mm" from the time extra, sets its wheels from
 * it and, on complete, returns the range. For example, "09:15-11:00" puts the start hour wheel at
 * item 9 and the minute wheel at item 15; completing returns result code 2 with the same string. A
 * range whose end equals its start is refused with a toast and no result.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.teacher.R;

import kankan.wheel.widget.WheelView;

@RunWith(RobolectricTestRunner.class)
public class TimeSelectorActivityTest {

	private Activity open(String time) {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(),
				TimeSelectorActivity.class.getName()).putExtra("time", time);
		// Resolving the intent proves the activity is declared in the manifest, which
		// buildActivity alone would not check.
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
		return Robolectric.buildActivity(TimeSelectorActivity.class, intent).setup().get();
	}

	@Test
	public void showsTheGivenTimesAndReturnsThemOnComplete() {
		Activity activity = open("09:15-11:00");
		// Wheel items index hours and minutes directly, so item 9 is 09 and item 15 is minute 15.
		assertEquals(9, ((WheelView) activity.findViewById(R.id.activity_time_selecte_start_hour)).getCurrentItem());
		assertEquals(15, ((WheelView) activity.findViewById(R.id.activity_time_selecte_start_minute)).getCurrentItem());

		activity.findViewById(R.id.activity_time_selecte_complete).performClick();

		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
		assertEquals("09:15-11:00", shadowOf(activity).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void refusesAnEndThatIsNotAfterTheStart() {
		Activity activity = open("10:30-10:30");

		activity.findViewById(R.id.activity_time_selecte_complete).performClick();

		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.open_time_must_before_end_time),
				ShadowToast.getTextOfLatestToast());
		// The refused range leaves no result intent at all.
		assertNull(shadowOf(activity).getResultIntent());
	}
}
