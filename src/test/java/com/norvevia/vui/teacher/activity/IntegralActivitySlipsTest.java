package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.view.IntegralView;

/** A user's first daily sign-in ever is remembered for the day, like any later one. */
@RunWith(RobolectricTestRunner.class)
public class IntegralActivitySlipsTest {

	private static IntegralActivity openFromCentre() {
		CoursePersonalCentre centre = Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
		centre.findViewById(R.id.tv_integral).performClick();
		return Robolectric.buildActivity(IntegralActivity.class, shadowOf(centre).getNextStartedActivity()).setup().get();
	}

	/** The button of the task row with this title. */
	private static View task(View root, String title) {
		if (root instanceof IntegralView
				&& title.equals(((TextView) root.findViewById(R.id.oneself_definition_integral_tv_title)).getText().toString())) {
			return root.findViewById(R.id.oneself_definition_integral_b);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View found = task(((ViewGroup) root).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	@Test
	public void theFirstSignInEverHidesTheTaskForTheDay() throws Exception {
		String phone = TestBackend.newPhone();
		String uuid = TestBackend.newUser(phone, "secret1", "李老师").path("uuid").asText();
		// the profile flags registration gives, and a points record without any daily sign-in yet
		TestBackend.rest("PUT", "/users/" + phone, "{\"is_autheds\":{\"survey\":0,\"reality_name\":0,\"address\":0,"
				+ "\"head_portrait\":0,\"identity_card\":0,\"birthday\":0,\"gender\":0,\"hobby\":0},"
				+ "\"point\":{\"rewarded\":[]}}");
		TestBackend.storeLogin(phone, "secret1", "李老师", uuid);
		TestBackend.waitFor("the app's log-in", 30, () -> VHApplication.getUGClient().getUser() != null
				&& phone.equals(VHApplication.getUGClient().getUser().getUsername()));
		IntegralActivity points = openFromCentre();
		View signIn = task(points.getWindow().getDecorView(), "每日签到");
		assertEquals(View.VISIBLE, signIn.getVisibility());

		signIn.performClick();
		TestBackend.waitFor("the sign-in", 20, () -> signIn.getVisibility() == View.GONE);

		assertEquals(View.GONE, task(openFromCentre().getWindow().getDecorView(), "每日签到").getVisibility());
	}
}
