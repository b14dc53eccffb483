/*
 * Opens ContactUsActivity as the about page does and checks that tapping a phone number or the
 * mail address puts that text on the system clipboard, with a toast for the phone. It also checks
 * that the action bar's back button finishes the screen.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class ContactUsActivityTest {

	@Test
	public void tappingANumberOrTheMailCopiesItAndBackCloses() {
		// as AboutActivity's "contact us" opens it
		ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
				new Intent(VHApplication.getInstance(), ContactUsActivity.class)).setup().get();
		// This is the same clipboard service the activity writes to, so reading it shows what each
		// tap copied.
		ClipboardManager clipboard = (ClipboardManager) contact.getSystemService(Context.CLIPBOARD_SERVICE);

		TextView phone = contact.findViewById(R.id.tv_phone_2);
		phone.performClick();
		assertEquals(phone.getText().toString(), clipboard.getText().toString());
		assertEquals(phone.getText() + "已经复制到剪切板", ShadowToast.getTextOfLatestToast());

		TextView mail = contact.findViewById(R.id.tv_mail_detail_1);
		mail.performClick();
		// The mail tap overwrites the phone number copied before it.
		assertEquals(mail.getText().toString(), clipboard.getText().toString());

		// The back button lives inside the about_actionbar include, so it is looked up within that
		// view.
		contact.findViewById(R.id.about_actionbar).findViewById(R.id.action_bar_definition_back).performClick();
		assertTrue(contact.isFinishing());
	}
}
