/*
 * Runs XmppConnectionService end to end against a live chat server and back end. Each test first
 * logs the app in as a fresh back-end user, then drives the service or a second Smack client. It
 * then polls until the expected conversation, message, room or course event appears. Smack clients
 * opened by chat() are collected so tearDown can disconnect them. The Replies subscriber gathers
 * course events for the tests that register it on the default EventBus, and tearDown unregisters
 * it. The cases are two-account messaging, course room creation, routing of agent results, history
 * paging after a restart, and registration conflicts.
 */
package eu.pelnemex.conversations.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.Occupant;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Resourcepart;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.ConversationUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.RegisterCourseEvent;
import com.norvevia.vui.teacher.model.UnregisterCourseEvent;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;
import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.entities.Message;
import eu.pelnemex.conversations.xmpp.jid.Jid;

@RunWith(RobolectricTestRunner.class)
public class XmppConnectionServiceTest {

	/**
	 * JUnit creates a new test-class instance for every test, so each test gets empty event lists
	 * even though the lists only ever grow.
	 */
	private final Replies replies = new Replies();
	/**
	 * Every Smack client opened by chat() is kept here so tearDown disconnects it even when a test
	 * fails midway. The copy-on-write list can be iterated without a
	 * ConcurrentModificationException.
	 */
	private final List<XMPPTCPConnection> chats = new CopyOnWriteArrayList<XMPPTCPConnection>();

	@After
	public void tearDown() {
		// Only some tests register replies, so the check skips unregistering a subscriber that was
		// never registered.
		if (EventBus.getDefault().isRegistered(replies)) {
			EventBus.getDefault().unregister(replies);
		}
		for (XMPPTCPConnection chat : chats) {
			chat.disconnect();
		}
	}

	/**
	 * The service is read from the application each time; it can be null until bound, which is why
	 * callers test it for null inside their polls.
	 */
	private static XmppConnectionService service() {
		return VHApplication.getInstance().xmppConnectionService;
	}

	/** The app started logged in as a new user (as after a log-in); its account once online. */
	private static Account loggedIn(String phone, String password, String name) throws Exception {
		// Creates the back-end user, stores it as the app's login with the user's uuid, then
		// blocks until the service holds that phone's chat account online. The account jid is the
		// phone plus the im suffix.
		String uuid = TestBackend.newUser(phone, password, name).path("uuid").asText();
		TestBackend.storeLogin(phone, password, name, uuid);
		Jid jid = Jid.fromString(phone + Constants.im_suffix);
		// Each lookup is null-checked because the service, then the account, may still be absent
		// while the app logs in.
		TestBackend.waitFor("the app's account online", 30, () -> service() != null
				&& service().findAccountByJid(jid) != null
				&& service().findAccountByJid(jid).getStatus() == Account.State.ONLINE);
		return service().findAccountByJid(jid);
	}

	/** Another client on the chat server, logged in with Smack. */
	private XMPPTCPConnection chat(String user, String password) throws Exception {
		// A plain Smack client on port 5222 of the chat server. It is added to chats before
		// connecting, so tearDown still disconnects it if connect or login throws.
		XMPPTCPConnection chat = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(Constants.im_server).setHost(Constants.im_server).setPort(5222).build());
		chats.add(chat);
		chat.connect().login(user, password);
		return chat;
	}

	private static void send(XMPPTCPConnection from, String phone, String body) throws Exception {
		// A chat-type message goes to the bare jid formed from the phone and the im suffix, with
		// no resource.
		from.sendStanza(StanzaBuilder.buildMessage().to(JidCreate.entityBareFrom(phone + Constants.im_suffix))
				.ofType(org.jivesoftware.smack.packet.Message.Type.chat).setBody(body).build());
	}

	@Test
	public void twoAccountsCreatedThroughTheServiceExchangeMessages() throws Exception {
		String phoneA = TestBackend.newPhone();
		Account a = loggedIn(phoneA, "secret1", "李老师");
		// the second one registered in-band, as RegisterAccountActivity2 does
		String phoneB = TestBackend.newPhone();
		// A bare jid with no resource and its own password; the three options are set before
		// createAccount, as an in-band registration needs.
		Account b = new Account(Jid.fromParts(phoneB, Constants.im_server, null), "secret2");
		b.setOption(Account.OPTION_USETLS, true);
		b.setOption(Account.OPTION_USECOMPRESSION, true);
		b.setOption(Account.OPTION_REGISTER, true);
		service().createAccount(b);
		TestBackend.waitFor("the registered account online", 30, () -> b.getStatus() == Account.State.ONLINE);
		// Once the account is online, the register option is expected to have been cleared.
		assertFalse(b.isOptionSet(Account.OPTION_REGISTER));

		// ConversationUtil sends as the app's logged-in account a, which is why b sees a as the
		// sender and phoneA as the owner.
		ConversationUtil.sendMessage(phoneB, "明天九点上课");
		TestBackend.waitFor("the message at b", 30,
				() -> service().find(b, a.getJid()) != null && !service().find(b, a.getJid()).getMessages().isEmpty());
		Conversation atB = service().find(b, a.getJid());
		Message got = atB.getMessages().get(0);
		assertEquals("明天九点上课", got.getBody());
		assertEquals(0, got.getType());
		// The owner is the sender's phone alone, without the server suffix.
		assertEquals(phoneA, got.getOwner());
		assertEquals(Message.STATUS_RECEIVED, got.getStatus());
		// This is a's own copy, found through a's conversation with b; its status must reach
		// STATUS_SEND after sending.
		Message sent = ConversationUtil.getConversation(b.getJid()).getMessages().get(0);
		TestBackend.waitFor("the sent mark", 10, () -> sent.getStatus() == Message.STATUS_SEND);

		// The reply is added to the conversation the first message arrived in, so it goes back to
		// a and becomes the second message of a's conversation with b.
		service().sendMessage(new Message(atB, "收到", Message.ENCRYPTION_NONE));
		Conversation atA = ConversationUtil.getConversation(b.getJid());
		TestBackend.waitFor("the answer at a", 30, () -> atA.getMessages().size() == 2);
		assertEquals("收到", atA.getMessages().get(1).getBody());
		assertEquals(phoneB, atA.getMessages().get(1).getOwner());
	}

	@Test
	public void courseRoomCreatedAsOnApprovalIsJoinedWithItsSubjectAndBookmarked() throws Exception {
		String phone = TestBackend.newPhone();
		Account teacher = loggedIn(phone, "secret1", "李老师");
		// The room's teacherUuid attribute comes from the back-end user, so the back-end login
		// must be complete before the room is created.
		TestBackend.waitFor("the back-end log-in", 30, () -> VHApplication.getUGClient().getUser() != null);
		String course = UUID.randomUUID().toString();
		// The room jid is the course id plus the conference suffix; a random UUID keeps rooms from
		// separate runs apart.
		Jid roomJid = Jid.fromString(course + Constants.conference_suffix);

		VHApplication.getInstance().createConference(course, "少儿围棋");

		// The room counts as joined only once its MUC options report online, not merely once the
		// conversation exists.
		TestBackend.waitFor("the room joined", 30, () -> service().find(teacher, roomJid) != null
				&& service().find(teacher, roomJid).getMucOptions().online());
		Conversation room = service().find(teacher, roomJid);
		assertEquals(Conversation.MODE_MULTI, room.getMode());
		assertEquals("少儿围棋", room.getName());
		assertEquals(VHApplication.getUGClient().getUser().getUuid().toString(), room.getAttribute("teacherUuid"));

		// as a student's client sees the room
		String phoneOfStudent = TestBackend.newPhone();
		TestBackend.newUser(phoneOfStudent, "study1", "小明");
		XMPPTCPConnection student = chat(phoneOfStudent, "study1");
		EntityBareJid address = JidCreate.entityBareFrom(roomJid.toString());
		MultiUserChat seen = MultiUserChatManager.getInstanceFor(student).getMultiUserChat(address);
		// The student joins under a nick of the same name@phone form as the teacher's nick.
		seen.join(Resourcepart.from("小明@" + phoneOfStudent));
		TestBackend.waitFor("the subject", 10, () -> "少儿围棋".equals(seen.getSubject()));
		// under the bookmark's nick, with the real address that gives a message's owner
		Occupant owner = seen.getOccupant(JidCreate.entityFullFrom(roomJid + "/李老师@" + phone));
		assertEquals(phone + Constants.im_suffix, owner.getJid().asBareJid().toString());
		// the bookmark that brings the room back on the teacher's other devices
		XMPPTCPConnection otherDevice = chat(phone, "secret1");
		TestBackend.waitFor("the bookmark on the server", 10, () -> {
			// Until the storage is written, reading it can fail; such an exception counts as "not
			// there yet", so the poll retries.
			try {
				String stored = PrivateDataManager.getInstanceFor(otherDevice)
						.getPrivateData("storage", "storage:bookmarks").toXML().toString();
				return stored.contains(roomJid.toString()) && stored.contains("少儿围棋");
			} catch (Exception e) {
				return false;
			}
		});
	}

	@Test
	public void agentsRegistrationResultsBecomeTheirEvents() throws Exception {
		String phone = TestBackend.newPhone();
		Account student = loggedIn(phone, "study1", "小明");
		// The subscriber is registered before anything is sent, so no event can slip past it.
		EventBus.getDefault().register(replies);
		// The agent's password comes from the usergrid.agent.password system property, with
		// agentpw as the default.
		XMPPTCPConnection agent = chat("agent", System.getProperty("usergrid.agent.password", "agentpw"));
		// These results have the JSON shape the agent sends: one registers and one unregisters
		// course c1 and names the student's phone as from.
		String registered = "{\"handle_result\":\"success\",\"err_code\":0,\"already_register_student\":1,"
				+ "\"handle_message\":{\"action\":\"register\",\"course\":\"c1\",\"from\":\"" + phone + "\"}}";
		String unregistered = "{\"handle_result\":\"success\",\"err_code\":0,\"already_register_student\":0,"
				+ "\"handle_message\":{\"action\":\"unregister\",\"course\":\"c1\",\"from\":\"" + phone + "\"}}";

		send(agent, phone, registered);
		send(agent, phone, unregistered);

		// The test waits until both lists hold something, then requires exactly one of each, so a
		// duplicate delivery would fail it.
		TestBackend.waitFor("the events", 30, () -> !replies.registered.isEmpty() && !replies.unregistered.isEmpty());
		assertEquals(1, replies.registered.size());
		assertEquals(registered, replies.registered.get(0).getBody());
		// The sender is compared by prefix, since the full from value can be longer than the agent
		// address.
		assertTrue(replies.registered.get(0).getFrom().startsWith(Constants.agent));
		assertEquals(1, replies.unregistered.size());
		assertEquals(unregistered, replies.unregistered.get(0).getBody());
		// Agent results turn only into events; no conversation with the agent is created.
		assertNull(service().find(student, Jid.fromString(Constants.agent)));
	}

	@Test
	public void aResultFromAnyoneButTheAgentIsOnlyAChatMessage() throws Exception {
		String phone = TestBackend.newPhone();
		Account student = loggedIn(phone, "study1", "小明");
		EventBus.getDefault().register(replies);
		String other = TestBackend.newPhone();
		TestBackend.newUser(other, "other1", "冒充者");
		// This body has the same shape as the agent's result but comes from an ordinary user and
		// has no from field.
		String fake = "{\"handle_result\":\"success\",\"err_code\":0,\"already_register_student\":1,"
				+ "\"handle_message\":{\"action\":\"register\",\"course\":\"c1\"}}";

		send(chat(other, "other1"), phone, fake);

		Jid from = Jid.fromString(other + Constants.im_suffix);
		TestBackend.waitFor("the chat message", 30,
				() -> service().find(student, from) != null && !service().find(student, from).getMessages().isEmpty());
		assertEquals(fake, service().find(student, from).getMessages().get(0).getBody());
		// The sender alone decides: the same JSON from a non-agent is stored as a chat message and
		// raises no event.
		assertTrue(replies.registered.isEmpty());
	}

	@Test
	public void historySurvivesARestartAndLoadMoreMessagesPagesTheRest() throws Exception {
		String phone = TestBackend.newPhone();
		Account account = loggedIn(phone, "secret1", "李老师");
		String peer = TestBackend.newPhone();
		TestBackend.newUser(peer, "secret2", "王同学");
		// The loop sends messages 0 to 59: sixty in all, ten more than the fifty loaded at start.
		for (int i = 0; i < 60; i++) {
			ConversationUtil.sendMessage(peer, "第" + i + "条");
		}
		Conversation before = ConversationUtil.getConversation(Jid.fromString(peer + Constants.im_suffix));
		// All of them must reach STATUS_SEND before the restart, so the reloaded copies carry that
		// status.
		TestBackend.waitFor("all sent", 30, () -> before.getMessages().stream()
				.allMatch(m -> m.getStatus() == Message.STATUS_SEND));

		// A second service instance is built by Robolectric and loads accounts and history from
		// storage rather than from the running service.
		ServiceController<XmppConnectionService> restarted = Robolectric.buildService(XmppConnectionService.class).create();
		try {
			XmppConnectionService service = restarted.get();
			Account again = service.findAccountByJid(account.getJid());
			// The account is restored with its password and its TLS option.
			assertEquals("secret1", again.getPassword());
			assertTrue(again.isOptionSet(Account.OPTION_USETLS));
			Conversation conversation = service.find(again, before.getJid());
			List<Message> shown = conversation.getMessages();
			// Only the newest 50 are loaded at start, oldest first: messages 10 to 59, at indices
			// 0 to 49.
			assertEquals(50, shown.size());
			assertEquals("第10条", shown.get(0).getBody());
			assertEquals("第59条", shown.get(49).getBody());
			assertEquals(Message.STATUS_SEND, shown.get(49).getStatus());

			// The count starts at -1, so a callback reporting 0 can still be told apart from no
			// callback at all.
			AtomicInteger loaded = new AtomicInteger(-1);
			// This stays 0 until informUser passes a resource id, which is what the second poll
			// waits for.
			AtomicInteger informed = new AtomicInteger();
			XmppConnectionService.OnMoreMessagesLoaded callback = new XmppConnectionService.OnMoreMessagesLoaded() {
				@Override
				public void onMoreMessagesLoaded(int count, Conversation c) {
					loaded.set(count);
				}

				@Override
				public void informUser(int resId) {
					informed.set(resId);
				}
			};
			// Asks for messages older than the oldest one shown. The ten remaining ones, 0 to 9,
			// are loaded and placed first, giving 60 messages with message 0 at index 0.
			service.loadMoreMessages(conversation, shown.get(0).getTimeSent(), callback);
			TestBackend.waitFor("the older page", 10, () -> loaded.get() >= 0);
			assertEquals(10, loaded.get());
			assertEquals(60, conversation.getMessages().size());
			assertEquals("第0条", conversation.getMessages().get(0).getBody());

			// A second request starting from message 0 finds nothing older. It reports the end of
			// history through informUser and leaves the 60 messages as they are.
			service.loadMoreMessages(conversation, conversation.getMessages().get(0).getTimeSent(), callback);
			TestBackend.waitFor("the end of the history", 10, () -> informed.get() != 0);
			assertEquals(R.string.no_more_history_on_server, informed.get());
			assertEquals(60, conversation.getMessages().size());
		} finally {
			// The extra service is destroyed even when an assertion fails, so it does not outlive
			// the test.
			restarted.destroy();
		}
	}

	@Test
	public void registeringATakenNumberIsReportedAsAConflict() throws Exception {
		String phone = TestBackend.newPhone();
		// The phone already belongs to a user with password old123, so an in-band registration for
		// it must be refused.
		TestBackend.newUser(phone, "old123", "老用户");
		TestBackend.waitFor("the service bound", 10, () -> service() != null);
		// The listener records the account's state on every account-list change. The list is
		// copy-on-write because it is read by the poll while the listener adds to it.
		List<Account.State> heard = new CopyOnWriteArrayList<Account.State>();
		Account account = new Account(Jid.fromParts(phone, Constants.im_server, null), "new123");
		account.setOption(Account.OPTION_USETLS, true);
		account.setOption(Account.OPTION_USECOMPRESSION, true);
		account.setOption(Account.OPTION_REGISTER, true);
		// as the registration screen listens
		service().setOnAccountListChangedListener(() -> heard.add(account.getStatus()));

		service().createAccount(account);

		// The test waits for the conflict state to be reported through the listener, not only for
		// it to be set on the account.
		TestBackend.waitFor("the refusal", 30, () -> heard.contains(Account.State.REGISTRATION_CONFLICT));
		assertEquals(Account.State.REGISTRATION_CONFLICT, account.getStatus());
		// the number's owner keeps the account
		chat(phone, "old123");
	}

	/** Takes the events as MakeSureActivity and BeautifulDetailActivity do. */
	public static class Replies {
		/**
		 * Events are recorded in arrival order, one list per event type; tests read the sizes and
		 * the first element.
		 */
		final List<RegisterCourseEvent> registered = new CopyOnWriteArrayList<RegisterCourseEvent>();
		final List<UnregisterCourseEvent> unregistered = new CopyOnWriteArrayList<UnregisterCourseEvent>();

		@Subscribe
		public void onEventMainThread(RegisterCourseEvent event) {
			registered.add(event);
		}

		@Subscribe
		public void onEventMainThread(UnregisterCourseEvent event) {
			unregistered.add(event);
		}
	}
}
