/*
 * Shows the device's phone contacts as an expandable list grouped by key, filters them as the user
 * types, and lets the user check rows and add them as chat contacts. VHApplication.contacts is the
 * source; updateSearchUI rebuilds keysSearch and contactsSearch from it, and ContactsAdapter reads
 * those two by position. Checked rows collect in contactListTemp. Confirm runs a background thread
 * that adds each one to the XMPP roster and to VHApplication.userNameMap. Message 2 on the handler
 * then marks the rows as added on the main thread.
 */
package com.norvevia.vui.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.entity.ContactInfo;
import com.norvevia.vui.launcher.entity.PhoneContactInfo;
import com.norvevia.vui.launcher.util.ChineseToSpellUtil;
import com.norvevia.vui.launcher.util.ContactsUtil;
import com.norvevia.vui.launcher.util.ConversationUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.launcher.view.ResponseStatus;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Contact;
import eu.pelnemex.conversations.ui.XmppActivity;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The activity is its own click, text and child-click listener, so the back button, confirm
 * button, search box and list rows all route into the methods below.
 */
public class PhoneActivity extends XmppActivity implements View.OnClickListener,
		TextWatcher, ExpandableListView.OnChildClickListener {
	/**
	 * Enabled when a row gets checked, and disabled again when the pending list empties or an add
	 * finishes.
	 */
	private Button activity_phone_contacts_confirm;
	private ExpandableListView activity_phone_contacts_elv;
	private ContactsAdapter contactsAdapter;
	/** 搜索框 */
	private EditText activity_phone_et_search;
	/**
	 * getChildrenCount and getChildView look up this map with each key from keysSearch, so every
	 * key listed there needs an entry here. Both fields are replaced, not edited, on each search.
	 */
	private HashMap<String, ArrayList<PhoneContactInfo>> contactsSearch;
	private ArrayList<String> keysSearch;
	private Dialog loadBar;
	public ArrayList<PhoneContactInfo> list;
	ResponseStatus responseStatus;
	/**
	 * Rows checked but not yet added. Stays null until the first check and is cleared after a
	 * successful add.
	 */
	ArrayList<ContactInfo> contactListTemp;

	/**
	 * Built on the activity's creating thread, so both messages run on the UI thread. Message 1 is
	 * posted from onStart and toggles the keyboard; message 2 is posted by the confirm thread once
	 * all contacts are added.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("ShowToast")
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				softInputOperate();
				break;
			case 2:
				activity_phone_contacts_confirm.setEnabled(false);
				// Each entry keeps the ViewHolderChild captured when its row was checked. A holder is
				// marked as added only while it still shows that contact; visible rows are rebound
				// afterwards.
				for (ContactInfo contact : contactListTemp) {
					ViewHolderChild viewHolder = contact.getViewHolderChild();
					if (!contact.getNumber().equals(
							viewHolder.activity_phone_contacts_elv_item_child_number_blue
									.getText().toString()
									+ viewHolder.activity_phone_contacts_elv_item_child_number_gray
											.getText())) {
						continue;
					}
					viewHolder.activity_phone_contacts_elv_item_child_status
							.setText("已添加");
					viewHolder.activity_phone_contacts_elv_item_child_status
							.setTextColor(Color.GRAY);
					viewHolder.activity_phone_contacts_elv_item_child_cb
							.setVisibility(View.GONE);
				}
				responseStatus = new ResponseStatus();
				responseStatus.showResponseStatus(getApplicationContext(),
						"添加成功");
				// Emptying the pending list makes isSelected return false for every row.
				// invalidateViews then rebinds the visible rows, and getChildView finds the new
				// numbers in userNameMap and shows them as added.
				contactListTemp.clear();
				activity_phone_contacts_elv.invalidateViews();
				// Result code 1 tells the caller the contact set changed.
				setResult(1);//1表示联系人改变
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_contacts);
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		// The back view is a static field of ActionBar, so this activity takes over its click
		// handling while it is open.
		ActionBar.action_bar_definition_back.setOnClickListener(this);
		activity_phone_contacts_confirm = (Button) findViewById(R.id.activity_phone_contacts_confirm);
		activity_phone_contacts_confirm.setOnClickListener(this);
		// Nothing is checked yet, so confirm starts disabled.
		activity_phone_contacts_confirm.setEnabled(false);
		activity_phone_et_search = (EditText) findViewById(R.id.activity_phone_et_search);
		activity_phone_et_search.addTextChangedListener(this);
		activity_phone_contacts_elv = (ExpandableListView) findViewById(R.id.activity_phone_contacts_elv);
		activity_phone_contacts_elv.setOnChildClickListener(this);
		contactsAdapter = new ContactsAdapter();
		// Phone contacts are read once per process and cached on the application; later openings
		// of this screen reuse the cached map.
		if (VHApplication.contacts == null) {
			VHApplication.contacts = ContactsUtil.getAllContactInfos(this);
		}
		// Before any search the list shows the label list and the full cached map unfiltered.
		keysSearch = ContactsUtil.phonebook_label_alts;
		contactsSearch = VHApplication.contacts;
		activity_phone_contacts_elv.setAdapter(contactsAdapter);
	}

	/** 根据输入框的内容过滤姓名电话，更新UI */
	private void updateSearchUI(String activity_phone_et_search_word) {
		try {
			int length = activity_phone_et_search_word.length();
			Log.d("updateSearchUI()",
					"activity_phone_et_search.getText().length() > 0");
			keysSearch = null;
			contactsSearch = null;
			keysSearch = new ArrayList<String>();
			contactsSearch = new HashMap<String, ArrayList<PhoneContactInfo>>();
			boolean isNumber = isNumeric(activity_phone_et_search_word);
			ArrayList<PhoneContactInfo> list = null;
			Iterator<Map.Entry<String, ArrayList<PhoneContactInfo>>> iter = VHApplication.contacts
					.entrySet().iterator();
			while (iter.hasNext()) {
				// Set when any contact in this group matches. The group's matches go into list,
				// which is reset to null after being stored so the next group starts a new list.
				boolean isPhapaean = false;
				Map.Entry<String, ArrayList<PhoneContactInfo>> entry = iter.next();
				ArrayList<PhoneContactInfo> list2 = entry.getValue();
				for (PhoneContactInfo contactInfo : list2) {
					if (!isNumber) {
						if (contactInfo.getName().contains(
								activity_phone_et_search_word)) {
							if (list == null) {
								list = new ArrayList<PhoneContactInfo>();
							}
							list.add(contactInfo);
							isPhapaean = true;
						}
					} else {
						String phone = contactInfo.getPhone();
						if (phone.length() >= length
								&& phone.substring(0, length).equals(
										activity_phone_et_search_word)) {
							contactInfo
									.setPhoneBlue(activity_phone_et_search_word);
							if (list == null) {
								list = new ArrayList<PhoneContactInfo>();
							}
							list.add(contactInfo);
							isPhapaean = true;
						}
					}
				}
				if (isPhapaean) {
					keysSearch
							.add(entry.getKey().toString());
					contactsSearch.put(entry.getKey(), list);
					list = null;
				}
			}
			// Groups appear in the natural string order of their keys, whatever order the map
			// iterates in.
			Collections.sort(keysSearch);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	@SuppressLint({ "CommitPrefEdits", "NewApi", "ShowToast" })
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_definition_back:// 返回
			finish();
			break;

		case R.id.activity_phone_contacts_confirm:
			// Hides a success status left from an earlier add before starting a new one.
			if(responseStatus != null){
				responseStatus.closeResponseStatus();
			}
			// The first click builds the dialog through PublicDialog. Later clicks reuse it and
			// show it again if hidden.
			if (loadBar == null) {
				loadBar = PublicDialog.initProgressDialog(this, R.layout.progress_bar);
			} else if (!loadBar.isShowing()) {
				loadBar.show();
			}
			// Contacts are added off the main thread. The views are updated afterwards through
			// message 2 on the handler. If anything here throws, the exception is printed, the
			// progress dialog closed and message 2 is not sent.
			new Thread() {
				public void run() {
					try {
						for (ContactInfo contact : contactListTemp) {
							String number = contact.getNumber();
							String userName = contact.getUserName();
							addSmackContact(number, userName);
							// Contacts are grouped by the pinyin head letter of the first
							// character of the trimmed user name, or of the number when the name
							// is blank, as the roster shows such a contact by its number.
							String headLetter = ChineseToSpellUtil
									.getPinYinHeadChar((userName.trim().isEmpty() ? number : userName.trim())
											.substring(0, 1));
							// A list that is missing or empty means a new head letter, which is
							// appended to headLetterList so the letter index gains an entry.
							ArrayList<ContactInfo> listTemp = VHApplication.userNameMap
									.get(headLetter);
							if (listTemp == null || listTemp.size() < 1) {
								VHApplication.headLetterList.add(headLetter);
								listTemp = new ArrayList<ContactInfo>();
							}
							listTemp.add(contact);
							VHApplication.userNameMap.put(headLetter, listTemp);
						}
						// Keeps the progress dialog up for one more second after the roster work
						// before closing it and posting message 2.
						sleep(1000);
						if (loadBar.isShowing()) {
							loadBar.dismiss();
						}
						Message message = new Message();
						message.what = 2;
						handler.sendMessage(message);
					} catch (Exception e) {
						e.printStackTrace();
						if (loadBar.isShowing()) {
							loadBar.dismiss();
						}
					}
				};
			}.start();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Each time the activity starts, message 1 is posted after a 500 ms pause, so the keyboard
		// toggle runs on the UI thread once the screen is up.
		new Thread() {
			public void run() {
				try {
					sleep(500);
					Message message = new Message();
					message.what = 1;
					handler.sendMessage(message);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}

	/** 软键盘操作 */
	private void softInputOperate() {
		// 得到InputMethodManager的实例
		InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// 切换软键盘
		ims.toggleSoftInput(
				0,
				InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		Log.d("onTextChanged", "onTextChanged");
		// Each keystroke rebuilds the filtered fields, then sets a fresh adapter, which reads the
		// replaced fields from the outer class.
		updateSearchUI(s.toString());
		Log.d("keysSearch.size()", keysSearch.size() + "");
		Log.d("contactsSearch.size()", contactsSearch.size() + "");
		activity_phone_contacts_elv.setAdapter(new ContactsAdapter());
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * Every count and view is looked up by position in keysSearch and contactsSearch. getGroup and
	 * getChild return null and all ids are 0, so the list relies only on the views returned here.
	 */
	public class ContactsAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return keysSearch.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return contactsSearch.get(keysSearch.get(groupPosition)).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			return null;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return null;
		}

		@Override
		public long getGroupId(int groupPosition) {
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		class ViewHolderGroup {
			TextView activity_phone_contacts_elv_item_group_headLetter;
		}

		@Override
		public View getGroupView(final int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			// Binding a header expands its group, so a group shows open whenever its header is
			// drawn.
			activity_phone_contacts_elv.expandGroup(groupPosition);
			ViewHolderGroup viewHolderELV;
			if (convertView == null) {
				convertView = View.inflate(PhoneActivity.this,
						R.layout.activity_phone_contacts_elv_item_group, null);
				viewHolderELV = new ViewHolderGroup();
				viewHolderELV.activity_phone_contacts_elv_item_group_headLetter = (TextView) convertView
						.findViewById(R.id.activity_phone_contacts_elv_item_group_headLetter);
				convertView.setTag(viewHolderELV);
			} else {
				viewHolderELV = (ViewHolderGroup) convertView.getTag();
			}
			viewHolderELV.activity_phone_contacts_elv_item_group_headLetter
					.setText(keysSearch.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {

			// Despite its name, this holds the group key at groupPosition, not the search text.
			String activity_phone_et_search_word = keysSearch.get(groupPosition);
			PhoneContactInfo contactInfo = contactsSearch.get(
					activity_phone_et_search_word).get(childPosition);

			ViewHolderChild viewHolder;
			if (convertView == null) {
				convertView = View
						.inflate(PhoneActivity.this,
								R.layout.activity_phone_contacts_elv_item_child,
								null);
				viewHolder = new ViewHolderChild();
				viewHolder.activity_phone_contacts_elv_item_child_iv = (ImageView) convertView
						.findViewById(R.id.activity_phone_contacts_elv_item_child_iv);
				viewHolder.activity_phone_contacts_elv_item_child_name = (TextView) convertView
						.findViewById(R.id.activity_phone_contacts_elv_item_child_name);
				viewHolder.activity_phone_contacts_elv_item_child_number_blue = (TextView) convertView
						.findViewById(R.id.activity_phone_contacts_elv_item_child_number_blue);
				viewHolder.activity_phone_contacts_elv_item_child_number_gray = (TextView) convertView
						.findViewById(R.id.activity_phone_contacts_elv_item_child_number_gray);
				viewHolder.activity_phone_contacts_elv_item_child_status = (TextView) convertView
						.findViewById(R.id.activity_phone_contacts_elv_item_child_status);
				viewHolder.activity_phone_contacts_elv_item_child_cb = (CheckBox) convertView
						.findViewById(R.id.activity_phone_contacts_elv_item_child_cb);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolderChild) convertView.getTag();
			}
			// Contacts without a photo get the default image.
			if (contactInfo.getBitmap() == null) {
				viewHolder.activity_phone_contacts_elv_item_child_iv
						.setImageResource(R.drawable.noimage3);
			} else {
				viewHolder.activity_phone_contacts_elv_item_child_iv
						.setImageBitmap(contactInfo.getBitmap());
			}
			viewHolder.activity_phone_contacts_elv_item_child_name
					.setText(contactInfo.getName());
			String phoneBlue = contactInfo.getPhoneBlue();
			viewHolder.activity_phone_contacts_elv_item_child_number_blue
					.setText(phoneBlue);
			// The gray part is whatever follows the blue prefix; a null prefix shows the whole
			// number gray. onChildClick joins blue and gray text to get the number back, so the
			// two must always add up to the full phone.
			viewHolder.activity_phone_contacts_elv_item_child_number_gray
					.setText(contactInfo.getPhone().substring(
							phoneBlue == null ? 0 : phoneBlue.length()));
			// A row counts as added when any list in userNameMap holds a contact with the same
			// number; the scan stops at the first hit.
			Iterator<Map.Entry<String, ArrayList<ContactInfo>>> iter = VHApplication.userNameMap
					.entrySet().iterator();
			boolean isContain = false;
			while (iter.hasNext()) {
				Map.Entry<String, ArrayList<ContactInfo>> entry = iter.next();
				ArrayList<ContactInfo> list = entry.getValue();
				for (ContactInfo contact : list) {
					if (contactInfo.getPhone().equals(contact.getNumber())) {
						viewHolder.activity_phone_contacts_elv_item_child_cb
								.setVisibility(View.GONE);
						viewHolder.activity_phone_contacts_elv_item_child_status
								.setText("已添加");
						viewHolder.activity_phone_contacts_elv_item_child_status
								.setTextColor(Color.GRAY);
						isContain = true;
						break;
					}
				}
				if (isContain) {
					break;
				}
			}
			// Recycled views may carry another row's state, so the checkbox, text and colour are
			// all reset here. The check mark comes from the pending list.
			if (!isContain) {
				viewHolder.activity_phone_contacts_elv_item_child_cb
						.setVisibility(View.VISIBLE);
				viewHolder.activity_phone_contacts_elv_item_child_cb
						.setChecked(isSelected(contactInfo.getPhone()));
				viewHolder.activity_phone_contacts_elv_item_child_status
						.setText("添加");
				viewHolder.activity_phone_contacts_elv_item_child_status
						.setTextColor(Color.GREEN);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	/** 正则表达式判断是不是数字，不会判断非法例如number<=0的数 */
	private boolean isNumeric(String str) {
		// "[0-9]*" matches only digits and also the empty string. Input such as "+86" or text with
		// spaces is treated as a name search.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * Linear scan of the pending list by exact number; no pending list means nothing is selected.
	 */
	private boolean isSelected(String number) {
		if (contactListTemp == null) {
			return false;
		}
		for (ContactInfo contact : contactListTemp) {
			if (contact.getNumber().equals(number)) {
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("activity_phone_et_search", activity_phone_et_search
				.getText().toString());
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Setting the text runs the text watcher, which rebuilds the filter with empty input and
		// sets a new adapter.
		activity_phone_et_search.setText("");
	}

	/**
	 * Caches the views of one contact row. A ContactInfo in contactListTemp keeps a reference to
	 * one, which message 2 uses to mark that row as added.
	 */
	public class ViewHolderChild {
		ImageView activity_phone_contacts_elv_item_child_iv;
		TextView activity_phone_contacts_elv_item_child_name;
		TextView activity_phone_contacts_elv_item_child_number_blue;
		TextView activity_phone_contacts_elv_item_child_number_gray;
		TextView activity_phone_contacts_elv_item_child_status;
		CheckBox activity_phone_contacts_elv_item_child_cb;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		ViewHolderChild viewHolder = (ViewHolderChild) v.getTag();
		CharSequence status = viewHolder.activity_phone_contacts_elv_item_child_status
				.getText();
		// Rows already shown as "已添加" ignore clicks.
		if (!status.equals("已添加")) {
			if (viewHolder.activity_phone_contacts_elv_item_child_cb
					.isChecked()) {
				viewHolder.activity_phone_contacts_elv_item_child_cb
						.setChecked(false);
				// Pending entries are matched by the number rebuilt from the row's blue and gray
				// text.
				for (int i = 0; i < contactListTemp.size(); i++) {
					ContactInfo temp = contactListTemp.get(i);
					if (temp.getNumber().equals(
							viewHolder.activity_phone_contacts_elv_item_child_number_blue
									.getText().toString()
									+ viewHolder.activity_phone_contacts_elv_item_child_number_gray
											.getText())) {
						contactListTemp.remove(i);
					}
				}
				if (contactListTemp.size() < 1) {
					activity_phone_contacts_confirm.setEnabled(false);
				}
			} else {
				viewHolder.activity_phone_contacts_elv_item_child_cb
						.setChecked(true);
				if(!activity_phone_contacts_confirm.isEnabled()){
					activity_phone_contacts_confirm.setEnabled(true);
				}
				if (contactListTemp == null) {
					contactListTemp = new ArrayList<ContactInfo>();
				}
				// The pending entry is built from what the row displays, and it keeps this holder
				// so the handler can update the row after the add.
				ContactInfo bean = new ContactInfo();
				bean.setNumber(viewHolder.activity_phone_contacts_elv_item_child_number_blue
						.getText().toString()
						+ viewHolder.activity_phone_contacts_elv_item_child_number_gray
								.getText());
				bean.setUserName(viewHolder.activity_phone_contacts_elv_item_child_name
						.getText().toString());
				bean.setViewHolderChild(viewHolder);
				contactListTemp.add(bean);
			}
		}
		// Returning false leaves the click unconsumed, so the list still runs its default
		// handling.
		return false;
	}

	/**
	 * Builds a JID from the phone number plus Constants.im_suffix and looks it up in the current
	 * account's roster. A new Contact is created through xmppConnectionService only when the
	 * roster contact is not shown in the roster; contacts already shown are left alone.
	 */
	private void addSmackContact(String number, String userName) {
		Jid jid = null;
		try {
			jid = Jid.fromString(number + Constants.im_suffix);
		} catch (final InvalidJidException e) {
			e.printStackTrace();
		}
		Account account = ConversationUtil.getAccount();
		Contact contact = account.getRoster().getContact(jid);
		if (!contact.showInRoster()) {
			contact = new Contact(jid);
			contact.setAccount(account);
			xmppConnectionService.createContact(contact);
		}
	}

	/**
	 * No work waits for the service connection; addSmackContact uses the inherited
	 * xmppConnectionService field directly.
	 */
	@Override
	public void onBackendConnected() {

	}
}
