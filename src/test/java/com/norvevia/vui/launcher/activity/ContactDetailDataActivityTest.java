/*
 * Robolectric tests of the contact card. The message button must open the conversation screen for
 * the card's number under the logged-in account, and must leave a conversation for it. Each tap
 * must start that chat exactly once and never for a longer number that begins with the same
 * digits. A card closed before the roster holds the contact must start nothing. The phone button
 * must start a call intent for the number.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.xmpp.jid.Jid;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.impl.JidCreate;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ContactDetailDataActivityTest {

	/** A contact's card, as the chat contacts list opens it. */
	private static ContactDetailDataActivity open(CharSequence name, String number) {
		// The name and number travel as the extras userName and number; setup() takes the activity
		// through create, start and resume, so its views are filled before the checks.
		Intent intent = new Intent(VHApplication.getInstance(), ContactDetailDataActivity.class);
		intent.putExtra("userName", name);
		intent.putExtra("number", number);
		return Robolectric.buildActivity(ContactDetailDataActivity.class, intent).setup().get();
	}

	@Test
	public void messageOpensTheChatWithTheContact() throws Exception {
		String me = LauncherUser.logIn("13911110001", "张三", "13911110002", "李四");
		ContactDetailDataActivity activity = open("李四", "13911110002");
		assertEquals("李四", ((TextView) activity.findViewById(R.id.activity_contact_detail_data_tv_name)).getText().toString());
		assertEquals("13911110002", ((TextView) activity.findViewById(R.id.activity_contact_detail_data_tv_number)).getText().toString());

		activity.findViewById(R.id.activity_contact_detail_data_b_message).performClick();
		// The chat opens only after the click returns, so the test polls up to 10 seconds with
		// peek, which leaves the intent queued for the get below.
		TestBackend.waitFor("the chat", 10, () -> shadowOf(activity).peekNextStartedActivity() != null);

		Intent chat = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.norvevia.vui.teacher.activity.ConversationActivity", chat.getComponent().getClassName());
		assertEquals("13911110002" + Constants.im_suffix, chat.getStringExtra("jid"));
		assertEquals(me + Constants.im_suffix, chat.getStringExtra("account"));
		// Besides the started screen, the tap must leave a conversation for the contact in the
		// connection service.
		assertNotNull(activity.xmppConnectionService.find(VHApplication.account, Jid.fromString("13911110002" + Constants.im_suffix)));
	}

	@Test
	public void eachTapOpensOnlyTheChatOfThisNumberOnce() throws Exception {
		// The user's other contact has a number that begins with the card's number; the last check
		// proves no conversation was made for it.
		LauncherUser.logIn("13911110002", "李四", "139111100021", "李四的孩子");
		ContactDetailDataActivity activity = open("李四", "13911110002");
		View message = activity.findViewById(R.id.activity_contact_detail_data_b_message);

		for (int tap = 0; tap < 2; tap++) {
			message.performClick();
			// Waits until the latest dialog is hidden, which the test takes as the end of the
			// tap's pass over the roster.
			TestBackend.waitFor("the pass over the roster", 10, () -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("13911110002" + Constants.im_suffix, shadowOf(activity).getNextStartedActivity().getStringExtra("jid"));
			// A second queued intent here would mean the tap had started the chat twice.
			assertNull(shadowOf(activity).getNextStartedActivity());
		}
		assertNull(activity.xmppConnectionService.find(VHApplication.account, Jid.fromString("139111100021" + Constants.im_suffix)));
	}

	@Test
	public void closingTheCardWhileTheRosterIsEmptyEndsTheWaitForIt() throws Exception {
		String me = LauncherUser.logIn();
		ContactDetailDataActivity activity = open("李四", "13911110002");
		activity.findViewById(R.id.activity_contact_detail_data_b_message).performClick();
		// Closing the card right after the tap, while the roster is still empty, leaves the tap's
		// wait open until the contact arrives from another connection below.
		activity.finish();

		// the contact comes after the card has closed
		XMPPTCPConnection chat = LauncherUser.chat(me);
		try {
			Roster.getInstanceFor(chat).createItem(JidCreate.bareFrom("13911110002" + Constants.im_suffix), "李四", null);
		} finally {
			chat.disconnect();
		}
		TestBackend.waitFor("the contact", 10, () -> VHApplication.account.getRoster().getContacts().size() == 1);
		// Gives any wait still running time to react to the new contact before checking that
		// nothing was started.
		Thread.sleep(1500);
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void phoneCallsTheNumberFromTheLauncher() {
		// No one logs in for this test; the call intent needs only the number from the extras.
		ContactDetailDataActivity activity = open("李四", "13911110002");

		activity.findViewById(R.id.activity_contact_detail_data_b_phone).performClick();

		Intent call = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13911110002"), call.getData());
		assertEquals("com.norvevia.vui.launcher", call.getStringExtra("from_app"));
	}
}
