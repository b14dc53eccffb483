/*
 * Robolectric tests of the two registration screens, run against the live back end and chat
 * server. submitStep1 fills in and submits step 1 and returns the activity it started for a
 * result, or null when it started none. openStep2 builds step 2 from that intent and keeps its
 * controller for close(). Robolectric passes no result between activities by itself, so each test
 * hands step 2's result code to step 1 with receiveResult. It then checks how step 1 finishes:
 * code 1 is passed on after a registration, and code 2 (log in instead) becomes RESULT_CANCELED.
 */
package eu.pelnemex.conversations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.smssdk.SMSSDK;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivityTest {

	private RegisterAccountActivity step1;
	private ActivityController<RegisterAccountActivity2> step2;

	@After
	public void close() {
		// unregisters its SMS handler, which is kept app-wide
		if (step2 != null) {
			step2.destroy();
		}
	}

	/** Step 1 with the number and password typed and "complete" tapped; returns step 2's start. */
	private ShadowActivity.IntentForResult submitStep1(String phone, String password) {
		step1 = Robolectric.buildActivity(RegisterAccountActivity.class,
				new Intent(VHApplication.getInstance(), RegisterAccountActivity.class)).setup().get();
		((EditText) step1.findViewById(R.id.activity_register_account_et_phone_number)).setText(phone);
		((EditText) step1.findViewById(R.id.activity_register_account_et_password)).setText(password);
		step1.findViewById(R.id.activity_register_account_b_complete).performClick();
		// Pops the next activity started for a result; this is null when step 1 refused the input
		// and started nothing.
		return shadowOf(step1).getNextStartedActivityForResult();
	}

	private RegisterAccountActivity2 openStep2(ShadowActivity.IntentForResult started) {
		step2 = Robolectric.buildActivity(RegisterAccountActivity2.class, started.intent).setup();
		return step2.get();
	}

	@Test
	public void newPhoneRegistersBackEndUserAndChatAccountByTheSmsCodeAndReturns() throws Exception {
		String phone = TestBackend.newPhone();
		ShadowActivity.IntentForResult started = submitStep1(phone, "pass123");
		// Step 1 must have started step 2 itself, and not some other screen.
		assertEquals(RegisterAccountActivity2.class.getName(), started.intent.getComponent().getClassName());
		RegisterAccountActivity2 step2 = openStep2(started);
		assertEquals(phone, ((TextView) step2.findViewById(R.id.activity_register_account2_tv_phone_number)).getText().toString());

		String code = SMSSDK.lastCodeSentTo("86", phone);
		assertNotNull("an SMS code was sent", code);
		((EditText) step2.findViewById(R.id.activity_register_account2_et_verify_code)).setText(code);
		step2.findViewById(R.id.activity_register_account2_b_complete).performClick();
		// The registration is answered by the back end, so the test waits, with the limit of 30
		// given to waitFor, until step 2 finishes.
		TestBackend.waitFor("the registration", 30, step2::isFinishing);

		// Step 2 reports a completed registration with result code 1.
		assertEquals(1, shadowOf(step2).getResultCode());
		JsonNode user = TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0);
		assertEquals(3, user.path("is_authed").asInt());
		// Step 2 must leave the phone, the typed password and the back-end user's uuid in the
		// app's shared preferences.
		assertEquals(phone, VHApplication.sp.getString("phone", null));
		assertEquals("pass123", VHApplication.sp.getString("password", null));
		assertEquals(user.path("uuid").asText(), VHApplication.sp.getString("useruuid", null));
		// the chat account exists on the server: a fresh log-in with the typed password works
		XMPPTCPConnection chat = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(Constants.im_server).setHost(Constants.im_server).setPort(5222).build());
		try {
			// This is a separate connection, not the app's, so a successful log-in proves that the
			// account and its password exist on the server.
			chat.connect().login(phone, "pass123");
			assertTrue(chat.isAuthenticated());
		} finally {
			// Disconnects even when the log-in fails, so no connection outlives the test.
			chat.disconnect();
		}

		// Handed over by hand with the code step 2 set, as Android would deliver it to step 1.
		shadowOf(step1).receiveResult(started.intent, 1, null);
		assertTrue(step1.isFinishing());
		assertEquals(1, shadowOf(step1).getResultCode());
	}

	@Test
	public void phoneAlreadyTakenIsRefusedAndOffersLogInInstead() throws Exception {
		String phone = TestBackend.newPhone();
		// An existing user with another password, so the refusal can come only from the phone
		// number being taken.
		TestBackend.newUser(phone, "old123", "老用户");
		ShadowActivity.IntentForResult started = submitStep1(phone, "pass123");
		RegisterAccountActivity2 step2 = openStep2(started);

		// The refusal dialog appears only after the back end answers, so the test polls until the
		// latest dialog is showing.
		TestBackend.waitFor("the refusal", 30, () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing());
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("该号码已经注册, 是否直接登录", ((TextView) dialog.findViewById(R.id.tv_body)).getText().toString());

		// The dialog's left choice is the log-in one, so step 2 finishes with code 2.
		dialog.findViewById(R.id.tv_left).performClick();
		assertTrue(step2.isFinishing());
		assertEquals(2, shadowOf(step2).getResultCode());
		shadowOf(step1).receiveResult(started.intent, 2, null);
		assertTrue(step1.isFinishing());
		// Step 1 does not pass code 2 on; it finishes as cancelled.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(step1).getResultCode());
		// the old account is untouched
		assertNotNull(VHApplication.getUGClient().authorizeAppUser(phone, "old123").getAccessToken());
	}

	@Test
	public void malformedPhoneOrEmptyPasswordStaysOnStep1() {
		// A ten-digit number is refused: nothing is started, and a toast asks for a correct phone
		// number.
		assertNull(submitStep1("1380000000", "pass123"));
		assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
		// A fresh step 1 is built for each call. The toast read is the latest one, so each check
		// follows its own submit.
		assertNull(submitStep1(TestBackend.newPhone(), ""));
		assertEquals("请设置密码", ShadowToast.getTextOfLatestToast());
	}
}
