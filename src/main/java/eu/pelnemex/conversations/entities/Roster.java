/*
 * Holds an account's roster contacts in the order the server first reported them, keyed by bare
 * address. Every method locks the roster, and lookups of unknown addresses return fresh contacts
 * that are not stored.
 */
package eu.pelnemex.conversations.entities;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eu.pelnemex.conversations.xmpp.jid.Jid;

/**
 * The account's contact list as the server last reported it.
 */
public class Roster {
	private final Account account;
	private final Map<Jid, Contact> contacts = new LinkedHashMap<Jid, Contact>();

	public Roster(Account account) {
		this.account = account;
	}

	public synchronized List<Contact> getContacts() {
		return new ArrayList<Contact>(contacts.values());
	}

	/**
	 * Never null: an address that is not in the roster gives a new contact whose showInRoster()
	 * is false.
	 */
	public synchronized Contact getContact(Jid jid) {
		// Only the bare address is looked up, so any resource in the given address is ignored.
		Contact contact = jid == null ? null : contacts.get(jid.toBareJid());
		if (contact == null) {
			// The new contact is not stored, so changes made to it are lost on the next lookup; a
			// null jid gives a contact with a null address.
			contact = new Contact(jid == null ? null : jid.toBareJid());
			contact.setAccount(account);
		}
		return contact;
	}

	public synchronized void putContact(Jid jid, String name) {
		Jid bare = jid.toBareJid();
		Contact contact = contacts.get(bare);
		if (contact == null) {
			contact = new Contact(bare);
			contact.setAccount(account);
			contact.setInRoster(true);
			contacts.put(bare, contact);
		}
		// The name is refreshed on every push, including for contacts already held.
		contact.setServerName(name);
	}

	public synchronized void removeContact(Jid jid) {
		Contact contact = contacts.remove(jid.toBareJid());
		if (contact != null) {
			// A caller still holding the removed contact sees showInRoster() become false.
			contact.setInRoster(false);
		}
	}
}
