/*
 * Serves as the abstract base for user pages. onCreate registers a connectivity receiver that
 * keeps isConnected current, then calls the subclass's setLayout before wiring the shared back
 * button to onBack. onDestroy unregisters that same receiver. openInput schedules a timer that
 * fires after 300 ms and posts a message to a main-thread handler, which toggles the soft
 * keyboard. The remaining helpers set text colour, image, alpha and enabled state on given views,
 * and show short toasts.
 */
package com.norvevia.vui.course.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.teacher.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 用户相关页面的父类Activity
 */
public abstract class BaseActivity extends Activity {
	/**
	 * Starts true; the receiver below overwrites it on each connectivity broadcast.
	 */
	protected boolean isConnected = true;
	private BroadcastReceiver netConnectivityReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			ConnectivityManager connectMgr = (ConnectivityManager) arg0.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mobNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			NetworkInfo wifiNetInfo = connectMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// A null NetworkInfo, as on a device with no mobile radio, counts as not connected, so
			// Wi-Fi alone is enough to keep isConnected true.
			if ((mobNetInfo == null || !mobNetInfo.isConnected()) && (wifiNetInfo == null || !wifiNetInfo.isConnected())) {
				// 移动数据和wifi均未连接
				BaseActivity.this.isConnected = false;
				Log.d("qwe", "BaseActivity/ isConnected: " + isConnected);
			} else {
				BaseActivity.this.isConnected = true;

				Log.d("qwe", "BaseActivity/ isConnected: " + isConnected);
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		registerReceiver(netConnectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		// setLayout must come before initBackView: until the content view exists, findViewById
		// returns null and the back button would get no listener.
		setLayout();
		initBackView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate; unregistering a receiver that was never
		// registered throws IllegalArgumentException.
		unregisterReceiver(netConnectivityReceiver);
		finish();
	}

	/**
	 * 设置界面的显示布局
	 */
	public abstract void setLayout();

	/**
	 * 初始化通用的返回按钮视图
	 */
	protected void initBackView() {
		View backView = this.findViewById(R.id.action_bar_definition_back);
		// A layout without this view is allowed; in that case no back handler is attached.
		if (backView != null) {
			backView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					onBack();
				}
			});
		}
	}

	public abstract void onBack();

	private Timer timer;

	/**
	 * Only the initial task; openInput replaces it on each call, because a TimerTask can be
	 * scheduled only once.
	 */
	private TimerTask task = new TimerTask() {
		@Override
		public void run() {
			// 通知主线程弹出输入法
			handler.sendEmptyMessage(0);
			// 取消计时器
			timer.cancel();
		}
	};

	/**
	 * Created while the activity is constructed, so it binds to the main thread's looper and runs
	 * softInputOperate there; the content of the message is ignored.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 弹出输入法
			softInputOperate();
		}
	};

	private void softInputOperate() {
		InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		// This toggles rather than shows, so if the keyboard is already visible the call hides it.
		inputMgr.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	// 延时300毫秒后弹出输入法
	public void openInput() {
		Log.d("qwe", "super_openInput()");
		// Each call creates its own Timer, and its task cancels that local timer. A later call
		// that overwrites the field therefore cannot make an earlier task cancel the wrong timer.
		final Timer currentTimer = new Timer();
		timer = currentTimer;
		task = new TimerTask() {
			@Override
			public void run() {
				// 通知主线程弹出输入法
				handler.sendEmptyMessage(0);
				// 取消计时器
				currentTimer.cancel();
			}
		};
		// The task runs once after 300 ms on the Timer's own background thread, which is why it
		// hands off to the handler.
		timer.schedule(task, 300);
	}

	/**
	 * 设置不可保存效果界面的交互状态，主要功能：
	 * <p>
	 * 1.设置文本内容的颜色
	 * </p>
	 * <p>
	 * 2.设置点击的可用性
	 * </p>
	 * 
	 * @param tv 文本内容视图
	 * @param resID 文本内容颜色
	 * @param isEnabled 是否可以点击
	 */
	public void updateSaveStatus(TextView tv, int resID, boolean isEnabled) {
		// resID must be a colour resource ID; getColor resolves it to a colour value and throws
		// Resources.NotFoundException for an unknown ID.
		tv.setTextColor(getResources().getColor(resID));
		tv.setEnabled(isEnabled);
	}

	/**
	 * 设置图片
	 * 
	 * @param resID 图片资源ID
	 * @param isEnabled 是否可以点击
	 */
	public void updateImg(ImageView iv, int resID, boolean isEnabled) {
		iv.setImageResource(resID);
		iv.setEnabled(isEnabled);
	}

	/**
	 * 设置按钮界面状态
	 * 
	 * @param alpha 透明度
	 * @param isEnabled 是否可以点击
	 */
	public void updateButtonStatus(Button b, float alpha, boolean isEnabled) {
		// Alpha runs from 0 (invisible) to 1 (opaque) and is set separately from isEnabled, so a
		// faded button can still be clickable.
		b.setAlpha(alpha);
		b.setEnabled(isEnabled);
	}

	/**
	 * 更改界面快捷方法
	 */
	public void updateView(TextView tv, int tvColorID, ImageView iv, int imgID, boolean bool) {
		// The one flag drives the enabled state of both views.
		updateSaveStatus(tv, tvColorID, bool);
		updateImg(iv, imgID, bool);
	}

	public void updateView(TextView tv, int tvColorID, Button b, float alpha, boolean bool) {
		updateSaveStatus(tv, tvColorID, bool);
		updateButtonStatus(b, alpha, bool);
	}

	/**
	 * 出示文本信息
	 * 
	 * @param id 文本信息id
	 */
	public void makeText(int id) { // 工具方法：显示消息
		Toast.makeText(this, id, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 出示文本信息
	 * 
	 * @param text 文本信息
	 */
	public void makeText(String text) { // 工具方法：显示消息
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
}
