/*
 * Creates a fresh user on the test backend, gives it chat contacts over an XMPP connection made
 * with Smack, then stores the login so that the app signs in by itself. logIn returns only once
 * the app's account is that user and holds the whole roster. chat opens a separate connection as
 * any test user, which other tests use to read a roster or receive messages.
 */
package com.norvevia.vui.launcher.activity;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;

import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jxmpp.jid.impl.JidCreate;

/** The launcher's user for the tests: a fresh user with chat contacts, logged in by the app's start. */
final class LauncherUser {
	/**
	 * Every user the tests create shares this password, so chat can log in as any of them.
	 */
	static final String PASSWORD = "secret1";

	private LauncherUser() {
	}

	static XMPPTCPConnection chat(String phone) throws Exception {
		// Constants.im_server is both the XMPP domain and the host, reached over TCP on port 5222.
		XMPPTCPConnection chat = new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(Constants.im_server).setHost(Constants.im_server).setPort(5222).build());
		chat.connect().login(phone, PASSWORD);
		return chat;
	}

	/** roster: number, name, number, name...; returns the user's phone once the app knows the roster. */
	static String logIn(String... roster) throws Exception {
		String phone = TestBackend.newPhone();
		// The uuid returned by the backend is stored with the login below.
		String uuid = TestBackend.newUser(phone, PASSWORD, "老王").path("uuid").asText();
		XMPPTCPConnection chat = chat(phone);
		try {
			// Arguments come in number and name pairs. An odd count throws
			// ArrayIndexOutOfBoundsException when the last name is read.
			for (int i = 0; i < roster.length; i += 2) {
				Roster.getInstanceFor(chat).createItem(JidCreate.bareFrom(roster[i] + Constants.im_suffix), roster[i + 1],
						null);
			}
		} finally {
			// disconnect runs even if adding a contact fails, so this connection never stays open.
			chat.disconnect();
		}
		TestBackend.storeLogin(phone, PASSWORD, "老王", uuid);
		// Waits up to 30 seconds until the app's account is this phone and its roster holds one
		// contact per pair. With no arguments that means zero contacts.
		TestBackend.waitFor("the app's log-in", 30, () -> VHApplication.account != null
				&& phone.equals(VHApplication.account.getUsername())
				&& VHApplication.account.getRoster().getContacts().size() == roster.length / 2);
		return phone;
	}
}
