/*
 * Builds ConversationListActivity with no intent, no login and no back end, and checks that it
 * lists eight sample messages. Typing text and pressing send must append a ninth row that shows
 * the text.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.teacher.R;

/** The offline chat prototype opens with its sample messages and lists what is typed. */
@RunWith(RobolectricTestRunner.class)
public class ConversationListActivityTest {

	@Test
	public void itOpensWithTheSampleMessagesAndListsATypedOne() {
		Activity chat = Robolectric.buildActivity(ConversationListActivity.class).setup().get();
		ListView list = chat.findViewById(R.id.lv_conversation);
		// Eight rows before anything is sent.
		assertEquals(8, list.getAdapter().getCount());

		((EditText) chat.findViewById(R.id.ed_input_text)).setText("你好");
		chat.findViewById(R.id.tv_send).performClick();
		assertEquals(9, list.getAdapter().getCount());
		// Index 8 is the last of the nine rows; a null convertView makes the adapter build a fresh
		// row.
		TextView last = list.getAdapter().getView(8, null, list).findViewById(R.id.tv_file_name);
		assertTrue(last != null && "你好".equals(last.getText().toString()));
	}
}
