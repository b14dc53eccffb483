package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;

import com.norvevia.vui.ShadowResultAtFinish;
import com.norvevia.vui.teacher.R;

import kankan.wheel.widget.WheelView;

/** Offline, back from the gender picker still returns the chosen gender. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowResultAtFinish.class)
public class GenderOrPriceSelectorActivitySlipsTest {

	@Test
	public void backOfflineReturnsTheChosenGender() {
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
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
		assertEquals(107, delivered.getDeliveredCode());
		assertEquals(activity.getString(R.string.woman), delivered.getDeliveredData().getStringExtra("result"));
	}
}
