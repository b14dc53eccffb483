/*
 * Robolectric tests of the SOS screen against the test back end. With saved settings and a
 * location fix, the message countdown sends one chat message to the helper. That message joins the
 * saved content, the device's address and the home screen's date and time, and afterwards the call
 * button starts a call at once. A message to an empty number, or sent while the chat server
 * refuses the account, ends in the failure dialog. Without settings nothing runs, and saving or
 * backing out of the settings closes the SOS screen. Each test's screen is destroyed afterwards,
 * and any location client it started is stopped.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.ConversationUtil;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class SOSMainActivityTest {

	/**
	 * Set by open(), which every test calls; close() destroys it after each test.
	 */
	private ActivityController<SOSMainActivity> controller;
	private LocationClient location;

	@After
	public void close() {
		// ends the countdown thread
		controller.destroy();
		if (location != null) {
			location.stop();
		}
	}

	/** The SOS screen, opened from the launcher's home screen (which owns the clock it reads). */
	private SOSMainActivity open() {
		// The home screen is set up first because the SOS screen reads its clock; the expected
		// send time is built from that screen's date and time views.
		Robolectric.buildActivity(MainActivity.class).setup();
		controller = Robolectric.buildActivity(SOSMainActivity.class).setup();
		return controller.get();
	}

	private static String text(SOSMainActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void countdownSendsTheSosMessageThenTheCallCanBeMadeAtOnce() throws Exception {
		String helper = TestBackend.newPhone();
		TestBackend.newUser(helper, LauncherUser.PASSWORD, "女儿");
		XMPPTCPConnection helperChat = LauncherUser.chat(helper);
		// Copy-on-write because Smack calls async stanza listeners on its own threads while the
		// test thread reads the list.
		List<String> received = new CopyOnWriteArrayList<String>();
		helperChat.addAsyncStanzaListener(stanza -> {
			// Message stanzas without a body are left out, so only real texts are counted.
			if (((Message) stanza).getBody() != null) {
				received.add(((Message) stanza).getBody());
			}
		}, StanzaTypeFilter.MESSAGE);
		try {
			LauncherUser.logIn();
			// Saves through the settings screen's own helper; the delays given here set the timing
			// that the countdown checks below rely on.
			SOSSettingActivityTest.save(SOSSettingActivityTest.open(), helper, "我摔倒了", "5", "13911110002", "10");
			// the location client as the app's home screen starts it: its fix gives the device's address
			location = LocationClientUtil.initLocationClient(VHApplication.getInstance());
			location.start();
			TestBackend.waitFor("a location fix", 10, () -> VHApplication.sp.getString("location", null) != null);
			SOSMainActivity activity = open();

			assertEquals("点击可立即发送", text(activity, R.id.activity_sos_main_tv_sms));
			// Within 3 seconds of opening, the label must show digits, and a value of at least 3
			// proves the message has not gone out yet.
			TestBackend.waitFor("the countdown", 3, () -> text(activity, R.id.activity_sos_main_sms_delay_second).matches("[0-9]+"));
			assertTrue(Integer.parseInt(text(activity, R.id.activity_sos_main_sms_delay_second)) >= 3);
			assertTrue(received.isEmpty());
			// Allows up to 15 seconds for the delayed send to reach the helper's connection.
			TestBackend.waitFor("the SOS message", 15, () -> !received.isEmpty());
			assertTrue(received.get(0), received.get(0).startsWith("我摔倒了     发送位置: 上海市黄浦区人民大道200号     "));
			assertTrue(received.get(0), received.get(0).endsWith("发送时间: " + MainActivity.activity_main_tv_date.getText()
					+ "  " + MainActivity.activity_main_tv_time.getText()));
			TestBackend.waitFor("the sent label", 5, () -> "发送成功".equals(text(activity, R.id.activity_sos_main_sms_delay_second)));
			assertNull("the call waits for its own countdown", shadowOf(activity).peekNextStartedActivity());

			activity.findViewById(R.id.activity_sos_main_call).performClick();
			TestBackend.waitFor("the call", 3, () -> shadowOf(activity).peekNextStartedActivity() != null);
			Intent call = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_CALL, call.getAction());
			assertEquals(Uri.parse("tel:13911110002"), call.getData());
			assertEquals("com.norvevia.vui.launcher", call.getStringExtra("from_app"));
			// Still one message after the call, so neither the call nor the time spent waiting for
			// it sent the SOS again.
			assertEquals(1, received.size());
		} finally {
			helperChat.disconnect();
		}
	}

	/** SOS settings that send the message after a second. */
	private static void settings(String number) {
		// Writes straight into the sos_data preferences, without the settings screen. A one-second
		// message delay keeps the failure tests short, and a 30-second call delay keeps the call
		// out of them; commit() writes before the screen opens.
		VHApplication.getInstance().getSharedPreferences("sos_data", 0).edit().putString("sms_number", number)
				.putString("call_number", number).putString("sms_content", "我摔倒了").putString("sms_delay_second", "1")
				.putString("call_delay_second", "30").commit();
	}

	/** The message's try fails: the dialog says so, and its button leaves the message failed. */
	private static void failsAndSaysSo(SOSMainActivity activity) {
		// The first dialog to appear is taken as the failure dialog, and its cancel button must
		// leave the failed label.
		TestBackend.waitFor("the failure dialog", 10, () -> ShadowDialog.getLatestDialog() != null);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_send_sms_fail_cancel).performClick();
		assertEquals("发送失败", text(activity, R.id.activity_sos_main_sms_delay_second));
	}

	@Test
	public void theMessageToADeletedSosContactFailsAndSaysSo() throws Exception {
		LauncherUser.logIn();
		// the settings as ContactsActivity leaves them once the SOS contact is deleted
		settings("");
		failsAndSaysSo(open());
	}

	@Test
	public void whileTheChatAccountIsOfflineTheMessageFailsAndSaysSo() throws Exception {
		// a log-in that the chat server refuses: the number has no chat account
		TestBackend.storeLogin(TestBackend.newPhone(), LauncherUser.PASSWORD, "老王", "");
		// Waits until the service exists and the account has reached UNAUTHORIZED, so the message
		// is tried against a refused account rather than one still connecting.
		TestBackend.waitFor("the refused log-in", 30, () -> VHApplication.getInstance().xmppConnectionService != null
				&& ConversationUtil.getAccount() != null
				&& ConversationUtil.getAccount().getStatus() == Account.State.UNAUTHORIZED);
		settings("13911110002");
		failsAndSaysSo(open());
	}

	@Test
	public void withoutSettingsNothingRunsAndTheSettingsCanBeOpened() {
		SOSMainActivity activity = open();

		activity.findViewById(R.id.activity_sos_main_sms).performClick();
		assertEquals("请您先进行设置", text(activity, R.id.activity_sos_main_tv_sms));
		assertEquals("请您先进行设置", text(activity, R.id.activity_sos_main_tv_call));
		// Runs the work that is already posted on the main looper, so an activity that the click
		// had queued would show up before the null check.
		ShadowLooper.idleMainLooper();
		assertNull(shadowOf(activity).getNextStartedActivity());

		activity.findViewById(R.id.activity_sos_main_setting).performClick();
		ShadowActivity.IntentForResult setting = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(SOSSettingActivity.class.getName(), setting.intent.getComponent().getClassName());
		// saved settings (result 5) close the SOS screen
		shadowOf(activity).receiveResult(setting.intent, 5, null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void backFromTheSettingsClosesTheSosScreen() {
		SOSMainActivity activity = open();
		activity.findViewById(R.id.activity_sos_main_setting).performClick();
		// Pausing and stopping the SOS screen and then building the settings screen from the
		// intent it started acts out leaving for the settings; restart and resume bring the SOS
		// screen back after the back press.
		controller.pause().stop();
		Robolectric.buildActivity(SOSSettingActivity.class, shadowOf(activity).getNextStartedActivity()).setup();

		// The settings screen's back button is reached through a static field on ActionBar.
		ActionBar.action_bar_definition_back.performClick();
		controller.restart().resume();

		assertTrue(activity.isFinishing());
	}
}
