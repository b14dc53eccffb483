package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** In landscape the shortcut bar is the vertical one, and a contact moved there shows in it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "land")
public class ContactsActivitySlipsTest {

	@Test
	public void aShortcutIsAddedInLandscape() throws Exception {
		LauncherUser.logIn("13911110002", "李四");
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		TestBackend.waitFor("the contacts", 10, () -> list.getExpandableListAdapter() != null);
		list.expandGroup(0);
		ShadowLooper.idleMainLooper();
		View row = list.getChildAt(1);

		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_long_click_tv_remove).performClick();

		LinearLayout bar = activity.findViewById(R.id.activity_contacts_ll);
		assertEquals(1, bar.getChildCount());
		assertEquals("李四", ((TextView) bar.getChildAt(0).findViewById(R.id.activity_contacts_item_tv)).getText().toString());
	}
}
