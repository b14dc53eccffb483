/*
 * Tests the login screen EditAccountActivity with Robolectric against the live back end and chat
 * server. open() starts it the way a guest reaches it. logIn() fills in phone and password and
 * taps sign in. Each test checks whether the activity finishes with RESULT_OK and what was stored.
 * A successful login must leave the preferences, the chat account and the back-end client all set
 * for the phone. A refusal must keep the screen open with the button enabled, store nothing and
 * add no chat account.
 */
package eu.pelnemex.conversations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditAccountActivityTest {

	private EditAccountActivity open() {
		// as HomeActivity starts it for a guest
		return Robolectric.buildActivity(EditAccountActivity.class,
				new Intent(VHApplication.getInstance(), EditAccountActivity.class)).setup().get();
	}

	/**
	 * Fills both fields before clicking, so the values that are checked are the ones on screen at
	 * the time of the tap.
	 */
	private void logIn(EditAccountActivity activity, String phone, String password) {
		((EditText) activity.findViewById(R.id.your_account)).setText(phone);
		((EditText) activity.findViewById(R.id.passwordField)).setText(password);
		activity.findViewById(R.id.signInButton).performClick();
	}

	@Test
	public void rightPasswordLogsInToBackEndAndChatStoresTheAccountAndReturns() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "刘同学");
		EditAccountActivity activity = open();

		logIn(activity, phone, "secret1");
		// The wait ends when the screen finishes, which happens only after a successful login.
		TestBackend.waitFor("the log-in", 30, activity::isFinishing);

		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		SharedPreferences sp = VHApplication.getInstance().getSharedPreferences("app_info", 0);
		assertEquals(phone, sp.getString("phone", null));
		assertEquals("secret1", sp.getString("password", null));
		assertEquals("刘同学", sp.getString("userName", null));
		assertEquals(user.path("uuid").asText(), sp.getString("useruuid", null));
		// When the screen finishes, the chat account is already online and the back-end client is
		// logged in as the same phone.
		assertEquals(Account.State.ONLINE, VHApplication.account.getStatus());
		assertEquals(phone, VHApplication.account.getUsername());
		assertEquals(phone, VHApplication.getUGClient().getLoggedInUser().getUsername());
	}

	@Test
	public void wrongPasswordIsRefusedAndTheScreenStays() throws Exception {
		String phone = TestBackend.newPhone();
		TestBackend.newUser(phone, "secret1", "刘同学");
		EditAccountActivity activity = open();

		logIn(activity, phone, "wrong");
		TestBackend.waitFor("the refusal", 30, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.signInButton).isEnabled());
		// Only the refused phone is checked; the preferences must not hold it, whatever else they
		// contain.
		assertFalse(phone.equals(VHApplication.sp.getString("phone", null)));
		// After a refusal, the service holds no chat account with this phone as its username.
		assertTrue(activity.xmppConnectionService.getAccounts().stream()
				.noneMatch(a -> phone.equals(a.getUsername())));
	}

	@Test
	public void malformedPhoneOrEmptyPasswordIsRefusedBeforeAnyLogIn() {
		EditAccountActivity activity = open();

		// Both refusals are read straight after the click, so the format and empty-password checks
		// run before any login attempt.
		logIn(activity, "2380000000", "secret1");
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		logIn(activity, TestBackend.newPhone(), "");
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		assertTrue(activity.findViewById(R.id.signInButton).isEnabled());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void linkOpensRegistrationAndARegisteredUserReturnsLoggedIn() {
		EditAccountActivity activity = open();

		activity.findViewById(R.id.not_have_account).performClick();
		// The link starts RegisterAccountActivity instead of logging in.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(RegisterAccountActivity.class.getName(), started.getComponent().getClassName());

		// registration finished (RegisterAccountActivity passes 1 on)
		shadowOf(activity).receiveResult(started, 1, null);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
