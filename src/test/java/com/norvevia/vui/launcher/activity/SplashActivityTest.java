/*
 * Starts the splash screen against the test back end and checks where it sends the user. A stored
 * log-in is tried against the back end and the XMPP service, and every outcome ends at
 * HomeActivity with extras telling how the log-in went. TestBackend creates users and stores the
 * credentials the splash reads at start. open() polls for the next started activity because the
 * splash reaches home asynchronously. A screen class stored under "home_activity" is opened
 * instead, and the preference is reset to HomeActivity.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.activity.CoursePersonalCentre;
import com.norvevia.vui.teacher.activity.HomeActivity;
import com.norvevia.vui.teacher.model.CourseRepository;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void logsInLoadsTheCoursesAndOpensHome() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "张老师");
		// Stores the same password the user was created with, so both the back-end and chat
		// log-ins succeed.
		TestBackend.storeLogin(phone, "secret1", "张老师", user.path("uuid").asText());

		Intent home = open();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isLogSuccess", false));
		boolean piano = false;
		// The courses must already be in the repository when home opens; the loop only checks that
		// one loaded course carries this name.
		for (Map<String, Object> course : CourseRepository.getInstance().getCourses()) {
			piano |= "少儿钢琴基础".equals(course.get("name"));
		}
		assertTrue(piano);

		VHApplication app = VHApplication.getInstance();
		Account account = app.xmppConnectionService.findAccountByJid(Jid.fromString(phone + Constants.im_suffix));
		// The chat log-in carries on after home opens, so it is polled for up to 20 seconds rather
		// than asserted at once.
		TestBackend.waitFor("the stored account online", 20, () -> account.getStatus() == Account.State.ONLINE);
	}

	@Test
	public void withoutAStoredLogInItLogsInAsTheGuest() {
		Intent home = open();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		// With no stored phone the splash logs in as "guest" and still reports success.
		assertEquals("guest", home.getStringExtra("phone"));
		assertTrue(home.getBooleanExtra("isLogSuccess", false));
	}

	@Test
	public void aRefusedLogInStillOpensHome() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "张老师");
		// The stored password differs from the user's, so the back end refuses the log-in. Home
		// still opens, flagged with isLogAfter.
		TestBackend.storeLogin(phone, "changed-elsewhere", "张老师", user.path("uuid").asText());

		Intent home = open();
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("isLogAfter", false));
		// the XMPP account is refused too, and the app's log-in that follows must not bring it down
		Account account = VHApplication.getInstance().xmppConnectionService.findAccountByJid(Jid.fromString(phone + Constants.im_suffix));
		TestBackend.waitFor("the XMPP refusal", 20, () -> account.getStatus() == Account.State.UNAUTHORIZED);
		// Waits two more seconds after the XMPP refusal, so the app's own log-in answer arrives
		// while the test still runs and would fail it if it brought the app down.
		long answered = System.currentTimeMillis() + 2000;
		TestBackend.waitFor("the app's log-in answer", 5, () -> System.currentTimeMillis() > answered);
	}

	@Test
	public void theScreenStoredByHomeOpensOnceInsteadOfTheLogIn() {
		// commit() writes synchronously, so the value is in place before setup() runs the splash.
		VHApplication.sp.edit().putString("home_activity", CoursePersonalCentre.class.getName()).commit();

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// No polling is needed here because the stored screen is started straight away during
		// setup.
		assertEquals(CoursePersonalCentre.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		// The preference is put back to HomeActivity, so the stored screen opens only once.
		assertEquals(HomeActivity.class.getName(), VHApplication.sp.getString("home_activity", null));
	}

	/** The splash's start; the screen it opens when done. */
	private static Intent open() {
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		// A one-element array lets the lambda record the intent it found, since a lambda can only
		// capture effectively final locals.
		Intent[] home = new Intent[1];
		TestBackend.waitFor("home", 20, () -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
		// The splash finishes itself once home is started, so back does not return to it.
		assertTrue(splash.isFinishing());
		return home[0];
	}
}
