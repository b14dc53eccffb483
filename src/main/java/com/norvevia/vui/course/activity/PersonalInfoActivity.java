/*
 * Shows a user's profile, either read-only for another user or editable for the logged-in user.
 * When the launching intent carries a "phone" extra, the profile is fetched with a GET and only
 * displayed. Otherwise the current user's values are cached as originals, and each field click
 * opens an edit screen whose result returns through onActivityResult under the same request code.
 * On back, saveInfo compares the fields with the cached originals, gathers changed values into the
 * shared data map, adds points for fields that were empty before, and sends one PUT. When an
 * avatar was cropped or a name changed, the XMPP service is bound and the activity finishes once
 * it connects, publishing any new avatar first.
 */
package com.norvevia.vui.course.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.BitmapUtil;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.IdentityCardEditActivity;
import com.norvevia.vui.teacher.activity.PersonalInfoEditActivity;
import com.norvevia.vui.teacher.util.LocalStorageUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;
import com.norvevia.vui.teacher.util.UploadImg;
import com.norvevia.vui.teacher.view.PictureSelecteDialog;
import com.galdedex.imageload.FileCache;
import com.galdedex.imageload.Imageloader;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.ui.UiCallback;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;
import eu.pelnemex.conversations.xmpp.pep.Avatar;

import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * @description 个人信息修改界面
 */
public class PersonalInfoActivity extends BaseActivity implements View.OnClickListener {

	Intent camera_intent;	//拍照
	Intent gallery_intent;	//图库
	/**
	 * Discard-changes dialog, created lazily by saveInfo.
	 */
	private Dialog publicDialog;
	/** 头像 */
	private ImageView activity_personal_info_iv;
	/** 昵称 */
	private EditText activity_personal_info_et_nickname;
	/** 姓名 */
	private EditText activity_personal_info_et_name;
	/** 年龄 */
	private EditText activity_personal_info_et_age;
	/** 手机号码 */
	private EditText activity_personal_info_et_phone;
	/** 家庭住址 */
	private EditText activity_personal_info_et_address;
	/** 个人爱好 */
	private EditText activity_personal_info_et_hobby;
	/** 紧急联系人 */
	private EditText activity_personal_info_et_urgency;
	/** 性别 */
	private EditText activity_personal_info_et_gender;
	/** 身份证号码 */
	private EditText activity_personal_info_et_identity_card;
	/** 出生日期 */
	private EditText activity_personal_info_et_birthday;
	/**
	 * Set only by ADDRESS and HOBBY results. These two boxes may show truncated text, so saveInfo
	 * uses these flags instead of comparing the box text with the original.
	 */
	private boolean hobbyChanged;
	private boolean addressChanged;
	/**
	 * Non-null only after executeRequest has bound the XMPP service. saveInfo returns early while
	 * it is set, so another back press cannot send the update again, and onDestroy unbinds it.
	 */
	private XmppServiceConnection serviceConnection;
	
	/**
	 * Reused for every plain text edit screen; its extras are overwritten on each launch.
	 */
	private Intent editIntent;
	
	/**
	 * False when viewing another user; then no click listeners are attached and back only
	 * finishes.
	 */
	private boolean isEditable = true;

	private ScrollView activity_personal_info_sv;
	/**
	 * Set when any edit or crop result returns data. Together with isConnected being false, it
	 * makes back show the discard dialog instead of saving.
	 */
	private boolean isSave;
	//	拍照裁剪请求码
	private final int PHOTO_REQUEST_TAKEPHOTO = 11;
	//	相册裁剪请求码
	private final int PHOTO_REQUEST_GALLERY = 22;
	//	裁剪请求码
	private final int PHOTO_REQUEST_CUT = 33;
	
	private View progressI;

	/**
	 * The cropped avatar; when non-null, saving uploads it and publishes it over XMPP.
	 */
	private Bitmap photo;
	private String[] id_photos;
	/**
	 * Originals loaded from the user in initDataForCurrentUser, with null replaced by "", so
	 * saveInfo can compare field text against them without null checks.
	 */
	private String name = "";
	private String realityName = "";
	private String gender = "";		//性别
	private String birthdayStr = "";
	private String age = "";		//年龄
	private String identityCard = "";
	private String addressStr = "";
	private String hobbyStr = "";
	private String ugentContact = "";

	/**
	 * Read once when the activity is constructed; edits are written into this object as well as
	 * into data.
	 */
	private User user = VHApplication.getUGClient().getLoggedInUser();
	/**
	 * Sum of scores for fields filled for the first time in this save, e.g. gender and birthday
	 * both empty before give 100 + 100 = 200.
	 */
	private int point = 0;

	/**
	 * Body of the PUT request, keyed by server property names.
	 */
	private HashMap<String, Object> data = new HashMap<String, Object>();
	private XmppConnectionService xmppConnectionService;
	private Account account;

	/**
	 * File of the cropped avatar, passed to publishAvatar.
	 */
	private Uri uri;

	/**
	 * Request codes for the edit screens; PersonalInfoEditActivity also receives the value as its
	 * "flag" extra.
	 */
	private final int GENDER = 99;
	private final int NICKNAME = 100;
	private final int REAL_NAME = 101;
	private final int ADDRESS = 102;
	private final int HOBBY = 103;
	private Intent genderIntent;

	private Intent identityCardIntent;
	private final int URGENCY_CONTACTS = 104;
	private final int IDENTITY_CARD = 105;
	private final int DATE_OF_BIRTH = 106;
	private final int AGE = 107;
	


	private PictureSelecteDialog pictureSelecteDialog;
	/**
	 * Set when the real name or, failing that, the nickname changes. A non-null value makes
	 * executeRequest bind the XMPP service before finishing.
	 */
	private String resetName;


	/**
	 * The layout must be set before init looks up the views.
	 */
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_personal_info);
		init();
	}
	
	/** 初始化 */
	private void init() {
		progressI = findViewById(R.id.progress_bar_i);
		activity_personal_info_sv = (ScrollView) findViewById(R.id.activity_personal_info_sv);

		activity_personal_info_iv = (ImageView) findViewById(R.id.activity_personal_info_iv);
		activity_personal_info_et_nickname = (EditText) findViewById(R.id.activity_personal_info_et_nickname);
		activity_personal_info_et_name = (EditText) findViewById(R.id.activity_personal_info_et_name);
		activity_personal_info_et_age = (EditText) findViewById(R.id.activity_personal_info_et_age);
		activity_personal_info_et_phone = (EditText) findViewById(R.id.activity_personal_info_et_phone);
		activity_personal_info_et_address = (EditText) findViewById(R.id.activity_personal_info_et_address);
		activity_personal_info_et_hobby = (EditText) findViewById(R.id.activity_personal_info_et_hobby);
		activity_personal_info_et_urgency = (EditText) findViewById(R.id.activity_personal_info_et_urgency);
		activity_personal_info_et_gender = (EditText) findViewById(R.id.activity_personal_info_et_gender);
		activity_personal_info_et_identity_card = (EditText) findViewById(R.id.activity_personal_info_et_identity_card);
		activity_personal_info_et_birthday = (EditText) findViewById(R.id.activity_personal_info_et_birthday);

		// Address, hobby, urgency and identity card may wrap because they can hold longer text.
		activity_personal_info_et_name.setCursorVisible(false);
		activity_personal_info_et_address.setSingleLine(false);
		activity_personal_info_et_hobby.setSingleLine(false);
		activity_personal_info_et_urgency.setSingleLine(false);
		activity_personal_info_et_identity_card.setSingleLine(false);

		// Installed before initData fills the fields, so loaded values also pass through the
		// length limits.
		nameTextListener();
		ageTextListener();

		initData();
	}
	
	private void initData() {
		try {
			// A "phone" extra means another user's profile is shown; without it the logged-in
			// user's own profile is shown.
			String phone = getIntent().getStringExtra("phone");
			if (phone != null) {
				// Read-only mode: no listeners are attached, so no field can open an editor.
				isEditable = false;
				progressI.setVisibility(View.VISIBLE);
				requestDataForOtherUser(phone);
			} else {
				activity_personal_info_et_nickname.setOnClickListener(this);
				activity_personal_info_et_name.setOnClickListener(this);
				activity_personal_info_et_age.setOnClickListener(this);
				activity_personal_info_et_address.setOnClickListener(this);
				activity_personal_info_et_hobby.setOnClickListener(this);
				activity_personal_info_et_urgency.setOnClickListener(this);
				activity_personal_info_et_gender.setOnClickListener(this);
				activity_personal_info_et_identity_card.setOnClickListener(this);
				activity_personal_info_et_birthday.setOnClickListener(this);
				activity_personal_info_iv.setOnClickListener(this);

				initDataForCurrentUser();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Handles the response to the other-user GET. The spinner is hidden even when the response is
	 * null, which leaves the fields empty.
	 */
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {
		@Override
		public void onResponse(ApiResponse resp) {
			progressI.setVisibility(View.GONE);
			if (resp != null) {
				initDataForOtherUser(resp);
			}
		}
	};

	private void requestDataForOtherUser(String phone) {
		// GET on the users collection, addressed by the phone number.
		RequestServersUtil.requestServers(this, "GET", null, null, requestedListener, "norvevia", "VANGHECLASS", "users", phone);
	}

	@Override
	public void onBackPressed() {
		// Back does not simply close; saveInfo decides whether to finish, ask or save first.
		saveInfo();
	}

	private void nameTextListener() {
		
		activity_personal_info_et_name.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

				// Caps the real name at 8 characters and moves the cursor to the end. setText runs
				// this watcher again, but the text is then 8 long, so it stops.
				if(s.length() > 8){
					activity_personal_info_et_name.setText(s.toString().substring(0, 8));
					activity_personal_info_et_name.setSelection(activity_personal_info_et_name.getText().length());
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				nameText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
	}

	String nameText;
	private void ageTextListener() {

		activity_personal_info_et_age.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				// Limits age to 3 characters by restoring the text captured just before the edit,
				// e.g. "123" followed by a typed "4" is put back to "123".
				if(s.length() > 3){
					activity_personal_info_et_age.setText(ageText);
					activity_personal_info_et_age.setSelection(activity_personal_info_et_age.getText().length());
				}
				
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				ageText = s.toString();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}

	String ageText;
	
	@Override
	public void onBack(){
		saveInfo();
	}

	private void saveInfo() {
		// A bound service means a save has already run and the activity is waiting to finish.
		if (serviceConnection != null) {
			return;
		}
		if (!isEditable) {
			finish();
		} else {
			// With unsaved results while isConnected is false, the user is asked whether to
			// discard instead of saving.
			if (isSave && !isConnected){
				if(publicDialog == null){
					// The dialog is built on the first request; later requests show it again when
					// it is not already showing.
					publicDialog = PublicDialog.initPublicDialog(PersonalInfoActivity.this, publicDialogClickListener,getString(R.string.prompt),getString(R.string.modification_go_by_the_board),getString(R.string.confirm_discard));
				}else if(!publicDialog.isShowing()){
					publicDialog.show();
				}
			}else{
				// Each value read here is compared with its cached original. Only changed values
				// reach data, and fields saved through saveStatus may add points.
				String realityName = activity_personal_info_et_name.getText().toString();
				if (!realityName.equals(this.realityName)) {
					resetName = realityName;
					user.setRealityname(realityName);
					saveStatus("reality_name", realityName, this.realityName , 50);
				}
				String name = activity_personal_info_et_nickname.getText().toString();
				if (!name.equals(this.name)) {
					// The real name takes priority for resetName; the nickname fills it only when
					// the real name did not change.
					if (resetName == null) {
						resetName = name;
					}
					user.setName(name);
					data.put("name", name);
				}
				String gender = activity_personal_info_et_gender.getText().toString();
				if (!gender.equals(this.gender)) {
					user.setGender(gender);
					saveStatus("gender", gender, this.gender, 100);
				}
				String birthbay = activity_personal_info_et_birthday.getText().toString();
				if (!birthbay.equals(this.birthdayStr)) {
					user.setBirthday(birthbay);
					saveStatus("birthday", birthbay, this.birthdayStr, 100);
				}
				
				String age = activity_personal_info_et_age.getText().toString();
				if (!age.equals(this.age)) {
					user.setAge(age);
					data.put("age", age);
				}
				String identityCard = activity_personal_info_et_identity_card.getText().toString();
				// Photos from the identity card screen are sent whenever present, even when the
				// number itself is unchanged.
				if (null != id_photos) {
					data.put("id_photos", id_photos);
				}
				if (!identityCard.equals(this.identityCard)) {
					user.setIdentityCard(identityCard);
					saveStatus("identity_card", identityCard, this.identityCard, 50);
				}
				if (addressChanged) {
					// The old value is read from user before setAddress replaces it; that order
					// decides whether points are given.
					saveStatus("address", this.addressStr, user.getAddress(), 50);
					user.setAddress(this.addressStr);
				}
				if (hobbyChanged) {
					saveStatus("hobby", this.hobbyStr, user.getHobby(), 100);
					user.setHobby(this.hobbyStr);
				}
				String ugentContact = activity_personal_info_et_urgency.getText().toString();
				if (!ugentContact.equals(this.ugentContact)) {
					user.setUgentcontact(ugentContact);
					data.put("ugent_contact", ugentContact);
				}
				executeRequest();
			}
		}
	}

	/**
	 * Puts the new value under key. When the previous value was null or empty, it also marks the
	 * key with state 3 and adds score. For example, a gender saved at 100 over an old "" adds 100,
	 * while a non-empty old value adds nothing.
	 */
	private void saveStatus(String key, String pro, String temP_pro, int score) {
		data.put(key, pro);
		if (temP_pro != null) {
			if (temP_pro.length() < 1) {
				VHApplication.is_autheds.put(key, 3);
				point += score;
			}
		} else {
			VHApplication.is_autheds.put(key, 3);
			point += score;
		}
	}

	private void bindService(String phone) {
		Intent service = new Intent(this, XmppConnectionService.class);
		// Stored before binding so that saveInfo sees it and onDestroy can unbind.
		serviceConnection = new XmppServiceConnection(phone);
		bindService(service, serviceConnection, BIND_AUTO_CREATE);
	}

	private void executeRequest() {
		// The logged-in phone number from shared preferences addresses the user in both the PUT
		// and the XMPP JID.
		String phone = VHApplication.sp.getString("phone", "");

		if (photo != null) {
			// The avatar scores 100 only when its state is 0.
			if (VHApplication.is_autheds.get("head_portrait") == 0) {
				VHApplication.is_autheds.put("head_portrait", 3);
				point += 100;
			}
			// With a photo the auth states are always added, so data is non-empty and the PUT
			// below is always sent.
			saveAutheds();
			UploadImg.startUpload(photo, "avatars", null); 
		}

		if (data.size() > 0) {
			// saveAutheds already ran in the photo branch, so it runs here only when points came
			// from fields alone.
			if (point > 0 && photo == null) {
				saveAutheds();
			}
			RequestServersUtil.requestServers(PersonalInfoActivity.this, "PUT", null, data, updateListener, "norvevia", "VANGHECLASS", "users", phone);
		}
		// Without a new avatar or name the activity closes at once; otherwise it closes from
		// onServiceConnected.
		if (photo == null && resetName == null) {
			finish();
		} else {
			bindService(phone);
		}
	}

	/**
	 * Marks the user as authed with state 3 and puts the shared per-field state map into both the
	 * user object and the request body.
	 */
	private void saveAutheds() {
		user.setIs_authed(3);
		user.setIs_autheds(VHApplication.is_autheds);
		data.put("is_authed", 3);
		data.put("is_autheds", VHApplication.is_autheds);
	}

	/**
	 * Finds the account whose JID is the phone plus Constants.im_suffix and publishes the avatar
	 * file if one was cropped. finish runs in finally, so the screen closes even when the JID
	 * cannot be parsed.
	 */
	private class XmppServiceConnection implements ServiceConnection {
		String phone;

		public XmppServiceConnection(String phone) {
			this.phone = phone;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			try {
				XmppConnectionService.XmppConnectionBinder mBinder = (XmppConnectionService.XmppConnectionBinder) service;
				xmppConnectionService = mBinder.getService();
				account = xmppConnectionService.findAccountByJid(Jid.fromString(phone + Constants.im_suffix));
				if (photo != null) {
					xmppConnectionService.publishAvatar(account, uri, new XmppCallback());
				}
			} catch (InvalidJidException e) {
				e.printStackTrace();
			} finally {
				finish();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	}

	/**
	 * Only logs the outcome of the avatar publish.
	 */
	private class XmppCallback implements UiCallback<Avatar> {

		@Override
		public void success(Avatar object) {
			Log.d("qwe", "IMAvatar upload is successful");
		}

		@Override
		public void error(int errorCode, Avatar object) {
			Log.d("qwe", "IMAvatar upload is failed");
			Log.d("qwe", "errorCode : " + errorCode);
		}

		@Override
		public void userInputRequried(PendingIntent pi, Avatar object) {

		}
	}


	@Override
	protected void onDestroy() {
		if (serviceConnection != null) {
			unbindService(serviceConnection);
		}
		super.onDestroy();
	}

	private RequestServersUtil.ApiResponseListener updateListener = new RequestServersUtil.ApiResponseListener() {
		@Override
		public void onResponse(ApiResponse resp) {
			// Evaluates as (resp != null && point > 0) || (photo != null && point > 0). Points are
			// reported whenever some were earned and either a response arrived or an avatar was
			// set; the broadcast carries the earned total.
			if (resp != null && point > 0 || photo != null && point > 0) {
				RequestServersUtil.notifyIntegralChanged("addpersonpoint", VHApplication.sp.getString("phone", ""));
				sendBroadcast(new Intent("android.intent.action.integral.update").putExtra("addPoint", point));
			}
		}
	};

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case 1:
				activity_personal_info_sv.smoothScrollBy(0, 20);
				break;

			}
		};
	};
	
	/**
	 * Shows result, cutting anything longer than 17 characters to its first 16 plus "...". For
	 * example, a 20-character address appears as 19 characters, while a 17-character text is shown
	 * whole. When boo is true, the text shown before this call is first kept in ugentContact.
	 */
	private void updateText(String result, EditText et_editview, boolean boo) {
		if(boo){
			ugentContact = et_editview.getText().toString();
		}
		if (result.length() > 17) {
			et_editview.setText(result.subSequence(0, 16) + "...");
		} else {
			et_editview.setText(result);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			// Any returned data other than from camera or gallery counts as an unsaved change, the
			// crop result included.
			if (data != null && requestCode != PHOTO_REQUEST_TAKEPHOTO && requestCode != PHOTO_REQUEST_GALLERY) {
				isSave = true;
			}
			switch (requestCode) {

			case PHOTO_REQUEST_TAKEPHOTO:
				
				// The camera wrote to the dialog's file 1, which is handed to the crop screen at
				// 200 by 200.
				if (resultCode == RESULT_OK)
					pictureSelecteDialog.startPhotoZoom(Uri.fromFile(pictureSelecteDialog.getFile(1)), 200, 200);
				break;
				
			case PHOTO_REQUEST_GALLERY:
				if (data != null)
					pictureSelecteDialog.startPhotoZoom(data.getData(), 200, 200);
				break;
				
			case PHOTO_REQUEST_CUT:
				if(data != null){
					// Without a network the cropped image is not used and the picker dialog stays
					// open.
					if(!isConnected){
						Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
					}else{
						// Reads the cropped file back from the "pictures" storage directory,
						// scaled to 200 by 200; the dialog's file 2 becomes the URI for the XMPP
						// avatar.
						photo = BitmapUtil.getBitmap(LocalStorageUtil.findStorageDirectory(this,"pictures")+"/"+pictureSelecteDialog.getFileName(),200,200);
						if (photo != null) {
							uri = Uri.fromFile(pictureSelecteDialog.getFile(2));
							Log.d("qwe", "uri : " + uri.toString());
							activity_personal_info_iv.setImageBitmap(toRoundBitmap(photo));
						}
						pictureSelecteDialog.dismiss();
					}
				}
				break;
				
			// Edit screens return their value in the "result" extra. Results are accepted whenever
			// data is present, whatever the resultCode.
			case GENDER:
				if (data != null) {
					activity_personal_info_et_gender.setText(data.getStringExtra("result"));
				}
				break;
				
			case NICKNAME:
				if (data != null) {
					activity_personal_info_et_nickname.setText(data.getStringExtra("result"));
				}
				break;
			case REAL_NAME:
				if (data != null) {
					activity_personal_info_et_name.setText(data.getStringExtra("result"));
				}
				break;
			case ADDRESS:
				if (data != null) {
					addressChanged = true;
					// The full text is kept in addressStr for saving and re-editing, while the box
					// may show a truncated copy.
					this.addressStr = data.getStringExtra("result");
					updateText(this.addressStr, activity_personal_info_et_address , false);
				}
				break;
			case HOBBY:
				if (data != null) {
					hobbyChanged = true;
					this.hobbyStr = data.getStringExtra("result");
					updateText(this.hobbyStr, activity_personal_info_et_hobby , false);
				}
				break;
			case URGENCY_CONTACTS:
				if (data != null) {
					String result = data.getStringExtra("result");
					activity_personal_info_et_urgency.setText(result);
				}
				break;
			case IDENTITY_CARD:
				if (data != null) {
					activity_personal_info_et_identity_card.setText(data.getStringExtra("result"));
					// The photos are stored on the user at once, so reopening the identity editor
					// offers them even before saving.
					id_photos = data.getStringArrayExtra("id_photos");
					user.setId_photos(id_photos);
				}
				break;
			case DATE_OF_BIRTH:
				if (data != null) {
					activity_personal_info_et_birthday.setText(data.getStringExtra("result"));
				}
				break;
				
			case AGE:
				if (data != null)
					activity_personal_info_et_age.setText(data.getStringExtra("result"));
				break;
				
			default:
				break;
			}

		} catch (SecurityException e) {
			e.printStackTrace();
		}

	}

	private void startGenderSelectorActivity() {
		
		// Built once with requestFlag 1 and reused; originalValue is added only when the field has
		// text.
		if(genderIntent==null){
			
			genderIntent = new Intent();
			genderIntent.setClassName(this, "com.norvevia.vui.teacher.activity.GenderOrPriceSelectorActivity");
			genderIntent.putExtra("requestFlag", 1);
			
		}
		
		CharSequence originalValue = activity_personal_info_et_gender.getText();
		if(originalValue.length()>0){
			genderIntent.putExtra("originalValue", originalValue.toString());
		}
		
		startActivityForResult(genderIntent, GENDER);

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.activity_personal_info_iv:												//选择照片
			// The picker is created on the first tap. Later taps show the same instance again, and
			// the crop results use it to find its files.
			if(pictureSelecteDialog == null){
				pictureSelecteDialog = new PictureSelecteDialog(PersonalInfoActivity.this,1);
				pictureSelecteDialog.initDialog();
			}else{
				pictureSelecteDialog.show();
			}
			break;
		case R.id.activity_personal_info_et_nickname:										//修改昵称
			initSkipIntent(activity_personal_info_et_nickname.getText().toString(),NICKNAME);
			break;
		case R.id.activity_personal_info_et_name:
			initSkipIntent(activity_personal_info_et_name.getText().toString(),REAL_NAME);
			break;
		case R.id.activity_personal_info_et_gender:
			startGenderSelectorActivity();
			break;
		case R.id.activity_personal_info_et_age:
			initSkipIntent(activity_personal_info_et_age.getText().toString(),AGE);
			break;
		case R.id.activity_personal_info_et_address:
			// Address and hobby pass their full stored text, not the possibly truncated box text.
			initSkipIntent(addressStr,ADDRESS);
			break;
		case R.id.activity_personal_info_et_hobby:
			initSkipIntent(hobbyStr,HOBBY);
			break;
		case R.id.activity_personal_info_et_identity_card:
			initSkipIntent();
			break;
		case R.id.activity_personal_info_et_birthday:
			initSkipIntent(activity_personal_info_et_birthday.getText().toString(),DATE_OF_BIRTH);
			break;
		case R.id.activity_personal_info_et_urgency:
			initSkipIntent(activity_personal_info_et_urgency.getText().toString(),URGENCY_CONTACTS);
			break;
		}

	}

	/**
	 * Opens the identity card editor with the current number and the photos picked in this
	 * session, or the user's saved ones if none were picked yet.
	 */
	private void initSkipIntent() {
		
		if(identityCardIntent==null){
			identityCardIntent = new Intent(this, IdentityCardEditActivity.class);
		}
		
		identityCardIntent.putExtra("originalValue", activity_personal_info_et_identity_card.getText().toString());
		if(user!=null){
			identityCardIntent.putExtra("id_photos", id_photos==null?user.getId_photos():id_photos);
		}
		
		startActivityForResult(identityCardIntent, IDENTITY_CARD);
		
	}

	private void initSkipIntent(String originalValue,int flag) {
		
		// Reused intent. flag is both the request code and the value that tells
		// PersonalInfoEditActivity which field it edits.
		if (editIntent==null) {
			editIntent = new Intent();
			editIntent.setClass(this, PersonalInfoEditActivity.class);
		}
		
		editIntent.putExtra("originalValue", originalValue);
		editIntent.putExtra("flag", flag);
		editIntent.putExtra("isEditable", isEditable);
		
		startActivityForResult(editIntent, flag);
		
	}

	private void initDataForCurrentUser() {

		// The returned bitmap is rounded and shown here only when it is non-null.
		Bitmap bitmap = VHApplication.getUGClient().displayUserImage(activity_personal_info_iv);
		if (bitmap != null)
			activity_personal_info_iv.setImageBitmap(toRoundBitmap(bitmap));

		// Each original is cached before it is shown. null becomes "", so a field left empty
		// compares equal later and is not sent.
		this.name = user.getName();
		if (this.name != null) {
			activity_personal_info_et_nickname.setText(this.name);
		}else
			this.name = "";

		this.realityName = user.getRealityname();
		if (this.realityName != null) {
			activity_personal_info_et_name.setText(this.realityName);
		}else
			this.realityName="";

		this.gender = user.getGender();
		if (this.gender != null) {
			activity_personal_info_et_gender.setText(this.gender);
		} else
			this.gender = "";

		this.birthdayStr = user.getBirthday();
		if (this.birthdayStr != null) {
			activity_personal_info_et_birthday.setText(this.birthdayStr);
		} else
			this.birthdayStr = "";

		// The phone number is shown only as a hint, so it is never read back or saved.
		this.activity_personal_info_et_phone.setHint(VHApplication.sp.getString("phone", ""));
		this.age = user.getAge();
		if (this.age != null) {
			activity_personal_info_et_age.setText(this.age);
		} else
			this.age = "";

		this.addressStr = user.getAddress();
		if (this.addressStr != null) {
			updateText(this.addressStr, activity_personal_info_et_address , false);
		} else
			this.addressStr = "";

		this.hobbyStr = user.getHobby();
		if (this.hobbyStr != null) {
			updateText(this.hobbyStr, activity_personal_info_et_hobby , false);
		} else
			this.hobbyStr = "";

		this.ugentContact = user.getUgentcontact();
		if (this.ugentContact != null) {
			activity_personal_info_et_urgency.setText(this.ugentContact);
		} else
			this.ugentContact = "";

		this.identityCard = user.getIdentityCard();
		if (this.identityCard != null) {
			activity_personal_info_et_identity_card.setText(this.identityCard);
		} else
			this.identityCard = "";
	}

	private void initDataForOtherUser(ApiResponse resp) {
		// Only the first entity of the response is used.
		Entity userEntity = resp.getEntities().get(0);
		Map<String, JsonNode> proMap = userEntity.getProperties();

		// A "photo" byte array from the caller is preferred. Otherwise the avatar is loaded from
		// the server by phone number, with a disk cache under external storage.
		byte[] bytePhoto = getIntent().getByteArrayExtra("photo");
		if (bytePhoto != null && bytePhoto.length > 0) {
			activity_personal_info_iv.setImageBitmap(toRoundBitmap(BitmapFactory.decodeByteArray(bytePhoto, 0, bytePhoto.length)));
		} else {
			String userName = getIntent().getStringExtra("phone");
			if (null != userName) {
				FileCache fcache = new FileCache(this, Environment.getExternalStorageDirectory().toString() + "/Android/data/com.norvevia.vui/cache/avaters");
				String avaterUri = Constants.USERGRID_VANGHECLASS_API_URL + "/avatars/" + userName;
				Imageloader.getInstance().displayImage(avaterUri, null, getResources().getDrawable(R.drawable.user_def), activity_personal_info_iv, 270, true, true, true, fcache, null);
			}
		}

		// Properties missing from the response leave their fields empty.
		JsonNode node = proMap.get("name");
		if (node != null) {
			activity_personal_info_et_nickname.setText(node.textValue());
		}
		node = proMap.get("reality_name");
		if (node != null) {
			activity_personal_info_et_name.setText(node.textValue());
		}
		node = proMap.get("gender");
		if (node != null) {
			activity_personal_info_et_gender.setText(node.textValue());
		}
		node = proMap.get("birthday");
		if (node != null) {
			activity_personal_info_et_birthday.setText(node.textValue());
		}
		node = proMap.get("username");
		activity_personal_info_et_phone.setHint(node.asText());
		node = proMap.get("age");
		if (node != null) {
			activity_personal_info_et_age.setText(node.textValue());
		}
		node = proMap.get("address");
		if (node != null) {
			updateText(node.asText(), activity_personal_info_et_address , false);
		}
		node = proMap.get("hobby");
		if (node != null) {
			updateText(node.asText(), activity_personal_info_et_hobby , false);
		}
		node = proMap.get("ugent_contact");
		if (node != null) {
			activity_personal_info_et_urgency.setText(node.asText());
		}
		node = proMap.get("identity_card");
		if (node != null) {
			activity_personal_info_et_identity_card.setText(node.asText());
		}
	}

	/**
	 * 获取圆型图片方法
	 * 
	 * @param bitmap
	 * @return Bitmap
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		// Crops the centre square of bitmap and masks it to a circle. A round rect with radius
		// half the side is drawn, then SRC_IN keeps only the bitmap pixels inside it.
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			roundPx = width / 2;
			top = 0;
			bottom = width;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			roundPx = height / 2;

			// For example, 300 by 200 gives clip 50, source rect (50,0,250,200), a 200 by 200
			// output and radius 100. A taller bitmap keeps its top square instead.
			float clip = (width - height) / 2;

			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;

			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);
		final int color = 0xff424242;
		final Paint paint = new Paint();

		final Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top, (int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);
		// Clears the output to transparent so the corners outside the circle stay see-through.
		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, dst, paint);

		return output;
	}
	
	
	private View.OnClickListener publicDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			// tv_one finishes without saving; any button closes the dialog.
			if (view.getId() == R.id.tv_one) {
				finish();
			}
			publicDialog.dismiss();
		}
	};
}
