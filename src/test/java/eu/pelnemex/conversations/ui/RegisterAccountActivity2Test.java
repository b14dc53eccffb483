/*
 * Robolectric tests of the second registration screen, opened the way the first screen opens it,
 * with the phone number and password as extras. Building it with setup() makes it send an SMS
 * code, which a test reads back through SMSSDK.lastCodeSentTo. The tests check three things. A
 * wrong or empty code keeps the user on the screen and creates no back-end user. Unticking the
 * agreement disables completing. Resending stays locked for a minute.
 */
package eu.pelnemex.conversations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import cn.smssdk.SMSSDK;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterAccountActivity2Test {

	/**
	 * Set only by open(), so close() expects every test to have called open() first.
	 */
	private ActivityController<RegisterAccountActivity2> controller;

	@After
	public void close() {
		// unregisters its SMS handler, which is kept app-wide
		controller.destroy();
	}

	/** Step 2 as step 1 starts it. */
	private RegisterAccountActivity2 open(String phone) {
		Intent intent = new Intent(VHApplication.getInstance(), RegisterAccountActivity2.class);
		intent.putExtra("phoneNumber", phone);
		intent.putExtra("password", "pass123");
		controller = Robolectric.buildActivity(RegisterAccountActivity2.class, intent).setup();
		return controller.get();
	}

	@Test
	public void wrongSmsCodeIsRefusedAndNoUserIsCreated() throws Exception {
		String phone = TestBackend.newPhone();
		RegisterAccountActivity2 activity = open(phone);
		String sent = SMSSDK.lastCodeSentTo("86", phone);
		// Any value other than the sent code will do: a sent "0000" gives "1111", and any other
		// code gives "0000".
		String wrong = sent.equals("0000") ? "1111" : "0000";

		((EditText) activity.findViewById(R.id.activity_register_account2_et_verify_code)).setText(wrong);
		activity.findViewById(R.id.activity_register_account2_b_complete).performClick();
		// Runs the tasks posted to the main thread, so the toast and the button state are in place
		// before the asserts.
		ShadowLooper.idleMainLooper();

		assertEquals("验证码错误，请重新获取", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.activity_register_account2_b_complete).isEnabled());
		// The assertion expects TestBackend.rest to give null when no user with this phone exists.
		assertNull(TestBackend.rest("GET", "/users/" + phone, null));
	}

	@Test
	public void emptyCodeOrUntickedAgreementCannotComplete() {
		RegisterAccountActivity2 activity = open(TestBackend.newPhone());

		activity.findViewById(R.id.activity_register_account2_b_complete).performClick();
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

		// The click toggles the agreement box, which the assertion shows starts ticked.
		activity.findViewById(R.id.activity_register_account2_iv_checkbox).performClick();
		assertFalse(activity.findViewById(R.id.activity_register_account2_b_complete).isEnabled());
	}

	@Test
	public void resendIsLockedForTheMinuteAfterACodeWasSent() {
		String phone = TestBackend.newPhone();
		RegisterAccountActivity2 activity = open(phone);

		assertFalse(activity.findViewById(R.id.activity_register_account2_tv_seconds).isEnabled());
		// Moves the main looper's clock 61 seconds, one past the minute, so the countdown's final
		// step has run.
		ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
		assertTrue(activity.findViewById(R.id.activity_register_account2_tv_seconds).isEnabled());
	}
}
