/*
 * Polls a Usergrid message queue once a minute for the user whose UUID came in the start intent,
 * and turns each queued message into a presence record. Each start command replaces the running
 * Timer with a new one whose task captures that intent, so the latest UUID is the one polled, and
 * onDestroy cancels it. For each message, the task posts a presence entity stamped with the
 * current date and time, then links it by name under the message's course detail.
 */
package com.norvevia.vui.teacher.util;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.norvevia.vui.launcher.VHApplication;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.entities.Message;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class LocalRegistService extends Service {
	private String TAG = "LocalRegistService";

	private Timer timer;
	/**
	 * The client is read once from the application when the service object is built, and every
	 * timer run shares it.
	 */
	private UGClient client = VHApplication.getUGClient();

	@Override
	public IBinder onBind(Intent intent) {
		Log.d(TAG, "onBind");
		// Returning null means the service can only be started, not bound.
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
		Log.d(TAG, "onStart-------------------------------------");
	}

	@Override
	public int onStartCommand(final Intent intent, int flags, int startId) {
		// A null intent can arrive when the system restarts the service; the method then returns
		// without scheduling anything.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				Log.d(TAG, "onStartCommand--------------------------------------");
				String fragmentuuid = intent.getStringExtra("userUUID");
				Log.d(TAG, "userUUID:" + fragmentuuid);
				// This runs on the Timer's background thread, so the blocking network call stays
				// off the main thread; a null response is treated below as a network failure.
				ApiResponse respGetMessageData = client.apiRequest("GET", null, null, "norvevia", "VANGHECLASS", "queues", "users", fragmentuuid, "messages");
				Log.d(TAG, "fragment:respGetMessageData:" + respGetMessageData);
				if(respGetMessageData==null){
					Log.d(TAG, "网络异常");
				}else if (respGetMessageData != null) {
					List<Message> list_message = respGetMessageData.getMessages();
					if(list_message.size()==0){
						Log.d(TAG, "message为空没有人签到");
					}else if(list_message.size()>0){
						CountTimeUtil ctu = new CountTimeUtil();
						// 获取年月日系统时间并做相应的处理
						int year = ctu.returnCalender("year");
						int month = ctu.returnCalender("month");
						int day = ctu.returnCalender("day");
						Log.d(TAG, "year-month-day:"+year+"-"+month+"-"+day);
						for (int m = 0; m < list_message.size(); m++) {
							Message message = list_message.get(m);
							String student_name = message.getStringProperty("student_name");
							String student_uuid = message.getStringProperty("student_uuid");

							String present_type = message.getStringProperty("present_type");
							String course_detail = message.getStringProperty("course_detail");
							// The name joins course detail and student UUID with no separator,
							// e.g. "c1" and "s9" give "c1s9"; the second request below looks the
							// presence up by this same name, so the two must match.
							String name = course_detail + student_uuid;
							Log.d(TAG, "LoaclRegist---------------student_uuid:" + student_uuid + "\n student_name:" + student_name + "\n present_type:"
									+ present_type + "\n course_detail:" + course_detail + "\n name:" + name);
							// 注册签到
							Map<String, Object> data = new HashMap<String, Object>();
							data.put("name", name);
							data.put("student_name", student_name);
							data.put("student_uuid", student_uuid);
							// The date has no zero padding: year 2024, month 3 and day 5 give
							// "2024-3-5", and the time below likewise gives "9:5" for 09:05.
							data.put("date", year+"-"+month+"-"+day);
							Log.d(TAG, "year-month-day:"+year+"-"+month+"-"+day);
							// 获取时间并做相应的处理
							int hour = ctu.returnCalender("hour");
							int minute = ctu.returnCalender("minute");
							Log.d(TAG, "hour:"+hour+" minute:"+minute);
							data.put("time", hour+":"+minute);
							// The message's present_type is only logged; the stored value is
							// always this fixed string.
							data.put("present_type", "student_app_present");
							// 签到关系
							ApiResponse respRegist_relative = client.apiRequest("POST", null, data, "norvevia", "VANGHECLASS", "presences");
							// 签到内容
							ApiResponse respRegist_content = client.apiRequest("POST", null, null, "norvevia", "VANGHECLASS", "course_details", course_detail, "has_many", "presences",
									name);

							boolean flag_relative = false;
							boolean flag_content = false;
							// 关系注册成功
							if (respRegist_relative != null) {
								flag_relative = true;
							}
							// 签到注册成功
							if (respRegist_content != null) {
								flag_content = true;
							}
							// Both results are only logged, and a failed request is not retried.
							Log.d(TAG, "flag_relative:" + flag_relative + " flag_content:" + flag_content);
						}
					}
				}
			}
		};
		// Cancelling the old Timer keeps repeated start commands from running parallel polling
		// loops.
		if (timer != null) {
			timer.cancel();
		}
		// 执行计划任务：立即开始，每隔60000毫秒后再次运行该计划任务
		timer = new Timer(false);
		timer.schedule(timerTask, 0, 60000);// 每分钟执行一次
		return super.onStartCommand(intent, flags, startId);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "关闭服务-----------------------");
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
}
