/*
 * Shows the user's chat roster as an always-expanded list grouped under the pinyin head letter of
 * each display name, with a bar of shortcut contacts above it. A background thread rebuilds the
 * shared static VHApplication.headLetterList and userNameMap, then posts message 1 so the handler
 * hides the progress bar and attaches the adapter on the UI thread. The adapter, the click
 * handlers and onActivityResult all read and change those same shared structures and
 * VHApplication.shortcutContacts, so they must stay in step. Tapping a contact opens a detail
 * screen with request code 2, and long-pressing one opens a dialog that sets the SOS number or
 * toggles its shortcut.
 */
package com.norvevia.vui.launcher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.entity.ContactInfo;
import com.norvevia.vui.launcher.entity.PhoneContactInfo;
import com.norvevia.vui.launcher.util.ChineseToSpellUtil;
import com.norvevia.vui.launcher.util.ConversationUtil;
import com.norvevia.vui.launcher.util.ShortcutContactsUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.entities.Contact;
import eu.pelnemex.conversations.entities.Roster;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ContactsActivity extends Activity implements TextWatcher, View.OnClickListener, ExpandableListView.OnChildClickListener, AdapterView.OnItemLongClickListener {
	
	/**
	 * Preferences file "sos_data", which holds the SOS "call_number" and "sms_number".
	 */
	private SharedPreferences sp;	//存储 键值对
	/**
	 * Created lazily by putSOSNumber on first write and reused after that.
	 */
	private SharedPreferences.Editor edit;

	/**
	 * Screen size captured in onCreate; it picks both the layout and the axis the shortcut bar
	 * scrolls along.
	 */
	private int width;
	private int height;
	//Dialog_删除
	private Dialog dialog_delete = null;
	private TextView name = null;
	
	//联系人
	private TextView activity_contacts_tv_add;

	private ImageView activity_contacts_iv_add;
	
	private LinearLayout activity_contacts_ll;
	
	private ScrollView activity_contacts_sv;
	private HorizontalScrollView activity_contacts_hsv;
	
	private ExpandableListView activity_contacts_elv;
	private ProgressBar activity_contacts_pb;
	private ContactsAdapter contactsAdapter;
	private boolean isSearchShow = false;
	private HashMap<String, ArrayList<PhoneContactInfo>> contactsSearch;
	
	private ShortcutViewHolder shortcutViewHolder;
	private Dialog dialog;
	private TextView dialog_long_click_tv_name;
	private TextView dialog_long_click_tv_remove;
	private TextView dialog_long_click_tv_sos;
	
	Thread thread;
	ArrayList<ContactInfo> list;
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				activity_contacts_pb.setVisibility(View.GONE);
				activity_contacts_iv_add.setVisibility(View.VISIBLE);
				activity_contacts_tv_add.setVisibility(View.VISIBLE);
				// The adapter is attached only once loading is done, because its counts read the
				// shared maps that the loader thread replaces.
				activity_contacts_elv.setAdapter(contactsAdapter);
				break;
			default:
				break;
			}
		};
	};
	
	/**
	 * Reused for every launch of the add-contact screen (request code 1).
	 */
	Intent intent = new Intent();
	private Intent intentCheck;
	private Intent intentAlter;
	private Intent intentCall;

	/**
	 * Row last long-pressed; the long-click dialog and updateShortcutUI act on it.
	 */
	private ViewHolderChild viewHolderChild;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is inferred from size: width > height counts as landscape, and an equal size
		// counts as portrait.
		width = getWindowManager().getDefaultDisplay().getWidth();
		height = getWindowManager().getDefaultDisplay().getHeight();
		// In landscape the horizontal layout is used. Each layout looks up its own scroll view:
		// activity_contacts_sv in the horizontal one, activity_contacts_hsv in the vertical one.
		if(width > height)	{
			setContentView(R.layout.activity_contacts_horizontal);
			activity_contacts_sv = (ScrollView) findViewById(R.id.activity_contacts_sv);
		} else {
			setContentView(R.layout.activity_contacts_vertical);
			activity_contacts_hsv = (HorizontalScrollView) findViewById(R.id.activity_contacts_hsv);
		}
		// Guarded so an existing preferences instance is kept.
		if(sp == null) sp = getSharedPreferences("sos_data", MODE_PRIVATE);
		
		initView();
	}


	private void initView() {
		//Action Bar
		ActionBar.action_bar_definition_back.setOnClickListener(this);

		activity_contacts_pb = (ProgressBar) findViewById(R.id.activity_contacts_pb);
		activity_contacts_tv_add = (TextView) findViewById(R.id.activity_contacts_tv_add);
		activity_contacts_tv_add.setOnClickListener(this);
		activity_contacts_iv_add = (ImageView) findViewById(R.id.activity_contacts_iv_add);
		activity_contacts_elv = (ExpandableListView) findViewById(R.id.activity_contacts_elv);
		activity_contacts_elv.setOnChildClickListener(this);
		activity_contacts_elv.setOnItemLongClickListener(this);
		contactsAdapter = new ContactsAdapter();
		// Starts the load before the shortcut bar is filled, so the bar can appear while the list
		// still shows the progress bar.
		asyncLoadContacts();
		
		//快捷联系人栏
		activity_contacts_ll = (LinearLayout) findViewById(R.id.activity_contacts_ll);
		// Adds one view per shared shortcut in list order; the bar's child indexes therefore match
		// shortcutContacts indexes, which removeViewAt(i) relies on later.
		for(ContactInfo contactInfo : VHApplication.shortcutContacts) {
			updateShortcutUI(null, contactInfo.getUserName(), contactInfo.getNumber());
		}
	}
	
	private void asyncLoadContacts2() {
	};


	private void asyncLoadContacts() {
		thread = new Thread() {
			public void run() {
				
				Roster roster = VHApplication.account.getRoster();
				List<Contact> list = roster.getContacts();

				
				// Fresh collections replace the shared ones, so each load starts empty instead of
				// appending to an older result.
				VHApplication.headLetterList = new ArrayList<>();
				VHApplication.userNameMap = new HashMap<>();
				for (Contact rosterEnter : list) {
					// Entries without a JID or display name are skipped rather than grouped.
					if(rosterEnter.getJid() == null || rosterEnter.getDisplayName() == null) {
						continue;
					}
					// Only the first character of the trimmed display name is converted, so all
					// names sharing that letter go into one bucket.
					String headLetter = ChineseToSpellUtil.getPinYinHeadChar(rosterEnter.getDisplayName().trim().substring(0, 1));
					// Keeps headLetterList free of duplicates; it holds one entry per group.
					if(VHApplication.headLetterList.indexOf(headLetter) < 0) {
						VHApplication.headLetterList.add(headLetter);
					}
					
					// Fetches the bucket for this letter or starts a new one; the put below then
					// stores it under the letter.
					ArrayList<ContactInfo> list_ = VHApplication.userNameMap.get(headLetter);
					if(list_ == null) {
						list_ = new ArrayList<>();
					}
					ContactInfo contact = new ContactInfo();
					contact.setUserName(rosterEnter.getDisplayName());
					
					String number = rosterEnter.getJid().toString();
					// The number is the JID text before the first "@", for example
					// "alice@host/phone" gives "alice"; a JID without "@" is kept whole.
					contact.setNumber(number.indexOf("@") < 0 ? number : number.substring(0, number.indexOf("@")));
					list_.add(contact);
					VHApplication.userNameMap.put(headLetter, list_);
				}
				
				// Sorting happens once after the loop; the map is keyed by letter, so only the
				// group order depends on it.
				Collections.sort(VHApplication.headLetterList);

				// Hands off to the UI thread, because views must not be changed from this worker
				// thread.
				Message msg = new Message();
				msg.what = 1;
				handler.sendMessage(msg);
			}


			private void ununited(ConversationUtil smackUtil) {
				Intent intent = new Intent();
				intent.setClassName("com.norvevia.vui.launcher", "eu.pelnemex.conversations.ui.EditAccountActivity");
				startActivity(intent);
				finish();
			}
		};
		thread.start();
	}

	@SuppressLint("NewApi")
	private void updateShortcutUI(Bitmap bitmap, String name, String number) {
		View view = View.inflate(this, R.layout.activity_phone_contacts_item01, null);
		shortcutViewHolder = new ShortcutViewHolder();
		shortcutViewHolder.activity_contacts_item_iv = (ImageView) view.findViewById(R.id.activity_contacts_item_iv);
		shortcutViewHolder.activity_contacts_item_tv = (TextView) view.findViewById(R.id.activity_contacts_item_tv);
		if(bitmap != null) {
			shortcutViewHolder.activity_contacts_item_iv.setImageBitmap((Bitmap) bitmap);
		} else {
			// Falls back to a placeholder image when no bitmap is passed, as every caller here
			// does.
			shortcutViewHolder.activity_contacts_item_iv.setImageResource(R.drawable.noimage3);
		}
		shortcutViewHolder.activity_contacts_item_tv.setText(name);
		shortcutViewHolder.number = number;
		view.setTag(shortcutViewHolder);
		view.setOnClickListener(this);
		
		activity_contacts_ll.addView(view);
		// Portrait scrolls the horizontal bar to its right end and landscape scrolls the vertical
		// bar to its bottom, so the new tile comes into view.
		if(width < height) {
			activity_contacts_hsv.smoothScrollTo(activity_contacts_ll.getWidth(), 0);
		} else {
			activity_contacts_sv.smoothScrollTo(0, activity_contacts_ll.getHeight());
		}
		// When a row was long-pressed, its heart marker shows at once without waiting for the
		// adapter to redraw.
		if(viewHolderChild != null) {
			viewHolderChild.activity_contacts_item_iv_heart.setVisibility(View.VISIBLE);
		}
	}




	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_definition_back:
			finish();
			break;
		case R.id.activity_contacts_tv_add:
			intent.setClass(ContactsActivity.this, PhoneActivity.class);
			startActivityForResult(intent, 1);
			break;
		default:
			// Any other clicked view is taken to be a shortcut tile with a ShortcutViewHolder tag.
			ShortcutViewHolder shortcutViewHolder = (ShortcutViewHolder) v.getTag();
			if(intentCheck == null) {
				intentCheck = new Intent(this, ContactDetailDataActivity.class);
			}
			String userName = shortcutViewHolder.activity_contacts_item_tv.getText().toString();
			intentCheck.putExtra("userName", userName);
			intentCheck.putExtra("number", shortcutViewHolder.number);
			// Finds the contact's group and row in the same way as the loader, so a result code 2
			// from the detail screen removes the correct entry; if the letter has no bucket, no
			// detail screen opens.
			String headLetter = ChineseToSpellUtil.getPinYinHeadChar(userName.trim().substring(0, 1));
			groupPosition = VHApplication.headLetterList.indexOf(headLetter);
			ArrayList<ContactInfo> list = VHApplication.userNameMap.get(headLetter);
			if(list == null) break;
			for(int i = 0; i < list.size(); i++) {
				ContactInfo contactInfo = list.get(i);
				if(contactInfo.getNumber().equals(shortcutViewHolder.number)) {
					childPosition = i;
					break;
				}
			}
			startActivityForResult(intentCheck, 2);
			break;
		}
	}




	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Dispatches on the result code that the launched screen set, not on the request code.
		switch (resultCode) {
		case 1:
			Log.d("onActivityResult", "onActivityResult");
			// Re-sorts the shared head-letter list before refreshing so the groups show in sorted
			// order.
			Collections.sort(VHApplication.headLetterList);
			contactsAdapter.notifyDataSetChanged();
			break;
			
		case 2:
			// Uses the positions saved by onChildClick or onClick. When the contact is the last
			// one in its group, the letter is removed first so the empty group is no longer shown.
			ArrayList<ContactInfo> list = VHApplication.userNameMap.get(VHApplication.headLetterList.get(groupPosition));
			if(list.size() == 1) {
				VHApplication.headLetterList.remove(groupPosition);
			}
			list.remove(childPosition);
			String number = data.getStringExtra("number");
			// When no SOS number is stored, the default "123" is compared; a match clears both SOS
			// keys by storing an empty string.
			if(number.equals(sp.getString("call_number", "123"))) putSOSNumber("");
			// Drops the deleted contact from the shared shortcut list and removes the bar tile at
			// the same index.
			for(int i = 0; i < VHApplication.shortcutContacts.size(); i++) {
				if(VHApplication.shortcutContacts.get(i).getNumber().equals(number)) {
					VHApplication.shortcutContacts.remove(i);
					activity_contacts_ll.removeViewAt(i);
					break;
				}
			}
			// A new adapter is set instead of notifying, which rebuilds every row view from the
			// changed data.
			contactsAdapter = new ContactsAdapter();
			activity_contacts_elv.setAdapter(contactsAdapter);
			break;
		default:
			break;
		}
	}

	//短按
	int groupPosition;
	int childPosition;
	
	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		// Saved so onActivityResult can find which contact to remove when the detail screen
		// returns result code 2.
		this.groupPosition = groupPosition;
		this.childPosition = childPosition;
		ViewHolderChild viewHolderChild = (ViewHolderChild) v.getTag();
		if(intentCheck == null) {
			intentCheck = new Intent(this, ContactDetailDataActivity.class);
		}
		intentCheck.putExtra("userName", viewHolderChild.activity_contacts_item_tv_userName.getText());
		intentCheck.putExtra("number", viewHolderChild.number);
		startActivityForResult(intentCheck, 2);
		// Returning false leaves the list's default click handling in place.
		return false;
	}


	/**
	 * Builds the long-click dialog's content once; later shows only refresh its labels through
	 * updateUI.
	 */
	private View initLongDialog() {
		View view = View.inflate(this, R.layout.dialog_long_click, null);
		dialog_long_click_tv_name = (TextView) view.findViewById(R.id.dialog_long_click_tv_name);
		dialog_long_click_tv_sos = (TextView) view.findViewById(R.id.dialog_long_click_tv_sos);
		dialog_long_click_tv_remove = (TextView) view.findViewById(R.id.dialog_long_click_tv_remove);
		updateUI();
		dialog_long_click_tv_sos.setOnClickListener(listener);
		dialog_long_click_tv_remove.setOnClickListener(listener);
		return view;
	}
	
	private View.OnClickListener listener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.dialog_long_click_tv_sos:
				// Marks the row right away and saves the number; the adapter refresh then redraws
				// every row, so the old SOS row loses its marker through getChildView's check.
				viewHolderChild.activity_contacts_item_iv_sos.setVisibility(View.VISIBLE);
				putSOSNumber(viewHolderChild.number);
				contactsAdapter.notifyDataSetChanged();
				break;

			case R.id.dialog_long_click_tv_remove:
				// The label contains "移出" only when updateUI found the number in the shortcuts, so
				// this branch removes it and the other branch adds it.
				if(dialog_long_click_tv_remove.getText().toString().contains("移出")) {
					for(int i = 0; i < VHApplication.shortcutContacts.size(); i++) {
						if(viewHolderChild.number.equals(VHApplication.shortcutContacts.get(i).getNumber())) {
							VHApplication.shortcutContacts.remove(i);
							// Uses the same index in the bar as in shortcutContacts, so both must
							// keep the same order.
							activity_contacts_ll.removeViewAt(i);
							viewHolderChild.activity_contacts_item_iv_heart.setVisibility(View.INVISIBLE);
							break;
						}
					}
				} else {
					String tv_name = (String) viewHolderChild.activity_contacts_item_tv_userName.getText();
					// Adds the shortcut only when the number is found in the bucket that
					// onItemLongClick loaded into list.
					for(ContactInfo contact : list) {
						if(viewHolderChild.number.equals(contact.getNumber())) {
							ShortcutContactsUtil.saveContactToList(null, null, tv_name, viewHolderChild.number);
							updateShortcutUI(null, tv_name, viewHolderChild.number);
						}
					}
				}
				break;
			}
			// Closes the dialog after whichever option was chosen.
			dialog.dismiss();
		}

	};
	
	private void putSOSNumber(String number) {
		// The same number goes to both the SMS and call keys; commit writes them at once, before
		// getChildView reads "call_number".
		if(edit == null) edit = sp.edit();
		edit.putString("sms_number", number);
		edit.putString("call_number", number);
		edit.commit();
	}
	
	private void updateUI() {
		// Copies the pressed row's name and sets the toggle label by whether its number is already
		// a shortcut.
		CharSequence name = viewHolderChild.activity_contacts_item_tv_userName.getText();
		dialog_long_click_tv_name.setText(name);
		
		for(ContactInfo con : VHApplication.shortcutContacts) {
			if(viewHolderChild.number.equals(con.getNumber())) {
				dialog_long_click_tv_remove.setText("从快捷栏移出");
				return;
			}
		}
		dialog_long_click_tv_remove.setText("移动至快捷栏");
	}




	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		// Group header rows carry a ViewHolderGroup tag, so only contact rows open the dialog.
		if(!(view.getTag() instanceof ViewHolderChild)) return false;
		viewHolderChild = (ViewHolderChild) view.getTag();
		Log.d("onItemLongClick()", viewHolderChild.number);
		// Loads the contact's letter bucket, which the dialog's add-shortcut branch searches.
		list = VHApplication.userNameMap.get(viewHolderChild.headLetter);
		if(dialog == null) {
			dialog = new Dialog(this, R.style.dialog_long_click);
			dialog.setContentView(initLongDialog());
			dialog.setCancelable(true);
		}
		// Runs on each show because the dialog is built once but serves whichever row was pressed.
		updateUI();
		dialog.show();
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		thread = null;
	}

	/**
	 * Groups are indexed by headLetterList and children by the userNameMap bucket for that letter;
	 * row views read these shared structures directly.
	 */
	class ContactsAdapter extends BaseExpandableListAdapter {

		@Override
		public int getGroupCount() {
			return VHApplication.headLetterList.size();
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return VHApplication.userNameMap.get(VHApplication.headLetterList.get(groupPosition)).size();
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

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// Expands each group as its header is drawn, which keeps every group open.
			activity_contacts_elv.expandGroup(groupPosition);
			ViewHolderGroup viewHolderGroup = null;
			if(convertView == null) {
				convertView = View.inflate(ContactsActivity.this, R.layout.activity_contacts_group_item, null);
				viewHolderGroup = new ViewHolderGroup();
				viewHolderGroup.activity_contacts_group_item_headLetter = (TextView) convertView.findViewById(R.id.activity_contacts_group_item_headLetter);
				convertView.setTag(viewHolderGroup);
			} else {
				viewHolderGroup = (ViewHolderGroup) convertView.getTag();
			}
			viewHolderGroup.activity_contacts_group_item_headLetter.setText(VHApplication.headLetterList.get(groupPosition));
			return convertView;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			ContactInfo contact = VHApplication.userNameMap.get(VHApplication.headLetterList.get(groupPosition)).get(childPosition);
			ViewHolderChild viewHolderChild = null;
			if(convertView == null) {
				convertView = View.inflate(ContactsActivity.this, R.layout.activity_contacts_child_item, null);
				viewHolderChild = new ViewHolderChild();
				viewHolderChild.activity_contacts_item_tv_userName = (TextView) convertView.findViewById(R.id.activity_contacts_item_tv_userName);
				viewHolderChild.activity_contacts_item_iv = (ImageView) convertView.findViewById(R.id.activity_contacts_item_iv);
				viewHolderChild.activity_contacts_item_iv_heart = (ImageView) convertView.findViewById(R.id.activity_contacts_item_iv_heart);
				viewHolderChild.activity_contacts_item_iv_sos =  (ImageView) convertView.findViewById(R.id.activity_contacts_item_iv_sos);
				convertView.setTag(viewHolderChild);
			} else {
				viewHolderChild = (ViewHolderChild) convertView.getTag();
			}
			viewHolderChild.activity_contacts_item_tv_userName.setText(contact.getUserName());
			viewHolderChild.headLetter = VHApplication.headLetterList.get(groupPosition);
			viewHolderChild.number = contact.getNumber();
			// Both markers are reset first because a recycled row view may still show the previous
			// contact's state.
			viewHolderChild.activity_contacts_item_iv_heart.setVisibility(View.INVISIBLE);
			viewHolderChild.activity_contacts_item_iv_sos.setVisibility(View.INVISIBLE);
			for(ContactInfo contactInfo : VHApplication.shortcutContacts) {
				if(contactInfo.getNumber().equals(viewHolderChild.number)) {
					viewHolderChild.activity_contacts_item_iv_heart.setVisibility(View.VISIBLE);
				}
			}
			// With no SOS number saved, the default "" is compared, so a contact is marked only
			// when its number equals the stored one.
			if(viewHolderChild.number.equals(sp.getString("call_number", ""))) {
				viewHolderChild.activity_contacts_item_iv_sos.setVisibility(View.VISIBLE);
			}
			return convertView;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}
	}

	/**
	 * Tag for a shortcut tile; number is what onClick uses to find the contact.
	 */
	class ShortcutViewHolder {
		ImageView activity_contacts_item_iv;
		TextView activity_contacts_item_tv;
		String number;

	}
	
	public class ViewHolderGroup {
		public TextView activity_contacts_group_item_headLetter;
	}
	/**
	 * Tag for a contact row; headLetter and number let the click handlers find the contact's
	 * bucket and entry.
	 */
	public class ViewHolderChild {
		public TextView activity_contacts_item_tv_userName;
		public ImageView activity_contacts_item_iv;
		public ImageView activity_contacts_item_iv_heart;
		public ImageView activity_contacts_item_iv_sos;
		public String headLetter;
		public String number;
	}


}
