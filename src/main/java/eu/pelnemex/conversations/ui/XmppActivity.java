/*
 * Base for screens that use the chat service. onStart starts and binds XmppConnectionService
 * unless it is already bound, and onStop unbinds it. The connection callback stores the service
 * and calls the subclass's onBackendConnected, so xmppConnectionService is null until the first
 * bind and onBackendConnected runs again after every stop and start. The helper methods then use
 * the service to replace the account, store a back-end login and open conversations.
 */
package eu.pelnemex.conversations.ui;

import java.util.List;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * A screen that uses the chat service: it binds the service while started and calls
 * onBackendConnected once the service is there.
 */
public abstract class XmppActivity extends Activity {
	/** Class of the screen that shows one conversation. */
	private static final String CONVERSATION_SCREEN = "com.norvevia.vui.teacher.activity.ConversationActivity";

	/**
	 * This is set only in onServiceConnected and is left in place after onStop or a disconnect, so
	 * a non-null value does not mean a live binding.
	 */
	public XmppConnectionService xmppConnectionService;
	public boolean xmppConnectionServiceBound = false;

	protected ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast holds only for the service's in-process binder, which connectToBackend
			// binds to.
			XmppConnectionService.XmppConnectionBinder binder = (XmppConnectionService.XmppConnectionBinder) service;
			xmppConnectionService = binder.getService();
			xmppConnectionServiceBound = true;
			// This runs on the main thread after both fields are set, so subclasses can use the
			// service inside it.
			onBackendConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			xmppConnectionServiceBound = false;
		}
	};

	protected abstract void onBackendConnected();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setTheme runs after super.onCreate but before a subclass calls setContentView, so the
		// theme from findTheme applies to its views.
		setTheme(findTheme());
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (!xmppConnectionServiceBound) {
			connectToBackend();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Unbinding does not stop the service, because connectToBackend also started it.
		if (xmppConnectionServiceBound) {
			unbindService(mConnection);
			xmppConnectionServiceBound = false;
		}
	}

	public void connectToBackend() {
		Intent intent = new Intent(this, XmppConnectionService.class);
		intent.setAction("ui");
		// Starting the service before binding keeps it running after onStop unbinds;
		// BIND_AUTO_CREATE creates it if it is not running yet.
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Subclasses override this to pick their theme; onCreate reads it before any layout is set.
	 */
	protected int findTheme() {
		return R.style.ConversationsTheme;
	}

	public SharedPreferences getPreferences() {
		return PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
	}

	/**
	 * Opens the conversation screen with the account and the conversation's address, and for a
	 * course room also the course uuid (the room's local part) and name.
	 */
	public void switchToConversation(Conversation conversation) {
		Intent intent = new Intent();
		intent.setClassName(this, CONVERSATION_SCREEN);
		intent.putExtra("account", conversation.getAccount().getJid().toString());
		intent.putExtra("jid", conversation.getJid().toString());
		// Only group chats carry the course extras, and the course uuid is the room's local part,
		// as in the course list. No transitionID is added here.
		if (conversation.getMode() == Conversation.MODE_MULTI) {
			intent.putExtra("course_UUID", conversation.getJid().getLocalpart());
			intent.putExtra("course_name", conversation.getName());
		}
		startActivity(intent);
	}

	/**
	 * Puts the phone's chat account in place of the stored ones and connects it; with register it
	 * is first registered on the server.
	 */
	protected Account replaceAccount(String phone, String password, boolean register) {
		Jid jid = null;
		try {
			jid = Jid.fromParts(phone, Constants.im_server, null);
		} catch (InvalidJidException e) {
			e.printStackTrace();
		}
		// The existing accounts go first, so the new one is the service's only account. The
		// service must already be bound, because createAccount below uses it directly.
		deleteAllAccount();
		Account account = new Account(jid, password);
		account.setOption(Account.OPTION_USETLS, true);
		account.setOption(Account.OPTION_USECOMPRESSION, true);
		account.setOption(Account.OPTION_REGISTER, register);
		xmppConnectionService.createAccount(account);
		return account;
	}

	/**
	 * The account logged in to the back end becomes the app's: the user and the password are
	 * stored where the start reads them, and the back end's token is kept.
	 */
	protected void storeLogin(Account account, ApiResponse response) {
		VHApplication.account = account;
		VHApplication.editor.putString("userName", response.getUser().getName());
		VHApplication.editor.putString("phone", response.getUser().getUsername());
		VHApplication.editor.putString("useruuid", response.getUser().getUuid().toString());
		VHApplication.editor.putString("picture", response.getUser().getPicture());
		VHApplication.editor.putString("password", account.getPassword());
		// commit writes synchronously, so the values are stored before the token is set. phone and
		// useruuid are the keys StartConversationActivity reads to find the account and to decide
		// the teacher role.
		VHApplication.editor.commit();
		VHApplication.c.setAccessToken(response.getAccessToken());
	}

	public void deleteAllAccount() {
		// Does nothing before the first bind, while the service field is still null.
		if (xmppConnectionService == null) {
			return;
		}
		List<Account> accounts = xmppConnectionService.getAccounts();
		for (Account account : accounts) {
			xmppConnectionService.deleteAccount(account);
		}
	}
}
