/*
 * Opens GenderOrPriceSelectorActivity with requestFlag 1 and an originalValue, as the profile
 * screen does, and checks that the wheel starts on that value. It then tests the picker offline,
 * made by clearing the ConnectivityManager's active network through its shadow. Confirming offline
 * shows a toast and finishes cancelled, while pressing back still delivers the chosen gender
 * through the ShadowResultAtFinish shadow.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvevia.vui.ShadowResultAtFinish;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GenderOrPriceSelectorActivityTest {

	@Test
	public void startsOnTheCurrentGenderAndRefusesAChoiceOffline() {
		// as the profile screen opens it
		GenderOrPriceSelectorActivity gender = Robolectric.buildActivity(GenderOrPriceSelectorActivity.class,
				new Intent(VHApplication.getInstance(), GenderOrPriceSelectorActivity.class)
						.putExtra("requestFlag", 1).putExtra("originalValue", "女"))
				.setup().get();
		// An original value of 女 puts the wheel on item 1, the same item that yields the woman
		// string in the back-press test.
		assertEquals(1, ((WheelView) gender.findViewById(R.id.id_city)).getCurrentItem());

		// The network is cut only after setup, so the screen has already loaded with its initial
		// value.
		shadowOf((ConnectivityManager) gender.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		gender.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		assertEquals("请检查网络状态", ShadowToast.getTextOfLatestToast());
		assertTrue(gender.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gender).getResultCode());
	}

	/** Offline, back from the gender picker still returns the chosen gender. */
	@Test
	@Config(shadows = ShadowResultAtFinish.class)
	public void backOfflineReturnsTheChosenGender() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Here the network is cut before the activity is built, so the picker is offline from the
		// start.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		// as PersonalInfoActivity opens the gender field
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GenderOrPriceSelectorActivity.class)
				.putExtra("requestFlag", 1)
				.putExtra("originalValue", RuntimeEnvironment.getApplication().getString(R.string.man));
		GenderOrPriceSelectorActivity activity = Robolectric.buildActivity(GenderOrPriceSelectorActivity.class, intent)
				.setup().get();

		((WheelView) activity.findViewById(R.id.id_city)).setCurrentItem(1);
		activity.onBackPressed();

		ShadowResultAtFinish delivered = Shadow.extract(activity);
		// ShadowResultAtFinish records the code and data set when the screen finishes; the code is
		// compared as a bare number.
		assertEquals(107, delivered.getDeliveredCode());
		assertEquals(activity.getString(R.string.woman), delivered.getDeliveredData().getStringExtra("result"));
	}
}
