/*
 * Opens CoinsActivity as a reward dialog for a logged-in CentreUser and checks its texts, the
 * result code each button sets, the activity it starts and the points it credits. reward builds
 * the intent with the coins and task extras, and each test adds skipFlag or type to choose the
 * case. open builds the activity and then runs the main looper's delayed work.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoinsActivityTest {

	private static CoinsActivity open(Intent intent) {
		CoinsActivity coins = Robolectric.buildActivity(CoinsActivity.class, intent).setup().get();
		// Advancing Robolectric's clock by four seconds runs the tasks posted after setup, so the
		// dialog's views and any point update are in place before the checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		return coins;
	}

	private static Intent reward(int coins, String task) {
		return new Intent(VHApplication.getInstance(), CoinsActivity.class).putExtra("coins", coins).putExtra("task", task);
	}

	@Test
	public void showsTheRewardAndCreditsItWhenClosed() throws Exception {
		// The user starts with 30 under daycheckin; closing a 10-coin reward must leave getPoint
		// at 40, which is 30 + 10.
		CentreUser.logIn("李老师", "\"point\":{\"daycheckin\":[\"\",30]}");
		// as the personal centre's daily sign-in opens it
		CoinsActivity coins = open(reward(10, "今日脚印").putExtra("skipFlag", 100));

		assertEquals(View.VISIBLE, coins.findViewById(R.id.ly_dialog).getVisibility());
		assertEquals("积分奖励", ((TextView) coins.findViewById(R.id.tv_title)).getText().toString());
		// The body joins the task text and the coin count.
		assertEquals("今日脚印,获得10积分", ((TextView) coins.findViewById(R.id.tv_body)).getText().toString());
		assertEquals("查看积分", ((TextView) coins.findViewById(R.id.tv_sure)).getText().toString());

		coins.findViewById(R.id.tv_close).performClick();
		assertTrue(coins.isFinishing());
		// With skipFlag 100, closing sets result 99.
		assertEquals(99, shadowOf(coins).getResultCode());
		assertEquals(40, VHApplication.getUGClient().getLoggedInUser().getPoint());
	}

	@Test
	public void viewingPointsOpensThePointsPageWithTheReward() throws Exception {
		CentreUser.logIn("李老师", "");
		// With skipFlag 102, the view-points button sets result 99 and opens IntegralActivity with
		// the coin count passed on unchanged.
		CoinsActivity coins = open(reward(102, "完善个人信息").putExtra("skipFlag", 102));

		coins.findViewById(R.id.tv_sure).performClick();
		assertEquals(99, shadowOf(coins).getResultCode());
		Intent points = shadowOf(coins).getNextStartedActivity();
		assertEquals(IntegralActivity.class.getName(), points.getComponent().getClassName());
		assertEquals(102, points.getIntExtra("coins", 0));
	}

	@Test
	public void theSurveysRewardReturnsToTheSurveyAndACourseRewardOnlyCloses() throws Exception {
		CentreUser.logIn("李老师", "");
		// as the questionnaire opens it
		CoinsActivity survey = open(reward(200, "完成问卷").putExtra("skipFlag", 201));
		survey.findViewById(R.id.tv_sure).performClick();
		assertEquals(402, shadowOf(survey).getResultCode());
		assertNull(shadowOf(survey).getNextStartedActivity());
		// A second activity is built because the first has already finished.
		survey = open(reward(200, "完成问卷").putExtra("skipFlag", 201));
		survey.findViewById(R.id.tv_close).performClick();
		assertEquals(201, shadowOf(survey).getResultCode());

		// as the app opens it when a published course was approved
		CoinsActivity course = open(reward(100, "书法课 成功发布课程").putExtra("type", 7));
		assertEquals("确定", ((TextView) course.findViewById(R.id.tv_sure)).getText().toString());
		course.findViewById(R.id.tv_sure).performClick();
		assertTrue(course.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(course).getResultCode());
		assertNull(shadowOf(course).getNextStartedActivity());
	}
}
