/*
 * A chat message. Its identity is its uuid alone, which is what lets a conversation deduplicate
 * messages, and its status is volatile so send results from another thread are seen. File
 * parameters are either set by the sender or parsed lazily from a JSON block embedded in the body,
 * and then cached.
 */
package eu.pelnemex.conversations.entities;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import com.norvevia.vui.teacher.model.FileParams;

import eu.pelnemex.conversations.xmpp.jid.Jid;

/**
 * One chat message. The type is the app's code: the low nibble is the content (0 text, 1 image,
 * 2 file, 3 voice), 0x10 marks a message sent by this user, 0x100 / 0x200 mark a job / an
 * announcement, 4 is a private message in a room.
 */
public class Message {
	public static final int ENCRYPTION_NONE = 0;

	public static final int STATUS_RECEIVED = 0;
	public static final int STATUS_UNSEND = 1;
	public static final int STATUS_SEND = 2;
	public static final int STATUS_SEND_FAILED = 3;

	/** A sent text, what a new outgoing message is until its type is set. */
	private static final int TYPE_SENT_TEXT = 0x10;

	/** Set by Conversation.populateWithMessages: the row hides its time. */
	public boolean ishideTime;

	private final String uuid;
	private final Conversation conversation;
	private String body;
	private int type;
	private volatile int status;
	private String owner;
	private Jid counterpart;
	private final long timeSent;
	private FileParams fileParams;
	private String remoteMsgId;

	/**
	 * A new outgoing message. It joins its conversation's list at once, so it shows (as being
	 * sent) before sendMessage sends it. Only ENCRYPTION_NONE is offered.
	 */
	public Message(Conversation conversation, String body, int encryption) {
		this.uuid = UUID.randomUUID().toString();
		this.conversation = conversation;
		this.body = body;
		this.type = TYPE_SENT_TEXT;
		this.status = STATUS_UNSEND;
		this.timeSent = System.currentTimeMillis();
		if (conversation != null) {
			// The owner is the account's local part, matching what getOwner reports for received
			// messages.
			this.owner = conversation.getAccount().getUsername();
			conversation.add(this);
		}
	}

	/**
	 * A received message, or one read back from the database.
	 */
	public Message(String uuid, Conversation conversation, String body, int type, int status,
			String owner, Jid counterpart, long timeSent, String remoteMsgId) {
		this.uuid = uuid;
		this.conversation = conversation;
		this.body = body;
		this.type = type;
		this.status = status;
		this.owner = owner;
		this.counterpart = counterpart;
		this.timeSent = timeSent;
		this.remoteMsgId = remoteMsgId;
	}

	public Conversation getConversation() {
		return conversation;
	}

	public String getUuid() {
		return uuid;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * Messages are never merged, so the merged status is the message's own.
	 */
	public int getMergedStatus() {
		return status;
	}

	public boolean wasMergedIntoPrevious() {
		return false;
	}

	/**
	 * The message after this one in its conversation, or null.
	 */
	public Message next() {
		return conversation == null ? null : conversation.next(this);
	}

	/**
	 * The sender's phone number (the local part of the sender's address).
	 */
	public String getOwner() {
		return owner;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public Jid getCounterpart() {
		return counterpart;
	}

	public void setCounterpart(Jid counterpart) {
		this.counterpart = counterpart;
	}

	public long getTimeSent() {
		return timeSent;
	}

	public String getRemoteMsgId() {
		return remoteMsgId;
	}

	public void setRemoteMsgId(String remoteMsgId) {
		this.remoteMsgId = remoteMsgId;
	}

	/**
	 * The parameters set by the sender's app, or for a received image, voice or file the ones
	 * its body carries in {@code <json>…</json>}. Null when there are none.
	 */
	public FileParams getFileParams() {
		// Parsed once and cached; if the JSON cannot be read, the result stays null and the body
		// is parsed again on the next call.
		if (fileParams == null && body != null) {
			int start = body.indexOf("<json>");
			int end = body.indexOf("</json>");
			// Uses the first opening and the first closing tag. Example:
			// "a<json>{\"size\":5}</json>" yields a FileParams with size 5 and every other field
			// at its default.
			if (start != -1 && end > start) {
				fileParams = parseFileParams(body.substring(start + "<json>".length(), end));
			}
		}
		return fileParams;
	}

	public void setFileParams(FileParams fileParams) {
		this.fileParams = fileParams;
	}

	private static FileParams parseFileParams(String json) {
		try {
			JSONObject o = new JSONObject(json);
			FileParams fp = new FileParams();
			// Each opt call falls back to the field's current value, so keys missing from the JSON
			// leave the FileParams defaults in place.
			fp.size = o.optLong("size", fp.size);
			fp.height = o.optInt("height", fp.height);
			fp.width = o.optInt("width", fp.width);
			fp.fileType = o.optInt("fileType", fp.fileType);
			fp.originUri = o.optString("originUri", fp.originUri);
			fp.netUri = o.optString("netUri", fp.netUri);
			fp.filePath = o.optString("filePath", fp.filePath);
			fp.fileName = o.optString("fileName", fp.fileName);
			return fp;
		} catch (JSONException e) {
			return null;
		}
	}

	@Override
	public boolean equals(Object o) {
		// Body, status and time are ignored, so two copies of a message loaded separately are
		// equal.
		return o instanceof Message && uuid.equals(((Message) o).uuid);
	}

	@Override
	public int hashCode() {
		return uuid.hashCode();
	}
}
