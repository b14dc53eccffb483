/*
 * Runs as a long-lived Android service that owns one Smack TCP connection per account and sends
 * every server call through a single scheduled worker thread, so logins, room joins, sends and
 * bookmark pushes happen in the order they were queued. Public methods update the in-memory lists
 * and the database on the caller's thread, then queue the network work. Smack callbacks come back
 * in through onLoggedIn, onConnectionClosed, onMessage and syncRoster. After each login the worker
 * merges bookmarks, joins rooms again and sends waiting messages. Incoming stanzas are
 * deduplicated by stanza id, then stored and broadcast; those from the agent address are parsed as
 * JSON and posted to EventBus on the main thread.
 */
package eu.pelnemex.conversations.services;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaTypeFilter;
import org.jivesoftware.smack.packet.MessageBuilder;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.StanzaBuilder;
import org.jivesoftware.smack.packet.StanzaError;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterListener;
import org.jivesoftware.smack.roster.RosterLoadedListener;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.StringUtils;
import org.jivesoftware.smack.xml.XmlPullParser;
import org.jivesoftware.smack.xml.XmlPullParserException;
import org.jivesoftware.smackx.chatstates.packet.ChatStateExtension;
import org.jivesoftware.smackx.delay.packet.DelayInformation;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.iqprivate.packet.PrivateData;
import org.jivesoftware.smackx.iqprivate.provider.PrivateDataProvider;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.MucEnterConfiguration;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.Occupant;
import org.jivesoftware.smackx.muc.UserStatusListener;
import org.jivesoftware.smackx.pep.PepManager;
import org.jivesoftware.smackx.pubsub.PayloadItem;
import org.jivesoftware.smackx.pubsub.SimplePayload;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xdata.form.FillableForm;
import org.jivesoftware.smackx.xdata.form.Form;
import org.json.JSONException;
import org.json.JSONObject;
import org.jxmpp.jid.EntityBareJid;
import org.jxmpp.jid.EntityFullJid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.jid.parts.Localpart;
import org.jxmpp.jid.parts.Resourcepart;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Base64;
import android.util.Log;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.AuditCourseEvent;
import com.norvevia.vui.teacher.model.RegisterCourseEvent;
import com.norvevia.vui.teacher.model.UnregisterCourseEvent;

import de.greenrobot.event.EventBus;
import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Bookmark;
import eu.pelnemex.conversations.entities.Contact;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.entities.Message;
import eu.pelnemex.conversations.entities.MucOptions;
import eu.pelnemex.conversations.persistance.DatabaseBackend;
import eu.pelnemex.conversations.ui.UiCallback;
import eu.pelnemex.conversations.xmpp.chatstate.ChatState;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;
import eu.pelnemex.conversations.xmpp.pep.Avatar;

/**
 * The chat back end: keeps the accounts connected to the XMPP server (through Smack), their
 * rosters, conversations, course rooms and bookmarks, stores every message on the device, and
 * turns the back end agent's replies into EventBus events.
 */
public class XmppConnectionService extends Service {
	private static final String TAG = "XmppConnectionService";
	/** Messages loaded per conversation at start and per loadMoreMessages call. */
	private static final int PAGE_SIZE = 50;
	/**
	 * Seconds connect waits before trying again after any failure other than a refused login or a
	 * registration error.
	 */
	private static final long RETRY_DELAY_SECONDS = 10;
	/**
	 * Used as the private-storage key when the provider is registered, as the namespace
	 * BookmarkStorage reports, and as the xmlns of the XML it writes.
	 */
	private static final String BOOKMARKS_NAMESPACE = "storage:bookmarks";
	/**
	 * PEP node and payload namespace for the avatar bytes; publishAvatar uses it both as the node
	 * name and as the xmlns of the data element.
	 */
	private static final String AVATAR_DATA = "urn:xmpp:avatar:data";
	/**
	 * PEP node and payload namespace for the avatar metadata that announces the data item by its
	 * SHA-1 id.
	 */
	private static final String AVATAR_METADATA = "urn:xmpp:avatar:metadata";
	/** Codes passed to UiCallback.error. */
	private static final int ERROR_NOT_CONNECTED = 1;
	/**
	 * Given to publishAvatar's callback when the image at the uri cannot be opened or read.
	 */
	private static final int ERROR_UNREADABLE = 2;
	/**
	 * Given when the server rejects a room configuration or an avatar publish, or when the call
	 * throws.
	 */
	private static final int ERROR_REFUSED = 3;
	/** Type bits of the app's message codes (see Message). */
	private static final int TYPE_FILE = 2;
	/**
	 * ORed into the type of room messages whose sender resource equals this account's nick, so the
	 * server's echo of an own message is stored as sent.
	 */
	private static final int TYPE_SENT = 0x10;
	/**
	 * Combined with TYPE_FILE for bodies MessageUtil recognises as jobs; store checks jobs before
	 * announcements, so a body matching both becomes a job.
	 */
	private static final int SUBTYPE_JOB = 0x100;
	private static final int SUBTYPE_ANNOUNCEMENT = 0x200;

	/**
	 * Callers that bind in the same process get the service object itself and call its public
	 * methods directly.
	 */
	public class XmppConnectionBinder extends Binder {
		public XmppConnectionService getService() {
			return XmppConnectionService.this;
		}
	}

	/**
	 * setStatus calls this on whichever thread changed the status (worker, Smack's listener thread
	 * or the caller of deleteAccount), so an implementation must move UI work to the main thread
	 * itself.
	 */
	public interface OnAccountUpdate {
		void onAccountUpdate();
	}

	/**
	 * Both methods are called on the worker thread by loadMoreMessages.
	 */
	public interface OnMoreMessagesLoaded {
		void onMoreMessagesLoaded(int count, Conversation conversation);

		/**
		 * Receives a string resource id; it is used when the database returns no older messages.
		 */
		void informUser(int resId);
	}

	private final IBinder binder = new XmppConnectionBinder();
	/**
	 * Copy-on-write so the worker, Smack's threads and the UI can loop over it without a lock;
	 * connect and onLoggedIn call contains() on it to notice that an account was deleted.
	 */
	private final List<Account> accounts = new CopyOnWriteArrayList<Account>();
	/**
	 * Copy-on-write for lock-free iteration; findOrCreateConversation also locks on this list so
	 * that two callers cannot add the same conversation twice.
	 */
	private final List<Conversation> conversations = new CopyOnWriteArrayList<Conversation>();
	/**
	 * One connection per account, created on first connect and reused across retries; only
	 * deleteAccount and onDestroy remove entries. onLoggedIn ignores callbacks from any connection
	 * that is not the one stored here.
	 */
	private final Map<Account, XMPPTCPConnection> connections = new ConcurrentHashMap<Account, XMPPTCPConnection>();
	/**
	 * Weakly keyed set of MultiUserChat objects that already carry the kick, ban and destroy
	 * listener, so room() adds the listener once per instance; an entry goes away once Smack no
	 * longer holds its instance.
	 */
	private final Set<MultiUserChat> watchedRooms = Collections.newSetFromMap(new WeakHashMap<MultiUserChat, Boolean>());
	/** One thread for everything that talks to the server, so calls keep their order. */
	private ScheduledExecutorService worker;
	/**
	 * Bound to the main looper; postServerReply uses it so EventBus subscribers get events on the
	 * UI thread.
	 */
	private Handler mainHandler;
	private DatabaseBackend databaseBackend;
	/**
	 * Volatile because the UI thread sets it while the worker and Smack threads read it.
	 */
	private volatile OnAccountUpdate mOnAccountUpdate;
	/** The status each account's listener last heard of. */
	private final Map<Account, Account.State> reportedStatus = new ConcurrentHashMap<Account, Account.State>();

	/**
	 * The handler and worker must exist before addAccount runs, because addAccount queues connect
	 * on the worker; each stored account is loaded with its bookmarks and conversations before its
	 * connect is queued.
	 */
	@Override
	public void onCreate() {
		super.onCreate();
		mainHandler = new Handler(Looper.getMainLooper());
		worker = Executors.newSingleThreadScheduledExecutor();
		databaseBackend = new DatabaseBackend(getApplicationContext());
		for (Account account : databaseBackend.getAccounts()) {
			addAccount(account);
		}
	}

	/**
	 * Sticky: the system restarts the service after killing it; the intent is never read, so a
	 * null intent on restart does no harm.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		// The disconnect is queued before shutdown; shutdown refuses new tasks but still runs
		// those already queued, so every connection is closed on the worker.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				for (XMPPTCPConnection connection : connections.values()) {
					connection.disconnect();
				}
				connections.clear();
			}
		});
		// After this, execute would throw RejectedExecutionException, which is why the Smack
		// callbacks check isShutdown before queueing.
		worker.shutdown();
		super.onDestroy();
	}

	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	/**
	 * There is only one listener slot; setting it replaces the previous listener.
	 */
	public void setOnAccountListChangedListener(OnAccountUpdate listener) {
		mOnAccountUpdate = listener;
	}

	public void removeOnAccountListChangedListener() {
		mOnAccountUpdate = null;
	}

	/**
	 * Sets the status and tells the listener when it settled on a new value (connecting is
	 * not reported).
	 */
	private void setStatus(Account account, Account.State status) {
		account.setStatus(status);
		// CONNECTING is stored on the account but never recorded, and put returns the previous
		// recorded value, so the listener fires only on a real change. Example: ONLINE, then
		// CONNECTING, then ONLINE again notifies nobody, while ONLINE then OFFLINE notifies once.
		if (status != Account.State.CONNECTING && reportedStatus.put(account, status) != status) {
			OnAccountUpdate listener = mOnAccountUpdate;
			if (listener != null) {
				listener.onAccountUpdate();
			}
		}
	}

	// ---accounts

	public Account findAccountByJid(Jid accountJid) {
		if (accountJid == null) {
			return null;
		}
		// Compares bare addresses, so a full address with a resource still finds its account.
		Jid bare = accountJid.toBareJid();
		for (Account account : accounts) {
			if (bare.equals(account.getJid())) {
				return account;
			}
		}
		return null;
	}

	public List<Account> getAccounts() {
		// Returns a snapshot; adding to or removing from it does not change the service's
		// accounts.
		return new ArrayList<Account>(accounts);
	}

	/**
	 * Stores the account and connects it; with OPTION_REGISTER it is first registered on the
	 * server (in-band registration).
	 */
	public void createAccount(Account account) {
		// Stored first; addAccount then loads any bookmarks and conversations already kept for
		// this address and queues connect, which does the registration.
		databaseBackend.createAccount(account);
		addAccount(account);
	}

	/**
	 * Disconnects and forgets the account. Its conversations and messages stay on the device
	 * and come back when the same address is added again.
	 */
	public void deleteAccount(final Account account) {
		// Removed before anything else, so a connect or a delayed retry already queued on the
		// worker returns at its contains() check.
		accounts.remove(account);
		// Removing from a copy-on-write list while iterating is allowed; the loop walks the
		// snapshot taken when it began.
		for (Conversation conversation : conversations) {
			if (conversation.getAccount() == account) {
				conversations.remove(conversation);
			}
		}
		databaseBackend.deleteAccount(account);
		// DISABLED reaches the listener before reportedStatus forgets the account, so an account
		// added again later starts with no remembered status.
		setStatus(account, Account.State.DISABLED);
		reportedStatus.remove(account);
		// Runs on the worker, after any connect already queued for this account, so that
		// connection is the one closed.
		worker.execute(new Runnable() {
			@Override
			public void run() {
				XMPPTCPConnection connection = connections.remove(account);
				if (connection != null) {
					connection.disconnect();
				}
			}
		});
	}

	/**
	 * Connects again; when force is false an account that is online stays as it is.
	 */
	public void reconnectAccount(final Account account, final boolean force) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				XMPPTCPConnection connection = connections.get(account);
				// An authenticated connection is kept unless force is set; a connected but
				// unauthenticated socket is closed so connect reopens it and logs in on the same
				// connection object.
				if (connection != null && connection.isAuthenticated() && !force) {
					return;
				}
				if (connection != null && connection.isConnected()) {
					connection.disconnect();
				}
				connect(account);
			}
		});
	}

	private void addAccount(final Account account) {
		// Bookmarks load before conversations so each conversation can be linked to its bookmark;
		// each conversation starts with at most PAGE_SIZE messages from the database, with -1
		// passed where loadMoreMessages passes a timestamp.
		account.getBookmarks().addAll(databaseBackend.getBookmarks(account));
		for (Conversation conversation : databaseBackend.getConversations(account)) {
			conversation.addOlder(databaseBackend.getMessages(conversation, PAGE_SIZE, -1));
			conversation.setBookmark(findBookmark(account, conversation.getJid()));
			conversations.add(conversation);
		}
		// Added only after its conversations are in memory, so when login triggers onLoggedIn the
		// rooms to join and the messages to send are already there.
		accounts.add(account);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				connect(account);
			}
		});
	}

	/** Runs on the worker. */
	private void connect(final Account account) {
		// Deleted accounts stop here, including delayed retries scheduled below.
		if (!accounts.contains(account)) {
			return;
		}
		XMPPTCPConnection connection = connections.get(account);
		try {
			// The connection is created once per account and kept on failure, so its listeners are
			// registered only once.
			if (connection == null) {
				connection = createConnection(account);
				connections.put(account, connection);
			}
			setStatus(account, Account.State.CONNECTING);
			// Skipped when the socket is already open, so a retry after a failed login does not
			// reconnect an open connection.
			if (!connection.isConnected()) {
				connection.connect();
			}
			// In-band registration before the first login; on success the option is cleared and
			// saved so later connects only log in.
			if (account.isOptionSet(Account.OPTION_REGISTER)) {
				try {
					AccountManager.getInstance(connection).createAccount(
							Localpart.from(account.getUsername()), account.getPassword());
				} catch (XMPPException.XMPPErrorException e) {
					connection.disconnect();
					// A conflict (name taken) gives REGISTRATION_CONFLICT, any other server error
					// REGISTRATION_FAILED; neither schedules a retry, since the method returns
					// here.
					boolean taken = e.getStanzaError().getCondition() == StanzaError.Condition.conflict;
					setStatus(account, taken ? Account.State.REGISTRATION_CONFLICT
							: Account.State.REGISTRATION_FAILED);
					return;
				}
				account.setOption(Account.OPTION_REGISTER, false);
				databaseBackend.updateAccount(account);
			}
			// On success Smack calls the authenticated listener from createConnection, which
			// queues onLoggedIn.
			connection.login(account.getUsername(), account.getPassword());
		} catch (SASLErrorException e) {
			// Rejected credentials end in UNAUTHORIZED with no retry, since another attempt with
			// the same password would be refused again.
			connection.disconnect();
			setStatus(account, Account.State.UNAUTHORIZED);
		} catch (Exception e) {
			Log.d(TAG, "could not connect " + account.getJid() + ": " + e);
			// connection is still null when createConnection itself threw, for example when the
			// domain cannot be resolved.
			if (connection != null) {
				connection.disconnect();
			}
			// The account may have been deleted while the connection attempt was blocking the
			// worker.
			if (!accounts.contains(account)) {
				return;
			}
			setStatus(account, Account.State.SERVER_NOT_FOUND);
			worker.schedule(new Runnable() {
				@Override
				public void run() {
					XMPPTCPConnection current = connections.get(account);
					// The retry is skipped if Smack's reconnection manager has logged in
					// meanwhile.
					if (current == null || !current.isAuthenticated()) {
						connect(account);
					}
				}
			}, RETRY_DELAY_SECONDS, TimeUnit.SECONDS);
		}
	}

	private XMPPTCPConnection createConnection(final Account account) throws IOException {
		// The host is found by resolving the account's domain itself; this lookup blocks, which is
		// why connect runs on the worker, and a failure here is an IOException that connect turns
		// into a retry.
		String domain = account.getJid().getDomainpart();
		XMPPTCPConnectionConfiguration config = XMPPTCPConnectionConfiguration.builder()
				.setXmppDomain(domain)
				.setHostAddress(InetAddress.getByName(domain))
				.setPort(Constants.im_port)
				.setSecurityMode(account.isOptionSet(Account.OPTION_USETLS)
						? ConnectionConfiguration.SecurityMode.required
						: ConnectionConfiguration.SecurityMode.ifpossible)
				.setCompressionEnabled(account.isOptionSet(Account.OPTION_USECOMPRESSION))
				.build();
		final XMPPTCPConnection connection = new XMPPTCPConnection(config);
		// authenticated fires on Smack's thread for first logins, reconnections and resumed
		// streams alike; handing off to the worker keeps the follow-up calls in order with
		// everything else.
		connection.addConnectionListener(new ConnectionListener() {
			@Override
			public void authenticated(XMPPConnection c, final boolean resumed) {
				if (worker.isShutdown()) {
					return;
				}
				worker.execute(new Runnable() {
					@Override
					public void run() {
						onLoggedIn(account, connection, resumed);
					}
				});
			}

			@Override
			public void connectionClosed() {
				onConnectionClosed(account, connection);
			}

			@Override
			public void connectionClosedOnError(Exception e) {
				onConnectionClosed(account, connection);
			}
		});
		// A synchronous listener: Smack hands stanzas to it one at a time in arrival order, so
		// slow work in onMessage delays the following stanzas.
		connection.addSyncStanzaListener(new StanzaListener() {
			@Override
			public void processStanza(Stanza stanza) {
				onMessage(account, connection, (org.jivesoftware.smack.packet.Message) stanza);
			}
		}, StanzaTypeFilter.MESSAGE);
		final org.jivesoftware.smack.roster.Roster roster = org.jivesoftware.smack.roster.Roster
				.getInstanceFor(connection);
		// Incoming subscription requests are approved without asking the user.
		roster.setSubscriptionMode(org.jivesoftware.smack.roster.Roster.SubscriptionMode.accept_all);
		// Called once the roster first arrives after login; failure is only logged, and local
		// contacts keep their previous state.
		roster.addRosterLoadedListener(new RosterLoadedListener() {
			@Override
			public void onRosterLoaded(org.jivesoftware.smack.roster.Roster r) {
				syncRoster(account, r);
			}

			@Override
			public void onRosterLoadingFailed(Exception e) {
				Log.d(TAG, "roster of " + account.getJid() + " not loaded: " + e);
			}
		});
		// Every add, update or delete triggers a full resync of the whole roster rather than
		// applying only the changed addresses; presence changes are ignored.
		roster.addRosterListener(new RosterListener() {
			@Override
			public void entriesAdded(Collection<org.jxmpp.jid.Jid> addresses) {
				syncRoster(account, roster);
			}

			@Override
			public void entriesUpdated(Collection<org.jxmpp.jid.Jid> addresses) {
				syncRoster(account, roster);
			}

			@Override
			public void entriesDeleted(Collection<org.jxmpp.jid.Jid> addresses) {
				syncRoster(account, roster);
			}

			@Override
			public void presenceChanged(org.jivesoftware.smack.packet.Presence presence) {
			}
		});
		// After an error closes the connection Smack reconnects by itself; its logins come back
		// through authenticated and onLoggedIn as well.
		ReconnectionManager.getInstanceFor(connection).enableAutomaticReconnection();
		return connection;
	}

	/** Runs on the worker. */
	private void onLoggedIn(Account account, XMPPTCPConnection connection, boolean resumed) {
		// Drops stale callbacks: the account was deleted, or the connection that logged in is no
		// longer the one stored for it.
		if (!accounts.contains(account) || connections.get(account) != connection) {
			return;
		}
		setStatus(account, Account.State.ONLINE);
		// Bookmarks are synced before the loop so autojoin rooms already have conversations and
		// nicks; the loop's snapshot is taken after syncBookmarks and so includes the rooms it
		// created.
		syncBookmarks(account, connection);
		for (Conversation conversation : conversations) {
			if (conversation.getAccount() != account) {
				continue;
			}
			if (conversation.getMode() == Conversation.MODE_MULTI) {
				join(conversation);
			} else {
				sendPendingMessages(conversation);
			}
		}
	}

	/**
	 * Runs on Smack's thread; only the room leaving is queued on the worker, while the room marks
	 * and status change below happen at once.
	 */
	private void onConnectionClosed(Account account, final XMPPTCPConnection connection) {
		if (worker.isShutdown()) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// the rooms are left with the session: leave() on a closed connection only
				// resets Smack's joined state, so they are joined again after the next login
				for (EntityBareJid room : MultiUserChatManager.getInstanceFor(connection).getJoinedRooms()) {
					try {
						MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(room).leave();
					} catch (Exception e) {
						// expected: not connected
					}
				}
			}
		});
		for (Conversation conversation : conversations) {
			if (conversation.getAccount() == account
					&& conversation.getMode() == Conversation.MODE_MULTI) {
				conversation.getMucOptions().setOffline(MucOptions.ERROR_NO_ERROR);
			}
		}
		// Only ONLINE becomes OFFLINE. connect calls disconnect after a failure, which also lands
		// here, and this check keeps statuses such as UNAUTHORIZED or SERVER_NOT_FOUND from being
		// overwritten.
		if (account.getStatus() == Account.State.ONLINE) {
			setStatus(account, Account.State.OFFLINE);
		}
	}

	/**
	 * Null for a null account, an account without a connection, or one not logged in; every caller
	 * treats null as offline.
	 */
	private XMPPTCPConnection authenticated(Account account) {
		XMPPTCPConnection connection = account == null ? null : connections.get(account);
		return connection != null && connection.isAuthenticated() ? connection : null;
	}

	// ---roster

	private void syncRoster(Account account, org.jivesoftware.smack.roster.Roster roster) {
		// Two passes: first every server entry is put into the local roster, updating names, then
		// local contacts missing from the server are removed. Example: server {a, b} and local {a,
		// c} end as {a, b}.
		Set<Jid> present = new HashSet<Jid>();
		for (RosterEntry entry : roster.getEntries()) {
			// Entries whose address cannot be parsed are skipped.
			Jid jid = toJid(entry.getJid());
			if (jid != null) {
				present.add(jid);
				account.getRoster().putContact(jid, entry.getName());
			}
		}
		for (Contact contact : account.getRoster().getContacts()) {
			if (!present.contains(contact.getJid())) {
				account.getRoster().removeContact(contact.getJid());
			}
		}
	}

	/**
	 * Adds the contact to the account's roster on the server and asks for its presence.
	 */
	public void createContact(final Contact contact) {
		// A contact without an address or account is ignored silently.
		if (contact.getJid() == null || contact.getAccount() == null) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// While offline the request is only logged; it is not kept for later.
				XMPPTCPConnection connection = authenticated(contact.getAccount());
				if (connection == null) {
					Log.d(TAG, "not online, contact not added: " + contact.getJid());
					return;
				}
				try {
					// Asks for a subscription with no name and no groups; the local roster is
					// updated only once the server call succeeded, and the roster listener will
					// resync it as well.
					org.jivesoftware.smack.roster.Roster.getInstanceFor(connection)
							.createItemAndRequestSubscription(
									JidCreate.bareFrom(contact.getJid().toString()), null, null);
					contact.getAccount().getRoster().putContact(contact.getJid(), null);
				} catch (Exception e) {
					Log.d(TAG, "could not add " + contact.getJid() + ": " + e);
				}
			}
		});
	}

	public void deleteContactOnServer(final Contact contact) {
		if (contact.getJid() == null || contact.getAccount() == null) {
			return;
		}
		worker.execute(new Runnable() {
			@Override
			public void run() {
				XMPPTCPConnection connection = authenticated(contact.getAccount());
				if (connection == null) {
					Log.d(TAG, "not online, contact not removed: " + contact.getJid());
					return;
				}
				try {
					org.jivesoftware.smack.roster.Roster roster = org.jivesoftware.smack.roster.Roster
							.getInstanceFor(connection);
					// An entry missing on the server still leads to the local contact being
					// removed.
					RosterEntry entry = roster.getEntry(JidCreate.bareFrom(contact.getJid().toString()));
					if (entry != null) {
						roster.removeEntry(entry);
					}
					contact.getAccount().getRoster().removeContact(contact.getJid());
				} catch (Exception e) {
					Log.d(TAG, "could not remove " + contact.getJid() + ": " + e);
				}
			}
		});
	}

	// ---conversations

	public Conversation find(Account account, Jid jid) {
		if (account == null || jid == null) {
			return null;
		}
		// Accounts are compared by identity and addresses in bare form, so a room address with a
		// nick resource finds the room conversation; this is a linear scan.
		Jid bare = jid.toBareJid();
		for (Conversation conversation : conversations) {
			if (conversation.getAccount() == account && bare.equals(conversation.getJid())) {
				return conversation;
			}
		}
		return null;
	}

	public Conversation findOrCreateConversation(Account account, Jid jid, boolean muc) {
		int mode = muc ? Conversation.MODE_MULTI : Conversation.MODE_SINGLE;
		// The lock makes find-then-add atomic among callers of this method; plain find takes no
		// lock.
		synchronized (conversations) {
			Conversation conversation = find(account, jid);
			if (conversation != null) {
				// An existing conversation opened in the other mode is switched and saved; for
				// example, a one-to-one conversation later joined as a room becomes MODE_MULTI.
				if (conversation.getMode() != mode) {
					conversation.setMode(mode);
					databaseBackend.updateConversation(conversation);
				}
				return conversation;
			}
			Jid bare = jid.toBareJid();
			// A room is named after the local part of its address; a one-to-one conversation takes
			// the contact's display name from the account's roster.
			String name = muc ? bare.getLocalpart() : account.getRoster().getContact(bare).getDisplayName();
			conversation = new Conversation(name, account, bare, mode);
			conversation.setBookmark(findBookmark(account, bare));
			// Saved to the database before it is added to memory.
			databaseBackend.createConversation(conversation);
			conversations.add(conversation);
			return conversation;
		}
	}

	/**
	 * Puts up to one page of the messages sent before timestamp in front of those in memory.
	 */
	public void loadMoreMessages(final Conversation conversation, final long timestamp,
			final OnMoreMessagesLoaded callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// addOlder returns how many messages were added; zero means the database had none
				// older, and the user gets the no-more-history string.
				int count = conversation.addOlder(
						databaseBackend.getMessages(conversation, PAGE_SIZE, timestamp));
				if (count > 0) {
					callback.onMoreMessagesLoaded(count, conversation);
				} else {
					callback.informUser(R.string.no_more_history_on_server);
				}
			}
		});
	}

	// ---messages

	/**
	 * Stores the message and sends it; while the account or the room is offline it waits and
	 * goes out once they are back.
	 */
	public void sendMessage(final Message message) {
		final Conversation conversation = message.getConversation();
		if (conversation == null) {
			Log.d(TAG, "message without conversation not sent: " + message.getBody());
			return;
		}
		// Stored in memory and in the database before sending is queued, so a message written
		// while offline is kept and sendPendingMessages can find it after login.
		conversation.add(message);
		databaseBackend.createMessage(message);
		databaseBackend.updateConversation(conversation);
		worker.execute(new Runnable() {
			@Override
			public void run() {
				send(message);
			}
		});
	}

	/** Runs on the worker. */
	private void send(Message message) {
		Conversation conversation = message.getConversation();
		XMPPTCPConnection connection = authenticated(conversation.getAccount());
		// Only messages still UNSEND go out; when offline the message keeps that status and waits
		// for the next login or room join.
		if (connection == null || message.getStatus() != Message.STATUS_UNSEND) {
			return;
		}
		try {
			// The message uuid becomes the stanza id, which is how the error branch and room
			// echoes in onMessage find it again through findMessage.
			MessageBuilder builder = StanzaBuilder.buildMessage(message.getUuid())
					.setBody(message.getBody());
			Jid counterpart = message.getCounterpart();
			// A room message without an occupant resource goes to the room as groupchat; while the
			// room is not joined it stays unsent until join calls sendPendingMessages.
			if (conversation.getMode() == Conversation.MODE_MULTI
					&& (counterpart == null || counterpart.getResourcepart() == null)) {
				if (!conversation.getMucOptions().online()) {
					return;
				}
				builder.to(JidCreate.from(conversation.getJid().toString()))
						.ofType(org.jivesoftware.smack.packet.Message.Type.groupchat);
			} else {
				// In a room, a counterpart with a resource makes this a private chat to that
				// occupant; in a one-to-one conversation the message goes to the conversation
				// address.
				Jid to = conversation.getMode() == Conversation.MODE_MULTI ? counterpart
						: conversation.getJid();
				builder.to(JidCreate.from(to.toString()))
						.ofType(org.jivesoftware.smack.packet.Message.Type.chat);
			}
			connection.sendStanza(builder.build());
			message.setStatus(Message.STATUS_SEND);
		} catch (org.jivesoftware.smack.SmackException.NotConnectedException e) {
			return;
		} catch (Exception e) {
			Log.d(TAG, "message not sent: " + e);
			// Any other error marks the message failed; the status is saved below and it is not
			// retried.
			message.setStatus(Message.STATUS_SEND_FAILED);
		}
		databaseBackend.updateMessage(message);
	}

	/** Runs on the worker: sends what sendMessage stored while offline. */
	private void sendPendingMessages(Conversation conversation) {
		for (Message message : conversation.getMessages()) {
			// Messages that are in memory but not in the database are skipped. Called from
			// onLoggedIn for one-to-one conversations and from join for rooms.
			if (message.getStatus() == Message.STATUS_UNSEND
					&& databaseBackend.hasMessage(conversation, message.getUuid())) {
				send(message);
			}
		}
	}

	/**
	 * Sends the conversation's outgoing chat state (XEP-0085).
	 */
	public void sendChatState(final Conversation conversation) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				XMPPTCPConnection connection = authenticated(conversation.getAccount());
				boolean room = conversation.getMode() == Conversation.MODE_MULTI;
				// A room gets chat states only while it is joined; the state goes to the
				// conversation's bare address, and a failure is only logged.
				if (connection == null || (room && !conversation.getMucOptions().online())) {
					return;
				}
				try {
					connection.sendStanza(StanzaBuilder.buildMessage()
							.to(JidCreate.from(conversation.getJid().toString()))
							.ofType(room ? org.jivesoftware.smack.packet.Message.Type.groupchat
									: org.jivesoftware.smack.packet.Message.Type.chat)
							.addExtension(new ChatStateExtension(
									toSmackChatState(conversation.getOutgoingChatState())))
							.build());
				} catch (Exception e) {
					Log.d(TAG, "chat state not sent: " + e);
				}
			}
		});
	}

	private static org.jivesoftware.smackx.chatstates.ChatState toSmackChatState(ChatState state) {
		// ACTIVE and any other value not listed map to active.
		switch (state) {
		case COMPOSING:
			return org.jivesoftware.smackx.chatstates.ChatState.composing;
		case PAUSED:
			return org.jivesoftware.smackx.chatstates.ChatState.paused;
		case INACTIVE:
			return org.jivesoftware.smackx.chatstates.ChatState.inactive;
		case GONE:
			return org.jivesoftware.smackx.chatstates.ChatState.gone;
		default:
			return org.jivesoftware.smackx.chatstates.ChatState.active;
		}
	}

	/** Runs on Smack's listener thread, in the order the server sent the messages. */
	private void onMessage(Account account, XMPPTCPConnection connection,
			org.jivesoftware.smack.packet.Message stanza) {
		Jid from = toJid(stanza.getFrom());
		// A sender whose address cannot be parsed is dropped.
		if (from == null) {
			return;
		}
		String body = stanza.getBody();
		String id = stanza.getStanzaId();
		// An error reply carries the id of the failed stanza, which send set to the message uuid,
		// so the matching message is marked failed.
		if (stanza.getType() == org.jivesoftware.smack.packet.Message.Type.error) {
			Conversation conversation = find(account, from);
			Message failed = conversation == null ? null : conversation.findMessage(id);
			if (failed != null) {
				failed.setStatus(Message.STATUS_SEND_FAILED);
				databaseBackend.updateMessage(failed);
			}
			return;
		}
		// Groupchat senders are room@server/nick; find compares bare addresses, so the room
		// conversation is found and unknown rooms are ignored.
		if (stanza.getType() == org.jivesoftware.smack.packet.Message.Type.groupchat) {
			Conversation conversation = find(account, from);
			if (conversation == null) {
				return;
			}
			// A groupchat without a body updates the subject when it carries one; anything else
			// without a body, such as a chat state, is dropped.
			if (body == null) {
				if (stanza.getSubject() != null) {
					conversation.getMucOptions().setSubject(stanza.getSubject());
				}
				return;
			}
			MultiUserChat muc = room(connection, conversation);
			Resourcepart nick = muc == null ? null : muc.getNickname();
			// An own message is recognised by the sender resource equalling this account's nick in
			// the room.
			boolean mine = nick != null && nick.toString().equals(from.getResourcepart());
			Message known = conversation.findMessage(id);
			// Duplicates are found in memory or in the database by stanza id; an echo of an own
			// message that is not yet marked sent is marked sent and saved.
			if (known != null || (id != null && databaseBackend.hasMessage(conversation, id))) {
				if (known != null && mine && known.getStatus() != Message.STATUS_SEND) {
					known.setStatus(Message.STATUS_SEND);
					databaseBackend.updateMessage(known);
				}
				return;
			}
			// The owner is this account's user name for own messages, otherwise the local part of
			// the sender's real address, which is null when it is unknown.
			String owner = mine ? account.getUsername() : occupantPhone(muc, stanza);
			store(conversation, stanza, from, owner, mine);
			return;
		}
		if (body == null) {
			return;
		}
		Jid bare = from.toBareJid();
		// Messages from the agent's bare address never become conversations; postServerReply turns
		// them into events.
		if (Constants.agent.equals(bare.toString())) {
			postServerReply(from.toString(), body);
			return;
		}
		Conversation conversation = find(account, bare);
		// A non-groupchat message whose bare sender is a room conversation is a private message
		// from an occupant.
		if (conversation != null && conversation.getMode() == Conversation.MODE_MULTI) {
			// a private message from a room occupant stays in the room, from the occupant
			store(conversation, stanza, from, occupantPhone(room(connection, conversation), stanza), false);
			return;
		}
		if (conversation == null) {
			// The first message from a new sender creates its one-to-one conversation.
			conversation = findOrCreateConversation(account, bare, false);
		}
		if (id != null && (conversation.findMessage(id) != null
				|| databaseBackend.hasMessage(conversation, id))) {
			return;
		}
		// Stored against the bare sender, with its local part as the owner.
		store(conversation, stanza, bare, bare.getLocalpart(), false);
	}

	private void store(Conversation conversation, org.jivesoftware.smack.packet.Message stanza,
			Jid counterpart, String owner, boolean mine) {
		String body = stanza.getBody();
		DelayInformation delay = DelayInformation.from(stanza);
		// A delay stamp, as on room history or offline messages, gives the original send time;
		// without one the arrival time is used.
		long time = delay != null ? delay.getStamp().getTime() : System.currentTimeMillis();
		int type;
		// Jobs are tested before announcements; other bodies take whatever type MessageUtil
		// selects.
		if (MessageUtil.isJob(body)) {
			type = TYPE_FILE | SUBTYPE_JOB;
		} else if (MessageUtil.isAnnouncement(body)) {
			type = TYPE_FILE | SUBTYPE_ANNOUNCEMENT;
		} else {
			type = MessageUtil.selectMessageType(body);
		}
		if (mine) {
			type |= TYPE_SENT;
		}
		// A fresh random uuid is the local id, while the server's stanza id is kept separately for
		// the duplicate checks in onMessage.
		Message message = new Message(UUID.randomUUID().toString(), conversation, body, type,
				mine ? Message.STATUS_SEND : Message.STATUS_RECEIVED, owner, counterpart, time,
				stanza.getStanzaId());
		conversation.add(message);
		databaseBackend.createMessage(message);
		// Only received messages are broadcast, and only to this app's own package.
		if (!mine) {
			Intent intent = new Intent(Constants.DISPLAY_INCOMING_MESSAGE_ACTION);
			intent.setPackage(getPackageName());
			intent.putExtra("account", conversation.getAccount().getJid().toString());
			intent.putExtra("jid", conversation.getJid().toString());
			sendBroadcast(intent);
		}
	}

	/**
	 * The phone number (local part of the real address) of a room message's sender, when the
	 * room shows real addresses and the sender is still in it.
	 */
	private static String occupantPhone(MultiUserChat muc,
			org.jivesoftware.smack.packet.Message stanza) {
		if (muc == null) {
			return null;
		}
		// Null when the sender has no resource; getOccupant gives null when the occupant has left
		// or the room hides real addresses.
		EntityFullJid occupantJid = stanza.getFrom().asEntityFullJidIfPossible();
		Occupant occupant = occupantJid == null ? null : muc.getOccupant(occupantJid);
		Jid real = occupant == null ? null : toJid(occupant.getJid());
		return real == null ? null : real.getLocalpart();
	}

	/**
	 * The agent's replies (JSON bodies) become the events the screens wait for, posted on the
	 * main thread.
	 */
	private void postServerReply(String from, String body) {
		Object event = null;
		try {
			// A body that is not a JSON object throws and leaves event null. action_reply is
			// checked first. Examples: {"action_reply":"auditcourse"} gives an AuditCourseEvent,
			// and {"handle_message":{"action":"register"}} gives a RegisterCourseEvent; each event
			// gets the sender and the whole body.
			JSONObject reply = new JSONObject(body);
			JSONObject handled = reply.optJSONObject("handle_message");
			String action = handled == null ? null : handled.optString("action", null);
			if ("auditcourse".equals(reply.optString("action_reply", null))) {
				event = new AuditCourseEvent(from, body);
			} else if ("register".equals(action)) {
				event = new RegisterCourseEvent(from, body);
			} else if ("unregister".equals(action)) {
				event = new UnregisterCourseEvent(from, body);
			}
		} catch (JSONException e) {
			// not a reply the app knows
		}
		if (event == null) {
			Log.d(TAG, "unhandled message from " + from + ": " + body);
			return;
		}
		final Object posted = event;
		// Posted on the main thread, so EventBus subscribers that expect the UI thread can update
		// views.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				EventBus.getDefault().post(posted);
			}
		});
	}

	// ---rooms

	/**
	 * Joins the room (creating it when it does not exist) and sends the configuration: each
	 * entry of options is a field of the room configuration form (muc#roomconfig_*).
	 */
	public void pushConferenceConfiguration(final Conversation conversation, final Bundle options,
			final UiCallback<Conversation> callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// The conversation is saved even when offline; the callback then gets
				// ERROR_NOT_CONNECTED.
				databaseBackend.updateConversation(conversation);
				XMPPTCPConnection connection = authenticated(conversation.getAccount());
				if (connection == null) {
					if (callback != null) {
						callback.error(ERROR_NOT_CONNECTED, conversation);
					}
					return;
				}
				// join runs right here on the worker; if it failed, room() still returns the room,
				// getConfigurationForm then throws, and the callback gets ERROR_REFUSED.
				join(conversation);
				try {
					MultiUserChat muc = room(connection, conversation);
					Form form = muc.getConfigurationForm();
					FillableForm answer = form.getFillableForm();
					// Bundle.getString gives null for values that are not strings, so those, and
					// keys the form does not have, are skipped.
					for (String key : options.keySet()) {
						FormField field = form.getField(key);
						String value = options.getString(key);
						if (field == null || value == null) {
							continue;
						}
						if (field.getType() == FormField.Type.bool) {
							// A boolean field is true for "1" or "true" in any case, and false for
							// anything else, e.g. "yes"; other field types get the string as it
							// is.
							answer.setAnswer(key, "1".equals(value) || "true".equalsIgnoreCase(value));
						} else {
							answer.setAnswer(key, value);
						}
					}
					muc.sendConfigurationForm(answer);
					if (callback != null) {
						callback.success(conversation);
					}
				} catch (Exception e) {
					Log.d(TAG, "room " + conversation.getJid() + " not configured: " + e);
					if (callback != null) {
						callback.error(ERROR_REFUSED, conversation);
					}
				}
			}
		});
	}

	public void pushSubjectToConference(final Conversation conversation, final String subject) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				databaseBackend.updateConversation(conversation);
				XMPPTCPConnection connection = authenticated(conversation.getAccount());
				MultiUserChat muc = connection == null ? null : room(connection, conversation);
				// Not joined or offline means the subject is not sent.
				if (muc == null || !muc.isJoined()) {
					return;
				}
				try {
					muc.changeSubject(subject);
				} catch (Exception e) {
					Log.d(TAG, "subject of " + conversation.getJid() + " not set: " + e);
				}
			}
		});
	}

	public void joinMuc(final Conversation conversation) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Saved first, so the conversation is in the database even when the join fails or
				// the account is offline.
				databaseBackend.updateConversation(conversation);
				join(conversation);
			}
		});
	}

	/** Runs on the worker. */
	private void join(Conversation conversation) {
		XMPPTCPConnection connection = authenticated(conversation.getAccount());
		MultiUserChat muc = connection == null ? null : room(connection, conversation);
		if (muc == null) {
			return;
		}
		try {
			// An already joined room is only marked online, and its waiting messages are sent.
			if (!muc.isJoined()) {
				MucEnterConfiguration.Builder enter = muc
						.getEnterConfigurationBuilder(Resourcepart.from(nick(conversation)));
				List<Message> messages = conversation.getMessages();
				if (!messages.isEmpty()) {
					// History is asked for from the time of the last message in memory, so the
					// server sends only what came since; repeats are filtered by stanza id in
					// onMessage.
					enter.requestHistorySince(
							new Date(messages.get(messages.size() - 1).getTimeSent()));
				}
				// The handle is non-null only when this join created the room.
				MultiUserChat.MucCreateConfigFormHandle created = muc.createOrJoin(enter.build());
				if (created != null) {
					// a new room opens with the server's defaults until it is configured
					created.makeInstant();
				}
			}
			conversation.getMucOptions().setOnline();
			sendPendingMessages(conversation);
		} catch (Exception e) {
			Log.d(TAG, "could not join " + conversation.getJid() + ": " + e);
			// The error code comes from mucError, so the screens can tell a nick clash, a missing
			// room or a ban apart.
			conversation.getMucOptions().setOffline(mucError(e));
		}
	}

	private static int mucError(Exception e) {
		// Errors that are not server error replies, such as timeouts or a lost connection, give
		// ERROR_NO_ERROR.
		if (!(e instanceof XMPPException.XMPPErrorException)) {
			return MucOptions.ERROR_NO_ERROR;
		}
		switch (((XMPPException.XMPPErrorException) e).getStanzaError().getCondition()) {
		case conflict:
			return MucOptions.ERROR_NICK_IN_USE;
		case item_not_found:
			return MucOptions.ERROR_ROOM_NOT_FOUND;
		case not_authorized:
			return MucOptions.ERROR_PASSWORD_REQUIRED;
		case forbidden:
			return MucOptions.ERROR_BANNED;
		case registration_required:
			return MucOptions.ERROR_MEMBERS_ONLY;
		default:
			return MucOptions.ERROR_NO_ERROR;
		}
	}

	/**
	 * The nick of the room's bookmark, or the account's user name.
	 */
	private static String nick(Conversation conversation) {
		Bookmark bookmark = conversation.getBookmark();
		// An empty nick in the bookmark also falls back to the user name.
		if (bookmark != null && bookmark.getNick() != null && !bookmark.getNick().isEmpty()) {
			return bookmark.getNick();
		}
		return conversation.getAccount().getUsername();
	}

	/**
	 * Returns null when the conversation address is not a valid bare room address.
	 */
	private MultiUserChat room(XMPPTCPConnection connection, final Conversation conversation) {
		EntityBareJid room = toRoom(conversation);
		if (room == null) {
			return null;
		}
		MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(room);
		// Locked because room() is called from both the worker and Smack's stanza thread, and the
		// set itself is not thread-safe.
		synchronized (watchedRooms) {
			if (watchedRooms.add(muc)) {
				// The listener captures account and address rather than the conversation, so
				// leftRoom looks up whichever conversation exists when the event arrives.
				final Account account = conversation.getAccount();
				final Jid jid = conversation.getJid();
				muc.addUserStatusListener(new UserStatusListener() {
					@Override
					public void kicked(org.jxmpp.jid.Jid actor, String reason) {
						leftRoom(account, jid, MucOptions.KICKED_FROM_ROOM);
					}

					@Override
					public void banned(org.jxmpp.jid.Jid actor, String reason) {
						leftRoom(account, jid, MucOptions.ERROR_BANNED);
					}

					@Override
					public void roomDestroyed(MultiUserChat alternate, String reason) {
						leftRoom(account, jid, MucOptions.ERROR_ROOM_NOT_FOUND);
					}
				});
			}
		}
		return muc;
	}

	private void leftRoom(Account account, Jid jid, int error) {
		// Nothing happens when the conversation has been removed, for example after its account
		// was deleted.
		Conversation conversation = find(account, jid);
		if (conversation != null) {
			conversation.getMucOptions().setOffline(error);
		}
	}

	private static EntityBareJid toRoom(Conversation conversation) {
		try {
			// A parse failure is an IOException in jxmpp and ends as null, which callers treat as
			// no room.
			return JidCreate.entityBareFrom(conversation.getJid().toString());
		} catch (IOException e) {
			return null;
		}
	}

	// ---bookmarks

	private static Bookmark findBookmark(Account account, Jid jid) {
		for (Bookmark bookmark : account.getBookmarks()) {
			// The bare form of jid is compared; the first matching bookmark wins.
			if (bookmark.getJid().equals(jid.toBareJid())) {
				return bookmark;
			}
		}
		return null;
	}

	/**
	 * Saves the account's bookmarks on the device and in the server's private storage.
	 */
	public void pushBookmarks(final Account account) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Always saved on the device; the server copy is updated only when online, and
				// otherwise the next login's syncBookmarks pushes whatever the server lacks.
				databaseBackend.saveBookmarks(account);
				XMPPTCPConnection connection = authenticated(account);
				if (connection == null) {
					return;
				}
				try {
					PrivateDataManager.getInstanceFor(connection)
							.setPrivateData(BookmarkStorage.of(account.getBookmarks()));
				} catch (Exception e) {
					Log.d(TAG, "bookmarks of " + account.getJid() + " not pushed: " + e);
				}
			}
		});
	}

	/**
	 * Runs on the worker after login: merges the server's bookmarks with those kept on the
	 * device (pushing the merge when the server lacked some) and opens a conversation for every
	 * autojoin room.
	 */
	private void syncBookmarks(Account account, XMPPTCPConnection connection) {
		try {
			// Registering the provider makes getPrivateData parse the reply into a
			// BookmarkStorage; any other result leaves the merge starting from an empty list.
			PrivateDataManager.addPrivateDataProvider("storage", BOOKMARKS_NAMESPACE,
					new BookmarkStorage.Provider());
			PrivateData data = PrivateDataManager.getInstanceFor(connection).getPrivateData(
					"storage", BOOKMARKS_NAMESPACE);
			List<Bookmark> merged = data instanceof BookmarkStorage
					? ((BookmarkStorage) data).toBookmarks(account) : new ArrayList<Bookmark>();
			boolean serverLacksSome = false;
			// Merged by address, and the server's copy wins for addresses both sides have.
			// Example: server {r1, r2} and device {r2, r3} give {r1, server r2, r3}, which is
			// pushed because r3 was missing.
			for (Bookmark local : account.getBookmarks()) {
				boolean onServer = false;
				for (Bookmark remote : merged) {
					onServer |= remote.getJid().equals(local.getJid());
				}
				if (!onServer) {
					merged.add(local);
					serverLacksSome = true;
				}
			}
			account.getBookmarks().clear();
			account.getBookmarks().addAll(merged);
			databaseBackend.saveBookmarks(account);
			if (serverLacksSome) {
				PrivateDataManager.getInstanceFor(connection).setPrivateData(
						BookmarkStorage.of(account.getBookmarks()));
			}
		} catch (Exception e) {
			// On failure the device's bookmarks are left as they were and are still used by the
			// loop below.
			Log.d(TAG, "bookmarks of " + account.getJid() + " not synchronised: " + e);
		}
		for (Bookmark bookmark : account.getBookmarks()) {
			// Autojoin bookmarks create room conversations when needed; the others are only linked
			// to conversations that already exist.
			Conversation conversation = bookmark.autojoin()
					? findOrCreateConversation(account, bookmark.getJid(), true)
					: find(account, bookmark.getJid());
			if (conversation == null) {
				continue;
			}
			conversation.setBookmark(bookmark);
			// These attributes are only filled in when unset, so values already on the
			// conversation are kept; courseID defaults to the room's local part.
			if (conversation.getAttribute("name") == null) {
				conversation.setAttribute("name", bookmark.getConferenceName());
			}
			if (conversation.getAttribute("teacherUuid") == null) {
				conversation.setAttribute("teacherUuid", bookmark.getTeacherUuid());
			}
			if (conversation.getAttribute("courseID") == null) {
				conversation.setAttribute("courseID", bookmark.getJid().getLocalpart());
			}
			databaseBackend.updateConversation(conversation);
		}
	}

	/**
	 * The bookmarks in private XML storage (XEP-0048 over XEP-0049), with the project's own
	 * attributes on each conference: teacherUuid and the bookmark's attributes (avatar).
	 */
	private static class BookmarkStorage implements PrivateData {
		/**
		 * Each map holds one conference's attributes in insertion order; the key nick is written
		 * as a child element rather than an attribute.
		 */
		private final List<Map<String, String>> conferences;

		private BookmarkStorage(List<Map<String, String>> conferences) {
			this.conferences = conferences;
		}

		/**
		 * Starts from the bookmark's own attributes, then the fixed keys overwrite any attribute
		 * with the same name.
		 */
		static BookmarkStorage of(List<Bookmark> bookmarks) {
			List<Map<String, String>> conferences = new ArrayList<Map<String, String>>();
			for (Bookmark bookmark : bookmarks) {
				Map<String, String> conference = new LinkedHashMap<String, String>(
						bookmark.getAttributes());
				conference.put("jid", bookmark.getJid().toString());
				if (bookmark.getConferenceName() != null) {
					conference.put("name", bookmark.getConferenceName());
				}
				// Always written as "true" or "false".
				conference.put("autojoin", String.valueOf(bookmark.autojoin()));
				if (bookmark.getTeacherUuid() != null) {
					conference.put("teacherUuid", bookmark.getTeacherUuid());
				}
				if (bookmark.getNick() != null) {
					conference.put("nick", bookmark.getNick());
				}
				conferences.add(conference);
			}
			return new BookmarkStorage(conferences);
		}

		/**
		 * Removes the known keys from a copy and keeps the rest as bookmark attributes;
		 * conferences without a parseable jid are skipped, and autojoin counts as true for "true"
		 * or "1".
		 */
		List<Bookmark> toBookmarks(Account account) {
			List<Bookmark> bookmarks = new ArrayList<Bookmark>();
			for (Map<String, String> conference : conferences) {
				Map<String, String> attributes = new LinkedHashMap<String, String>(conference);
				Jid jid = toJid(attributes.remove("jid"));
				if (jid == null) {
					continue;
				}
				Bookmark bookmark = new Bookmark(account, jid.toBareJid());
				bookmark.setConferenceName(attributes.remove("name"));
				String autojoin = attributes.remove("autojoin");
				bookmark.setAutojoin("true".equals(autojoin) || "1".equals(autojoin));
				bookmark.setTeacherUuid(attributes.remove("teacherUuid"));
				bookmark.setNick(attributes.remove("nick"));
				for (Map.Entry<String, String> attribute : attributes.entrySet()) {
					bookmark.setAttribute(attribute.getKey(), attribute.getValue());
				}
				bookmarks.add(bookmark);
			}
			return bookmarks;
		}

		@Override
		public String getElementName() {
			return "storage";
		}

		@Override
		public String getNamespace() {
			return BOOKMARKS_NAMESPACE;
		}

		@Override
		public CharSequence toXML() {
			// Values are escaped for apostrophe-quoted attributes and the nick for element text;
			// keys are written as they are.
			StringBuilder xml = new StringBuilder("<storage xmlns='" + BOOKMARKS_NAMESPACE + "'>");
			for (Map<String, String> conference : conferences) {
				xml.append("<conference");
				String nick = null;
				for (Map.Entry<String, String> attribute : conference.entrySet()) {
					if ("nick".equals(attribute.getKey())) {
						nick = attribute.getValue();
					} else {
						xml.append(' ').append(attribute.getKey()).append("='")
								.append(StringUtils.escapeForXmlAttributeApos(attribute.getValue()))
								.append('\'');
					}
				}
				xml.append('>');
				if (nick != null) {
					xml.append("<nick>").append(StringUtils.escapeForXmlText(nick)).append("</nick>");
				}
				xml.append("</conference>");
			}
			return xml.append("</storage>");
		}

		static class Provider implements PrivateDataProvider {
			@Override
			public PrivateData parsePrivateData(XmlPullParser parser)
					throws XmlPullParserException, IOException {
				List<Map<String, String>> conferences = new ArrayList<Map<String, String>>();
				Map<String, String> conference = null;
				// The parser starts on the storage start tag, and its depth here is the depth of
				// the matching end tag that ends the loop.
				int depth = parser.getDepth();
				while (true) {
					XmlPullParser.Event event = parser.next();
					if (event == XmlPullParser.Event.START_ELEMENT) {
						if ("conference".equals(parser.getName())) {
							conference = new LinkedHashMap<String, String>();
							// Every attribute of the conference element is kept, known or not.
							for (int i = 0; i < parser.getAttributeCount(); i++) {
								conference.put(parser.getAttributeName(i), parser.getAttributeValue(i));
							}
						} else if ("nick".equals(parser.getName()) && conference != null) {
							// nextText reads the nick's text and moves to its end tag, which then
							// fails both END_ELEMENT checks.
							conference.put("nick", parser.nextText());
						}
					} else if (event == XmlPullParser.Event.END_ELEMENT) {
						if ("conference".equals(parser.getName()) && conference != null) {
							conferences.add(conference);
							conference = null;
						} else if (parser.getDepth() == depth) {
							break;
						}
					} else if (event == XmlPullParser.Event.END_DOCUMENT) {
						break;
					}
				}
				return new BookmarkStorage(conferences);
			}
		}
	}

	// ---avatar

	/**
	 * Publishes the image at uri as the account's avatar over PEP (XEP-0084).
	 */
	public void publishAvatar(final Account account, final Uri uri, final UiCallback<Avatar> callback) {
		worker.execute(new Runnable() {
			@Override
			public void run() {
				// Called on the worker; the callback gets this avatar both on error and on
				// success.
				Avatar avatar = new Avatar();
				try {
					avatar.image = read(uri);
				} catch (IOException e) {
					Log.d(TAG, "avatar not read: " + e);
					callback.error(ERROR_UNREADABLE, avatar);
					return;
				}
				// The content resolver's MIME type is preferred; without one, bytes 1 to 3
				// spelling PNG mean image/png and anything else is taken as image/jpeg.
				avatar.type = getContentResolver().getType(uri);
				if (avatar.type == null) {
					boolean png = avatar.image.length > 4 && avatar.image[1] == 'P'
							&& avatar.image[2] == 'N' && avatar.image[3] == 'G';
					avatar.type = png ? "image/png" : "image/jpeg";
				}
				BitmapFactory.Options bounds = new BitmapFactory.Options();
				// Only the dimensions are read; BitmapFactory sets them to -1 when the bytes
				// cannot be decoded.
				bounds.inJustDecodeBounds = true;
				BitmapFactory.decodeByteArray(avatar.image, 0, avatar.image.length, bounds);
				avatar.width = bounds.outWidth;
				avatar.height = bounds.outHeight;
				// The SHA-1 hex digest is both the item id of the data and the id in the metadata.
				avatar.sha1sum = sha1(avatar.image);
				XMPPTCPConnection connection = authenticated(account);
				if (connection == null) {
					callback.error(ERROR_NOT_CONNECTED, avatar);
					return;
				}
				try {
					PepManager pep = PepManager.getInstanceFor(connection);
					// Data is published before metadata, so a client that reads the announced id
					// can fetch that item.
					pep.publish(AVATAR_DATA, new PayloadItem<SimplePayload>(avatar.sha1sum,
							new SimplePayload("<data xmlns='" + AVATAR_DATA + "'>"
									+ Base64.encodeToString(avatar.image, Base64.NO_WRAP) + "</data>")));
					pep.publish(AVATAR_METADATA, new PayloadItem<SimplePayload>(avatar.sha1sum,
							new SimplePayload("<metadata xmlns='" + AVATAR_METADATA + "'><info id='"
									+ avatar.sha1sum + "' bytes='" + avatar.image.length + "' type='"
									+ avatar.type + "' width='" + avatar.width + "' height='"
									+ avatar.height + "'/></metadata>")));
				} catch (Exception e) {
					Log.d(TAG, "avatar not published: " + e);
					callback.error(ERROR_REFUSED, avatar);
					return;
				}
				// The account keeps the hash only after both publishes succeeded.
				account.setAvatar(avatar.sha1sum);
				databaseBackend.updateAccount(account);
				callback.success(avatar);
			}
		});
	}

	private byte[] read(Uri uri) throws IOException {
		// The whole stream is read into memory in 8 KB chunks; a null stream from the resolver
		// becomes an IOException, and the finally block always closes the stream.
		InputStream in = getContentResolver().openInputStream(uri);
		if (in == null) {
			throw new IOException("cannot open " + uri);
		}
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) != -1) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	private static String sha1(byte[] data) {
		try {
			StringBuilder hex = new StringBuilder();
			// Each digest byte becomes two lowercase hex digits, giving 40 characters; a byte of
			// -1 formats as "ff" and 10 as "0a".
			for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			// Missing SHA-1 support becomes an unchecked exception, so callers need no checked
			// handling.
			throw new IllegalStateException(e);
		}
	}

	private static Jid toJid(Object jid) {
		if (jid == null) {
			return null;
		}
		try {
			// Accepts Smack or jxmpp addresses or plain strings through toString; null or an
			// invalid address gives null.
			return Jid.fromString(jid.toString());
		} catch (InvalidJidException e) {
			return null;
		}
	}
}
