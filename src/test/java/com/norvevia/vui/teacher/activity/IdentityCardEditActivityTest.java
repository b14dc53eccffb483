/*
 * Robolectric tests of the ID card edit screen. Save is only enabled with an 18-character number
 * and both card sides present, either picked now or passed in as stored photo paths. On save the
 * screen finishes with result code 4, putting the number under "result". Photo paths go under
 * "id_photos" only when a side was replaced, with an empty string in the slot that was not
 * replaced.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IdentityCardEditActivityTest {

	/** Opens the ID screen as the profile screen does. */
	private static IdentityCardEditActivity open(String number, String[] photos) {
		// The current number comes in as "originalValue", and the stored photo paths as
		// "id_photos", which may be null.
		return Robolectric.buildActivity(IdentityCardEditActivity.class,
				new Intent(VHApplication.getInstance(), IdentityCardEditActivity.class)
						.putExtra("originalValue", number).putExtra("id_photos", photos))
				.setup().get();
	}

	@Test
	public void aNumberNotEighteenCharactersOrAMissingCardSideIsRefused() throws Exception {
		CentreUser.logIn("李老师", "");
		IdentityCardEditActivity card = open("", null);
		EditText number = card.findViewById(R.id.activity_course_name_et);

		// Each side's slot is clicked first, and then a picture is supplied through the gallery
		// pick.
		card.findViewById(R.id.activity_identity_card_edit_lv_front2).performClick();
		PictureApps.pickFromGallery(card, 120, 80);
		number.setText("310101199002281234");
		assertFalse("the back of the card is missing", ActionBar.action_bar_definition_title_save.isEnabled());

		card.findViewById(R.id.activity_identity_card_edit_lv_contrary2).performClick();
		PictureApps.pickFromGallery(card, 120, 80);
		assertTrue(ActionBar.action_bar_definition_title_save.isEnabled());
		// Seventeen characters disables save.
		number.setText("31010119900228123");
		assertFalse(ActionBar.action_bar_definition_title_save.isEnabled());
		// A 19-character entry is cut to 18, so the box never holds more.
		number.setText("3101011990022812345");
		assertEquals("the box keeps 18 characters", "310101199002281234", number.getText().toString());
	}

	@Test
	public void withCardPhotosAlreadyStoredOnlyTheNumberIsReturned() throws Exception {
		CentreUser user = CentreUser.logIn("李老师", "");
		// Paths already on file count as both sides, so only the number has to be valid.
		IdentityCardEditActivity card = open("310101199002281234",
				new String[] { user.phone + "_1", user.phone + "_2" });
		EditText number = card.findViewById(R.id.activity_course_name_et);
		assertEquals("310101199002281234", number.getText().toString());

		// An X as the last character is accepted.
		number.setText("31010119900228123X");
		assertTrue(ActionBar.action_bar_definition_title_save.isEnabled());
		ActionBar.action_bar_definition_title_save.performClick();
		assertTrue(card.isFinishing());
		// No side was replaced, so the result carries no "id_photos".
		assertEquals(4, shadowOf(card).getResultCode());
		assertEquals("31010119900228123X", shadowOf(card).getResultIntent().getStringExtra("result"));
		assertNull(shadowOf(card).getResultIntent().getStringArrayExtra("id_photos"));
	}

	/** Replacing only the back of the ID card returns it in the back's slot. */
	@Test
	public void aNewBackPhotoAloneGoesToTheBackSlot() throws Exception {
		BackendData.logIn("李老师");
		// as PersonalInfoActivity opens a card already on file
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityCardEditActivity.class)
				.putExtra("originalValue", "310101199002281234")
				.putExtra("id_photos", new String[] { "id_photos/old_1", "id_photos/old_2" });
		Activity card = Robolectric.buildActivity(IdentityCardEditActivity.class, intent).setup().get();

		card.findViewById(R.id.activity_identity_card_edit_lv_contrary2).performClick();
		PictureApps.pickFromGallery(card, 120, 80);
		card.findViewById(R.id.action_bar_definition_title_save).performClick();
		// The back photo uploads before the screen finishes, so the test waits for isFinishing.
		TestBackend.waitFor("the back photo's upload", 20, card::isFinishing);

		String[] photos = shadowOf(card).getResultIntent().getStringArrayExtra("id_photos");
		// The front slot stays empty, and the new back photo fills index 1.
		assertEquals("", photos[0]);
		assertTrue(photos[1].length() > 0);
	}
}
