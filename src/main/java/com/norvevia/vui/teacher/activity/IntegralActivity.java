/*
 * Shows the user's points total as a row of one-digit cells and lets them complete listed tasks
 * that earn points. setLayout takes startPoint from the logged-in user, and onClick(String, View)
 * opens an editor or other screen for the tapped task. onActivityResult then routes the returned
 * value to updateOperate, which hides the task button, animates the total upward, plays the coin
 * animation and sends every collected field to the server. startPoint, strStartPoint and
 * PointLength form the shared display state, so any change to startPoint must be followed by
 * updateResult before the digits are redrawn. Leaving through saveInfo hands the final total back
 * to the caller.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.Constants;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.BitmapUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.db.CourseEx;
import com.norvevia.vui.teacher.util.LocalStorageUtil;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;
import com.norvevia.vui.teacher.util.UploadImg;
import com.norvevia.vui.teacher.view.CustomDialog;
import com.norvevia.vui.teacher.view.IntegralView;
import com.norvevia.vui.teacher.view.PictureSelecteDialog;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class IntegralActivity extends BaseActivity implements
		IntegralView.OnClickListener, View.OnClickListener,
		CoursePersonalCentre.IntegralListener {

	private TableRow topRow;
	private TableRow bottomRow;
	private View clickedButton;
	private PictureSelecteDialog pictureSelecteDialog;
	/**
	 * Request codes that onActivityResult matches against requestCode when the result code is
	 * negative; 11, 22 and 33 must not collide with the result codes 101–107, 4 and 201 that other
	 * screens return.
	 */
	private final int PHOTO_REQUEST_TAKEPHOTO = 11;
	private final int PHOTO_REQUEST_GALLERY = 22;
	private final int PHOTO_REQUEST_CUT = 33;
	private Bitmap photo;
	private Intent skipIntent;
	private View goldAnim;
	/**
	 * Collects every field the user fills in while the screen is open and is never cleared, so
	 * each server update resends all earlier fields together with the new one.
	 */
	private Map<String, Object> totalDatas = new HashMap<String, Object>();
	/**
	 * Read once when the activity is constructed and null when nobody is logged in; in that case
	 * startPoint stays 0 and saveInfo does not write the total back.
	 */
	private User user = VHApplication.getUGClient().getLoggedInUser();
	private TextView rule;

	private Intent requestIntent;
	/**
	 * Total currently displayed; startPointAnim adds to it and saveInfo returns it.
	 */
	private int startPoint;
	private String strStartPoint;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_integral);
		initView();
		// Offline, the screen shows 0 and ignores both the user's stored total and any "coins"
		// bonus passed in the Intent.
		if (!NetConnectivityUtil.isConnectivity(this)) {
			initDataForView(0);
		} else {
			if (user != null) {
				startPoint = user.getPoint();
				// The shared auth map is filled from the user only when nothing has set it yet, so
				// flags that updateOperate changed earlier are not overwritten.
				if (VHApplication.is_autheds == null) {
					VHApplication.is_autheds = user.getIs_autheds();
				}
			}
			initDataForView(startPoint);
			requestIntent = getIntent();
			// A caller can pass a positive "coins" extra to have it added with the rolling digit
			// animation on entry; a missing extra (-1) or 0 leaves the total unchanged.
			int addPoint = requestIntent.getIntExtra("coins", -1);
			if (addPoint > 0) {
				startPointAnim(addPoint);
			}
		}
	}

	private void initDataForView(int point) {
		startPoint = point;
		// Negative totals are clamped to 0 so the digit string never starts with a minus sign.
		if (startPoint < 0) {
			startPoint = 0;
		}
		updateResult();
		topRow.removeAllViews();
		// One TextView per digit, so 120 gives three cells "1", "2" and "0".
		for (int i = 0; i < PointLength; i++) {
			TextView tv = (TextView) View.inflate(this, R.layout.haha, null);
			tv.setText(strStartPoint.charAt(i) + "");
			topRow.addView(tv);
		}
	}

	/**
	 * Must run after every change to startPoint, because both redraw loops index strStartPoint up
	 * to PointLength.
	 */
	private void updateResult() {
		strStartPoint = String.valueOf(startPoint);
		PointLength = strStartPoint.length();
	}

	private void initView() {
		topRow = (TableRow) findViewById(R.id.activity_integral_tr_top);
		bottomRow = (TableRow) findViewById(R.id.activity_integral_tr_bottom);
		goldAnim = findViewById(R.id.activity_integral_gold);
		rule = (TextView) findViewById(R.id.activity_integral_tv_rule);
		rule.setOnClickListener(this);
		// Registers this activity as the static callback target, so point changes from
		// CoursePersonalCentre and task taps from IntegralView arrive here.
		CoursePersonalCentre.listener = this;
		IntegralView.listener = this;
	}

	@Override
	public void onBack() {
		saveInfo();
	}

	/**
	 * Back is intercepted so the total always goes back through saveInfo instead of the default
	 * finish.
	 */
	@Override
	public void onBackPressed() {
		saveInfo();
	}

	private void saveInfo() {
		if (user != null) {
			user.setPoint(startPoint);
		}
		// The caller receives the total under "point" with result code Constants.UPDATEPOINT.
		setResult(Constants.UPDATEPOINT, new Intent().putExtra("point", startPoint));
		finish();
	}

	/**
	 * 在后台线程上传头像
	 */
	private void uploadImage() {
		new Thread() {
			@Override
			public void run() {
				UploadImg.startUpload(photo, "avatars", null);
			}
		}.start();
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.activity_integral_tv_rule:
			if (skipIntent == null) {
				skipIntent = new Intent();
			}
			skipIntent.setClass(this, IntegralRuleActivity.class);
			startActivity(skipIntent);
			break;
		}
	}

	@Override
	public void onClick(String titel, View view) {
		// Remembered so that this button can be hidden once the task's result or the sign-in
		// response arrives.
		clickedButton = view;
		if (skipIntent == null) {
			skipIntent = new Intent();
		}
		// Tasks are told apart by their displayed title, so these branches fire only when the
		// title from IntegralView matches the string resource exactly.
		if (titel.equals(getString(R.string.everyday_signin))) {
			signToday();
		} else if (titel.equals(getString(R.string.complete_survey))) {
			initSkipIntent(SurveyWebViewActivity.class, Constants.INTEGRALTOSURVEY);
		} else if (titel.equals(getString(R.string.write_name))) {
			initSkipIntent(PersonalInfoEditActivity.class, 101);
		} else if (titel.equals(getString(R.string.write_address))) {
			initSkipIntent(PersonalInfoEditActivity.class, 102);
		} else if (titel.equals(getString(R.string.setting_head_portrait))) {
			// The dialog is created and set up on first use and only shown again afterwards.
			if (pictureSelecteDialog == null) {
				pictureSelecteDialog = new PictureSelecteDialog(this, 1);
				pictureSelecteDialog.initDialog();
			} else {
				pictureSelecteDialog.show();
			}
		} else if (titel.equals(getString(R.string.identity_authentication))) {
			initSkipIntent(IdentityCardEditActivity.class, 0);
		} else if (titel.equals(getString(R.string.date_of_birth))) {
			initSkipIntent(PersonalInfoEditActivity.class, 106);
		} else if (titel.equals(getString(R.string.select_gender))) {
			skipIntent.setClass(this, GenderOrPriceSelectorActivity.class);
			skipIntent.putExtra("requestFlag", -1);
			startActivityForResult(skipIntent, 0);
		} else if (titel.equals(getString(R.string.write_hobby))) {
			initSkipIntent(PersonalInfoEditActivity.class, 103);
		} else if (titel.equals(getString(R.string.release_course))) {
			VHApplication.concernIntegralActivity = new ArrayList<>();
			skipIntent.setClass(this, IssueActivity.class);
			startActivityForResult(skipIntent, 0);
		} else if (titel.equals(getString(R.string.attend_class_signin))) {
			CourseEx cex = new CourseEx(this);
			// checkSignTime returns null when there is no course to sign in to; otherwise index 0
			// is the course UUID and index 1 is its name.
			List<String> uuids = cex.checkSignTime(VHApplication.getUGClient()
					.getLoggedInUser().getUsername());
			if (uuids != null) {
				skipIntent.setClass(this, ConversationActivity.class);
				skipIntent.putExtra("type", 101);
				skipIntent.putExtra("transitionID", 52);
				skipIntent.putExtra("Identification", "submit");
				skipIntent.putExtra("course_name", uuids.get(1));
				skipIntent.putExtra("course_UUID", uuids.get(0));
				startActivityForResult(skipIntent, 0);
			} else {
				final CustomDialog dialog = new CustomDialog(this);
				dialog.builder().setBtnClose().setTitle("提示")
						.setBody("您暂时还没有可以签到的课程")
						.setBtnOne("确定", new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						}).show();
			}
		}
	}

	/**
	 * Task screens start with request code 0; the "flag" extra tells the target which field to
	 * edit, and the result code it returns picks the branch in onActivityResult.
	 */
	private void initSkipIntent(Class<?> cls, int flag) {
		skipIntent.setClass(this, cls);
		skipIntent.putExtra("flag", flag);
		startActivityForResult(skipIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Android's RESULT_OK is -1, so an ordinary OK result falls back to the request code,
		// which is how the photo requests 11, 22 and 33 are matched. Screens that return a
		// positive code such as 101 are matched by that code, and RESULT_CANCELED (0) matches no
		// case.
		switch (resultCode < 0 ? requestCode : resultCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			// 点击拍照
			pictureSelecteDialog.startPhotoZoom(Uri.fromFile(pictureSelecteDialog.getFile(1)), 200, 200);
			break;
		case PHOTO_REQUEST_GALLERY:
			// 点击相册
			if (data != null) {
				pictureSelecteDialog.startPhotoZoom(data.getData(), 200, 200);
			}
			break;
		case PHOTO_REQUEST_CUT:
			if (data != null) {
				// Without a connection the cropped picture is neither uploaded nor rewarded, and
				// the dialog stays open.
				if (!isConnected) {
					Toast.makeText(this, R.string.please_check_net_status, Toast.LENGTH_SHORT).show();
					break;
				}
				// The cropped image is read back from the app's pictures directory under the
				// dialog's file name and scaled to 200 by 200 before uploading.
				photo = BitmapUtil.getBitmap(LocalStorageUtil.findStorageDirectory(this, "pictures") + "/" + pictureSelecteDialog.getFileName(), 200, 200);
				uploadImage();
				updateOperate(null, "head_portrait", 100);
				pictureSelecteDialog.dismiss();
			}
			break;
		case 101:
			String nameValue = data.getStringExtra("result");
			updateOperate(nameValue, "reality_name", 50);
			user.setRealityname(nameValue);
			break;
		case 102:
			String addressValue = data.getStringExtra("result");
			updateOperate(addressValue, "address", 50);
			user.setAddress(addressValue);
			break;
		case 103:
			String hobbyValue = data.getStringExtra("result");
			updateOperate(hobbyValue, "hobby", 100);
			user.setHobby(hobbyValue);
			break;
		case 106:
			String birthdayValue = data.getStringExtra("result");
			updateOperate(birthdayValue, "birthday", 100);
			user.setBirthday(birthdayValue);
			break;
		case 107:
			String genderValue = data.getStringExtra("result");
			updateOperate(genderValue, "gender", 100);
			user.setGender(genderValue);
			break;
		case 4:
			String identityValue = data.getStringExtra("result");
			String[] id_photos = data.getStringArrayExtra("id_photos");
			updateOperate(identityValue, "identity_card", 50);
			// The photo paths travel only in totalDatas, while updateOperate stores the identity
			// number under "identity_card".
			totalDatas.put("id_photos", id_photos);
			user.setIdentityCard(identityValue);
			user.setId_photos(id_photos);
			break;
		case 201: // 跳转问卷列表，填写完成问卷
			// Survey points are added on screen only, because updateOperate sends nothing to the
			// server for the "survey" key.
			updateOperate(null, "survey", 200);
			break;
		}
	}

	private int PointLength;

	@SuppressWarnings("unchecked")
	private void updateOperate(String value, String key, int addPoint) {
		if (clickedButton != null) {
			clickedButton.setVisibility(View.GONE);
		}
		startPointAnim(addPoint);
		if (value != null) {
			totalDatas.put(key, value);
			startGoldAnim();
		} else if (key.equals("head_portrait")) {
			startGoldAnim();
		}
		// Every other task marks its key with status 3 in the shared auth map, then PUTs the whole
		// totalDatas map to "users" for the phone number saved in preferences.
		if (!key.equals("survey")) {
			VHApplication.is_autheds.put(key, 3);
			totalDatas.put("is_autheds", VHApplication.is_autheds);
			RequestServersUtil.updateDataAndIntegral(this, "PUT", null,
					totalDatas, "users",
					VHApplication.sp.getString("phone", ""));
		}
	}

	/**
	 * Redraws the current digits, then shows only the changed trailing digits of the new total
	 * sliding in below while the old ones slide out. For 120 + 10 = 130 the first difference is at
	 * index 1, so "30" enters the bottom row and the top cells "2" and "0" animate out. Any
	 * exception is caught and printed, and the view stays as drawn up to that point.
	 */
	private void startPointAnim(int addPoint) {
		try {
			topRow.removeAllViews();
			for (int j = 0; j < PointLength; j++) {
				TextView tv = (TextView) View.inflate(this, R.layout.haha, null);
				tv.setText(strStartPoint.charAt(j) + "");
				topRow.addView(tv);
			}
			int PointLengthBelow = 0;
			String strPointBelow = null;
			int pointTemporary = startPoint + addPoint;
			String strPointTemporary = String.valueOf(pointTemporary);

			for (int k = 0; k < strPointTemporary.length(); k++) {
				if (!String.valueOf(strPointTemporary.charAt(k)).equals(
						String.valueOf(strStartPoint.charAt(k)))) {
					// startPoint grows only when a differing digit is found, so adding 0 leaves it
					// unchanged.
					PointLengthBelow = strPointTemporary.length() - k;
					strPointBelow = strPointTemporary.substring(k);
					startPoint += addPoint;
					break;
				}
			}
			bottomRow.removeAllViews();
			for (int j = 0; j < PointLengthBelow; j++) {
				// When the new total has more digits, the top row gets a blank cell at its front
				// for each extra digit. For 95 + 10 = 105 the first difference is at index 0, so
				// one blank cell is added and both rows have three cells.
				if (PointLength <= j) {
					TextView topTV = (TextView) View.inflate(this,
							R.layout.haha, null);
					topTV.setText("");
					topRow.addView(topTV, 0);
				}
				TextView tv = (TextView) View.inflate(this, R.layout.haha, null);
				tv.setText(strPointBelow.charAt(j) + "");
				bottomRow.addView(tv);
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.search_trans_anim_in);
				tv.startAnimation(animation);
			}
			updateResult();
			// PointLength now holds the new digit count, so this loop starts at the first changed
			// position.
			for (int j = PointLength - PointLengthBelow; j < PointLength; j++) {
				if (j < 0) {
					j = 0;
				}
				Animation animation = AnimationUtils.loadAnimation(this,
						R.anim.search_trans_anim_out);
				TextView topTV = (TextView) topRow.getChildAt(j);
				topTV.startAnimation(animation);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开销或入账时的动画
	 */
	private void startGoldAnim() {
		goldAnim.setVisibility(View.VISIBLE);
		// Moves the coin vertically from one of its own heights above its start to one below, with
		// no sideways shift, over 3 seconds; fillAfter keeps it at the end position until the
		// listener hides it.
		TranslateAnimation animation = new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_PARENT, 0.f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.f,
				TranslateAnimation.RELATIVE_TO_SELF, 1.f);
		animation.setDuration(3000);
		animation.setFillAfter(true);
		animation.setAnimationListener(goldAnimListener);
		goldAnim.startAnimation(animation);
	}

	private Animation.AnimationListener goldAnimListener = new Animation.AnimationListener() {
		@Override
		public void onAnimationStart(Animation arg0) {
		}

		@Override
		public void onAnimationRepeat(Animation arg0) {
		}

		@Override
		public void onAnimationEnd(Animation arg0) {
			goldAnim.setVisibility(View.GONE);
		}
	};

	/**
	 * Called through CoursePersonalCentre.listener; redraws the digits without animation and
	 * clamps negative totals to 0.
	 */
	@Override
	public void onIntegralChanged(int point) {
		initDataForView(point);
	}

	/**
	 * 每日签到获得积分
	 */
	@SuppressLint("SimpleDateFormat")
	private void signToday() {
		if (!isConnected) {
			Toast.makeText(this, "请检查网络状态", Toast.LENGTH_SHORT).show();
			return;
		}
		// This User is the app's model type from getUser(), not the Usergrid user held in the
		// field, and it shadows that field inside this method.
		final com.norvevia.vui.teacher.model.User user = VHApplication.getUGClient()
				.getUser();
		if (user != null) {
			String phone = user.getUsername();
			// The check-in goes through send_register_message with the username as the phone
			// number; any non-null response counts as success, and exceptions are ignored.
			VHApplication.getUGClient().send_register_message(phone,
					new ClientCallback<ApiResponse>() {
						@Override
						public void onResponse(ApiResponse response) {
							if (response != null) {
								clickedButton.setVisibility(View.GONE);
								startPointAnim(10);
								startGoldAnim();
								Log.i("sign_today", "response");
								SharedPreferences.Editor edit = VHApplication.sp.edit();
								// 获取当前时间毫秒
								edit.putLong("sign_mills",
										System.currentTimeMillis());
								edit.commit();

								// 签到后修改签到时间
								Map<String, Object> point = user.getPoint();
								if (point != null) {
									// 1.获取当前日期
									Date date = new Date(
											System.currentTimeMillis());
									SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
									Object o = point.get("daycheckin");

									Log.i("sign_today", "response200" + o);
									// "daycheckin" holds a two-element list: the date as
									// yyyy-MM-dd and a coin count. A first check-in creates it
									// with 10, and later ones replace the date while keeping the
									// coin stored at index 1.
									if (o == null) {
										o = new ArrayList();
										((List) o).add(sdf.format(date));
										((List) o).add(10);
									} else {
										Object coin = ((List) o).get(1);
										((List) o).clear();
										((List) o).add(sdf.format(date));
										((List) o).add(coin);
									}

									point.put("daycheckin", o);

								}

							}
						}

						@Override
						public void onException(Exception arg0) {
						}
					});
		}

	}

}
