/*
 * Drives BindActivity, which ties a third-party identity with an open id to a phone number,
 * through Robolectric against the live back end. open() starts it with the nickname, photo and
 * open id extras. next() enters a phone and waits for the code box (new number) or the password
 * box (known number). The tests then complete the binding and check the user, its authorization
 * record, the stored preferences and the chat login. The controller is kept in a field so close()
 * can destroy the activity after every test.
 */
package eu.pelnemex.conversations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BindActivityTest {

	/**
	 * This is set by open() and read by close(), so every test must call open() before it ends.
	 */
	private ActivityController<BindActivity> controller;

	@After
	public void close() {
		// unregisters its SMS handler, which is kept app-wide
		controller.destroy();
	}

	/** After a third-party log-in: the account's nickname, photo and open id. */
	private BindActivity open(String openid) {
		Intent intent = new Intent(VHApplication.getInstance(), BindActivity.class);
		intent.putExtra("nickname", "微信昵称");
		intent.putExtra("photo", TestBackend.API + "/avatars/none");
		intent.putExtra("openid", openid);
		// setup() takes the activity through create, start and resume, so its views exist and can
		// be clicked right away.
		controller = Robolectric.buildActivity(BindActivity.class, intent).setup();
		return controller.get();
	}

	/** Types the phone and taps "next"; waits for the box the back end's answer opens. */
	private void next(BindActivity activity, String phone, int box) {
		((EditText) activity.findViewById(R.id.activity_bind_phone_et)).setText(phone);
		// The same button first submits the phone; after the back end answers, it is relabelled
		// and completes the binding.
		activity.findViewById(R.id.activity_bind_complete_b).performClick();
		// Which box opens shows what the back end decided about the phone; the button label is
		// checked as well.
		TestBackend.waitFor("the phone check", 20, () -> activity.findViewById(box).getVisibility() == View.VISIBLE);
		assertEquals("完 成", ((Button) activity.findViewById(R.id.activity_bind_complete_b)).getText().toString());
	}

	/**
	 * Logs in with a throwaway Smack client and always disconnects it; a wrong password makes
	 * login throw rather than return false.
	 */
	private static boolean chatLogIn(String phone, String password) throws Exception {
		XMPPTCPConnection chat = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(Constants.im_server).setHost(Constants.im_server).setPort(5222).build());
		try {
			chat.connect().login(phone, password);
			return chat.isAuthenticated();
		} finally {
			chat.disconnect();
		}
	}

	@Test
	public void newPhoneIsBoundByTheSmsCodeAsANewUser() throws Exception {
		String phone = TestBackend.newPhone();
		// The open id is derived from the phone, so each run binds a distinct identity.
		String openid = "wx" + phone;
		BindActivity activity = open(openid);
		next(activity, phone, R.id.activity_bind_code_rl);
		assertEquals(View.GONE, activity.findViewById(R.id.activity_bind_password_rl).getVisibility());

		// Requesting the code lets SMSSDK.lastCodeSentTo read back the code sent to country 86 and
		// this phone; that code is typed into the box.
		activity.findViewById(R.id.activity_bind_find_checking_code_b).performClick();
		((EditText) activity.findViewById(R.id.activity_bind_checking_code_et)).setText(SMSSDK.lastCodeSentTo("86", phone));
		activity.findViewById(R.id.activity_bind_complete_b).performClick();
		TestBackend.waitFor("the binding", 30, activity::isFinishing);

		// A successful binding finishes the screen with result code 1.
		assertEquals(1, shadowOf(activity).getResultCode());
		JsonNode user = TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0);
		assertEquals("微信昵称", user.path("name").asText());
		assertEquals(3, user.path("is_authed").asInt());
		// auth_list holds authorization ids, each followed by a comma. With one binding, removing
		// the commas leaves the single id; for example, "abc," becomes "abc".
		String authId = user.path("auth_list").asText().replace(",", "");
		JsonNode authorization = TestBackend.rest("GET", "/authorizations/" + authId, null).path("entities").path(0);
		assertEquals(openid, authorization.path("name").asText());
		assertEquals(phone, authorization.path("phone").asText());
		// The preferences now hold the new user's phone, the nickname as user name, and the user's
		// uuid.
		assertEquals(phone, VHApplication.sp.getString("phone", null));
		assertEquals("微信昵称", VHApplication.sp.getString("userName", null));
		assertEquals(user.path("uuid").asText(), VHApplication.sp.getString("useruuid", null));
		// the open id is the password of both the chat account and the back-end user
		assertTrue(chatLogIn(phone, openid));
		// The open id works as the password for both the chat login and the back-end
		// authorization.
		assertNotNull(VHApplication.getUGClient().authorizeAppUser(phone, openid).getAccessToken());
	}

	@Test
	public void existingPhoneIsBoundByItsPassword() throws Exception {
		String phone = TestBackend.newPhone();
		String openid = "wx" + phone;
		JsonNode user = TestBackend.newUser(phone, "secret1", "老用户");
		BindActivity activity = open(openid);
		next(activity, phone, R.id.activity_bind_password_rl);
		assertEquals(View.GONE, activity.findViewById(R.id.activity_bind_code_rl).getVisibility());

		((EditText) activity.findViewById(R.id.activity_bind_password_et)).setText("secret1");
		activity.findViewById(R.id.activity_bind_complete_b).performClick();
		TestBackend.waitFor("the binding", 30, activity::isFinishing);
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals(phone, VHApplication.sp.getString("phone", null));
		assertEquals(user.path("uuid").asText(), VHApplication.sp.getString("useruuid", null));
		// For a known number, the password the user typed is stored, not the open id.
		assertEquals("secret1", VHApplication.sp.getString("password", null));

		// the third-party account is added to the user's list of bound accounts
		TestBackend.waitFor("the bound account", 20, () -> {
			try {
				return TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0).has("auth_list");
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
		JsonNode bound = TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0);
		// Binding overwrites the existing user's name with the third-party nickname.
		assertEquals("微信昵称", bound.path("name").asText());
		String authId = bound.path("auth_list").asText().replace(",", "");
		assertEquals(openid, TestBackend.rest("GET", "/authorizations/" + authId, null).path("entities").path(0)
				.path("name").asText());
	}

	@Test
	public void malformedPhoneIsRefused() {
		// The toast is read straight after the click without waiting, so the malformed number is
		// refused before any request; neither box opens.
		BindActivity activity = open("wx1");
		((EditText) activity.findViewById(R.id.activity_bind_phone_et)).setText("2390000000");
		activity.findViewById(R.id.activity_bind_complete_b).performClick();
		assertEquals("请填写正确的手机号", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, activity.findViewById(R.id.activity_bind_code_rl).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.activity_bind_password_rl).getVisibility());
	}
}
