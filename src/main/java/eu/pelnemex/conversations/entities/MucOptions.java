/*
 * Tracks whether the account is joined to a room, the error code of its last failure to join, and
 * the room's subject. The fields are volatile so that state set by the connection thread is
 * visible to the UI without locking.
 */
package eu.pelnemex.conversations.entities;

/**
 * State of a group room as this account sees it.
 */
public class MucOptions {
	public static final int ERROR_NO_ERROR = 0;
	public static final int ERROR_NICK_IN_USE = 1;
	public static final int ERROR_ROOM_NOT_FOUND = 2;
	public static final int ERROR_PASSWORD_REQUIRED = 3;
	public static final int ERROR_BANNED = 4;
	public static final int ERROR_MEMBERS_ONLY = 5;
	/**
	 * Error codes are plain ints; setOffline stores whichever code it is given.
	 */
	public static final int KICKED_FROM_ROOM = 9;

	private volatile boolean online;
	private volatile int error = ERROR_NO_ERROR;
	private volatile String subject;

	public void setSubject(String subject) {
		this.subject = subject;
	}

	public boolean online() {
		return online;
	}

	public int getError() {
		return error;
	}

	/**
	 * Joined: online with no error.
	 */
	public void setOnline() {
		this.online = true;
		this.error = ERROR_NO_ERROR;
	}

	public void setOffline(int error) {
		this.online = false;
		this.error = error;
	}
}
