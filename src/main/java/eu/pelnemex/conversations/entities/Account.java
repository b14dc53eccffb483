/*
 * A chat account: a bare address, a password, option flags packed into one int, a connection
 * state, and the roster and room bookmarks attached to it. The options are guarded by the object's
 * lock, the state is volatile, and the bookmark list is copy-on-write, so threads can read them
 * while another thread updates them.
 */
package eu.pelnemex.conversations.entities;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.xmpp.jid.Jid;

public class Account {
	/**
	 * Option constants are bit positions, not masks: OPTION_REGISTER (2) is stored as the bit
	 * value 4.
	 */
	public static final int OPTION_USETLS = 0;
	public static final int OPTION_REGISTER = 2;
	public static final int OPTION_USECOMPRESSION = 3;

	public enum State {
		DISABLED, OFFLINE, CONNECTING, ONLINE, UNAUTHORIZED, SERVER_NOT_FOUND,
		REGISTRATION_FAILED, REGISTRATION_CONFLICT;

		/**
		 * The string resource that names this state to the user.
		 */
		public int getReadableId() {
			switch (this) {
			case DISABLED:
				return R.string.account_status_disabled;
			case CONNECTING:
				return R.string.account_status_connecting;
			case ONLINE:
				return R.string.account_status_online;
			case UNAUTHORIZED:
				return R.string.account_status_unauthorized;
			case SERVER_NOT_FOUND:
				return R.string.account_status_not_found;
			case REGISTRATION_FAILED:
				return R.string.account_status_regis_fail;
			case REGISTRATION_CONFLICT:
				return R.string.account_status_regis_conflict;
			// OFFLINE and any state not listed above read as offline.
			default:
				return R.string.account_status_offline;
			}
		}
	}

	private final String uuid;
	private final Jid jid;
	private final String password;
	private int options;
	private String avatar;
	/**
	 * Volatile because the state is written and read from different threads without a lock.
	 */
	private volatile State status = State.OFFLINE;
	private final Roster roster = new Roster(this);
	/**
	 * Copy-on-write, so the list can be iterated while another thread adds or removes bookmarks.
	 */
	private final List<Bookmark> bookmarks = new CopyOnWriteArrayList<Bookmark>();

	public Account(Jid jid, String password) {
		// A new account gets a random uuid, no options and no avatar.
		this(UUID.randomUUID().toString(), jid, password, 0, null);
	}

	public Account(String uuid, Jid jid, String password, int options, String avatar) {
		this.uuid = uuid;
		// Only the bare address is kept, so a resource in the given address is dropped.
		this.jid = jid == null ? null : jid.toBareJid();
		this.password = password;
		this.options = options;
		this.avatar = avatar;
	}

	public String getUuid() {
		return uuid;
	}

	public synchronized void setOption(int option, boolean value) {
		if (value) {
			// Example: setting option 3 on options 1 gives 1 | 8 = 9, and clearing it gives 1
			// again.
			options |= 1 << option;
		} else {
			options &= ~(1 << option);
		}
	}

	public synchronized boolean isOptionSet(int option) {
		return (options & (1 << option)) != 0;
	}

	public synchronized int getOptions() {
		return options;
	}

	public State getStatus() {
		return status;
	}

	public void setStatus(State status) {
		this.status = status;
	}

	/**
	 * The local part of the address, which is the user's phone number.
	 */
	public String getUsername() {
		return jid == null ? null : jid.getLocalpart();
	}

	public String getPassword() {
		return password;
	}

	public Jid getJid() {
		return jid;
	}

	public Roster getRoster() {
		return roster;
	}

	public List<Bookmark> getBookmarks() {
		return bookmarks;
	}

	public boolean hasBookmarkFor(Jid conferenceJid) {
		if (conferenceJid == null) {
			return false;
		}
		// The address is compared without its resource, so any full address of a bookmarked room
		// matches.
		Jid bare = conferenceJid.toBareJid();
		for (Bookmark bookmark : bookmarks) {
			if (bare.equals(bookmark.getJid())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The SHA-1 of the avatar last published for this account, or null.
	 */
	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
}
