/*
 * Holds app-wide constants and cannot be instantiated.
 */
package eu.pelnemex.conversations;

import eu.pelnemex.conversations.xmpp.chatstate.ChatState;

public final class Config {
	/**
	 * The chat state a conversation starts in and falls back to when the draft is empty.
	 */
	public static final ChatState DEFAULT_CHATSTATE = ChatState.ACTIVE;

	private Config() {
	}
}
