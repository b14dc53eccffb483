package com.norvevia.vui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.BeautifulDetailActivity;

/** A course shared as a link to the app's local server (ProgressShare, BeautifulDetailActivity's share text). */
@RunWith(RobolectricTestRunner.class)
public class SimpleHttpServerTest {

	/**
	 * Course id expected in the back end's seed data; the first test waits for the detail screen
	 * to show its name.
	 */
	private static final String PIANO = "0a7e6c10-2222-4000-8000-000000000001"; // a seeded course

	@Test
	public void aSharedCourseLinkOpensThatCoursesDetail() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "李老师");
		TestBackend.storeLogin(phone, "secret1", "李老师", user.path("uuid").asText());
		TestBackend.waitFor("the app's log-in", 20, () -> VHApplication.getUGClient().getUser() != null);

		HttpURLConnection link = (HttpURLConnection) new URL("http://127.0.0.1:18034/test.html?courseid=" + PIANO
				+ "&transitionID=2&category=0").openConnection();
		// Only the status and a marker in the body are checked here; the screen is opened through
		// the alarm that follows.
		assertEquals(200, link.getResponseCode());
		try (InputStream in = link.getInputStream()) {
			assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Hello server"));
		}

		AlarmManager alarms = (AlarmManager) VHApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		// The alarm is written into a one-element array because a lambda cannot assign to a local
		// variable.
		ScheduledAlarm[] opening = new ScheduledAlarm[1];
		TestBackend.waitFor("the detail's start", 5, () -> (opening[0] = shadowOf(alarms).getNextScheduledAlarm()) != null);
		// A trigger time in the future shows the detail screen is opened after a delay rather than
		// straight from the request.
		assertTrue(opening[0].triggerAtTime > System.currentTimeMillis());
		// Sending the operation by hand plays the alarm going off. The started intent is then read
		// from the application's shadow.
		opening[0].operation.send();
		Intent detail = shadowOf(VHApplication.getInstance()).getNextStartedActivity();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("transitionID", 0));

		ActivityController<BeautifulDetailActivity> screen = Robolectric.buildActivity(BeautifulDetailActivity.class, detail).setup();
		TextView name = screen.get().findViewById(R.id.beautiful_course_detail_course_name);
		TestBackend.waitFor("the course", 20, () -> "少儿钢琴基础".equals(name.getText().toString()));
		// The controller is taken through pause, stop and destroy so the screen's lifecycle is
		// ended before the test returns.
		screen.pause().stop().destroy();
	}

	/** A shared link's category parameter ("0" a course, else an activity) reaches the detail screen. */
	@Test
	public void aCourseLinkOpensTheDetailAsACourse() throws Exception {
		// No log-in is needed here, because only the intent the alarm would send is examined and
		// the detail screen is never built.
		HttpURLConnection link = (HttpURLConnection) new URL(
				"http://127.0.0.1:18034/?courseid=c_shared_12&transitionID=2&category=0").openConnection();
		assertEquals(200, link.getResponseCode());
		link.disconnect();

		AlarmManager alarms = (AlarmManager) VHApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		Intent[] opened = new Intent[1];
		// All scheduled alarms are scanned rather than just the next one, since other alarms may
		// be pending. The last matching one wins.
		TestBackend.waitFor("the detail screen's alarm", 5, () -> {
			for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
				Intent intent = shadowOf(alarm.operation).getSavedIntent();
				if (alarm.operation != null && BeautifulDetailActivity.class.getName().equals(intent.getComponent().getClassName())) {
					opened[0] = intent;
				}
			}
			return opened[0] != null;
		});
		// The courseid parameter arrives as course_UUID, and category 0 becomes the category
		// string asserted next.
		assertEquals("c_shared_12", opened[0].getStringExtra("course_UUID"));
		assertEquals("课程", opened[0].getStringExtra("category"));
	}
}
