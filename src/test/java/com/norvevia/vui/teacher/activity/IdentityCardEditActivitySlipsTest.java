package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** Replacing only the back of the ID card returns it in the back's slot. */
@RunWith(RobolectricTestRunner.class)
public class IdentityCardEditActivitySlipsTest {

	@Test
	public void aNewBackPhotoAloneGoesToTheBackSlot() throws Exception {
		SlipFixtures.logIn("李老师");
		// as PersonalInfoActivity opens a card already on file
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), IdentityCardEditActivity.class)
				.putExtra("originalValue", "310101199002281234")
				.putExtra("id_photos", new String[] { "id_photos/old_1", "id_photos/old_2" });
		Activity card = Robolectric.buildActivity(IdentityCardEditActivity.class, intent).setup().get();

		card.findViewById(R.id.activity_identity_card_edit_lv_contrary2).performClick();
		PictureApps.pickFromGallery(card, 120, 80);
		card.findViewById(R.id.action_bar_definition_title_save).performClick();
		TestBackend.waitFor("the back photo's upload", 20, card::isFinishing);

		String[] photos = shadowOf(card).getResultIntent().getStringArrayExtra("id_photos");
		assertEquals("", photos[0]);
		assertTrue(photos[1].length() > 0);
	}
}
