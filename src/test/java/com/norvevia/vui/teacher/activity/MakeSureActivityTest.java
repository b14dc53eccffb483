/*
 * Robolectric tests of the registration confirmation that a course's detail screen opens. `detail`
 * starts a BeautifulDetailActivity for a course that PublishScreens created, and waits until the
 * course name shows. `confirm` clicks the detail's function button, takes the MakeSureActivity it
 * opened, and waits for the summary to fill. Each test then presses the sure button and checks
 * what follows: the toast, the result code and err_code extra, what the back end stored, and the
 * XMPP account's bookmarks and room.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.xmpp.jid.Jid;

@RunWith(RobolectricTestRunner.class)
public class MakeSureActivityTest {

	/**
	 * Runs after every test, including a failed one, so the screens a test opened through
	 * PublishScreens always reach closeAll.
	 */
	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	/**
	 * The cast assumes the id names a TextView; a view that is absent or of another type fails
	 * here.
	 */
	private static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** The confirmation as the course's detail opens it, filled. */
	private static MakeSureActivity confirm(BeautifulDetailActivity detail) {
		detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();
		MakeSureActivity sure = PublishScreens.opened(detail, MakeSureActivity.class);
		// A non-empty course name is the sign the summary has loaded; reading the fields earlier
		// would see empty text.
		TestBackend.waitFor("the summary", 10,
				() -> text(sure, R.id.teacher_course_detail_course_name_textview_make_sure).length() > 0);
		return sure;
	}

	private static BeautifulDetailActivity detail(String course) {
		// as HomeActivity opens a course of several lessons
		BeautifulDetailActivity detail = PublishScreens.open(BeautifulDetailActivity.class, new Intent()
				.putExtra("course_UUID", course).putExtra("transitionID", 30).putExtra("category", "多次活动"));
		// The course name filling in shows the detail has read the course, so the button click in
		// `confirm` has something to register for.
		TestBackend.waitFor("the course", 20, () -> text(detail, R.id.beautiful_course_detail_course_name).length() > 0);
		return detail;
	}

	@Test
	public void registersOnTheBackEndsReplyAndJoinsTheCourseRoom() throws Exception {
		JsonNode me = PublishScreens.logIn("小郭");
		String student = me.path("uuid").asText();
		String teacher = PublishScreens.user("叶老师", "").path("uuid").asText();
		String course = PublishScreens.course(teacher, "水彩风景", "").path("uuid").asText();
		BeautifulDetailActivity detail = detail(course);

		MakeSureActivity sure = confirm(detail);
		assertEquals("水彩风景", text(sure, R.id.teacher_course_detail_course_name_textview_make_sure));
		assertEquals("周六 上午09:00-10:30\n周日 下午14:00-15:30",
				text(sure, R.id.teacher_course_detail_specific_time_textview_make_sure));
		assertEquals("上海浦东世纪大道100号", text(sure, R.id.teacher_course_detail_address_content_make_sure));
		sure.findViewById(R.id.teacher_course_detail_sure_button_make_sure).performClick();
		// Only the finish on success is waited for; a failed send leaves the screen open, as the
		// other tests show.
		TestBackend.waitFor("the back end's reply", 30, sure::isFinishing);

		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// On success the result code is 91 with err_code 0; the failure test below gets the same
		// code with err_code 3.
		assertEquals(91, shadowOf(sure).getResultCode());
		assertEquals(0, shadowOf(sure).getResultIntent().getIntExtra("err_code", -1));
		JsonNode registered = PublishScreens.stored("/users/" + student + "/register/courses");
		assertEquals(1, registered.size());
		assertEquals(course, registered.path(0).path("uuid").asText());
		assertEquals(1, PublishScreens.stored("/users/" + student + "/following/users/" + teacher).size());
		assertEquals(1, PublishScreens.stored("/user_courses/" + student + "_" + course).size());
		// the course's chat room, bookmarked for the student and joined
		Account account = sure.xmppConnectionService.findAccountByJid(Jid.fromString(me.path("username").asText()
				+ Constants.im_suffix));
		Jid room = Jid.fromString(course + Constants.conference_suffix);
		assertTrue(account.hasBookmarkFor(room));
		Conversation conversation = sure.xmppConnectionService.find(account, room);
		// The bookmark is checked at once, but joining the room is asynchronous, so the test waits
		// for its online state.
		TestBackend.waitFor("the course room", 20, () -> conversation.getMucOptions().online());

		// The confirmation's result is handed back to the detail, which then counts one registered
		// student and answers a second click with the 已经报名成功 toast.
		PublishScreens.answer(detail, sure);
		assertEquals("1人", text(detail, R.id.beautiful_detail_number_submit));
		detail.findViewById(R.id.beautiful_course_detail_function_button).performClick();
		assertEquals("已经报名成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aRegistrationThatCannotBeSentEndsTheWaitAndCanBeTriedAgain() throws Exception {
		PublishScreens.logIn("小韩");
		String teacher = PublishScreens.user("钱老师", "").path("uuid").asText();
		MakeSureActivity sure = confirm(detail(PublishScreens.course(teacher, "书法", "").path("uuid").asText()));

		// The click happens while BackendData.offline runs its block. The dialog going away shows
		// the failed send ended the wait, and the screen stays open for a retry once the block
		// returns.
		BackendData.offline(() -> {
			sure.findViewById(R.id.teacher_course_detail_sure_button_make_sure).performClick();
			TestBackend.waitFor("the end of the wait", 10, () -> !ShadowDialog.getLatestDialog().isShowing());
		});
		assertFalse(sure.isFinishing());

		sure.findViewById(R.id.teacher_course_detail_sure_button_make_sure).performClick();
		TestBackend.waitFor("the back end's reply", 30, sure::isFinishing);
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void isRefusedWithTheRepliesErrorWhenTheCourseIsFullOrClosed() throws Exception {
		JsonNode me = PublishScreens.logIn("小罗");
		String student = me.path("uuid").asText();
		String teacher = PublishScreens.user("董老师", "").path("uuid").asText();
		String full = PublishScreens.course(teacher, "快满的课", "\"max_register_student\":1").path("uuid").asText();
		String closing = PublishScreens.course(teacher, "要关的课", "").path("uuid").asText();
		BeautifulDetailActivity fullDetail = detail(full);
		BeautifulDetailActivity closingDetail = detail(closing);
		// meanwhile another student takes the last place, and the other course stops taking registrations
		String other = PublishScreens.user("小梁", "").path("uuid").asText();
		// These REST calls run after both detail screens have loaded, so the screens still show
		// the courses as open while the back end has filled one course and closed the other.
		TestBackend.rest("POST", "/users/" + other + "/register/courses/" + full, null);
		TestBackend.rest("PUT", "/courses/" + full, "{\"already_register_student\":1}");
		TestBackend.rest("DELETE", "/links/registeringcourses/link/courses/" + closing, null);

		MakeSureActivity sure = confirm(fullDetail);
		sure.findViewById(R.id.teacher_course_detail_sure_button_make_sure).performClick();
		// The test waits for the exact toast and not for isFinishing, because a refused
		// registration leaves the screen open. The text is 报名失败: followed by the err_code.
		TestBackend.waitFor("the back end's reply", 30, () -> "报名失败:3".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sure.isFinishing());
		assertEquals(91, shadowOf(sure).getResultCode());
		assertEquals(3, shadowOf(sure).getResultIntent().getIntExtra("err_code", -1));

		// A fresh confirmation comes from the second detail; the closed course is refused with
		// err_code 4.
		sure = confirm(closingDetail);
		sure.findViewById(R.id.teacher_course_detail_sure_button_make_sure).performClick();
		TestBackend.waitFor("the back end's reply", 30, () -> "报名失败:4".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(sure.isFinishing());

		// Neither refusal stored a registration or added a bookmark for a course room.
		assertEquals(0, PublishScreens.stored("/users/" + student + "/register/courses").size());
		assertEquals(new ArrayList<>(), bookmarks(sure, me));
	}

	/**
	 * Turns each bookmark JID of the student's account into a string. The result is compared with
	 * an empty list, because ArrayList equality compares elements.
	 */
	private static ArrayList<String> bookmarks(MakeSureActivity sure, JsonNode me) throws Exception {
		ArrayList<String> rooms = new ArrayList<>();
		sure.xmppConnectionService.findAccountByJid(Jid.fromString(me.path("username").asText() + Constants.im_suffix))
				.getBookmarks().forEach(b -> rooms.add(b.getJid().toString()));
		return rooms;
	}
}
