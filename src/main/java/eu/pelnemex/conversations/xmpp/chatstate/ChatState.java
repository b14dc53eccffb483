/*
 * Five chat states that a conversation partner can be in.
 */
package eu.pelnemex.conversations.xmpp.chatstate;

/**
 * Chat states of XEP-0085.
 */
public enum ChatState {
	ACTIVE, INACTIVE, GONE, COMPOSING, PAUSED
}
