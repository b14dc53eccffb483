/*
 * Chooses the first screen at launch. If the "home_activity" preference names another activity,
 * that activity is started and the preference is reset to HomeActivity. Otherwise the app logs in
 * asynchronously with the stored phone and password, falling back to defaults when they are
 * missing, records the outcome and access token as extras on a shared Intent, loads course data,
 * and then opens HomeActivity. The intent field collects extras from the login callbacks before
 * finishSplash sets its target class and starts it.
 */
package com.norvevia.vui.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.tencent.bugly.crashreport.CrashReport;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.HomeActivity;
import com.norvevia.vui.teacher.model.CourseRepository;

import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class SplashActivity extends Activity {

	protected static final String TAG = "SplashActivity";
	
	private static String ACTIVITY_NAME = "com.norvevia.vui.teacher.activity.HomeActivity";
	/**
	 * Created during construction on the main thread, so finishSplash can post work there from
	 * callbacks running on other threads.
	 */
	Handler handler = new Handler();
	
	/**
	 * Every callback here except onResponseFinished leads to finishSplash, so leaving the splash
	 * depends on one of those being called.
	 */
	private CourseRepository.LoadDatasCallback defaultLoadDatasCallback = new CourseRepository.LoadDatasCallback() {
		
		@Override
		public void onResponseException(Exception e) {
			finishSplash();
		}
		
		@Override
		public void onResponseFinished() {
			
		}
		
		@Override
		public void onResponseNull() {
			Log.d(TAG,"response bull");
			finishSplash();
			
		}
		
		@Override
		public void onNoMoreData() {
			Log.d(TAG,"response no more data");
			finishSplash();
		}
		
		@Override
		public void onFinishParseDatas(List<Map<String, Object>> datas) {
			Log.d(TAG,"response parse data finished");
			finishSplash();
		}
	}; 
	
	/**
	 * Shared across callbacks; extras put by login and its response handler go to whichever
	 * activity finishSplash starts.
	 */
	final Intent intent = new Intent();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash_layout);
		
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		
		String activity = VHApplication.sp.getString("home_activity", ACTIVITY_NAME);
		// The stored name is compared as a string against the HomeActivity class name; the default
		// makes a missing preference count as a match.
		if(activity.equals(ACTIVITY_NAME)){
			login(6);
		}else {
			intent.setClassName(this, activity);
			// 启动记录的界面，并把记录恢复为默认的HomeActivity
			SharedPreferences.Editor edit = VHApplication.sp.edit();
			edit.putString("home_activity", "com.norvevia.vui.teacher.activity.HomeActivity");
			edit.commit();
			startActivity(intent);
		}
	}

	private void finishSplash() {
		
		// Posting moves the activity start and finish onto the handler's thread, whatever thread
		// called finishSplash.
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				intent.setClass(SplashActivity.this, HomeActivity.class);
				startActivity(intent);
				SplashActivity.this.finish();
			}
		});
	}
	
	/**
	 * The mode value is only passed on to CourseRepository.loadDatas.
	 */
	private void login(final int mode) {
		boolean isNetLog = true;
		intent.putExtra("isNetLog", isNetLog);
		final String phone = VHApplication.sp.getString("phone", "guest");
		intent.putExtra("phone", phone);
		final String pwd = VHApplication.sp.getString("password", "GUEST_PASSWORD_PLACEHOLDER");
		intent.putExtra("pwd", pwd);
		Log.i("time", "start:" + System.currentTimeMillis());
		VHApplication.getUGClient().authorizeAppUserAsync(phone, pwd, new ApiResponseCallback() {
			
			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				intent.putExtra("isLogAfter", true);
				intent.putExtra("isLogSuccess", false);
				finishSplash();
			}
			
			@Override
			public void onResponse(ApiResponse response) {
				intent.putExtra("isLogAfter", true);
				// A null response means no data load is started, so the splash finishes here with
				// isLogSuccess set to false.
				if (response != null) {
					intent.putExtra("isLogSuccess", true);
				} else{
					intent.putExtra("isLogSuccess", false);
					finishSplash();
				}
				Log.i("time", "start2:" + System.currentTimeMillis());
				if(response != null){
					try {
						// Any exception from this block, including one from reading the user or
						// starting the load, finishes the splash through the catch.
						CrashReport.setUserId(response.getUser().getName());
						// When the response carries no token, the client keeps its current one;
						// the extra then reads the token back from the client, so it holds
						// whichever token is now in use.
						if (response.getAccessToken() != null) {
							VHApplication.getUGClient().setAccessToken(response.getAccessToken());
						}
						String accessToken = VHApplication.getUGClient().getAccessToken();
						intent.putExtra("accessToken", accessToken);
					
						CourseRepository.getInstance().loadDatas(mode, defaultLoadDatasCallback);
						Log.d("onResponse", "phone:" + phone);
					} catch (Exception e) {
						e.printStackTrace();
						finishSplash();
					}
				}
				
			}
		});
	}

}
