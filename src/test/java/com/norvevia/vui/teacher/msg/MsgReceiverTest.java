/*
 * Fires a lesson reminder alarm through Robolectric and follows what it does. reminder schedules
 * an alarm with the extras the home screen uses and finds the one aimed at MsgReceiver. fire
 * delivers it, runs the main looper and returns the screen started, if any. The tests check the
 * dialog text for the student and teacher roles, and the badge count kept per phone in CourseEx
 * and in VHApplication.msgCount. They also check how the dialog's two buttons change that count,
 * that the message list keeps the reminder, and that another phone's reminder starts nothing.
 */
package com.norvevia.vui.teacher.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowLooper;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.MsgActivity;
import com.norvevia.vui.teacher.db.CourseEx;

/** A lesson reminder that HomeActivity scheduled goes off. */
@RunWith(RobolectricTestRunner.class)
public class MsgReceiverTest {

	@Test
	public void aReminderShowsItsDialogIsKeptForTheMessagesAndRaisesTheBadge() throws Exception {
		String phone = login();

		// Role "2" gives the student wording; role "1" gives the teaching wording.
		Intent dialog = fire(reminder(phone, "2"));
		assertEquals(MsgDialogActivity.class.getName(), dialog.getComponent().getClassName());
		// Receiving the reminder alone raises both the stored badge for the phone and the
		// in-memory count to 1.
		assertEquals(1, new CourseEx(VHApplication.getInstance()).getActionBarRed(phone));
		assertEquals(1, VHApplication.msgCount);

		MsgDialogActivity shown = Robolectric.buildActivity(MsgDialogActivity.class, dialog).setup().get();
		assertEquals("周三围棋", ((TextView) shown.findViewById(R.id.tv_msg_title)).getText().toString());
		// The body joins the time, city, definition_address and title extras around fixed wording.
		String text = "您明天上午09:30在上海市示例路3号有周三围棋记得来！";
		assertEquals(text, ((TextView) shown.findViewById(R.id.tv_msg_body)).getText().toString());
		// The known button closes the dialog but leaves the badge at 1, whereas cancel in the
		// teacher test drops it to 0.
		shown.findViewById(R.id.btn_known).performClick();
		assertTrue(shown.isFinishing());
		assertEquals(1, new CourseEx(VHApplication.getInstance()).getActionBarRed(phone));

		MsgActivity messages = Robolectric.buildActivity(MsgActivity.class).setup().get();
		ListView list = messages.findViewById(R.id.lv_msg);
		// The list has header views, so the rows are read from the wrapped adapter. Exactly one
		// row means the reminder was stored once.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(1, rows.getCount());
		TextView row = (TextView) rows.getView(0, null, list).findViewById(R.id.tv_msg);
		assertEquals(text, row.getText().toString());
	}

	@Test
	public void aTeachersReminderSaysToTeachAndLeaveLowersTheBadge() throws Exception {
		String phone = login();

		MsgDialogActivity shown = Robolectric.buildActivity(MsgDialogActivity.class, fire(reminder(phone, "1"))).setup().get();
		assertEquals("您明天上午09:30在上海市示例路3号有周三围棋要教学，记得来！",
				((TextView) shown.findViewById(R.id.tv_msg_body)).getText().toString());
		shown.findViewById(R.id.btn_cancel).performClick();
		assertTrue(shown.isFinishing());
		assertEquals(0, new CourseEx(VHApplication.getInstance()).getActionBarRed(phone));
		assertEquals(0, VHApplication.msgCount);
	}

	@Test
	public void anotherUsersReminderIsIgnored() throws Exception {
		String phone = login();

		assertNull(fire(reminder(TestBackend.newPhone(), "2")));
		// With no reminder accepted for this phone, its badge reads -999 rather than a count.
		assertEquals(-999, new CourseEx(VHApplication.getInstance()).getActionBarRed(phone));
	}

	/** A user of the back end, logged in on the device. */
	private static String login() throws Exception {
		// A fresh phone number per test keeps each test's user and badge apart.
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "李老师");
		TestBackend.storeLogin(phone, "secret1", "李老师", user.path("uuid").asText());
		return phone;
	}

	/** The alarm HomeActivity sets for a lesson (its extras as HomeActivity.parserAlarm fills them). */
	private static ScheduledAlarm reminder(String user, String role) {
		Map<String, String> datas = new HashMap<String, String>();
		datas.put("user", user);
		datas.put("title", "周三围棋");
		datas.put("time", "上午09:30");
		datas.put("datas", "2027-1-13 上午09:30");
		datas.put("city", "上海市");
		datas.put("definition_address", "示例路3号");
		datas.put("role", role);
		Context context = VHApplication.getInstance();
		// The request code differs per role, coming from the hash of "u" plus the role. The alarm
		// is set a minute ahead, but it only goes off when fire delivers it.
		AlarmUtils.setAlarm(context, ("u" + role).hashCode(), datas, System.currentTimeMillis() + 60000);
		AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Alarms scheduled for other receivers are skipped; null comes back if none targets
		// MsgReceiver.
		for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
			if (MsgReceiver.class.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
				return alarm;
			}
		}
		return null;
	}

	/** The alarm goes off (the host delivers its broadcast); the screen it opens, if any. */
	private static Intent fire(ScheduledAlarm alarm) {
		shadowOf((AlarmManager) VHApplication.getInstance().getSystemService(Context.ALARM_SERVICE)).fireAlarm(alarm);
		// Runs the receiver's queued main-thread work, so any startActivity has happened before
		// the intent is read.
		ShadowLooper.idleMainLooper();
		// Null when the receiver started no screen, which is what the other-user test expects.
		return shadowOf(VHApplication.getInstance()).getNextStartedActivity();
	}
}
