/*
 * Tests PasswordResetActivity2, which sets a new password for a phone's user with an access token,
 * against the live back end. Tokens come from the back end's password grant. open() passes the
 * token, the phone and the comma-terminated list of authorization ids as extras, and submit()
 * types the new password and taps the button. The tests check that the user's password and those
 * of its bound authorizations change, and that login then takes only the new password. They also
 * check that another user's token is refused and how the button and back behave.
 */
package eu.pelnemex.conversations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetActivity2Test {

	private static String token(String phone, String password) throws Exception {
		// Password grant against /token that returns the access_token field. The JSON is built by
		// concatenation, so the phone and password must not contain quotes.
		return TestBackend.rest("POST", "/token", "{\"grant_type\":\"password\",\"username\":\"" + phone
				+ "\",\"password\":\"" + password + "\"}").path("access_token").asText();
	}

	/**
	 * Wraps the request so it can be used in a polling lambda; any failure becomes an
	 * AssertionError.
	 */
	private static String authorizationPassword(String id) {
		try {
			return TestBackend.rest("GET", "/authorizations/" + id, null).path("entities").path(0).path("password")
					.asText();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private PasswordResetActivity2 open(String token, String phone, String authList) {
		Intent intent = new Intent(VHApplication.getInstance(), PasswordResetActivity2.class);
		intent.putExtra("token", token);
		intent.putExtra("number", phone);
		intent.putExtra("auth_list", authList);
		return Robolectric.buildActivity(PasswordResetActivity2.class, intent).setup().get();
	}

	private void submit(PasswordResetActivity2 activity, String password) {
		((EditText) activity.findViewById(R.id.activity_password_find_et)).setText(password);
		activity.findViewById(R.id.activity_password_find_b).performClick();
	}

	@Test
	public void newPasswordReplacesTheUsersAndItsBoundAccountsPasswords() throws Exception {
		String phone = TestBackend.newPhone();
		TestBackend.newUser(phone, "old123", "忘记密码");
		// Creates an authorization bound to the phone with the same old password. Its uuid is
		// passed on with a trailing comma, the form auth_list uses.
		String authId = TestBackend.rest("POST", "/authorizations", "{\"name\":\"wx" + phone + "\",\"phone\":\""
				+ phone + "\",\"password\":\"old123\"}").path("entities").path(0).path("uuid").asText();
		PasswordResetActivity2 activity = open(token(phone, "old123"), phone, authId + ",");

		submit(activity, "new456");
		TestBackend.waitFor("the reset", 20, activity::isFinishing);

		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals("重置密码成功", ShadowToast.getTextOfLatestToast());
		// After the reset, the new password yields a token and the old one yields none.
		assertNotNull(VHApplication.getUGClient().authorizeAppUser(phone, "new456").getAccessToken());
		assertNull(VHApplication.getUGClient().authorizeAppUser(phone, "old123").getAccessToken());
		// The bound authorization's password may change after the screen finishes, so it is polled
		// rather than asserted once.
		TestBackend.waitFor("the bound account's password", 20, () -> "new456".equals(authorizationPassword(authId)));
	}

	@Test
	public void afterTheResetTheLogInTakesTheNewPasswordAndRefusesTheOld() throws Exception {
		String phone = TestBackend.newPhone();
		TestBackend.newUser(phone, "old123", "忘记密码");
		// A null auth_list means the user has no bound accounts to update.
		PasswordResetActivity2 reset = open(token(phone, "old123"), phone, null);
		submit(reset, "new456");
		TestBackend.waitFor("the reset", 20, reset::isFinishing);

		// from Home, as a guest: the log-in screen signs in to the chat server, then to the back end
		EditAccountActivity login = Robolectric.buildActivity(EditAccountActivity.class,
				new Intent(VHApplication.getInstance(), EditAccountActivity.class)).setup().get();
		// The old password is refused first; then the same open screen accepts the new one.
		logIn(login, phone, "old123");
		TestBackend.waitFor("the refusal", 30, () -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(login.isFinishing());
		logIn(login, phone, "new456");
		TestBackend.waitFor("the log-in", 30, login::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
	}

	private static void logIn(EditAccountActivity activity, String phone, String password) {
		((EditText) activity.findViewById(R.id.your_account)).setText(phone);
		((EditText) activity.findViewById(R.id.passwordField)).setText(password);
		activity.findViewById(R.id.signInButton).performClick();
	}

	@Test
	public void aTokenOfAnotherUserIsRefusedAndThePasswordStays() throws Exception {
		String phone = TestBackend.newPhone();
		String other = TestBackend.newPhone();
		TestBackend.newUser(phone, "old123", "忘记密码");
		TestBackend.newUser(other, "other1", "别人");
		// The token belongs to other while the number is phone, so the reset must fail and phone's
		// password must stay old123.
		PasswordResetActivity2 activity = open(token(other, "other1"), phone, null);

		submit(activity, "new456");
		TestBackend.waitFor("the refusal", 20, () -> "重置失败".equals(ShadowToast.getTextOfLatestToast()));

		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.activity_password_find_b).isEnabled());
		assertNotNull(VHApplication.getUGClient().authorizeAppUser(phone, "old123").getAccessToken());
	}

	@Test
	public void emptyPasswordCannotBeSentAndBackReturns2() {
		// The token "t" is never sent: the test only uses the button and back, so no request is
		// made.
		PasswordResetActivity2 activity = open("t", TestBackend.newPhone(), null);
		EditText field = activity.findViewById(R.id.activity_password_find_et);

		// The button is enabled only while the field holds text; this is checked in both
		// directions.
		assertFalse(activity.findViewById(R.id.activity_password_find_b).isEnabled());
		field.setText("x");
		assertTrue(activity.findViewById(R.id.activity_password_find_b).isEnabled());
		field.setText("");
		assertFalse(activity.findViewById(R.id.activity_password_find_b).isEnabled());

		// The back control is reached through ActionBar's static field; tapping it finishes the
		// screen with result code 2.
		ActionBar.action_bar_definition_back.performClick();
		assertTrue(activity.isFinishing());
		assertEquals(2, shadowOf(activity).getResultCode());
	}
}
