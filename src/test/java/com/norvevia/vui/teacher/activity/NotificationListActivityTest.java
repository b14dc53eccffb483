/*
 * Opens the notification list with its default intent and checks its two rows: the first shows its
 * unread dot, and the second hides its dot while keeping its space. It then checks that the action
 * bar's back button finishes the activity.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.teacher.R;

/** The notification list placeholder opens with its rows; back closes it. */
@RunWith(RobolectricTestRunner.class)
public class NotificationListActivityTest {

	@Test
	public void itOpensWithItsRowsAndBackClosesIt() {
		Activity notifications = Robolectric.buildActivity(NotificationListActivity.class).setup().get();
		ListView list = notifications.findViewById(R.id.lv_notification);
		// getChildCount counts the laid-out rows, which setup has already laid out.
		assertEquals(2, list.getChildCount());
		View unread = list.getChildAt(0);
		assertEquals("不知道是什么课", ((TextView) unread.findViewById(R.id.tv_title)).getText().toString());
		assertEquals(View.VISIBLE, unread.findViewById(R.id.iv_round).getVisibility());
		assertEquals(View.INVISIBLE, list.getChildAt(1).findViewById(R.id.iv_round).getVisibility());

		notifications.findViewById(R.id.action_bar_back).performClick();
		assertTrue(notifications.isFinishing());
	}
}
