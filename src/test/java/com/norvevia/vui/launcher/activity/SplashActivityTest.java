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
import org.robolectric.shadows.ShadowLog;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.activity.HomeActivity;
import com.norvevia.vui.teacher.model.CourseRepository;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

	@Test
	public void logsInLoadsTheCoursesAndOpensHome() throws Exception {
		ShadowLog.stream = System.out;
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "张老师");
		TestBackend.storeLogin(phone, "secret1", "张老师", user.path("uuid").asText());

		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		Intent[] home = new Intent[1];
		TestBackend.waitFor("home", 20, () -> (home[0] = shadowOf(splash).getNextStartedActivity()) != null);
		assertEquals(HomeActivity.class.getName(), home[0].getComponent().getClassName());
		assertTrue(home[0].getBooleanExtra("isLogSuccess", false));
		boolean piano = false;
		for (Map<String, Object> course : CourseRepository.getInstance().getCourses()) {
			piano |= "少儿钢琴基础".equals(course.get("name"));
		}
		assertTrue(piano);
		assertTrue(splash.isFinishing());

		VHApplication app = VHApplication.getInstance();
		Account account = app.xmppConnectionService.findAccountByJid(Jid.fromString(phone + Constants.im_suffix));
		TestBackend.waitFor("the stored account online", 20, () -> account.getStatus() == Account.State.ONLINE);
	}
}
