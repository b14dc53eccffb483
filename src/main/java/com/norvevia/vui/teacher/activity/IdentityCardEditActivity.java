/*
 * Edits an 18-character identity number together with front and back card photos and hands them
 * back to the calling screen through a result intent. setLayout binds the views and registers a
 * layout listener to learn the image size, then loads any existing photos from local files or the
 * server. Tapping a side opens the picture dialog. Camera or gallery results go to cropping, and
 * the cropped file is decoded, shown, and stored in paths by the side flag. Saving sets the text
 * as result code 4; when a new photo exists, uploads run on a background thread, and the listener
 * gathers the returned values into id_photos before finishing. Cropped files are deleted when the
 * screen is left without saving.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.norvevia.vui.Constants;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.BitmapUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.imagedownload.ImageLoaderInstance;
import com.norvevia.vui.teacher.imagedownload.ImageUpload;
import com.norvevia.vui.teacher.util.LocalStorageUtil;
import com.norvevia.vui.teacher.view.PictureSelecteDialog;

import java.io.File;

public class IdentityCardEditActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	private EditText activity_course_name_et;
	private String originalValue;
	private ImageView ivClear;
	private Intent resultIntent;
	private ImageView activity_identity_card_edit_v_front1,
			activity_identity_card_edit_v_contrary1;
	private LinearLayout activity_identity_card_edit_lv_front2,
			activity_identity_card_edit_lv_contrary2;
	private PictureSelecteDialog pictureSelecteDialog;
	/**
	 * Request codes compared in onActivityResult for camera, gallery and crop results.
	 */
	private final int PHOTO_REQUEST_TAKEPHOTO = 11;
	private final int PHOTO_REQUEST_GALLERY = 22;
	private final int PHOTO_REQUEST_CUT = 33;
	private Bitmap photo;
	/**
	 * Cropped file paths by side: index 0 is the front and 1 the back, filled as paths[flag - 1].
	 * A null entry means that side was not changed and is not uploaded.
	 */
	private String[] paths = new String[2];
	private String directory;
	/**
	 * Photo values passed in by the caller; when they are non-null, save can enable without both
	 * sides being picked again.
	 */
	private String[] beforeIdPhotos;
	private String[] afterIdPhotos;
	private Dialog loadBarDialog;
	/**
	 * Count of upload responses received so far; saveOperate resets it to 0 before each upload
	 * run.
	 */
	private int position;
	private String phone;
	/**
	 * Deferred actions, set when image loading is wanted before layout has measured the image
	 * view, and run later by the layout listener.
	 */
	private boolean isRequestImage;
	private boolean isDecodeImage;
	/**
	 * Side being picked, 1 for the front and 2 for the back, set when that side's area is tapped.
	 */
	private int flag;
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_identity_card_edit);
		phone = VHApplication.sp.getString("phone", "");
		initView();
		// measureView registers its listener before initDataForView runs, so a load that
		// initDataForView defers is picked up when layout finishes.
		measureView();
		initDataForView();
	}

	private void initDataForView() {
		Intent activityIntent = getIntent();
		// String.valueOf turns a missing extra into the text "null", which the next check treats
		// as no prior value.
		originalValue = new StringBuilder(String.valueOf(activityIntent
				.getStringExtra("originalValue"))).toString();
		if (originalValue.length() > 0 && !originalValue.equals("null")) {
			beforeIdPhotos = activityIntent.getStringArrayExtra("id_photos");
			activity_course_name_et.setText(originalValue);
			activity_course_name_et.setSelection(originalValue.length());

			// A non-empty local file named after the phone number plus _1 is taken as a stored
			// copy of both sides; otherwise both sides are fetched from the server.
			directory = findStorageDirectory();
			File file = new File(directory,phone+"_1");
			if (file.exists() && file.length() > 0) {
				// The image view size is only known after layout; until then the action is flagged
				// for onGlobalLayout instead of run here.
				if (isGlobalLayout) {
					decodeImage();
				} else {
					isDecodeImage = true;
				}
			} else {
				if (isGlobalLayout) {
					requestImage();
				} else {
					isRequestImage = true;
				}
			}
		} else {
			// With no prior value, placeholder card images are shown.
			activity_identity_card_edit_v_front1
					.setImageResource(R.drawable.identity_card_front);
			activity_identity_card_edit_v_contrary1
					.setImageResource(R.drawable.identity_card_contrary);
		}
	}

	private void decodeImage() {
		// Both sides are decoded from the storage directory at the measured image view size.
		activity_identity_card_edit_v_front1.setImageBitmap(BitmapUtil
				.getBitmap(directory+"/"+phone + "_1", viewWidth, viewHeight));
		activity_identity_card_edit_v_contrary1.setImageBitmap(BitmapUtil
				.getBitmap(directory+"/"+phone + "_2", viewWidth, viewHeight));
	}

	/**
	 * The shared loader is given the storage directory and target size before both side images are
	 * requested without cache.
	 */
	private void requestImage() {
		ImageLoaderInstance imageLoader = ImageLoaderInstance.getInstances();
		imageLoader.directory = directory;
		imageLoader.pictureWidth = viewWidth;
		imageLoader.pictureHeight = viewHeight;
		imageLoader.displayImageNoCache(Constants.USERGRID_VANGHECLASS_API_URL
				+ "/id_photos/" + phone + "_1",
				activity_identity_card_edit_v_front1);
		imageLoader.displayImageNoCache(Constants.USERGRID_VANGHECLASS_API_URL
								+ "/id_photos/" + phone + "_2",
				activity_identity_card_edit_v_contrary1);
	}

	private void initView() {
		activity_identity_card_edit_v_front1 = (ImageView) findViewById(R.id.activity_identity_card_edit_v_front1);
		activity_identity_card_edit_v_contrary1 = (ImageView) findViewById(R.id.activity_identity_card_edit_v_contrary1);
		activity_identity_card_edit_lv_front2 = (LinearLayout) findViewById(R.id.activity_identity_card_edit_lv_front2);
		activity_identity_card_edit_lv_contrary2 = (LinearLayout) findViewById(R.id.activity_identity_card_edit_lv_contrary2);

		ActionBar.action_bar_definition_title_save.setVisibility(View.VISIBLE);
		ActionBar.action_bar_definition_title_save.setOnClickListener(this);

		activity_course_name_et = (EditText) findViewById(R.id.activity_course_name_et);
		ivClear = (ImageView) findViewById(R.id.activity_course_name_iv);

		activity_course_name_et.setHint(R.string.please_input_identity_card);

		activity_course_name_et.addTextChangedListener(this);
		activity_identity_card_edit_lv_front2.setOnClickListener(this);
		activity_identity_card_edit_lv_contrary2.setOnClickListener(this);
		ivClear.setOnClickListener(this);
		ivClear.setEnabled(false);
		// Caps input at 18 characters, the exact length onTextChanged requires for saving.
		activity_course_name_et
				.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18)
				});
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		int length = s.length();
		if (length > 0) {
			updateImg(ivClear, R.drawable.activity_course_name_iv_selector,
					true);
			// Save enables only at exactly 18 characters and only when both sides were picked here
			// or photos came from the caller. For example, 17 characters, or only the front picked
			// with no prior photos, keeps it disabled.
			if (length == 18 && (frontFlag&&contraryFlag||beforeIdPhotos!=null)) {
				updateSaveStatus(ActionBar.action_bar_definition_title_save,
						R.color.activity_address_checked, true);
			} else {
				updateSaveStatus(ActionBar.action_bar_definition_title_save,
						R.color.tv_save, false);
			}
		} else {
			// Empty text disables both the save button and the clear icon.
			updateView(ActionBar.action_bar_definition_title_save, R.color.tv_save,
					ivClear, R.drawable.course_name_edit_disabled, false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	@SuppressLint("NewApi")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// For a camera result, the file written by the dialog is cropped; the gallery branch
			// crops the returned Uri instead.
			if (resultCode == RESULT_OK)
				pictureSelecteDialog.startPhotoZoom(Uri
						.fromFile(pictureSelecteDialog.getFile(1)));
			break;
		case PHOTO_REQUEST_GALLERY:
			if (data != null) {
				pictureSelecteDialog.startPhotoZoom(data.getData());
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// The crop output is read from the storage directory plus the dialog's file name.
				// directory is still null when no prior value was given, so it is looked up here.
				String path = new StringBuilder(String.valueOf(
						directory == null ? findStorageDirectory() : directory))
						.append("/")
						.append(pictureSelecteDialog.getFileName()).toString();
				photo = BitmapUtil.getBitmap(path, viewWidth,
						viewHeight);
				pictureSelecteDialog.dismiss();
				frontOrContrary(path);
			}
			break;

		}
	}

	private boolean frontFlag;// 判断其正反面
	private boolean contraryFlag;

	private void frontOrContrary(String path) {
		// A failed decode leaves photo null, so nothing is shown or recorded.
		if (photo != null) {
			switch (flag) {
			case 1:
				activity_identity_card_edit_v_front1.setImageBitmap(photo);
				frontFlag = true;
				// Picking one side can enable save only if the other side is already picked and
				// the text is 18 characters long.
				isUpdateSaveStatus(contraryFlag);
				break;
			case 2:
				activity_identity_card_edit_v_contrary1.setImageBitmap(photo);
				contraryFlag = true;
				isUpdateSaveStatus(frontFlag);
				break;
			}
			// flag 1 or 2 maps to paths index 0 or 1.
			paths[flag - 1] = path;
		}
	}

	/**
	 * Only ever enables the save button; disabling is left to onTextChanged.
	 */
	private void isUpdateSaveStatus(boolean flag) {
		if(flag){
			if(activity_course_name_et.getText().length() == 18){
				updateSaveStatus(ActionBar.action_bar_definition_title_save,
						R.color.activity_address_checked, true);
			}
		}
	}

	private void showPictureSelectorDialog() {
		// The dialog is built once and reused on later taps; the caller sets the side suffix after
		// this returns, so each tap targets its own file name.
		if (pictureSelecteDialog == null) {
			pictureSelecteDialog = new PictureSelecteDialog(
					IdentityCardEditActivity.this, 2);
			pictureSelecteDialog.initDialog();
		} else {
			pictureSelecteDialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.action_bar_definition_title_save:
			if (!isConnected) {
				Toast.makeText(IdentityCardEditActivity.this,
						R.string.please_check_net_status, Toast.LENGTH_SHORT)
						.show();
			} else {
				saveOperate();
			}
			break;

		case R.id.activity_course_name_iv:
			activity_course_name_et.setText("");
			break;

		case R.id.activity_identity_card_edit_lv_front2:
			showPictureSelectorDialog();
			pictureSelecteDialog.setPositiveNegative("_1");
			flag = 1;
			break;
		case R.id.activity_identity_card_edit_lv_contrary2:
			showPictureSelectorDialog();
			pictureSelecteDialog.setPositiveNegative("_2");
			flag = 2;
			break;
		}
	}

	/**
	 * The typed text is set as result code 4 first. With no new photo the screen finishes at once;
	 * otherwise the upload listener adds id_photos and finishes after the last response.
	 */
	private void saveOperate() {
		resultIntent = new Intent();
		resultIntent.putExtra("result", activity_course_name_et.getText()
				.toString());
		setResult(4, resultIntent);
		// photo holds the last decoded crop, so it is non-null once any side has been picked.
		if (photo != null) {
			position = 0;
			showDialog();
			executeUpload();
		} else {
			finish();
		}
	}

	private void showDialog() {
		// The progress dialog is built on first use, and later shown again only if it is hidden.
		if (loadBarDialog == null) {
			loadBarDialog = PublicDialog.initProgressDialog(this,
					R.layout.progress_bar);
		} else if (!loadBarDialog.isShowing()) {
			loadBarDialog.show();
		}
	}

	private void executeUpload() {
		new Thread() {
			public void run() {
				// Both slots start empty, so a side that was not uploaded is sent back as an empty
				// string.
				afterIdPhotos = new String[]{"",""};
				ImageUpload imageUpload = new ImageUpload(VHApplication
						.getUGClient().getAccessToken());
				// Each side is uploaded only if a new crop exists, under the phone number plus _1
				// or _2.
				if (paths[0] != null) {
					imageUpload.uploadBitmapIdPhotos(paths[0],
							new StringBuilder(String.valueOf(phone)).append("_1").toString(), listener);
				}
				if (paths[1] != null) {
					imageUpload.uploadBitmapIdPhotos(paths[1],
							new StringBuilder(String.valueOf(phone)).append("_2").toString(), listener);
				}
			}
		}.start();
	}

	private String findStorageDirectory() {
		return LocalStorageUtil.findStorageDirectory(this,
				"pictures");
	}

	private ImageUpload.ImageUploadListener<String> listener = new ImageUpload.ImageUploadListener<String>() {

		@Override
		public void onResponse(String response) {
			// Responses fill afterIdPhotos in arrival order, counted by position; a back side
			// uploaded alone goes to index 1.
			afterIdPhotos[paths[0] == null ? 1 : position] = response;
			position++;
			// Finishes after two responses when both sides were uploaded, or after the first when
			// only one was. For example, with front only, the response is stored at 0, position
			// becomes 1, paths[1] is null, so it finishes.
			if (position == 2||(paths[0] == null||paths[1] == null)) {
				dismissDialog();
				resultIntent.putExtra("id_photos", afterIdPhotos);
				finish();
			}
		}

		@Override
		public void onFail(String response, int statusCode) {
			dismissDialog();
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(IdentityCardEditActivity.this,
							R.string.save_failed, Toast.LENGTH_SHORT).show();
				}
			});
			// The screen stays open after a failure, so the user can save again, which starts a
			// new upload run.
			position = 0;
		}
	};

	private void dismissDialog() {
		if (loadBarDialog.isShowing()) {
			loadBarDialog.dismiss();
		}
	}

	@SuppressWarnings("deprecation")
	private void measureView() {
		// Width and height of the front image view are read after the first layout and used to
		// decode and load both sides.
		ViewTreeObserver vto = activity_identity_card_edit_v_front1
				.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@Override
			public void onGlobalLayout() {
				// Removed at once so the sizes are taken only on the first layout pass.
				activity_identity_card_edit_v_front1.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				viewWidth = activity_identity_card_edit_v_front1.getWidth();
				viewHeight = activity_identity_card_edit_v_front1.getHeight();
				// Runs a load deferred by initDataForView; if none is pending, it marks layout as
				// done so initDataForView can load directly.
				if (isRequestImage) {
					requestImage();
				} else if (isDecodeImage) {
					decodeImage();
				} else {
					isGlobalLayout = true;
				}

			}
		});
	}

	private int viewWidth;
	private int viewHeight;
	private boolean isGlobalLayout;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// isDeleteFile only removes crops when no save was started.
		isDeleteFile();
		finish();
	}

	@Override
	public void onBack() {
		// Back from the action bar saves when connected and the save button is enabled; otherwise
		// it discards the crops and leaves.
		if (isConnected && ActionBar.action_bar_definition_title_save.isEnabled()) {
			saveOperate();
		} else {
			isDeleteFile();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isDeleteFile();
		// Frees the bitmaps shown in both image views; a null or non-bitmap drawable throws here,
		// which is caught and printed.
		try {
			((BitmapDrawable) activity_identity_card_edit_v_front1
					.getDrawable()).getBitmap().recycle();
			((BitmapDrawable) activity_identity_card_edit_v_contrary1
					.getDrawable()).getBitmap().recycle();
		} catch (Exception e) {
			e.printStackTrace();
		}
		System.gc();
	}

	private void isDeleteFile() {
		// resultIntent is only set by saveOperate, so cropped files are kept once a save has
		// begun.
		if (resultIntent == null) {
			if (paths[0] != null) {
				File f = new File(paths[0]);
				f.delete();
			}
			if (paths[1] != null) {
				File f = new File(paths[1]);
				f.delete();
			}
		}
	}
}
