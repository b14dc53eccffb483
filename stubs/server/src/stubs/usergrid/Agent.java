/*
 * Part of the stand-in for the Usergrid back end (stubs/server): the back end's XMPP account,
 * agent@im3.vendor.example, through which the worker (Worker) sends its replies. It logs in to the
 * XMPP server (prosody on im3.vendor.example:5222, TLS required, trusted through the JVM's trust
 * store) over Smack, creating the account by in-band registration when it is missing: once at
 * start, before the server answers, then every few seconds while the server cannot be reached. Replies sent meanwhile are dropped
 * with a line in the log. The password comes from the system property usergrid.agent.password.
 * A password reset changes the user's own XMPP password through it (changePassword).
 */
package stubs.usergrid;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;

import java.net.InetAddress;
import java.util.List;

class Agent {

	static final String DOMAIN = "im3.vendor.example";
	private static final String NAME = "agent";
	private static final int PORT = 5222;
	private static final long RETRY_MILLIS = 5000;

	private final String password = System.getProperty("usergrid.agent.password", "agentpw");
	private final Thread keeper;
	private volatile XMPPTCPConnection connection;
	private volatile boolean stopped;
	private boolean reported;

	Agent() {
		tryLogin();
		keeper = new Thread(this::keepConnected, "usergrid-agent");
		keeper.setDaemon(true);
		keeper.start();
	}

	/** Sends the body as a chat message to user@im3.vendor.example; false when not connected. */
	boolean send(String user, String body) {
		XMPPTCPConnection c = connection;
		if (user == null || c == null || !c.isAuthenticated()) {
			System.out.println("agent: XMPP replies are off, not sent to " + user + ": " + body);
			return false;
		}
		try {
			c.sendStanza(c.getStanzaFactory().buildMessageStanza()
					.to(JidCreate.entityBareFrom(user + "@" + DOMAIN))
					.ofType(Message.Type.chat)
					.setBody(body)
					.build());
			return true;
		} catch (Exception e) {
			System.out.println("agent: reply to " + user + " not sent: " + e);
			return false;
		}
	}

	void stop() {
		stopped = true;
		keeper.interrupt();
		XMPPTCPConnection c = connection;
		if (c != null) {
			c.disconnect();
		}
	}

	private void keepConnected() {
		while (!stopped) {
			try {
				Thread.sleep(RETRY_MILLIS);
			} catch (InterruptedException e) {
				return;
			}
			XMPPTCPConnection c = connection;
			if (c == null || !c.isAuthenticated()) {
				tryLogin();
			}
		}
	}

	private void tryLogin() {
		try {
			connection = login();
			if (stopped) {
				connection.disconnect();
				return;
			}
			reported = false;
			System.out.println("agent: logged in as " + NAME + "@" + DOMAIN);
		} catch (Exception e) {
			if (!reported) {
				System.out.println("agent: XMPP server not reachable, replies are off until it is: " + e);
				reported = true;
			}
		}
	}

	/**
	 * Changes the password of user@im3.vendor.example, logging in with the first of the old
	 * passwords that the server takes; false when none does (or the server cannot be reached).
	 */
	static boolean changePassword(String user, List<String> oldPasswords, String newPassword) {
		for (String old : oldPasswords) {
			XMPPTCPConnection c = null;
			try {
				c = connection("reset");
				c.connect().login(user, old);
				AccountManager.getInstance(c).changePassword(newPassword);
				return true;
			} catch (Exception e) {
				System.out.println("agent: chat password of " + user + " not changed with this old one: " + e);
			} finally {
				if (c != null) {
					c.disconnect();
				}
			}
		}
		return false;
	}

	private static XMPPTCPConnection connection(String resource) throws Exception {
		return new XMPPTCPConnection(XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(DOMAIN)
				.setHostAddress(InetAddress.getByName(DOMAIN))
				.setPort(PORT)
				.setSecurityMode(ConnectionConfiguration.SecurityMode.required)
				.setResource(resource)
				.build());
	}

	private XMPPTCPConnection login() throws Exception {
		XMPPTCPConnection c = connection("worker");
		try {
			c.connect();
			try {
				AccountManager.getInstance(c).createAccount(Localpart.from(NAME), password);
			} catch (XMPPException.XMPPErrorException e) {
				if (e.getStanzaError().getCondition() != StanzaError.Condition.conflict) {
					throw e;
				}
			}
			c.login(NAME, password);
			return c;
		} catch (Exception e) {
			c.disconnect();
			throw e;
		}
	}
}
