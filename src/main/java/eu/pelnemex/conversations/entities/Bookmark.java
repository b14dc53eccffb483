/*
 * A room bookmark kept with the account. The core fields are set directly, and a map of free
 * attributes can be read only as a copy. The attribute map is guarded by the object's lock, and
 * getAttributes returns a copy so callers can iterate it without holding the lock.
 */
package eu.pelnemex.conversations.entities;

import java.util.HashMap;
import java.util.Map;

import eu.pelnemex.conversations.xmpp.jid.Jid;

/**
 * A course room the account keeps in its server-side bookmarks (private XML storage), with the
 * project's own fields: the room's display name and the uuid of the course's teacher.
 */
public class Bookmark {
	private final Account account;
	private final Jid jid;
	private String nick;
	private boolean autojoin;
	private String conferenceName;
	private String teacherUuid;
	/**
	 * Free-form key/value pairs saved with the bookmark; they are stored as a JSON object in the
	 * database.
	 */
	private final Map<String, String> attributes = new HashMap<String, String>();

	public Bookmark(Account account, Jid jid) {
		this.account = account;
		this.jid = jid;
	}

	public Jid getJid() {
		return jid;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public String getNick() {
		return nick;
	}

	public void setAutojoin(boolean autojoin) {
		this.autojoin = autojoin;
	}

	public boolean autojoin() {
		return autojoin;
	}

	public void setConferenceName(String conferenceName) {
		this.conferenceName = conferenceName;
	}

	public String getConferenceName() {
		return conferenceName;
	}

	public void setTeacherUuid(String teacherUuid) {
		this.teacherUuid = teacherUuid;
	}

	public String getTeacherUuid() {
		return teacherUuid;
	}

	/**
	 * A null value removes the attribute.
	 */
	public synchronized void setAttribute(String key, String value) {
		if (value == null) {
			attributes.remove(key);
		} else {
			attributes.put(key, value);
		}
	}

	public synchronized Map<String, String> getAttributes() {
		return new HashMap<String, String>(attributes);
	}
}
