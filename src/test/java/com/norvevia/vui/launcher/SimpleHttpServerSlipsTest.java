package com.norvevia.vui.launcher;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;

import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.activity.BeautifulDetailActivity;

/** A shared link's category parameter ("0" a course, else an activity) reaches the detail screen. */
@RunWith(RobolectricTestRunner.class)
public class SimpleHttpServerSlipsTest {

	@Test
	public void aCourseLinkOpensTheDetailAsACourse() throws Exception {
		HttpURLConnection link = (HttpURLConnection) new URL(
				"http://127.0.0.1:18034/?courseid=c_slip_12&transitionID=2&category=0").openConnection();
		assertEquals(200, link.getResponseCode());
		link.disconnect();

		AlarmManager alarms = (AlarmManager) VHApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		Intent[] opened = new Intent[1];
		TestBackend.waitFor("the detail screen's alarm", 5, () -> {
			for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
				Intent intent = shadowOf(alarm.operation).getSavedIntent();
				if (alarm.operation != null && BeautifulDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
					opened[0] = intent;
				}
			}
			return opened[0] != null;
		});
		assertEquals("c_slip_12", opened[0].getStringExtra("course_UUID"));
		assertEquals("课程", opened[0].getStringExtra("category"));
	}
}
