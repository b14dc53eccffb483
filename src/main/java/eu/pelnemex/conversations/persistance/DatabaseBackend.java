/*
 * Stores accounts, conversations, messages and bookmarks in SQLite tables and converts each row to
 * and from its entity. Each entity has a ContentValues builder that serves both insert and update;
 * the create methods add the key columns, which update never changes. Rows whose address cannot be
 * parsed are skipped when reading. Messages are read in pages, newest first in SQL and then
 * reversed, to feed Conversation.addOlder.
 */
package eu.pelnemex.conversations.persistance;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Bookmark;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.entities.Message;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

/**
 * The chat side's local store: accounts, conversations with their attributes, messages and
 * room bookmarks. Conversations and bookmarks are keyed by the account's address, so a deleted
 * and re-created account finds its history again.
 */
public class DatabaseBackend extends SQLiteOpenHelper {
	private static final String DATABASE_NAME = "xmpp_history";
	private static final int DATABASE_VERSION = 1;

	public DatabaseBackend(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE accounts (uuid TEXT PRIMARY KEY, jid TEXT, password TEXT,"
				+ " options INTEGER, avatar TEXT)");
		db.execSQL("CREATE TABLE conversations (uuid TEXT PRIMARY KEY, account_jid TEXT,"
				+ " jid TEXT, name TEXT, mode INTEGER, attributes TEXT, created INTEGER)");
		db.execSQL("CREATE TABLE messages (uuid TEXT PRIMARY KEY, conversation_uuid TEXT,"
				+ " time_sent INTEGER, counterpart TEXT, body TEXT, type INTEGER,"
				+ " status INTEGER, owner TEXT, remote_id TEXT)");
		// Serves the per-conversation, time-ordered query in getMessages.
		db.execSQL("CREATE INDEX messages_by_time ON messages (conversation_uuid, time_sent)");
		db.execSQL("CREATE TABLE bookmarks (account_jid TEXT, jid TEXT, nick TEXT, name TEXT,"
				+ " autojoin INTEGER, teacher_uuid TEXT, attributes TEXT,"
				+ " PRIMARY KEY (account_jid, jid))");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public void createAccount(Account account) {
		getWritableDatabase().insert("accounts", null, accountValues(account));
	}

	public void updateAccount(Account account) {
		getWritableDatabase().update("accounts", accountValues(account), "uuid = ?",
				new String[] { account.getUuid() });
	}

	public void deleteAccount(Account account) {
		getWritableDatabase().delete("accounts", "uuid = ?", new String[] { account.getUuid() });
	}

	private static ContentValues accountValues(Account account) {
		ContentValues values = new ContentValues();
		values.put("uuid", account.getUuid());
		// The account must have an address; only bare addresses are kept in Account.
		values.put("jid", account.getJid().toString());
		values.put("password", account.getPassword());
		values.put("options", account.getOptions());
		values.put("avatar", account.getAvatar());
		return values;
	}

	public List<Account> getAccounts() {
		List<Account> accounts = new ArrayList<Account>();
		Cursor c = getReadableDatabase().query("accounts",
				new String[] { "uuid", "jid", "password", "options", "avatar" }, null, null,
				null, null, null);
		try {
			while (c.moveToNext()) {
				// Rows with an address that cannot be parsed are skipped.
				Jid jid = toJid(c.getString(1));
				if (jid != null) {
					accounts.add(new Account(c.getString(0), jid, c.getString(2), c.getInt(3),
							c.getString(4)));
				}
			}
		} finally {
			c.close();
		}
		return accounts;
	}

	public void createConversation(Conversation conversation) {
		ContentValues values = conversationValues(conversation);
		// Key columns are set only on creation; updateConversation rewrites name, mode and
		// attributes only.
		values.put("uuid", conversation.getUuid());
		values.put("account_jid", conversation.getAccount().getJid().toString());
		values.put("jid", conversation.getJid().toString());
		values.put("created", conversation.getCreated());
		getWritableDatabase().insert("conversations", null, values);
	}

	public void updateConversation(Conversation conversation) {
		getWritableDatabase().update("conversations", conversationValues(conversation),
				"uuid = ?", new String[] { conversation.getUuid() });
	}

	private static ContentValues conversationValues(Conversation conversation) {
		ContentValues values = new ContentValues();
		// Stores getName(), the resolved name: the "name" attribute or the bookmark's name, if
		// present, is saved instead of the creation name.
		values.put("name", conversation.getName());
		values.put("mode", conversation.getMode());
		values.put("attributes", conversation.getAttributes());
		return values;
	}

	public List<Conversation> getConversations(Account account) {
		List<Conversation> conversations = new ArrayList<Conversation>();
		Cursor c = getReadableDatabase().query("conversations",
				new String[] { "uuid", "name", "jid", "mode", "attributes", "created" },
				"account_jid = ?", new String[] { account.getJid().toString() }, null, null,
				"created");
		try {
			while (c.moveToNext()) {
				Jid jid = toJid(c.getString(2));
				if (jid != null) {
					conversations.add(new Conversation(c.getString(0), c.getString(1), account,
							jid, c.getInt(3), c.getString(4), c.getLong(5)));
				}
			}
		} finally {
			c.close();
		}
		return conversations;
	}

	public void createMessage(Message message) {
		ContentValues values = messageValues(message);
		values.put("uuid", message.getUuid());
		// The message must belong to a conversation.
		values.put("conversation_uuid", message.getConversation().getUuid());
		values.put("time_sent", message.getTimeSent());
		getWritableDatabase().insert("messages", null, values);
	}

	public void updateMessage(Message message) {
		getWritableDatabase().update("messages", messageValues(message), "uuid = ?",
				new String[] { message.getUuid() });
	}

	private static ContentValues messageValues(Message message) {
		ContentValues values = new ContentValues();
		values.put("counterpart",
				message.getCounterpart() == null ? null : message.getCounterpart().toString());
		values.put("body", message.getBody());
		values.put("type", message.getType());
		values.put("status", message.getStatus());
		values.put("owner", message.getOwner());
		values.put("remote_id", message.getRemoteMsgId());
		return values;
	}

	/**
	 * Up to limit messages sent up to the given time (any time when timestamp is negative),
	 * oldest first. Messages sent in the same millisecond as timestamp are included, so the
	 * caller drops those it already holds.
	 */
	public List<Message> getMessages(Conversation conversation, int limit, long timestamp) {
		String selection = "conversation_uuid = ?";
		String[] args = new String[] { conversation.getUuid() };
		if (timestamp >= 0) {
			// Uses ≤, so a page requested with the time of the oldest message held also returns
			// that message again; addOlder drops it by uuid.
			selection += " AND time_sent <= ?";
			args = new String[] { conversation.getUuid(), String.valueOf(timestamp) };
		}
		List<Message> messages = new ArrayList<Message>();
		Cursor c = getReadableDatabase().query("messages",
				new String[] { "uuid", "body", "type", "status", "owner", "counterpart",
						"time_sent", "remote_id" }, selection, args, null, null,
				"time_sent DESC, rowid DESC", String.valueOf(limit));
		try {
			while (c.moveToNext()) {
				messages.add(new Message(c.getString(0), conversation, c.getString(1),
						c.getInt(2), c.getInt(3), c.getString(4), toJid(c.getString(5)),
						c.getLong(6), c.getString(7)));
			}
		} finally {
			c.close();
		}
		// Reversed so the page is oldest first, as populateWithMessages and addOlder expect.
		Collections.reverse(messages);
		return messages;
	}

	/**
	 * Whether the conversation already holds a message with this uuid or remote id.
	 */
	public boolean hasMessage(Conversation conversation, String id) {
		Cursor c = getReadableDatabase().query("messages", new String[] { "uuid" },
				"conversation_uuid = ? AND (uuid = ? OR remote_id = ?)",
				new String[] { conversation.getUuid(), id, id }, null, null, null, "1");
		try {
			return c.moveToFirst();
		} finally {
			c.close();
		}
	}

	public void saveBookmarks(Account account) {
		SQLiteDatabase db = getWritableDatabase();
		String accountJid = account.getJid().toString();
		// Deleting and reinserting inside one transaction means a failure leaves the previous
		// bookmarks intact.
		db.beginTransaction();
		try {
			db.delete("bookmarks", "account_jid = ?", new String[] { accountJid });
			for (Bookmark bookmark : account.getBookmarks()) {
				ContentValues values = new ContentValues();
				values.put("account_jid", accountJid);
				values.put("jid", bookmark.getJid().toString());
				values.put("nick", bookmark.getNick());
				values.put("name", bookmark.getConferenceName());
				values.put("autojoin", bookmark.autojoin() ? 1 : 0);
				values.put("teacher_uuid", bookmark.getTeacherUuid());
				values.put("attributes", new JSONObject(bookmark.getAttributes()).toString());
				// Two bookmarks with the same address in the list end up as a single row, the last
				// one written.
				db.insertWithOnConflict("bookmarks", null, values,
						SQLiteDatabase.CONFLICT_REPLACE);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public List<Bookmark> getBookmarks(Account account) {
		List<Bookmark> bookmarks = new ArrayList<Bookmark>();
		Cursor c = getReadableDatabase().query("bookmarks",
				new String[] { "jid", "nick", "name", "autojoin", "teacher_uuid", "attributes" },
				"account_jid = ?", new String[] { account.getJid().toString() }, null, null,
				null);
		try {
			while (c.moveToNext()) {
				Jid jid = toJid(c.getString(0));
				if (jid == null) {
					continue;
				}
				Bookmark bookmark = new Bookmark(account, jid);
				bookmark.setNick(c.getString(1));
				bookmark.setConferenceName(c.getString(2));
				bookmark.setAutojoin(c.getInt(3) != 0);
				bookmark.setTeacherUuid(c.getString(4));
				String attributes = c.getString(5);
				if (attributes != null) {
					try {
						JSONObject o = new JSONObject(attributes);
						for (Iterator<String> keys = o.keys(); keys.hasNext();) {
							String key = keys.next();
							bookmark.setAttribute(key, o.getString(key));
						}
					} catch (JSONException e) {
						// unreadable attributes are left out
					}
				}
				bookmarks.add(bookmark);
			}
		} finally {
			c.close();
		}
		return bookmarks;
	}

	/**
	 * Null input or an address that cannot be parsed gives null, which the callers above use to
	 * skip rows.
	 */
	private static Jid toJid(String jid) {
		if (jid == null) {
			return null;
		}
		try {
			return Jid.fromString(jid);
		} catch (InvalidJidException e) {
			return null;
		}
	}
}
