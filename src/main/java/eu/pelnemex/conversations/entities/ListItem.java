/*
 * Common view of list entries that can be identified by an address.
 */
package eu.pelnemex.conversations.entities;

import eu.pelnemex.conversations.xmpp.jid.Jid;

public interface ListItem {
	Jid getJid();
}
