/*
 * Robolectric test of the course discussion list, run against the live chat server and back end.
 * First, a new user's rooms are stored as XMPP bookmarks on the server through a separate Smack
 * connection. Next, logIn stores the app's log-in and polls its XmppConnectionService until the
 * account is online with that many bookmarks. Only then is the list opened, so it is filled when
 * the activity is created. Clicking a row must open ConversationActivity with the room's localpart
 * and name, and with a transitionID that differs between a room the user teaches and one taught by
 * someone else.
 */
package eu.pelnemex.conversations.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.iqprivate.packet.PrivateData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartConversationActivityTest {

	/** Keeps the rooms as the user's bookmarks on the chat server (private XML storage). */
	private static void storeBookmarks(String phone, String password, String xml) throws Exception {
		XMPPTCPConnection chat = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(Constants.im_server).setHost(Constants.im_server).setPort(5222).build());
		try {
			chat.connect().login(phone, password);
			// Private XML storage keeps one element per name and namespace. Element storage in
			// namespace storage:bookmarks is where XMPP bookmarks live, and storing it replaces
			// what was stored there before.
			PrivateDataManager.getInstanceFor(chat).setPrivateData(new PrivateData() {
				@Override
				public String getElementName() {
					return "storage";
				}

				@Override
				public String getNamespace() {
					return "storage:bookmarks";
				}

				@Override
				public CharSequence toXML() {
					// The xml is inserted as it is, unescaped, so it must already be well-formed
					// conference elements.
					return "<storage xmlns='storage:bookmarks'>" + xml + "</storage>";
				}
			});
		} finally {
			chat.disconnect();
		}
	}

	/** Logs the app in as the user and waits until its rooms are known. */
	private static void logIn(String phone, String uuid, int rooms) throws Exception {
		// Uses secret1, the password the test's user was created with.
		TestBackend.storeLogin(phone, "secret1", "李老师", uuid);
		Jid jid = Jid.fromString(phone + Constants.im_suffix);
		TestBackend.waitFor("the log-in", 30, () -> {
			// The service field is null until the app's service is bound, which counts here as not
			// yet logged in.
			Account account = VHApplication.getInstance().xmppConnectionService == null ? null
					: VHApplication.getInstance().xmppConnectionService.findAccountByJid(jid);
			// Waiting for the bookmark count as well keeps the list from being read before the
			// rooms arrive.
			return account != null && account.getStatus() == Account.State.ONLINE
					&& account.getBookmarks().size() == rooms;
		});
	}

	private static StartConversationActivity open() {
		// as AboutActivity's "course discussion" starts it
		return Robolectric.buildActivity(StartConversationActivity.class,
				new Intent(VHApplication.getInstance(), StartConversationActivity.class)).setup().get();
	}

	@Test
	public void listsTheUsersCourseRoomsAndOpensOneAsTeacherOrStudent() throws Exception {
		String phone = TestBackend.newPhone();
		String uuid = TestBackend.newUser(phone, "secret1", "李老师").path("uuid").asText();
		// Room localparts carry the new phone, so each run's rooms are its own. The first room
		// names the user's own uuid as teacher; the second names another uuid.
		storeBookmarks(phone, "secret1",
				"<conference jid='c_t" + phone + Constants.conference_suffix + "' name='书法课' autojoin='false' teacherUuid='"
						+ uuid + "'/>"
						+ "<conference jid='c_s" + phone + Constants.conference_suffix + "' name='围棋课' autojoin='false' teacherUuid='"
						+ "0a7e6c10-1111-4000-8000-000000000001'/>");
		logIn(phone, uuid, 2);
		StartConversationActivity activity = open();

		ListView list = activity.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("书法课", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_name)).getText().toString());
		assertEquals("围棋课", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_name)).getText().toString());

		list.performItemClick(null, 0, 0);
		// Pops the started intent, so the next call gives the intent from the second click.
		Intent taught = shadowOf(activity).getNextStartedActivity();
		assertEquals("com.norvevia.vui.teacher.activity.ConversationActivity", taught.getComponent().getClassName());
		// The extra is the room JID's localpart, without the conference suffix.
		assertEquals("c_t" + phone, taught.getStringExtra("course_UUID"));
		assertEquals("书法课", taught.getStringExtra("course_name"));
		// 12 is given for the room the user teaches, and 52 for the other room below.
		assertEquals(12, taught.getIntExtra("transitionID", 0));

		list.performItemClick(null, 1, 0);
		Intent attended = shadowOf(activity).getNextStartedActivity();
		assertEquals("c_s" + phone, attended.getStringExtra("course_UUID"));
		assertEquals(52, attended.getIntExtra("transitionID", 0));
	}
}
