package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import kankan.wheel.widget.WheelView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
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
		assertEquals(1, ((WheelView) gender.findViewById(R.id.id_city)).getCurrentItem());

		shadowOf((ConnectivityManager) gender.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		gender.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		assertEquals("请检查网络状态", ShadowToast.getTextOfLatestToast());
		assertTrue(gender.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(gender).getResultCode());
	}
}
