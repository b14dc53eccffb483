/*
 * Checks that the questionnaire page rewards only the first completed survey. logIn creates a
 * user, sets the survey item of is_autheds to a chosen state and waits for the app's log-in. The
 * activity opens with skipFlag 101 and loads the fixed questionnaire address. submit stands in for
 * the site answering a sent form: it loads the success page and passes it to the page's
 * WebViewClient. On a first completion this starts CoinsActivity for a result, and the backend
 * ends with survey state 3 and 200 points; a repeat load, or a user already at state 3, starts
 * nothing.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

/** The questionnaire behind the home screen's "find". */
@RunWith(RobolectricTestRunner.class)
public class SurveyWebViewActivityTest {

	/**
	 * The page must load exactly this address, and submit builds the success address by appending
	 * to it.
	 */
	private static final String SURVEY = "https://jinshuju.net/f/n7HxjT";

	@Test
	public void theFirstCompletedQuestionnaireEarnsTwoHundredPoints() throws Exception {
		String phone = logIn(0);
		SurveyWebViewActivity survey = open();
		WebView page = survey.findViewById(R.id.survey_webview);
		assertEquals(SURVEY, shadowOf(page).getLastLoadedUrl());

		submit(page);
		// The coins screen receives 200 coins, the task label and the skipFlag the survey was
		// opened with.
		ShadowActivity.IntentForResult coins = shadowOf(survey).getNextStartedActivityForResult();
		assertEquals(CoinsActivity.class.getName(), coins.intent.getComponent().getClassName());
		assertEquals(200, coins.intent.getIntExtra("coins", 0));
		assertEquals("完成问卷", coins.intent.getStringExtra("task"));
		assertEquals(101, coins.intent.getIntExtra("skipFlag", 0));
		// The backend is updated asynchronously; poll until the survey item is 3 and index 1 of
		// point.daycheckin holds 200.
		TestBackend.waitFor("the survey's points", 20, () -> {
			JsonNode user = stored(phone);
			return user.path("is_autheds").path("survey").asInt() == 3 && user.path("point").path("daycheckin").path(1).asInt() == 200;
		});

		submit(page); // the success page loads more resources: no second reward
		assertNull(shadowOf(survey).getNextStartedActivityForResult());
	}

	@Test
	public void aQuestionnaireDoneBeforeEarnsNothing() throws Exception {
		String phone = logIn(3);
		SurveyWebViewActivity survey = open();

		submit((WebView) survey.findViewById(R.id.survey_webview));
		assertNull(shadowOf(survey).getNextStartedActivityForResult());
		// With the survey already at 3, index 1 of point.daycheckin stays 0.
		assertEquals(0, stored(phone).path("point").path("daycheckin").path(1).asInt());
	}

	/** A user whose survey item is in that state, logged in on the device. */
	private static String logIn(int survey) throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "吴老师");
		// The PUT sets every is_autheds item, with only the survey item varying and the rest at 0.
		TestBackend.rest("PUT", "/users/" + phone, "{\"is_autheds\":{\"survey\":" + survey + ",\"reality_name\":0,\"address\":0,"
				+ "\"head_portrait\":0,\"identity_card\":0,\"birthday\":0,\"gender\":0,\"hobby\":0}}");
		TestBackend.storeLogin(phone, "secret1", "吴老师", user.path("uuid").asText());
		VHApplication.is_autheds = null; // as in a fresh start of the app
		// Logging in is asynchronous; the client reporting a user means the app can act for them.
		TestBackend.waitFor("the app's log-in", 20, () -> VHApplication.getUGClient().getLoggedInUser() != null);
		return phone;
	}

	/** As the home screen's "find" opens it. */
	private static SurveyWebViewActivity open() {
		return Robolectric.buildActivity(SurveyWebViewActivity.class,
				new Intent(VHApplication.getInstance(), SurveyWebViewActivity.class).putExtra("skipFlag", 101)).setup().get();
	}

	/** The questionnaire site answers a submitted form with its success page. */
	private static void submit(WebView page) {
		String success = SURVEY + "/success";
		page.loadUrl(success);
		// Robolectric's WebView only records loadUrl, so the client the activity installed is
		// called directly with the success address.
		WebViewClient client = shadowOf(page).getWebViewClient();
		client.onLoadResource(page, success);
	}

	private static JsonNode stored(String phone) {
		try {
			// The GET answers with an entities array whose first element is the user; path yields
			// a missing node instead of null, so absent fields read as 0.
			return TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
