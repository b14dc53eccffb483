/*
 * A roster entry of an account, keyed by its bare address, whose display name falls back to the
 * local part of that address. Only classes in the same package (Roster) can set the server name or
 * the roster flag.
 */
package eu.pelnemex.conversations.entities;

import eu.pelnemex.conversations.xmpp.jid.Jid;

/**
 * A person of an account's roster, or a not yet added one (showInRoster() false).
 */
public class Contact implements ListItem {
	private final Jid jid;
	private Account account;
	private String serverName;
	private boolean inRoster;

	public Contact(Jid jid) {
		this.jid = jid;
	}

	public void setAccount(Account account) {
		this.account = account;
	}

	public Account getAccount() {
		return account;
	}

	@Override
	public Jid getJid() {
		return jid;
	}

	/**
	 * The roster name when the server has one, otherwise the local part (the phone number).
	 */
	public String getDisplayName() {
		// A blank roster name counts as none, so the entry falls back to the address.
		if (serverName != null && !serverName.trim().isEmpty()) {
			return serverName;
		}
		if (jid == null) {
			return null;
		}
		// An address without a local part shows in full.
		return jid.getLocalpart() != null ? jid.getLocalpart() : jid.toString();
	}

	public boolean showInRoster() {
		return inRoster;
	}

	void setServerName(String serverName) {
		this.serverName = serverName;
	}

	void setInRoster(boolean inRoster) {
		this.inRoster = inRoster;
	}
}
