/*
 * Tests PhoneActivity, where phone book contacts are picked to become chat contacts. phoneBook
 * registers ContactsProvider and writes three contacts. open reaches the screen through
 * ContactsActivity's add link and keeps the started request in started, so a result can later be
 * delivered back. rows flattens the list into letter, name, split number and status. search types
 * into the filter, and tap clicks a laid-out row by name. Each test logs in first, because
 * ContactsActivityTest.open waits for the chat roster to load.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.ContactsUtil;
import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import stubs.host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class PhoneActivityTest {

	@Before
	public void phoneBook() {
		// the phone book is read once per process; each test has its own device
		VHApplication.contacts = null;
		ContactsUtil.phonebook_label_alts.clear();
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		add("张三", "13900001111");
		add("李四", "13800002222");
		add("Tom", "15000003333");
	}

	/** A contact saved in the phone book, as the contacts app saves one; returns its raw id. */
	static String add(String name, String number) {
		ContentResolver resolver = VHApplication.getInstance().getContentResolver();
		ContentValues raw = new ContentValues();
		raw.put("contact_id", 0);
		// The inserted raw contact's URI ends in its new id, which parseId reads and both data
		// rows then reference.
		long id = ContentUris.parseId(resolver.insert(Uri.parse("content://com.android.contacts/raw_contacts"), raw));
		// One data row for the name and one for the number, each keyed by its mimetype with the
		// value in data1.
		for (String[] row : new String[][] { { "vnd.android.cursor.item/name", name },
				{ "vnd.android.cursor.item/phone_v2", number } }) {
			ContentValues data = new ContentValues();
			data.put("raw_contact_id", id);
			data.put("mimetype", row[0]);
			data.put("data1", row[1]);
			resolver.insert(Uri.parse("content://com.android.contacts/data"), data);
		}
		// The id is returned as a String, the type ContactsEditActivity takes for raw_contact_id.
		return String.valueOf(id);
	}

	/**
	 * The request ContactsActivity made for PhoneActivity. The first test uses it to hand
	 * PhoneActivity's result back.
	 */
	private ShadowActivity.IntentForResult started;

	/** Opened from the chat contacts' "add" link, as its only caller does. */
	private PhoneActivity open(ContactsActivity contacts) {
		contacts.findViewById(R.id.activity_contacts_tv_add).performClick();
		started = shadowOf(contacts).getNextStartedActivityForResult();
		// Request code 1 is the code under which ContactsActivity later receives the result.
		assertEquals(1, started.requestCode);
		// Robolectric records started activities without launching them, so PhoneActivity is built
		// from the recorded Intent.
		PhoneActivity activity = Robolectric.buildActivity(PhoneActivity.class, started.intent).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/** "letter: name number status" rows, as shown. */
	private static List<String> rows(PhoneActivity activity) {
		ExpandableListView list = activity.findViewById(R.id.activity_phone_contacts_elv);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> rows = new ArrayList<String>();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			String letter = ((TextView) adapter.getGroupView(g, true, null, list)
					.findViewById(R.id.activity_phone_contacts_elv_item_group_headLetter)).getText().toString();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				View row = adapter.getChildView(g, c, false, null, list);
				// The number is split into a blue part, the prefix that matches the search, and a
				// gray rest, joined by a vertical bar. With no search the blue part is empty, as
				// in |15000003333.
				rows.add(letter + ": " + text(row, R.id.activity_phone_contacts_elv_item_child_name) + " "
						+ text(row, R.id.activity_phone_contacts_elv_item_child_number_blue) + "|"
						+ text(row, R.id.activity_phone_contacts_elv_item_child_number_gray) + " "
						+ text(row, R.id.activity_phone_contacts_elv_item_child_status));
			}
		}
		return rows;
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void search(PhoneActivity activity, String word) {
		((EditText) activity.findViewById(R.id.activity_phone_et_search)).setText(word);
		ShadowLooper.idleMainLooper();
	}

	/** Taps the shown row of this name. */
	private static void tap(PhoneActivity activity, String name) {
		ExpandableListView list = activity.findViewById(R.id.activity_phone_contacts_elv);
		// Only laid-out children are searched. Group headers have no name view and are skipped by
		// the null check.
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView shown = row.findViewById(R.id.activity_phone_contacts_elv_item_child_name);
			if (shown != null && name.equals(shown.getText().toString())) {
				list.performItemClick(row, list.getPositionForView(row), 0);
				return;
			}
		}
		throw new AssertionError(name + " not shown");
	}

	@Test
	public void pickedPhoneBookContactsBecomeChatContacts() throws Exception {
		String me = LauncherUser.logIn("13800002222", "李四");
		ContactsActivity contacts = ContactsActivityTest.open();
		PhoneActivity activity = open(contacts);

		// Phone book groups use lower-case letters. The contact already in the roster is marked
		// 已添加, and the others offer 添加.
		assertEquals(List.of("l: 李四 |13800002222 已添加", "t: Tom |15000003333 添加", "z: 张三 |13900001111 添加"),
				rows(activity));
		tap(activity, "张三");
		tap(activity, "Tom");
		activity.findViewById(R.id.activity_phone_contacts_confirm).performClick();
		// Confirming adds the picked contacts on the chat server. The test polls up to 20 seconds
		// for result code 1.
		TestBackend.waitFor("the contacts added", 20, () -> shadowOf(activity).getResultCode() == 1);

		assertEquals(List.of("l: 李四 |13800002222 已添加", "t: Tom |15000003333 已添加", "z: 张三 |13900001111 已添加"),
				rows(activity));
		// After the add, the rows show every contact as added and confirm is disabled.
		assertFalse(activity.findViewById(R.id.activity_phone_contacts_confirm).isEnabled());
		XMPPTCPConnection chat = LauncherUser.chat(me);
		try {
			Roster roster = Roster.getInstanceFor(chat);
			// A separate connection as the same user reloads the roster from the server, which
			// shows the contacts were stored there and not only in the app.
			roster.reloadAndWait();
			assertTrue(roster.contains(JidCreate.bareFrom("13900001111" + Constants.im_suffix)));
			assertTrue(roster.contains(JidCreate.bareFrom("15000003333" + Constants.im_suffix)));
		} finally {
			chat.disconnect();
		}

		// Result 1 delivered under the saved request makes ContactsActivity show the new contacts
		// under upper-case initials.
		shadowOf(contacts).receiveResult(started.intent, 1, null);
		assertEquals(List.of("L: 李四", "T: Tom", "Z: 张三"), ContactsActivityTest.groups(contacts));
	}

	@Test
	public void searchMatchesNamesAnywhereAndNumbersByPrefix() throws Exception {
		LauncherUser.logIn();
		PhoneActivity activity = open(ContactsActivityTest.open());

		search(activity, "三");
		assertEquals(List.of("z: 张三 |13900001111 添加"), rows(activity));
		search(activity, "139");
		// Digits match only the start of a number, so 139 fills the blue part with that prefix.
		// 1111 appears only at the end of a number and matches nothing, while 1 matches all three
		// numbers.
		assertEquals(List.of("z: 张三 139|00001111 添加"), rows(activity));
		search(activity, "1111");
		assertEquals(List.of(), rows(activity));
		search(activity, "1");
		assertEquals(3, rows(activity).size());
	}

	@Test
	public void aContactAlreadyInTheChatListCannotBePicked() throws Exception {
		LauncherUser.logIn("13800002222", "李四");
		PhoneActivity activity = open(ContactsActivityTest.open());

		search(activity, "李");
		tap(activity, "李四");
		// Tapping a contact already in the roster does not enable confirm.
		assertFalse(activity.findViewById(R.id.activity_phone_contacts_confirm).isEnabled());
	}
}
