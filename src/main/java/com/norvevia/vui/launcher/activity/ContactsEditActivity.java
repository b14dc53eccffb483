/*
 * Edits one phone contact, or creates one when no raw_contact_id extra arrives, and returns the
 * outcome to the caller through setResult. The form is filled from the launching intent's extras.
 * A new picture comes from a popup offering camera or gallery, then passes through a crop app, and
 * the result is decoded into the photo field. The camera and crop output file paths are kept in
 * tempFile1, tempFile2 and currentTimeMillis and saved across recreation, because onActivityResult
 * rebuilds the crop path from currentTimeMillis. New contacts are also added to the shared
 * in-memory index VHApplication.contacts and ContactsUtil.phonebook_label_alts so the list screens
 * see them without reloading.
 */
package com.norvevia.vui.launcher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.entity.PhoneContactInfo;
import com.norvevia.vui.launcher.util.BitmapUtil;
import com.norvevia.vui.launcher.util.ContactsUtil;
import com.norvevia.vui.teacher.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class ContactsEditActivity extends PhoneActivity implements View.OnClickListener{
	private Intent intent;
	private ImageView activity_add_contacts_iv;
	private EditText activity_add_contacts_et_name;
	private EditText activity_add_contacts_et_number;
	private Button activity_add_contacts_b_save;
	private String raw_contact_id ;
	private PopupWindow popupWindow;
	/** 拍照 **/
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/**从相册选**/
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/**裁切**/
	private static final int PHOTO_REQUEST_CUT = 3;
	
	/**
	 * Fixed file name, so each capture reuses the same path; a non-empty leftover is deleted
	 * before every launch.
	 */
	File tempFile1;//拍照直接保存到磁盘的图片file
	
	/**
	 * Named after currentTimeMillis, e.g. 12345 gives "12345.png"; the crop result handler
	 * rebuilds this path from that value rather than reading this field.
	 */
	File tempFile2;//裁剪后缓存到磁盘的图片file
	
	Intent cameraIntent;
	Intent cropIntent;
	Intent galleryIntent;
	long currentTimeMillis;
	Intent wrapperIntent;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contacts);
		initView();
		// Restores the capture and crop paths when the activity was recreated while the camera or
		// crop app was in front; without this the result handlers would see null or a zero
		// timestamp.
		if(savedInstanceState!=null){
			String tempPath=savedInstanceState.getString("tempFile1");
			if(tempPath!=null){
				tempFile1=new File(tempPath);
			}
			currentTimeMillis=savedInstanceState.getLong("currentTimeMillis");
			tempFile2 = new File(Environment.getExternalStorageDirectory(),currentTimeMillis+".png");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if(tempFile1!=null){
			outState.putString("tempFile1", tempFile1.getAbsolutePath());
		}
		outState.putLong("currentTimeMillis", currentTimeMillis);
	}
	private void initView() {
		activity_add_contacts_iv=(ImageView) findViewById(R.id.activity_add_contacts_iv);
		activity_add_contacts_et_name=(EditText) findViewById(R.id.activity_add_contacts_et_name);
		activity_add_contacts_et_number=(EditText) findViewById(R.id.activity_add_contacts_et_number);
		activity_add_contacts_b_save=(Button) findViewById(R.id.activity_add_contacts_b_save);
		activity_add_contacts_iv.setOnClickListener(this);
		activity_add_contacts_b_save.setOnClickListener(this);
		// A local intent; the intent field stays untouched here and is first assigned when an edit
		// is saved.
		Intent intent = getIntent();
		raw_contact_id=intent.getStringExtra("raw_contact_id");
		byte[] photo = intent.getByteArrayExtra("photo");
		
			// Shows the caller's photo bytes, or the placeholder when the extra is absent or
			// empty; the photo field is not set here, so it stays null until a crop finishes.
			if(photo!=null && photo.length > 0)
				activity_add_contacts_iv.setImageBitmap(BitmapFactory.decodeByteArray(photo, 0, photo.length));
				else
					activity_add_contacts_iv.setImageResource(R.drawable.noimage3);
				activity_add_contacts_et_name.setText(intent.getStringExtra("name"));
				activity_add_contacts_et_number.setText(intent.getStringExtra("number"));
		
	}
	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * 更新后的联系人信息, 将其返回
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.activity_add_contacts_iv:
			initPopupWindow();
			break;
		case R.id.activity_add_contacts_b_save:
			String name = activity_add_contacts_et_name.getText().toString();
			String number = activity_add_contacts_et_number.getText().toString();
			// Name is checked before number, so a click that leaves both empty marks only the
			// name; break skips saving and finish.
			if(TextUtils.isEmpty(name)){
				activity_add_contacts_et_name.setHint("您还没有输入姓名");
				activity_add_contacts_et_name.setHintTextColor(Color.RED);
				break;
			}
			if(TextUtils.isEmpty(number)){
				activity_add_contacts_et_number.setHint("您还没有输入号码");
				activity_add_contacts_et_number.setHintTextColor(Color.RED);
				break;
			}
			// A null raw_contact_id means no existing contact was passed in, so a new row is
			// created.
			if(raw_contact_id == null){//为null说明是新添加联系人
				String addContactID = ContactsUtil.addContactID();
				// If no ID comes back, nothing is stored or indexed, yet setResult(1) and finish
				// still run.
				if(addContactID != null){
					PhoneContactInfo contact = new PhoneContactInfo();
					contact.setRaw_contact_id(addContactID);
					if(photo!=null){
						contact.setBitmap(photo );
					}
					contact.setName(name);
					contact.setPhone( number);
					// Writes the contact and returns its index label, which picks the bucket in
					// VHApplication.contacts; both item views are inflated now for later use by
					// the list screens.
					String phonebook_label_alt = ContactsUtil.addContacts(photo,addContactID,name,number);
					contact.setPhonebook_label_alt(phonebook_label_alt);
					contact.setView(View.inflate(this, R.layout.activity_phone_contacts_lv_item_gv_item, null));
					contact.setViewSearch(View.inflate(this, R.layout.activity_phone_contacts_elv_item_child, null));
					ArrayList<PhoneContactInfo> list = VHApplication.contacts.get(phonebook_label_alt);
					// No bucket yet: the label is added to the sorted label list and a one-item
					// bucket is created.
					if(list == null){
						ContactsUtil.phonebook_label_alts.add(phonebook_label_alt);
						Collections.sort(ContactsUtil.phonebook_label_alts);
						ArrayList<PhoneContactInfo> arrayList = new ArrayList<PhoneContactInfo>();
						arrayList.add(contact);
						VHApplication.contacts.put(phonebook_label_alt, arrayList);
					}
					//当联系人列表中, 存在全部A-Z时, 如果contacts中缺乏某一项索引, 可能会空指针.因为arraylist 长度是0
					else if(list.size()<1){
						ContactsUtil.phonebook_label_alts.add(phonebook_label_alt);
						Collections.sort(ContactsUtil.phonebook_label_alts);
						VHApplication.contacts.get(phonebook_label_alt).add(contact);
					}else{
						VHApplication.contacts.get(phonebook_label_alt).add(contact);
					}
					
				}
				setResult(1);
			}else{
				// Edit path: the new values go back to the caller as extras with result code 2;
				// the photo extra is sent only when a new picture was cropped in this session.
				ContactsUtil.alterContacts(photo,raw_contact_id,name,number);
				if (intent == null)
					intent = new Intent();
				if(photo != null){
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					// PNG ignores the quality value; 100 is passed but has no effect on lossless
					// output.
					photo.compress(Bitmap.CompressFormat.PNG, 100, baos); // 这里100表示保存到质量没有一点损失
					intent.putExtra("photo", baos.toByteArray());
				}
				intent.putExtra("raw_contact_id", raw_contact_id);
				intent.putExtra("name", name);
				intent.putExtra("number", number);
				setResult(2,intent);
			}
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Cropped picture from the last crop result, read when saving; null if no crop completed.
	 */
	Bitmap photo;
	/**
	 * 异步保存联系人
	 */
	private void asyncSaveContacts(final PhoneContactInfo contact,final String name,final String number,final String raw_contact_id) {
		new Thread(){
			public void run() {
				String phonebook_label_alt = ContactsUtil.addContacts(photo,raw_contact_id,name,number);
				contact.setPhonebook_label_alt(phonebook_label_alt);
				ArrayList<PhoneContactInfo> list = VHApplication.contacts.get(phonebook_label_alt);
				if(list == null){
					ContactsUtil.phonebook_label_alts.add(phonebook_label_alt);
					Collections.sort(ContactsUtil.phonebook_label_alts);
					ArrayList<PhoneContactInfo> arrayList = new ArrayList<PhoneContactInfo>();
					arrayList.add(contact);
					VHApplication.contacts.put(phonebook_label_alt, arrayList);
				}else
					VHApplication.contacts.get(phonebook_label_alt).add(contact);
				Log.d("asyncSaveContacts", "finish");
			};
		}.start();
	}
	/**
	 * 修改数据库的联系人信息
	 */
	private void asyncAlterContacts(final Bitmap bitmap,final String name,final String number) {
		new Thread(){
			public void run() {
				ContactsUtil.alterContacts(photo,raw_contact_id,name,number);
			};
		}.start();
	}
	/**
	 * Builds the popup once and reuses it; each call toggles it between shown and dismissed.
	 */
	private void initPopupWindow() {
		if(popupWindow == null){
			View inflate = LayoutInflater.from(this).inflate(R.layout.contact_icon_popup_window_item, null);
			
			View.OnClickListener onClickListener = new View.OnClickListener(){
				@Override
				public void onClick(View v) {
					switch (v.getId()) {
					case R.id.contact_icon_popup_window_item_tv1://拍摄
						// The camera intent and the tempFile1 path are created on first use, then
						// reused for later captures.
						if(cameraIntent==null){
							cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
							//更换默认的前置摄像头
							cameraIntent.putExtra("camerasensortype",2); 
							//传递参数，设置为自动对焦
							cameraIntent.putExtra("autofocus", true); 
							// 传递参数，不全屏
							cameraIntent.putExtra("fullScreen", false); 
							// 隐藏图标
							cameraIntent.putExtra("showActionIcons", false); 
							tempFile1 = new File(Environment.getExternalStorageDirectory(),"camera_cache_contact_icon.png");
						}
						// Removes the previous capture so a cancelled or failed shot cannot leave
						// an old image to be cropped.
						if(tempFile1.exists() && tempFile1.length()>0){
							tempFile1.delete();
						}
						cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(tempFile1));
						startActivityForResult(cameraIntent,PHOTO_REQUEST_TAKEPHOTO);
						break;
					case R.id.contact_icon_popup_window_item_tv2://从相册中选取
						if(galleryIntent == null){
							galleryIntent = new Intent(Intent.ACTION_PICK, null);
							galleryIntent
							.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
						}
						startActivityForResult(galleryIntent, PHOTO_REQUEST_GALLERY);
						break;
					default:
						break;
					}
				}
			};
			inflate.findViewById(R.id.contact_icon_popup_window_item_tv1)
					.setOnClickListener(onClickListener);
			inflate.findViewById(R.id.contact_icon_popup_window_item_tv2)
					.setOnClickListener(onClickListener);
			DisplayMetrics displayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
			// Fixed 350-pixel width, focusable so touches outside close it; it is shown under the
			// contact image, shifted 290 pixels left.
			popupWindow = new PopupWindow(inflate,350, ViewGroup.LayoutParams.WRAP_CONTENT,true);
			popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.popup_inline_error));
		}
		if (popupWindow.isShowing()) {
			popupWindow.dismiss();
		} else {
			popupWindow.showAsDropDown(activity_add_contacts_iv, -290, 0);
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
        //拍照
		case PHOTO_REQUEST_TAKEPHOTO:
			try {
				// The camera writes to tempFile1 instead of returning data, so success is judged
				// only by RESULT_OK.
				if (resultCode == RESULT_OK)
					startPhotoZoom(Uri.fromFile(tempFile1), 150);
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			break;
        //从相册中选取
		case PHOTO_REQUEST_GALLERY:
			// Gallery results give the picked image's URI in data; a cancel gives null data, and
			// then nothing is cropped.
			if (data != null){
				try {
					startPhotoZoom(data.getData(), 150);
				} catch (SecurityException e) {
					e.printStackTrace();
				}
			}
			
			break;
		case PHOTO_REQUEST_CUT:
			try {
				// The crop output is read from the timestamp file set in startPhotoZoom, not from
				// data; the file is deleted only after it decodes into a non-null Bitmap.
				if (data != null) {
					photo = BitmapUtil.getBitmap(Environment.getExternalStorageDirectory()+"/"+currentTimeMillis+".png",150,150);
					if(photo!=null){
						activity_add_contacts_iv.setImageBitmap(photo);
						//删除缓存裁剪后缓存图片
						tempFile2.delete();
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			}
			break;
		}
		// Closes the picker popup after any returned result so it does not stay open over the
		// form.
		if(popupWindow!=null && popupWindow.isShowing()){
			popupWindow.dismiss();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * 裁剪图片
	 */
	private void startPhotoZoom(Uri uri, int size) {
		// Extras, including the size, are set only when the intent is first built, so the size
		// passed on later calls is not applied.
		if (cropIntent == null) {
			cropIntent = new Intent("com.android.camera.action.CROP");
			
			
			cropIntent.putExtra("crop", "true");

			// aspectX aspectY 是宽高的比例
			cropIntent.putExtra("aspectX", 1);
			cropIntent.putExtra("aspectY", 1);

			// outputX outputY 是裁剪图片宽高
			cropIntent.putExtra("outputX", size);
			cropIntent.putExtra("outputY", size);
			cropIntent.putExtra("return-data", false);
		}
		cropIntent.setDataAndType(uri, "image/*");
		
		// A fresh timestamp gives each crop its own output file; onActivityResult rebuilds the
		// same path from this value.
		currentTimeMillis = System.currentTimeMillis();
		tempFile2 = new File(Environment.getExternalStorageDirectory(),currentTimeMillis+".png");
		
		cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile2));
		cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		// Wraps the crop intent in a chooser so the user picks which installed app performs the
		// crop.
		wrapperIntent = Intent.createChooser(cropIntent, "先择图片");
		startActivityForResult(wrapperIntent, PHOTO_REQUEST_CUT);
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
