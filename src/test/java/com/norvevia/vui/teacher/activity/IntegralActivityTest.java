/*
 * Robolectric tests of the points page, reached the way the personal centre reaches it, against a
 * test back end whose stored point record each test seeds through CentreUser.logIn. Each test
 * opens the page with openFromCentre, finds a task's button by its row title with task, and checks
 * the shown total or the stored sign-in count. Changes made on other screens come back through the
 * page's result handling, either as a result fed to it or as a reopened page. Back-end writes land
 * asynchronously, so the tests poll them with TestBackend.waitFor rather than asserting at once.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.view.IntegralView;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IntegralActivityTest {

	/**
	 * A sign-in record dated yesterday with 120 points, so today's daily sign-in is still open and
	 * the total starts at 120.
	 */
	private static final String YESTERDAY = "\"point\":{\"daycheckin\":[\"" + LocalDate.now().minusDays(1) + "\",120]}";

	/** Opens the points page as the personal centre's points entry does. */
	private static IntegralActivity openFromCentre() {
		// The centre is built and set up first so the test uses the real intent that its points
		// entry starts, extras included, instead of one built by hand.
		CoursePersonalCentre centre = Robolectric.buildActivity(CoursePersonalCentre.class,
				new Intent(VHApplication.getInstance(), CoursePersonalCentre.class)).setup().get();
		centre.findViewById(R.id.tv_integral).performClick();
		Intent intent = shadowOf(centre).getNextStartedActivity();
		return Robolectric.buildActivity(IntegralActivity.class, intent).setup().get();
	}

	/** The task row's button, found by the row's title. */
	private static View task(View root, String title) {
		if (root instanceof IntegralView
				&& title.equals(((TextView) root.findViewById(R.id.oneself_definition_integral_tv_title)).getText().toString())) {
			return root.findViewById(R.id.oneself_definition_integral_b);
		}
		// Only ViewGroups have children, so a leaf that is not the wanted row ends the branch with
		// null.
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

	private static View task(IntegralActivity points, String title) {
		return task(points.getWindow().getDecorView(), title);
	}

	/**
	 * Joins the texts of the top row's child views in order, so a total shown one digit per cell,
	 * such as 1, 2 and 0, reads back as "120".
	 */
	private static String total(IntegralActivity points) {
		TableRow digits = points.findViewById(R.id.activity_integral_tr_top);
		StringBuilder text = new StringBuilder();
		for (int i = 0; i < digits.getChildCount(); i++) {
			text.append(((TextView) digits.getChildAt(i)).getText());
		}
		return text.toString();
	}

	/**
	 * Reads the second entry of point.daycheckin, the stored point count. Any failure becomes an
	 * AssertionError, which is unchecked, so the method can be called inside the waitFor lambdas.
	 */
	private static int stored(CentreUser user) {
		try {
			return user.stored().path("point").path("daycheckin").path(1).asInt();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void showsThePointsAndTasksDoesATaskForItsPointsAndOpensTheRules() throws Exception {
		// the gender was given, and its points paid, before
		CentreUser user = CentreUser.logIn("李老师", "\"point\":{\"daycheckin\":[\"" + LocalDate.now().minusDays(1)
				+ "\",120],\"rewarded\":[\"gender\"]},\"is_autheds\":{\"survey\":0,\"reality_name\":0,"
				+ "\"address\":0,\"head_portrait\":0,\"identity_card\":0,\"birthday\":0,\"gender\":3,\"hobby\":0}");
		IntegralActivity points = openFromCentre();
		// The total equals the seeded 120.
		assertEquals("120", total(points));
		// The gender row was both given and already rewarded, so its button is hidden, while the
		// name row is still open.
		assertEquals(View.GONE, task(points, "选择性别").getVisibility());
		assertEquals(View.VISIBLE, task(points, "填写姓名").getVisibility());

		task(points, "填写姓名").performClick();
		// The name task starts its editor for a result; the flag extra tells the editor which
		// field to edit.
		ShadowActivity.IntentForResult request = shadowOf(points).getNextStartedActivityForResult();
		assertEquals(101, request.intent.getIntExtra("flag", 0));
		PersonalInfoEditActivity name = Robolectric.buildActivity(PersonalInfoEditActivity.class, request.intent)
				.setup().get();
		((EditText) name.findViewById(R.id.activity_course_name_et)).setText("李明");
		ActionBar.action_bar_definition_title_save.performClick();
		// Hands the editor's result code and intent back to the points page, as the framework
		// would on return, which is what hides the name task.
		shadowOf(points).receiveResult(request.intent, shadowOf(name).getResultCode(), shadowOf(name).getResultIntent());
		assertEquals(View.GONE, task(points, "填写姓名").getVisibility());
		// Starting from 120, the count must reach 170, so the name task is worth 170 − 120 = 50
		// points.
		TestBackend.waitFor("the name's points", 20, () -> stored(user) == 170);
		assertEquals("李明", user.stored().path("reality_name").asText());

		points.findViewById(R.id.activity_integral_tv_rule).performClick();
		Intent rules = shadowOf(points).getNextStartedActivity();
		IntegralRuleActivity page = Robolectric.buildActivity(IntegralRuleActivity.class, rules).setup().get();
		assertEquals("http://www.integral-rules.example/Integration",
				shadowOf((WebView) page.findViewById(R.id.activity_user_agreement_wv)).getLastLoadedUrl());

		// Leaving the page reports result code 99 with the new total, so the centre can refresh
		// without reloading.
		points.onBackPressed();
		assertEquals(99, shadowOf(points).getResultCode());
		assertEquals(170, shadowOf(points).getResultIntent().getIntExtra("point", 0));
	}

	@Test
	public void eachTaskOpensItsScreen() throws Exception {
		// Only the navigation is checked here, so the seeded record needs nothing beyond
		// yesterday's sign-in.
		CentreUser.logIn("李老师", YESTERDAY);
		IntegralActivity points = openFromCentre();

		assertEquals(201, assertOpens(points, "完成问卷", SurveyWebViewActivity.class).getIntExtra("flag", 0));
		assertEquals(102, assertOpens(points, "填写地址", PersonalInfoEditActivity.class).getIntExtra("flag", 0));
		assertEquals(106, assertOpens(points, "出生日期", PersonalInfoEditActivity.class).getIntExtra("flag", 0));
		assertEquals(103, assertOpens(points, "填写兴趣", PersonalInfoEditActivity.class).getIntExtra("flag", 0));
		assertOpens(points, "身份认证", IdentityCardEditActivity.class);
		assertEquals(-1, assertOpens(points, "选择性别", GenderOrPriceSelectorActivity.class).getIntExtra("requestFlag", 0));
		assertOpens(points, "发布课程", IssueActivity.class);
		// The avatar task opens a picker dialog in place instead of starting a screen, so the
		// check looks for its gallery option.
		task(points, "设置头像").performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_head_portrait_selector_tv_gallery));
	}

	/**
	 * Clicks the titled task and asserts that the next started activity is the given class,
	 * returning its intent so the caller can check the extras.
	 */
	private static Intent assertOpens(IntegralActivity points, String title, Class<?> screen) {
		task(points, title).performClick();
		Intent intent = shadowOf(points).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	@Test
	public void theDailySignInHereAddsTenOnceADay() throws Exception {
		CentreUser user = CentreUser.logIn("李老师", YESTERDAY);
		IntegralActivity points = openFromCentre();
		View signIn = task(points, "每日签到");
		assertEquals(View.VISIBLE, signIn.getVisibility());

		signIn.performClick();
		// The button hides first, then the stored count is polled: 120 + 10 = 130.
		TestBackend.waitFor("the sign-in", 20, () -> signIn.getVisibility() == View.GONE);
		TestBackend.waitFor("the sign-in's points", 20, () -> stored(user) == 130);
		points.onBackPressed();
		assertEquals(130, shadowOf(points).getResultIntent().getIntExtra("point", 0));

		// A freshly opened page reads today's sign-in date back from storage and keeps the task
		// hidden, which enforces the once-a-day rule.
		assertEquals(View.GONE, task(openFromCentre(), "每日签到").getVisibility());
	}

	@Test
	public void aClassSignInWithNoLessonToSignIsRefusedWithANotice() throws Exception {
		CentreUser.logIn("李老师", YESTERDAY);
		IntegralActivity points = openFromCentre();

		task(points, "上课签到").performClick();
		assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "您暂时还没有可以签到的课程"));
		assertNull(shadowOf(points).getNextStartedActivity());
	}

	/**
	 * Like task, a depth-first walk, here returning true on the first TextView whose text contains
	 * the given text.
	 */
	private static boolean shows(View root, String text) {
		if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) {
			return true;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				if (shows(((ViewGroup) root).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	@Test
	public void theFirstSignInEverHidesTheTaskForTheDay() throws Exception {
		// A record with no daycheckin entry at all: the task must still show and be usable, and it
		// must then stay hidden on a reopened page.
		CentreUser.logIn("李老师", "\"point\":{\"rewarded\":[]}"); // no daily sign-in yet
		IntegralActivity points = openFromCentre();
		View signIn = task(points, "每日签到");
		assertEquals(View.VISIBLE, signIn.getVisibility());

		signIn.performClick();
		TestBackend.waitFor("the sign-in", 20, () -> signIn.getVisibility() == View.GONE);

		assertEquals(View.GONE, task(openFromCentre(), "每日签到").getVisibility());
	}
}
