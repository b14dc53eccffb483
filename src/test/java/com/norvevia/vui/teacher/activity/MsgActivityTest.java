/*
 * Checks the message screen against reminders stored in the local course database under the
 * logged-in phone. A logged-in teacher sees only their own rows, in stored order. Opening the
 * screen resets both the stored unread badge count and the application's in-memory count. A guest
 * gets the empty view and no list. Each test builds the activity with Robolectric's full setup, so
 * everything the screen reads must be stored before open is called.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.db.CourseEx;
import com.norvevia.vui.teacher.model.MsgEntity;

@RunWith(RobolectricTestRunner.class)
public class MsgActivityTest {

	@Test
	public void listsTheStoredNotificationsAndClearsTheUnreadCount() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = TestBackend.newUser(phone, "secret1", "郑老师");
		TestBackend.storeLogin(phone, "secret1", "郑老师", user.path("uuid").asText());
		CourseEx db = new CourseEx(VHApplication.getInstance());
		store(db, phone, "您明天上午09:30在上海市示例路3号有周三围棋记得来！");
		store(db, phone, "您明天晚上18:30在上海市示例路1号有少儿英语口语要教学，记得来！");
		// This reminder is stored under another phone; the row count of two below shows that the
		// screen lists only the logged-in user's messages.
		store(db, TestBackend.newPhone(), "别人的提醒");
		// The badge is set both in the database and in the static count, so the test can see that
		// opening the screen resets each of them.
		db.AddActionBarRed(2, phone);
		VHApplication.msgCount = 2;

		MsgActivity messages = open();
		assertEquals(View.GONE, messages.findViewById(R.id.msg_empty).getVisibility());
		ListView list = messages.findViewById(R.id.lv_msg);
		// The list's adapter is a HeaderViewListAdapter; unwrapping it keeps positions 0 and 1 on
		// the data rows rather than on any header rows.
		ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(2, rows.getCount());
		assertEquals("您明天上午09:30在上海市示例路3号有周三围棋记得来！", text(rows, list, 0));
		assertEquals("您明天晚上18:30在上海市示例路1号有少儿英语口语要教学，记得来！", text(rows, list, 1));
		assertEquals(0, db.getActionBarRed(phone));
		assertEquals(0, VHApplication.msgCount);
	}

	@Test
	public void aGuestSeesNoMessages() {
		// No login is stored in this test, so the screen has no user whose messages it could list.
		MsgActivity messages = open();
		assertEquals(View.VISIBLE, messages.findViewById(R.id.msg_empty).getVisibility());
		assertEquals(View.GONE, messages.findViewById(R.id.lv_msg).getVisibility());
	}

	/** As the action bar's message icon opens it. */
	private static MsgActivity open() {
		return Robolectric.buildActivity(MsgActivity.class, new Intent(VHApplication.getInstance(), MsgActivity.class))
				.setup().get();
	}

	/** A reminder as MsgDialogActivity keeps it. */
	private static void store(CourseEx db, String user, String text) {
		MsgEntity msg = new MsgEntity();
		msg.setRead(false);
		msg.setTimeMills(System.currentTimeMillis());
		msg.setContents(text);
		db.addMsg(msg, user);
	}

	private static String text(ListAdapter rows, ListView list, int position) {
		return ((TextView) rows.getView(position, null, list).findViewById(R.id.tv_msg)).getText().toString();
	}
}
