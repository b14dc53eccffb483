/*
 * Drives the SOS setting screen under Robolectric and reads the outcome from the "sos_data" shared
 * preferences and the activity's finishing state. The save helper fills the five EditTexts and
 * clicks the save button. A successful save finishes with result code 5 and stores all five
 * strings. A refused value keeps the screen open, empties that field and puts a red hint in it.
 * The assertNull checks rely on each Robolectric test starting with empty preferences.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.EditText;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SOSSettingActivityTest {

	/**
	 * setup() runs create, start and resume, so any stored values are already in the fields; the
	 * save test relies on this when it opens a second instance.
	 */
	static SOSSettingActivity open() {
		return Robolectric.buildActivity(SOSSettingActivity.class).setup().get();
	}

	/** Fills the five values in screen order and taps save. */
	static void save(SOSSettingActivity activity, String smsNumber, String content, String smsDelay, String callNumber,
			String callDelay) {
		((EditText) activity.findViewById(R.id.activity_sos_setting_et_sms_number)).setText(smsNumber);
		((EditText) activity.findViewById(R.id.activity_sos_setting_et_sms_content)).setText(content);
		((EditText) activity.findViewById(R.id.activity_sos_setting_et_sms_delay_second)).setText(smsDelay);
		((EditText) activity.findViewById(R.id.activity_sos_setting_et_call_number)).setText(callNumber);
		((EditText) activity.findViewById(R.id.activity_sos_setting_et_call_delay_second)).setText(callDelay);
		// The click comes last so that validation sees all five values. The same activity can be
		// saved again after a refusal, which the rule test does four times.
		activity.findViewById(R.id.activity_sos_setting_b).performClick();
	}

	private static SharedPreferences sos() {
		// Mode 0 is MODE_PRIVATE. This is the file the screen writes to, read under the keys the
		// screen uses.
		return VHApplication.getInstance().getSharedPreferences("sos_data", 0);
	}

	/** The field is emptied and its hint tells the rule, in red. */
	private static void refused(SOSSettingActivity activity, int field, String hint) {
		EditText text = activity.findViewById(field);
		// A refused value is cleared, so the hint is what the user sees in its place.
		assertEquals("", text.getText().toString());
		assertEquals(hint, text.getHint().toString());
		assertEquals(Color.RED, text.getCurrentHintTextColor());
		// Not finishing proves the save was stopped rather than completed.
		assertFalse(activity.isFinishing());
	}

	@Test
	public void savesTheFiveValuesAndReturns5() {
		SOSSettingActivity activity = open();
		save(activity, "13911110001", "我摔倒了", "5", "13911110002", "10");

		assertTrue(activity.isFinishing());
		// 5 is the result code the caller of this screen receives after a successful save.
		assertEquals(5, shadowOf(activity).getResultCode());
		assertEquals("13911110001", sos().getString("sms_number", null));
		assertEquals("我摔倒了", sos().getString("sms_content", null));
		assertEquals("5", sos().getString("sms_delay_second", null));
		assertEquals("13911110002", sos().getString("call_number", null));
		assertEquals("10", sos().getString("call_delay_second", null));

		// shown again next time
		assertEquals("我摔倒了", ((EditText) open().findViewById(R.id.activity_sos_setting_et_sms_content)).getText().toString());
	}

	@Test
	public void aDelayBreakingARuleIsRefusedAndNothingIsSaved() {
		SOSSettingActivity activity = open();

		// Each save changes one value from the accepted 5 and 10. An SMS delay of 4 is below the
		// 5-second minimum, "5秒" is not a plain integer and a call delay of 9 is below the
		// 10-second minimum. 8 with 12 fails because the call must come at least 5 seconds after
		// the SMS: 12 - 8 = 4, while 10 - 5 = 5 passes.
		save(activity, "13911110001", "我摔倒了", "4", "13911110002", "10");
		refused(activity, R.id.activity_sos_setting_et_sms_delay_second, "不能小于5秒");
		save(activity, "13911110001", "我摔倒了", "5秒", "13911110002", "10");
		refused(activity, R.id.activity_sos_setting_et_sms_delay_second, "请您输入正确的整数，不能包含其它字符！");
		save(activity, "13911110001", "我摔倒了", "5", "13911110002", "9");
		refused(activity, R.id.activity_sos_setting_et_call_delay_second, "不能小于10秒");
		save(activity, "13911110001", "我摔倒了", "8", "13911110002", "12");
		refused(activity, R.id.activity_sos_setting_et_call_delay_second, "必须大于消息的延迟秒数5秒以上");

		// After four refusals the delay keys are still absent, so no refused save wrote anything.
		assertNull(sos().getString("sms_delay_second", null));
		assertNull(sos().getString("call_delay_second", null));
	}

	@Test
	public void anEmptyValueIsNotSaved() {
		SOSSettingActivity activity = open();
		// Only the SMS content is empty and every other value is valid, so the refusal comes from
		// the empty-content check alone.
		save(activity, "13911110001", "", "5", "13911110002", "10");

		EditText content = activity.findViewById(R.id.activity_sos_setting_et_sms_content);
		assertEquals("您还没有输入求救短信的内容", content.getHint().toString());
		assertFalse(activity.isFinishing());
		// The SMS number was valid yet is not stored, so one empty field blocks the whole save.
		assertNull(sos().getString("sms_number", null));
	}
}
