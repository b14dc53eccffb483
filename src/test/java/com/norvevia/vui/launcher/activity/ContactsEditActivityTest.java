/*
 * Checks the screen that adds or edits a phone book contact, against the ContactsProvider
 * registered in phoneBook. save fills the name and number fields and presses the save button. data
 * reads back a raw contact's rows as mimetype=value strings, so each test can compare the stored
 * phone book with what the screen reports. A new contact finishes with result 1 and enters
 * VHApplication.contacts. An edit finishes with result 2 and returns its values in the result
 * Intent. An empty field keeps the screen open.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.entity.PhoneContactInfo;
import com.norvevia.vui.launcher.util.ContactsUtil;
import com.norvevia.vui.teacher.R;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubs.host.ContactsProvider;

@RunWith(RobolectricTestRunner.class)
public class ContactsEditActivityTest {

	/**
	 * The raw contact id of the one contact every test starts with, as PhoneActivityTest.add
	 * returns it.
	 */
	private String zhang;

	@Before
	public void phoneBook() {
		// Both are static and outlive each test's device, so they are cleared before the provider
		// is registered and the starting contact added.
		VHApplication.contacts = null;
		ContactsUtil.phonebook_label_alts.clear();
		// Registers ContactsProvider under the com.android.contacts authority, so the content URIs
		// used by the app and by data resolve to it.
		Robolectric.setupContentProvider(ContactsProvider.class, "com.android.contacts");
		zhang = PhoneActivityTest.add("张三", "13900001111");
	}

	private static ContactsEditActivity open(Intent intent) {
		// setClass keeps whatever extras the caller put, so the same helper opens both the empty
		// add form and the prefilled edit form.
		intent.setClass(VHApplication.getInstance(), ContactsEditActivity.class);
		return Robolectric.buildActivity(ContactsEditActivity.class, intent).setup().get();
	}

	private static void save(ContactsEditActivity activity, String name, String number) {
		((EditText) activity.findViewById(R.id.activity_add_contacts_et_name)).setText(name);
		((EditText) activity.findViewById(R.id.activity_add_contacts_et_number)).setText(number);
		activity.findViewById(R.id.activity_add_contacts_b_save).performClick();
	}

	/** The phone book's data rows of the contact: mimetype=data1. */
	private static List<String> data(String rawContactId) {
		Cursor cursor = VHApplication.getInstance().getContentResolver().query(
				Uri.parse("content://com.android.contacts/data"), null, "raw_contact_id=?", new String[] { rawContactId },
				"mimetype");
		List<String> rows = new ArrayList<String>();
		while (cursor.moveToNext()) {
			String mimetype = cursor.getString(cursor.getColumnIndex("mimetype"));
			// Only the text after the mimetype's last slash is kept. For example, a
			// vnd.android.cursor.item/phone_v2 row whose data1 is 13700004444 becomes
			// phone_v2=13700004444. A photo row shows only whether its data15 blob is present.
			rows.add(mimetype.substring(mimetype.lastIndexOf('/') + 1) + "="
					+ (mimetype.endsWith("photo") ? (cursor.getBlob(cursor.getColumnIndex("data15")) != null)
							: cursor.getString(cursor.getColumnIndex("data1"))));
		}
		cursor.close();
		return rows;
	}

	@Test
	public void addsAContactWithAPhotoFromTheGalleryToThePhoneBook() throws Exception {
		ContactsEditActivity activity = open(new Intent());

		// photo: gallery, then the crop screen writes the 150 px picture where it was told
		activity.findViewById(R.id.activity_add_contacts_iv).performClick();
		// The photo icon opens a popup window. Its tv2 item is the one that starts the ACTION_PICK
		// gallery request checked below.
		shadowOf(VHApplication.getInstance()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.contact_icon_popup_window_item_tv2).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// The gallery's result is delivered by hand with an image URI. The screen answers by
		// starting a chooser that wraps a crop Intent for that URI.
		shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
		Intent crop = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(Uri.parse("content://media/external/images/media/7"), crop.getData());
		Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The picture is written before receiveResult, so it exists at the EXTRA_OUTPUT path when
		// the screen handles the crop's result.
		try (OutputStream out = new FileOutputStream(output.getPath())) {
			Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent());

		save(activity, "赵六", "13700004444");

		assertTrue(activity.isFinishing());
		// Result code 1 marks an added contact. The edit test expects 2.
		assertEquals(1, shadowOf(activity).getResultCode());
		PhoneContactInfo added = null;
		// The new contact is listed under the lower-case key z, its pinyin initial, next to the
		// starting contact with the same initial.
		for (PhoneContactInfo contact : VHApplication.contacts.get("z")) {
			if (contact.getName().equals("赵六")) {
				added = contact;
			}
		}
		assertNotNull("listed with the phone book's other z contacts", added);
		assertEquals("13700004444", added.getPhone());
		assertNotNull(added.getBitmap());
		assertEquals(List.of("name=赵六", "phone_v2=13700004444", "photo=true"), data(added.getRaw_contact_id()));
		// The cropped file at the output path is gone once the contact is saved.
		assertFalse(new java.io.File(output.getPath()).exists());
	}

	@Test
	public void editsAnExistingContactAndReturnsItsNewValues() {
		Intent intent = new Intent();
		intent.putExtra("raw_contact_id", zhang);
		intent.putExtra("name", "张三");
		intent.putExtra("number", "13900001111");
		ContactsEditActivity activity = open(intent);
		// The number field is prefilled from the number extra. The raw_contact_id extra selects
		// which phone book rows the save rewrites.
		assertEquals("13900001111", ((EditText) activity.findViewById(R.id.activity_add_contacts_et_number)).getText().toString());

		save(activity, "张三丰", "13900009999");

		assertEquals(2, shadowOf(activity).getResultCode());
		Intent result = shadowOf(activity).getResultIntent();
		assertEquals(zhang, result.getStringExtra("raw_contact_id"));
		assertEquals("张三丰", result.getStringExtra("name"));
		assertEquals("13900009999", result.getStringExtra("number"));
		// No photo was chosen, so the result carries no photo bytes and the phone book gains no
		// photo row.
		assertNull(result.getByteArrayExtra("photo"));
		assertEquals(List.of("name=张三丰", "phone_v2=13900009999"), data(zhang));
	}

	@Test
	public void emptyNameOrNumberIsNotSaved() {
		ContactsEditActivity activity = open(new Intent());

		save(activity, "", "13700004444");
		EditText name = activity.findViewById(R.id.activity_add_contacts_et_name);
		assertEquals("您还没有输入姓名", name.getHint().toString());
		// An empty name is not saved. Instead the field's hint is changed to a prompt and turned
		// red.
		assertEquals(Color.RED, name.getCurrentHintTextColor());
		save(activity, "赵六", "");
		assertEquals("您还没有输入号码", ((EditText) activity.findViewById(R.id.activity_add_contacts_et_number)).getHint().toString());

		assertFalse(activity.isFinishing());
		// Neither save ran: the contacts map still holds only the one initial group of the
		// starting contact.
		assertEquals(1, VHApplication.contacts.size());
	}
}
