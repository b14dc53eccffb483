/*
 * Tests the personal centre screen against TestBackend through CentreUser. CentreUser logs in a
 * user whose stored record includes the given JSON fragment, and it reads that record back later.
 * The tests cover the name and points shown, the avatar loaded in the background, and a daily
 * sign-in that stores today's date and ten more points before opening the coins screen. They also
 * check that a second sign-in on the same day is refused, and that each menu entry starts its
 * screen.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.course.activity.PersonalInfoActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoursePersonalCentreTest {

	/**
	 * Each call builds a new screen, which reads the user logged in just before.
	 */
	private static CoursePersonalCentre open() {
		// as HomeActivity's personal-centre button starts it
		return Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
	}

	private static String text(CoursePersonalCentre activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void showsNameAndPointsAndSignsInOnceADayForTenPoints() throws Exception {
		String yesterday = LocalDate.now().minusDays(1).toString();
		// daycheckin holds the date of the last sign-in and the points total. Yesterday's date
		// leaves today's sign-in open, and the 30 points are shown as they are.
		CentreUser user = CentreUser.logIn("李老师", "\"point\":{\"daycheckin\":[\"" + yesterday + "\",30]}");
		user.putAvatar(48, 40);
		CoursePersonalCentre activity = open();

		assertEquals("李老师", text(activity, R.id.tv_user_name));
		assertEquals("30", text(activity, R.id.personal_centre_tv_integral));
		ImageView avatar = activity.findViewById(R.id.iv_personal_image);
		// The avatar loads in the background. Its width of 48, as put just above, shows that the
		// drawable is the stored avatar and not some other image.
		TestBackend.waitFor("the avatar", 20, () -> avatar.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 48);

		activity.findViewById(R.id.tv_sign).performClick();
		TestBackend.waitFor("the sign-in", 20, () -> "已签到".equals(text(activity, R.id.tv_sign)));
		// A successful sign-in starts CoinsActivity with a reward of 10 and skipFlag 100.
		Intent coins = shadowOf(activity).getNextStartedActivity();
		assertEquals(CoinsActivity.class.getName(), coins.getComponent().getClassName());
		assertEquals(10, coins.getIntExtra("coins", 0));
		assertEquals("今日脚印", coins.getStringExtra("task"));
		assertEquals(100, coins.getIntExtra("skipFlag", 0));
		// The server total goes from 30 to 30 + 10 = 40, and the stored date becomes today.
		TestBackend.waitFor("the points on the server", 20,
				() -> call(user).path("point").path("daycheckin").path(1).asInt() == 40);
		assertEquals(LocalDate.now().toString(), user.stored().path("point").path("daycheckin").path(0).asText());

		// a second tap the same day sends nothing and gives no reward
		activity.findViewById(R.id.tv_sign).performClick();
		// Idling the main looper runs any posted work, so the null check below really shows that
		// nothing was started.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void aSignInStoredOnTheServerTodayIsRefused() throws Exception {
		// The stored date is already today, so the label reads as signed in from the start and a
		// tap gives only the toast.
		CentreUser.logIn("王老师", "\"point\":{\"daycheckin\":[\"" + LocalDate.now() + "\",60]}");
		CoursePersonalCentre activity = open();

		assertEquals("已签到", text(activity, R.id.tv_sign));
		assertEquals("60", text(activity, R.id.personal_centre_tv_integral));
		activity.findViewById(R.id.tv_sign).performClick();
		assertEquals("您今天已经签到了，明天再来吧", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void opensEachOfItsScreens() throws Exception {
		// An empty fragment stores no points; only the entry points are used here.
		CentreUser.logIn("赵老师", "");
		CoursePersonalCentre activity = open();
		LinearLayout student = activity.findViewById(R.id.ly_item);
		LinearLayout teacher = activity.findViewById(R.id.ly_item_teacher);

		assertOpens(activity, student.getChildAt(0), ActivitySubmitActivity.class);
		assertOpens(activity, student.getChildAt(1), MyHomeworkActivity.class);
		assertOpens(activity, student.getChildAt(2), ScheduleActivity.class);
		assertOpens(activity, student.getChildAt(3), MyEvaluateActivity.class);
		assertOpens(activity, teacher.getChildAt(0), ActivityIssueActivity.class);
		assertOpens(activity, activity.findViewById(R.id.ly_edit), PersonalInfoActivity.class);
		assertOpens(activity, activity.findViewById(R.id.personal_centre_tv_integral), IntegralActivity.class);
	}

	/**
	 * Each call takes the next started intent, so every check sees only the screen its own click
	 * opened.
	 */
	private static void assertOpens(CoursePersonalCentre activity, View entry, Class<?> screen) {
		entry.performClick();
		assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/**
	 * Turns a failed read into an AssertionError so it can be used inside the polling lambda
	 * without a try block.
	 */
	private static com.fasterxml.jackson.databind.JsonNode call(CentreUser user) {
		try {
			return user.stored();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
