/*
 * Exercises the chat contacts screen, which shows the user's roster in an ExpandableListView
 * grouped under initial letters. Tapping a row opens the contact card. A long press opens a dialog
 * that moves the contact to or from the shortcut bar or marks it as the SOS contact. open, groups,
 * row and longPress are shared helpers, and PhoneActivityTest reuses open and groups. open waits
 * for the list's adapter, so each test logs a user in with LauncherUser.logIn before calling it.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ContactsActivityTest {

	/** The screen once its contacts are loaded. */
	static ContactsActivity open() {
		// setup() drives the activity to resumed. The contacts load asynchronously afterwards, so
		// the list may still have no adapter here.
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		// Calling getGroupCount before the adapter is set would throw a NullPointerException,
		// hence the wait of up to 10 seconds.
		TestBackend.waitFor("the contacts", 10, () -> list.getExpandableListAdapter() != null);
		// Every group is expanded so its contacts become child views of the list. row and
		// longPress only find rows that are laid out.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			list.expandGroup(i);
		}
		// Idling the main looper runs the pending layout, so getChildAt sees the expanded rows.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** "letter: name name" for each group, as shown (names sorted: a group keeps roster order). */
	static List<String> groups(ContactsActivity activity) {
		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> groups = new ArrayList<String>();
		// Group and child views are built straight from the adapter with no convertView, so this
		// reads every contact whether or not it is laid out.
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			List<String> names = new ArrayList<String>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				names.add(((TextView) adapter.getChildView(g, c, false, null, list)
						.findViewById(R.id.activity_contacts_item_tv_userName)).getText().toString());
			}
			// Sorting makes the result independent of the order in which the roster returns
			// contacts within a group.
			Collections.sort(names);
			// For example, a group headed A that holds the single contact Amy yields "A: Amy", and
			// a group with two contacts joins their sorted names with one space.
			groups.add(((TextView) adapter.getGroupView(g, true, null, list)
					.findViewById(R.id.activity_contacts_group_item_headLetter)).getText() + ": " + String.join(" ", names));
		}
		return groups;
	}

	/** The shown row of the contact with this number. */
	private static View row(ContactsActivity activity, String number) {
		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		for (int i = 0; i < list.getChildCount(); i++) {
			// Only contact rows carry a ContactsActivity.ViewHolderChild tag. Group headers fail
			// the instanceof check and are skipped.
			Object tag = list.getChildAt(i).getTag();
			if (tag instanceof ContactsActivity.ViewHolderChild && number.equals(((ContactsActivity.ViewHolderChild) tag).number)) {
				return list.getChildAt(i);
			}
		}
		// A number whose group is collapsed, or whose row is not laid out, fails the test here
		// instead of returning null.
		throw new AssertionError(number + " not shown");
	}

	private static Dialog longPress(ContactsActivity activity, String number) {
		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		View row = row(activity, number);
		// The listener is invoked directly with the row's flat position, as a real long press
		// would pass it.
		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		// The dialog the listener opened is taken as the latest one Robolectric recorded.
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void rosterIsGroupedByPinyinInitialAndAContactOpensItsCard() throws Exception {
		LauncherUser.logIn("13911110001", "张三", "13911110002", "李四", "13911110003", "赵六", "13911110004", "Amy");
		ContactsActivity activity = open();

		// Names in Chinese characters are filed under the Latin initial of their pinyin, alongside
		// Latin names, and the groups come out in alphabetical order.
		assertEquals(List.of("A: Amy", "L: 李四", "Z: 张三 赵六"), groups(activity));
		// The add link must be visible, because PhoneActivityTest opens PhoneActivity through it.
		assertEquals(View.VISIBLE, activity.findViewById(R.id.activity_contacts_tv_add).getVisibility());

		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		View row = row(activity, "13911110003");
		list.performItemClick(row, list.getPositionForView(row), 0);
		ShadowActivity.IntentForResult card = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(ContactDetailDataActivity.class.getName(), card.intent.getComponent().getClassName());
		// The card is started for a result with request code 2, carrying the tapped contact's name
		// and number.
		assertEquals(2, card.requestCode);
		assertEquals("赵六", card.intent.getCharSequenceExtra("userName").toString());
		assertEquals("13911110003", card.intent.getStringExtra("number"));
	}

	@Test
	public void longPressAddsAndRemovesAShortcutThatOpensTheCard() throws Exception {
		LauncherUser.logIn("13911110001", "张三", "13911110002", "李四");
		ContactsActivity activity = open();
		LinearLayout bar = activity.findViewById(R.id.activity_contacts_ll);

		Dialog dialog = longPress(activity, "13911110002");
		TextView move = dialog.findViewById(R.id.dialog_long_click_tv_remove);
		assertEquals("移动至快捷栏", move.getText().toString());
		// The first long press offers the move-to-bar action. Tapping it adds one view to the bar,
		// appends the contact to VHApplication.shortcutContacts and shows the heart icon on its
		// list row.
		move.performClick();
		assertEquals(1, bar.getChildCount());
		assertEquals("李四", ((TextView) bar.getChildAt(0).findViewById(R.id.activity_contacts_item_tv)).getText().toString());
		assertEquals("13911110002", VHApplication.shortcutContacts.get(0).getNumber());
		assertEquals(View.VISIBLE, row(activity, "13911110002").findViewById(R.id.activity_contacts_item_iv_heart).getVisibility());

		// The shortcut opens the same card as the list row, with the same name and number extras.
		bar.getChildAt(0).performClick();
		Intent card = shadowOf(activity).getNextStartedActivity();
		assertEquals("13911110002", card.getStringExtra("number"));
		assertEquals("李四", card.getStringExtra("userName"));

		dialog = longPress(activity, "13911110002");
		// The label is read from the view found in the first dialog. The check passes only if the
		// second long press shows a dialog in which that view now carries the remove wording.
		assertEquals("从快捷栏移出", move.getText().toString());
		move.performClick();
		assertEquals(0, bar.getChildCount());
		assertTrue(VHApplication.shortcutContacts.isEmpty());
	}

	@Test
	public void longPressOnALetterHeaderOpensNoDialog() throws Exception {
		LauncherUser.logIn("13911110001", "张三", "13911110002", "李四");
		ContactsActivity activity = open();
		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		Dialog before = ShadowDialog.getLatestDialog();

		// Position 0 is the first group header. The listener returns false, so the press is not
		// consumed, and the latest dialog stays the one seen before.
		assertFalse(list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0));
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void longPressMarksTheSosContact() throws Exception {
		LauncherUser.logIn("13911110001", "张三", "13911110002", "李四");
		ContactsActivity activity = open();

		longPress(activity, "13911110001").findViewById(R.id.dialog_long_click_tv_sos).performClick();
		// Idling the looper runs work posted by the tap before the preferences and row icons are
		// checked.
		ShadowLooper.idleMainLooper();

		SharedPreferences sos = activity.getSharedPreferences("sos_data", 0);
		// Marking a contact writes its number to both sms_number and call_number in the sos_data
		// preferences that the SOS screen reads.
		assertEquals("13911110001", sos.getString("sms_number", null));
		assertEquals("13911110001", sos.getString("call_number", null));
		assertEquals(View.VISIBLE, row(activity, "13911110001").findViewById(R.id.activity_contacts_item_iv_sos).getVisibility());
		// Only the marked contact shows the SOS icon. Other rows keep it INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, row(activity, "13911110002").findViewById(R.id.activity_contacts_item_iv_sos).getVisibility());
	}

	/** In landscape the shortcut bar is the vertical one, and a contact moved there shows in it. */
	@Test
	@Config(qualifiers = "land")
	public void aShortcutIsAddedInLandscape() throws Exception {
		LauncherUser.logIn("13911110002", "李四");
		// The screen is built here instead of with open because the test expands only group 0.
		ContactsActivity activity = Robolectric.buildActivity(ContactsActivity.class).setup().get();
		ExpandableListView list = activity.findViewById(R.id.activity_contacts_elv);
		TestBackend.waitFor("the contacts", 10, () -> list.getExpandableListAdapter() != null);
		list.expandGroup(0);
		ShadowLooper.idleMainLooper();
		// Child 1 is the single contact under the one group header at child 0.
		View row = list.getChildAt(1);

		list.getOnItemLongClickListener().onItemLongClick(list, row, list.getPositionForView(row), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_long_click_tv_remove).performClick();

		LinearLayout bar = activity.findViewById(R.id.activity_contacts_ll);
		assertEquals(1, bar.getChildCount());
		assertEquals("李四", ((TextView) bar.getChildAt(0).findViewById(R.id.activity_contacts_item_tv)).getText().toString());
	}
}
