/*
 * Checks how the app reacts to the back end's review of a published course. teacherOnline logs a
 * fresh teacher in and waits for their XMPP account to be online. pending creates a course and
 * links it as unauthed and prepareopen for that teacher, and TestBackend.review then approves or
 * refuses it. On approval the app starts CoinsActivity with the reward, sets the home-refresh
 * flag, and creates and bookmarks a chat room whose JID is the course id plus the conference
 * suffix. On refusal none of that happens. The third test posts an AuditCourseEvent straight on
 * the EventBus to cover an answer whose No is -1.
 */
package com.norvevia.vui.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.activity.CoinsActivity;
import com.norvevia.vui.teacher.model.AuditCourseEvent;

import de.greenrobot.event.EventBus;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.xmpp.jid.Jid;

/** The back end's answer to a published course reaches the app (VHApplication). */
@RunWith(RobolectricTestRunner.class)
public class VHApplicationTest {

	@Test
	public void anApprovedCourseGetsItsRoomAndAHundredPoints() throws Exception {
		Account account = teacherOnline();
		String course = pending("围棋入门");

		TestBackend.review(course, true);
		Intent[] reward = new Intent[1];
		// The started activity is captured into an array because the polling lambda cannot assign
		// a local variable.
		TestBackend.waitFor("the reward", 20, () -> (reward[0] = shadowOf(VHApplication.getInstance()).getNextStartedActivity()) != null);
		assertEquals(CoinsActivity.class.getName(), reward[0].getComponent().getClassName());
		assertEquals(100, reward[0].getIntExtra("coins", 0));
		assertEquals(7, reward[0].getIntExtra("type", 0));
		// The task text is the course name followed by a space and a fixed phrase.
		assertEquals("围棋入门 成功发布课程", reward[0].getStringExtra("task"));
		assertTrue(VHApplication.isUpdataHome);

		Jid room = Jid.fromString(course + Constants.conference_suffix);
		assertTrue(account.hasBookmarkFor(room));
		Conversation conversation = VHApplication.getInstance().xmppConnectionService.find(account, room);
		assertEquals("围棋入门", conversation.getAttribute("name"));
		assertEquals(course, conversation.getAttribute("courseID"));
		// The room is joined asynchronously after it is created, so its online state is polled.
		TestBackend.waitFor("the course room", 20, () -> conversation.getMucOptions().online());
	}

	@Test
	public void aRefusedCourseGetsNeitherRoomNorPoints() throws Exception {
		Account account = teacherOnline();
		String course = pending("没通过的课");

		TestBackend.review(course, false);
		// A refusal leaves nothing to wait for. The test therefore gives the app three seconds,
		// inside a five-second budget, before checking that no reward, bookmark or room appeared.
		long answered = System.currentTimeMillis() + 3000;
		TestBackend.waitFor("the reviewer's answer", 5, () -> System.currentTimeMillis() > answered);
		assertNull(shadowOf(VHApplication.getInstance()).getNextStartedActivity());
		Jid room = Jid.fromString(course + Constants.conference_suffix);
		assertTrue(!account.hasBookmarkFor(room));
		assertNull(VHApplication.getInstance().xmppConnectionService.find(account, room));
	}

	@Test
	public void anApprovalWithoutANumberMakesTheRoomButGivesNoPoints() throws Exception {
		Account account = teacherOnline();
		String course = "c" + System.nanoTime();

		// The event carries the agent constant as sender and a success reply with No set to -1.
		// The checks right after post expect it to be handled before post returns.
		EventBus.getDefault().post(new AuditCourseEvent(Constants.agent, "{\"action_reply\":\"auditcourse\",\"status\":\"success\","
				+ "\"course_uuid\":\"" + course + "\",\"coursename\":\"无编号的课\",\"created\":\"1\",\"category\":\"课程\",\"No\":\"-1\"}"));
		assertNull(shadowOf(VHApplication.getInstance()).getNextStartedActivity());
		assertNotNull(VHApplication.getInstance().xmppConnectionService.find(account, Jid.fromString(course + Constants.conference_suffix)));
	}

	/** A teacher logged in on the device, with the app's XMPP account online. */
	private static Account teacherOnline() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "周老师");
		TestBackend.storeLogin(phone, "secret1", "周老师", user.path("uuid").asText());
		TestBackend.waitFor("the app's log-in", 20, () -> VHApplication.getUGClient().getUser() != null);
		// The app's XMPP account is found by the phone plus the IM suffix, and is looked up only
		// after the app has logged in.
		Account account = VHApplication.getInstance().xmppConnectionService.findAccountByJid(Jid.fromString(phone + Constants.im_suffix));
		TestBackend.waitFor("the account online", 20, () -> account.getStatus() == Account.State.ONLINE);
		return account;
	}

	/** A course the logged-in teacher published, waiting for review. */
	private static String pending(String name) throws Exception {
		// The course is created with authed_status 1, linked into unauthedcourses and added to the
		// teacher's prepareopen collection. These three writes make it a course awaiting review.
		String teacher = VHApplication.getUGClient().getUser().getUuid().toString();
		String course = TestBackend.rest("POST", "/courses", "{\"course_name\":\"" + name + "\",\"category\":\"课程\",\"teacher\":\""
				+ teacher + "\",\"authed_status\":1}").path("entities").path(0).path("uuid").asText();
		TestBackend.rest("POST", "/links/unauthedcourses/link/courses/" + course, null);
		TestBackend.rest("POST", "/users/" + teacher + "/prepareopen/courses/" + course, null);
		return course;
	}
}
