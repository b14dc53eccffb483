/*
 * Wraps the application's XMPP service to send text to a peer identified by phone number. The
 * local account's JID is built from the "phone" shared preference and the configured IM server,
 * and a peer's JID from their phone number and the same server. sendMessage finds or creates the
 * one-to-one conversation with the peer and sends a message with no encryption mode. The Object
 * overload first turns non-string data into JSON.
 */
package com.norvevia.vui.launcher.util;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.entities.Message;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

public class ConversationUtil {
	public static Conversation getConversation(Jid jid) {
		XmppConnectionService xmppConnectionService = VHApplication
				.getInstance().xmppConnectionService;

		Jid accountJid = null;
		// An invalid JID is only printed, leaving accountJid null for the lookup below.
		try {
			accountJid = Jid.fromParts(VHApplication.sp.getString(
					"phone", ""), Constants.im_server, null);
		} catch (InvalidJidException e1) {
			e1.printStackTrace();
		}
		Account account = xmppConnectionService.findAccountByJid(accountJid);

		// Returns the one-to-one conversation for this account and jid, creating it if none exists.
		Conversation conversation = xmppConnectionService.findOrCreateConversation(account, jid, false);
		return conversation;
	}

	/**
	 * Performs the same account lookup as getConversation without touching conversations.
	 */
	public static Account getAccount() {
		XmppConnectionService xmppConnectionService = VHApplication
				.getInstance().xmppConnectionService;

		Jid accountJid = null;
		try {
			accountJid = Jid.fromParts(VHApplication.sp.getString(
					"phone", ""), Constants.im_server, null);
		} catch (InvalidJidException e1) {
			e1.printStackTrace();
		}
		Account account = xmppConnectionService.findAccountByJid(accountJid);

		return account;
	}

	public static void sendMessage(String phone, String messageBody) {
		Jid jid = null;
		try {
			jid = Jid.fromParts(phone, Constants.im_server, null);
		} catch (InvalidJidException e) {
			e.printStackTrace();
		}
		Conversation conversation = ConversationUtil.getConversation(jid);
		XmppConnectionService xmppConnectionService = VHApplication
				.getInstance().xmppConnectionService;
		// The message is built with ENCRYPTION_NONE as its encryption mode.
		Message message = new Message(conversation, messageBody,
				Message.ENCRYPTION_NONE);
		xmppConnectionService.sendMessage(message);
	}

	public static void sendMessage(String phone, Object data) {
		String dataAsString = null;
		// Null and String values pass through unchanged, while any other object is serialized to
		// JSON with null fields left out; an object with name "a" and a null age becomes
		// {"name":"a"}. If serialization fails, dataAsString stays null.
		if (data != null && !(data instanceof String)) {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			try {
				dataAsString = objectMapper.writeValueAsString(data);
			} catch (JsonProcessingException e) {
				e.printStackTrace();
			}
		} else {
			dataAsString = (String)data;
		}
		// dataAsString is declared as String, so this call resolves to the String overload and not
		// back to this method.
		sendMessage(phone, dataAsString);
	}
}
