/*
 * One conversation: its bare peer address, mode, attributes stored as a JSON object, room state,
 * draft and chat state, and its in-memory messages sorted by time sent. The message list is
 * guarded by its own lock. add keeps it sorted, addOlder prepends a page read from the database,
 * and trim drops the oldest. Readers get copies (getMessages, populateWithMessages), so callers
 * never touch the shared list directly.
 */
package eu.pelnemex.conversations.entities;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import eu.pelnemex.conversations.Config;
import eu.pelnemex.conversations.xmpp.chatstate.ChatState;
import eu.pelnemex.conversations.xmpp.jid.Jid;

/**
 * A chat with one contact (mode 0) or a course room (mode 1), with the messages held in memory.
 * Older messages stay in the local database until loadMoreMessages brings them back.
 */
public class Conversation {
	public static final int MODE_SINGLE = 0;
	public static final int MODE_MULTI = 1;
	/** Messages kept in memory by trim(). */
	private static final int MAX_MESSAGES_IN_MEMORY = 50;
	/** A message within five minutes of the last shown time does not show its own. */
	private static final long TIME_GROUP_INTERVAL = 5 * 60 * 1000;

	private final String uuid;
	private final Account account;
	private final Jid jid;
	private String name;
	private int mode;
	private final JSONObject attributes;
	private final long created;
	private final List<Message> messages = new ArrayList<Message>();
	private final MucOptions mucOptions = new MucOptions();
	private String nextMessage;
	private Jid nextCounterpart;
	private ChatState outgoingChatState = Config.DEFAULT_CHATSTATE;
	private Bookmark bookmark;

	public Conversation(String name, Account account, Jid jid, int mode) {
		this(UUID.randomUUID().toString(), name, account, jid, mode, null,
				System.currentTimeMillis());
	}

	public Conversation(String uuid, String name, Account account, Jid jid, int mode,
			String attributes, long created) {
		this.uuid = uuid;
		this.name = name;
		this.account = account;
		// The jid must not be null; only its bare form is kept.
		this.jid = jid.toBareJid();
		this.mode = mode;
		this.created = created;
		JSONObject parsed;
		try {
			// Unreadable stored attributes give an empty object instead of failing to load the
			// conversation.
			parsed = attributes == null ? new JSONObject() : new JSONObject(attributes);
		} catch (JSONException e) {
			parsed = new JSONObject();
		}
		this.attributes = parsed;
	}

	public String getUuid() {
		return uuid;
	}

	public long getCreated() {
		return created;
	}

	public Account getAccount() {
		return account;
	}

	public Jid getJid() {
		return jid;
	}

	/**
	 * The "name" attribute (the course name of a room), else the bookmark's name, else the
	 * name given at creation.
	 */
	public String getName() {
		String attribute = getAttribute("name");
		if (attribute != null) {
			return attribute;
		}
		Bookmark b = bookmark;
		if (b != null && b.getConferenceName() != null) {
			return b.getConferenceName();
		}
		return name;
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setAttribute(String key, String value) {
		synchronized (attributes) {
			try {
				if (value == null) {
					attributes.remove(key);
				} else {
					attributes.put(key, value);
				}
			} catch (JSONException e) {
				// a null key: nothing stored
			}
		}
	}

	public String getAttribute(String key) {
		synchronized (attributes) {
			// A missing key or a JSON null both give null.
			return attributes.isNull(key) ? null : attributes.optString(key, null);
		}
	}

	public String getAttributes() {
		synchronized (attributes) {
			return attributes.toString();
		}
	}

	public MucOptions getMucOptions() {
		return mucOptions;
	}

	public void setBookmark(Bookmark bookmark) {
		this.bookmark = bookmark;
	}

	public Bookmark getBookmark() {
		return bookmark;
	}

	/**
	 * No end-to-end encryption is offered, so messages always go out unencrypted.
	 */
	public int getNextEncryption(boolean force) {
		return Message.ENCRYPTION_NONE;
	}

	public Jid getNextCounterpart() {
		return nextCounterpart;
	}

	public void setNextCounterpart(Jid nextCounterpart) {
		this.nextCounterpart = nextCounterpart;
	}

	public String getNextMessage() {
		// A missing draft reads as the empty string, never null.
		return nextMessage == null ? "" : nextMessage;
	}

	public void setNextMessage(String nextMessage) {
		this.nextMessage = nextMessage;
	}

	/**
	 * Returns true when the state changed and so should be sent.
	 */
	public synchronized boolean setOutgoingChatState(ChatState state) {
		// Example: setting COMPOSING twice returns true and then false, so the state is sent once.
		if (state == outgoingChatState) {
			return false;
		}
		outgoingChatState = state;
		return true;
	}

	public synchronized ChatState getOutgoingChatState() {
		return outgoingChatState;
	}

	/**
	 * Fills the list with the messages in memory, oldest first, and marks which of them show
	 * their time.
	 */
	public void populateWithMessages(List<Message> list) {
		synchronized (messages) {
			list.clear();
			list.addAll(messages);
		}
		// The first message always shows its time and starts a group. Example with times 0, 3, 6
		// and 9 minutes: 0 shows; 3 is hidden (3 ≤ 5); 6 shows (6 > 5) and starts a new group; 9
		// is hidden.
		long base = -1;
		for (Message message : list) {
			long time = message.getTimeSent();
			if (base >= 0 && time - base <= TIME_GROUP_INTERVAL) {
				message.ishideTime = true;
			} else {
				message.ishideTime = false;
				base = time;
			}
		}
	}

	/**
	 * Drops all but the newest messages from memory; they stay in the database.
	 */
	public void trim() {
		synchronized (messages) {
			// Example: with 63 messages held, the 13 oldest are removed.
			int excess = messages.size() - MAX_MESSAGES_IN_MEMORY;
			if (excess > 0) {
				messages.subList(0, excess).clear();
			}
		}
	}

	/**
	 * Inserts the message by its time; a message already held (same uuid) is not added again.
	 */
	public void add(Message message) {
		synchronized (messages) {
			// Equality is by uuid, so a message already held is not added again.
			if (messages.contains(message)) {
				return;
			}
			int i = messages.size();
			// Walks back from the newest message; a message with the same time as one already held
			// goes after it, so equal times keep the order they arrived in.
			while (i > 0 && messages.get(i - 1).getTimeSent() > message.getTimeSent()) {
				i--;
			}
			messages.add(i, message);
		}
	}

	/**
	 * Puts older messages, oldest first, in front of those held. Returns how many were added.
	 */
	public int addOlder(List<Message> older) {
		synchronized (messages) {
			List<Message> fresh = new ArrayList<Message>();
			for (Message message : older) {
				// The page is not re-sorted: it must be oldest first and older than everything
				// held, as getMessages in the database class returns it.
				if (!messages.contains(message)) {
					fresh.add(message);
				}
			}
			messages.addAll(0, fresh);
			return fresh.size();
		}
	}

	public Message findMessage(String uuidOrRemoteId) {
		if (uuidOrRemoteId == null) {
			return null;
		}
		synchronized (messages) {
			for (Message message : messages) {
				if (uuidOrRemoteId.equals(message.getUuid())
						|| uuidOrRemoteId.equals(message.getRemoteMsgId())) {
					return message;
				}
			}
		}
		return null;
	}

	public List<Message> getMessages() {
		synchronized (messages) {
			return new ArrayList<Message>(messages);
		}
	}

	/**
	 * Returns null for the last message, or for a message that is not in the list.
	 */
	Message next(Message message) {
		synchronized (messages) {
			int i = messages.indexOf(message);
			return i >= 0 && i + 1 < messages.size() ? messages.get(i + 1) : null;
		}
	}
}
