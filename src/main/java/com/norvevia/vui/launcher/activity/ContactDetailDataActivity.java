/*
 * Shows a contact's name and number, taken from the userName and number intent extras, and offers
 * messaging, calling and a delete-confirmation handler. The message button shows a progress dialog
 * and starts a background thread. That thread polls the XMPP service's accounts once per second
 * until a roster has contacts, then opens a conversation with the contact whose JID local part
 * equals the displayed number. The call button places a call to that number. The delete handler
 * removes the contact on the server, disables both buttons and returns result code 2 with the
 * number to the caller.
 */
package com.norvevia.vui.launcher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.util.ConversationUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.launcher.view.ResponseStatus;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Contact;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.entities.ListItem;
import eu.pelnemex.conversations.ui.XmppActivity;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.util.ArrayList;
import java.util.List;

public class ContactDetailDataActivity extends XmppActivity implements
		OnClickListener {

	Intent sms_intent;
	private Dialog dialog_delete = null;
	private Button activity_contact_detail_data_b_message;
	private Button activity_contact_detail_data_b_phone;
	/**
	 * Built on the first message tap and shown again on later taps if hidden; the worker thread
	 * dismisses it once contacts are found.
	 */
	private Dialog loadBar;
	private TextView activity_contact_detail_data_tv_name;
	private TextView activity_contact_detail_data_tv_number;
	private ImageView activity_contact_detail_data_iv;
	// 联系人的姓名
	private TextView name = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_contact_detail_data);
		initView();
		Intent intent = getIntent();
		if (intent != null) {
			activity_contact_detail_data_tv_name.setText(intent
					.getStringExtra("userName"));
			activity_contact_detail_data_tv_number.setText(intent.getStringExtra("number"));
		}
	}

	/**
	 * Left empty; the message thread reads xmppConnectionService itself when it runs.
	 */
	@Override
	public void onBackendConnected() {

	}

	private void initView() {
		// The shared action bar back button is routed into onClick, whose back case finishes this
		// screen.
		ActionBar.action_bar_definition_back.setOnClickListener(this);
		activity_contact_detail_data_iv = (ImageView) findViewById(R.id.activity_contact_detail_data_iv);
		activity_contact_detail_data_tv_name = (TextView) findViewById(R.id.activity_contact_detail_data_tv_name);
		activity_contact_detail_data_tv_number = (TextView) findViewById(R.id.activity_contact_detail_data_tv_number);
		activity_contact_detail_data_b_message = (Button) findViewById(R.id.activity_contact_detail_data_b_message);
		activity_contact_detail_data_b_message.setOnClickListener(this);
		activity_contact_detail_data_b_phone = (Button) findViewById(R.id.activity_contact_detail_data_b_phone);
		activity_contact_detail_data_b_phone.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_definition_back:
			finish();
			break;
		case R.id.activity_contact_detail_data_b_message:
			if (loadBar == null) {
				loadBar = PublicDialog.initProgressDialog(
						ContactDetailDataActivity.this,
						R.layout.progress_bar);
			} else {
				if (!loadBar.isShowing()) {
					loadBar.show();
				}
			}
			// Polls once per second off the UI thread, each tap with its own list. flag turns true
			// once any non-disabled account has at least one roster contact, which ends the loop
			// after that pass; closing the screen ends it too.
			new Thread() {
				boolean flag = false;
				List<ListItem> contacts = new ArrayList<ListItem>();

				public void run() {
					while (!flag && !isFinishing()) {
						for (Account account : xmppConnectionService
								.getAccounts()) {
							Log.d("for (Account account : xmppConnectionService.getAccounts())", "for (Account account : xmppConnectionService.getAccounts())");
							if (account.getStatus() != Account.State.DISABLED) {
								Log.d("if (account.getStatus() != Account.STATUS_DISABLED)", "if (account.getStatus() != Account.STATUS_DISABLED)");
								for (Contact contact : account.getRoster()
										.getContacts()) {
									flag = true;
									Log.d("for (Contact contact : account.getRoster().getContacts())", "for (Contact contact : account.getRoster().getContacts())");
									if (contact.showInRoster()) {
										contacts.add(contact);
									}
								}
							}
						}
						// Every contact gathered on this pass whose local part matches leads to
						// switchToConversation, so a match in two accounts opens both
						// conversations in turn.
						for (ListItem item : contacts) {
							item.getJid().toString();
							activity_contact_detail_data_tv_number.getText();
							// Only the contact whose JID names exactly this number.
							if (item.getJid().getLocalpart()
									.equals(activity_contact_detail_data_tv_number.getText().toString())) {
								Conversation conversation = xmppConnectionService
										.findOrCreateConversation(
												((Contact) item).getAccount(),
												((Contact) item).getJid(),
												false);
								 switchToConversation(conversation);
							}
						}
						// loadBar is already set, because it is assigned before the thread starts.
						// Dismissing it only once flag is true keeps the spinner up while every
						// roster is still empty.
						if(flag && loadBar.isShowing()){
							loadBar.dismiss();
						}
						try {
							sleep(1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
			}.start();
			break;
		case R.id.activity_contact_detail_data_b_phone:
			// 拨打电话
			Intent intentCall = new Intent();
			// ACTION_CALL places the call straight away rather than opening the dialer, and it
			// needs the CALL_PHONE permission.
			intentCall.setAction("android.intent.action.CALL");
			intentCall.putExtra("from_app","com.norvevia.vui.launcher");
			// The number label text is appended unencoded after tel:.
			intentCall.setData(Uri.parse("tel:"
					+ activity_contact_detail_data_tv_number.getText()));
			startActivity(intentCall);
			break;
		}
	}

	private View.OnClickListener delete_dialog_listener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.dialog_delete_contact_cancel:
					dialog_delete.dismiss();
					break;
				case R.id.dialog_delete_contact_confirm:
					dialog_delete.dismiss();
					Jid jid;
					try {
						// The JID is the number followed by Constants.im_suffix. If it does not
						// parse, the dialog is already closed and nothing else happens.
						jid = Jid.fromString(activity_contact_detail_data_tv_number
								.getText() + Constants.im_suffix);
					} catch (InvalidJidException e) {
						e.printStackTrace();
						break;
					}
					Account account = ConversationUtil.getAccount();
					Contact contact = account.getRoster().getContact(jid);
					// Only a contact currently shown in the roster is deleted on the server; the
					// buttons, status message and result follow either way.
					if (contact.showInRoster()) {
						xmppConnectionService.deleteContactOnServer(contact);
					}
					activity_contact_detail_data_b_message.setEnabled(false);
					activity_contact_detail_data_b_phone.setEnabled(false);
					ResponseStatus responseStatus = new ResponseStatus();
					responseStatus.showResponseStatus(ContactDetailDataActivity.this.getApplicationContext(), "删除成功");
					Intent intent = new Intent();
					intent.putExtra("number", activity_contact_detail_data_tv_number.getText());
					// Result code 2 with the number extra lets the calling screen identify the
					// removed contact.
					setResult(2, intent);
					finish();
					break;
				default:
					break;
				}
			}
		};
	}
}
