/*
 * Shows the app's version and whether a newer one is known, and routes taps to the update check,
 * contact, app info, course help and conversation screens. Reading the installed version in
 * onCreate has to come before the first updateCheck, because that check uses it both as the
 * fallback stored version and as the baseline for comparison. A tap on the update row runs
 * UpdateService on a worker thread. When that finishes, it posts UPDATE_MSG to the handler, which
 * runs updateCheck again on the UI thread so the row reflects the current "version" preference.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.update.UpdateService;
import com.norvevia.vui.launcher.update.UpdateServiceImpl;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.SoundUtil;

import eu.pelnemex.conversations.ui.StartConversationActivity;

import roboguice.activity.RoboActivity;
import roboguice.inject.ContentView;
import roboguice.inject.InjectView;

@ContentView(R.layout.teacher_activity_about)
public class AboutActivity extends RoboActivity implements View.OnClickListener{
	/**
	 * Message code the worker thread sends after an update check, to ask the handler to refresh
	 * the update row.
	 */
	public final int UPDATE_MSG = 0x101;
	@InjectView(R.id.tv_version) private TextView tvVersion;
	@InjectView(R.id.tv_is_update) private  TextView tvIsUpdata;
	@InjectView(R.id.tv_has_update) private  TextView tvHasUpdata;
	@InjectView(R.id.iv_arrow_update) private  View arrow;
	private UpdateService updateService;
	private String infoVersionName;
	/**
	 * Created along with the activity, so handleMessage runs on that thread's looper and can
	 * safely touch the views that updateCheck changes.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_MSG) {
				updateCheck();
			} 
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
		// Must run before updateCheck, which reads infoVersionName.
		getVersonsInfo();
		updateCheck();
	}
	/**
	 * Fills infoVersionName from the package manager; if the package lookup fails, the stack trace
	 * is printed and infoVersionName stays null.
	 */
	private void getVersonsInfo() {
		PackageManager pm = getPackageManager();
		try {
			PackageInfo info = pm.getPackageInfo(getPackageName(), 0);
			infoVersionName = info.versionName;
			tvVersion.setText("版本号 "+infoVersionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}
	private void init() {
		updateService = new UpdateServiceImpl();
		initActionbar();
		initView();
	}
	private void initActionbar(){
		View actionBarView = findViewById(R.id.about_actionbar);
		View leftIcon = actionBarView.findViewById(R.id.action_bar_definition_back);
		leftIcon.setOnClickListener(this);
	}
	private void initView() {
		findViewById(R.id.rl_update).setOnClickListener(this);
		findViewById(R.id.rl_call_us).setOnClickListener(this);
		findViewById(R.id.rl_app).setOnClickListener(this);
		findViewById(R.id.rl_course_help).setOnClickListener(this);
		findViewById(R.id.rl_course_discuss).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		// Every tap plays the click sound before it is dispatched.
		SoundUtil.playSound();
		switch (v.getId()) {
		case R.id.action_bar_definition_back:
			finish();
			break;
		case R.id.rl_update:
			checkForUpdates(true);
			break;
		case R.id.rl_call_us:
			startActivity(new Intent(this,ContactUsActivity.class));
			break;
		case R.id.rl_app:
			startActivity(new Intent(this,AppInfoActivity.class));
			break;
		case R.id.rl_course_help:
			startActivity(new Intent(this,CourseHelpWebViewActivity.class));
			break;
		case R.id.rl_course_discuss:
			startActivity(new Intent(this,StartConversationActivity.class));
			break;

		default:
			break;
		}
	}
	/**
	 * The check runs off the UI thread; the handler message is sent only after checkForUpdates
	 * returns, so the refresh sees its outcome.
	 */
	private void checkForUpdates(final boolean isShowDialog ){
		new Thread(){
			public void run(){
				updateService.checkForUpdates(isShowDialog);
				handler.sendEmptyMessage(UPDATE_MSG);
			}
		}.start();
	}
	/**
	 * 检测更新
	 */
	private void updateCheck() {
		SharedPreferences sp = VHApplication.getGlobalContext().getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// Falls back to the installed version when nothing is stored, which then compares equal
		// and shows "up to date".
		String lastVersion = sp.getString("version",infoVersionName);
		Log.e("respone", "update:"+lastVersion);
		if(lastVersion!=null&&!"".equals(lastVersion)){
			if (isNeedUpdata(lastVersion,infoVersionName)) {
				hasUpdata();
				Log.e("respone", "update2:"+lastVersion);
			} else{
				isUpdata();
				Log.e("respone", "update3:"+lastVersion);
			}
		}else{
			isUpdata();
		}
	}
	/**
	 * Compares dot-separated parts numerically from the left, and the first differing part
	 * decides; missing parts count as 0 and any non-numeric part gives false. Example: "1.2.10"
	 * against "1.2.9" returns true at the third part (10 > 9), while "1.2" against "1.2.0" is
	 * equal throughout and returns false.
	 */
	private boolean isNeedUpdata(String lastVersion,String oldVersion) {
		String[] lastVesions = lastVersion.split("\\.");
		String[] oldVersions = oldVersion.split("\\.");
		Log.e("respone", "u1:"+lastVesions[0]+";"+oldVersions[0]);
		try {
			for (int i = 0; i < Math.max(lastVesions.length, oldVersions.length); i++) {
				Log.e("respone", "u:"+versionPart(lastVesions, i)+";"+versionPart(oldVersions, i));
				if (versionPart(lastVesions, i) > versionPart(oldVersions, i)) {
					return true;
				} else if (versionPart(lastVesions, i) < versionPart(oldVersions, i)) {
					return false;
				}
			}
		} catch (NumberFormatException e) {
			return false;
		}
		return false;
	}
	private static int versionPart(String[] parts, int i) {
		return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
	}
	/**
	 * Up-to-date state: plain label, no "new version" label and no arrow.
	 */
	private void isUpdata() {
		tvIsUpdata.setVisibility(View.VISIBLE);
		tvHasUpdata.setVisibility(View.GONE);
		arrow.setVisibility(View.GONE);
	}
	/**
	 * Update-available state, the exact opposite of isUpdata.
	 */
	private void hasUpdata() {
		tvIsUpdata.setVisibility(View.GONE);
		tvHasUpdata.setVisibility(View.VISIBLE);
		arrow.setVisibility(View.VISIBLE);
	}
}
