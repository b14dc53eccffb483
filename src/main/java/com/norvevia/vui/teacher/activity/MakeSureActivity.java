/*
 * Shows a confirmation screen for joining a course or activity, filled from the launching Intent,
 * and on confirmation registers the user through REST calls whose outcome comes back as a
 * RegisterCourseEvent on the EventBus. A click on the sure button starts judgeRegistSuccess, whose
 * worker thread follows the teacher, preregisters the course and posts a register message to a
 * queue, then polls err_code until onEventMainThread sets it. On codes 0 or 1 the activity returns
 * result 91 and uses the bound XMPP service to create and bookmark a persistent, non-public group
 * chat for the course. The XMPP service is bound in onStart and unbound in onStop, while EventBus
 * registration spans onCreate to onDestroy. The AsyncTask fills fields such as userUUID,
 * courseUUID and transitionID, which the later network and chat calls read.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.RegisterCourseEvent;
import com.norvevia.vui.teacher.view.ResilientScrollView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Bookmark;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class MakeSureActivity extends Activity implements View.OnClickListener {
	private TextView tv_CourseName;
	private TextView tv_TimeQuantum;
	private TextView tv_TotalHours;
	private TextView tv_SpecificTime;
	private TextView tv_NumberAndClass;
	private TextView tv_AddressContent;
	private TextView tv_MaterialContent;
	private Button bu_Sure;
	private Button bu_Cancel;
	/**
	 * Launching Intent, captured in initData and read by MakeSureAsyncTask both in doInBackground
	 * and in onPostExecute.
	 */
	private Intent makeSureIntent;
	private String courseUUID;
	private String category;
	private String userUUID;
	private String teacherUUID;
	private String courseName;
	private ApiResponse respApply;
	private ResilientScrollView myCourseScrollView;
	private String TAG = "MakeSureActivity";
	/**
	 * Stored from each reply but only logged.
	 */
	private String handle_result;
	/**
	 * Both buttons act only when this is 30 or 61; 61 also hides the total hours and skips the
	 * material text. A missing extra gives 0, so neither button does anything.
	 */
	private int transitionID; // 课程的过渡ID
	private Dialog loadBar; // 等待的Dialog
	private String action;
	/**
	 * -1 means no reply parsed yet; a reply sets 0 or 1 for registered, 2 for a retry, and 3 to 5
	 * for failures, which decides what the sure button does next.
	 */
	private int err_code = -1; // 报名状态记录数字；
	/**
	 * Holds the last response of the drop-course calls, kept apart from respApply used by the
	 * register chain.
	 */
	private ApiResponse respDrop; // 网络返回的数据
	private String userPhone;
	//TextView
	TextView tv_Detail = null;
	TextView tv_Anpai = null;
	TextView tv_Jiage = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_course_detail_make_sure);
		//注册EventBus
		EventBus.getDefault().register(this);
		initMakeSureView();
	}

	private void initMakeSureView() {
		initMakeView();
		initData();
	}

	private void initData() {
		makeSureIntent = getIntent();
		// The task copies the Intent extras into the fields that the click handlers and network
		// calls read, then fills the views.
		new MakeSureAsyncTask().execute();
		bu_Cancel.setOnClickListener(this);
		bu_Sure.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.teacher_course_detail_cancel_button_make_sure:
			if(transitionID==30||transitionID==61){
				// The progress dialog is dismissed before finishing so it does not outlive the
				// activity window.
				if(loadBar!=null&&loadBar.isShowing()){
					loadBar.dismiss();
				}
				finish();
			}
			break;
		case R.id.teacher_course_detail_sure_button_make_sure:
			if(transitionID==30||transitionID==61){
				// For example, -1 (nothing sent yet) or 4 (a previous failure) starts a fresh
				// attempt, while 0, 1 or 2 (registered or retrying) only shows a toast.
				if(err_code==-1||(err_code>2&&err_code<=5)){
					judgeRegistSuccess();
				}else if(err_code>-1&&err_code<=2){
					Toast.makeText(getApplicationContext(), "已经报名成功,在个人中心可以退课",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 弹出消息
	 * @param message
	 */
	private void showMessage(final String message){
		// Toasts are posted to the UI thread, so showMessage can be called from the polling worker
		// thread as well.
		runOnUiThread(new Runnable() {
			public void run() {
			    Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
			}
		});
	}
	@Subscribe
	public void onEventMainThread(RegisterCourseEvent registerCourseEvent){
		try {
			registerCourseEvent.getFrom();
			String body = registerCourseEvent.getBody();
			Log.d(TAG, body);
			JSONObject ject_One = new JSONObject(body);// 服务器返回数据
			if (ject_One != null) {
				// Each getString or getInt throws JSONException when its key is missing, and the
				// catch below swallows it. err_code keeps whatever was assigned before the failing
				// key. For example, if only handle_message is absent, err_code is already set, so
				// the polling loop ends but no result is returned.
				handle_result = ject_One.getString("handle_result");
				int people;
				people = ject_One.getInt("already_register_student");
				err_code = ject_One.getInt("err_code");
				Log.d(TAG,"err_code:"+ err_code);
				Log.i(TAG, "handle_result:" + handle_result);
				JSONObject json_Message = ject_One
						.getJSONObject("handle_message");
				action = json_Message.getString("action");
				Log.i(TAG, "action:" + action);
				// Replies with any other action are ignored here, although err_code has already
				// been overwritten by them.
				if ("register".equals(action)) {
					Intent intent = new Intent();
					intent.putExtra("err_code", err_code);
					intent.putExtra("already_register_student", people);
					// The result is set before branching, so the caller receives err_code and the
					// student count for every register reply, failures included.
					setResult(91, intent);
					if (err_code == 0) {
						Log.i(TAG, "err_code:" + err_code);
						showMessage("报名成功");
						// Creates the course chat room before closing; createConference returns
						// after only logging if the XMPP service is not bound or the account is
						// unknown.
						createConference(courseUUID,courseName);
						finish();
					} else if (err_code == 1) {
						Log.i(TAG, "err_code:" + err_code);
						showMessage("报名成功");
						createConference(courseUUID,courseName);
						finish();
					} else if (err_code == 2) {//继续尝试
						// A retry repeats only the preregister call and the queue message, on a
						// plain thread with no progress dialog or polling loop. err_code stays 2,
						// so the sure button only shows a toast meanwhile.
						new Thread() {
							@Override
							public void run() {
								preregistCourseThread();
								send_register_message();// 发送预约课程消息
							}
						}.start();
						Log.i(TAG, "err_code:" + err_code);
						showMessage("继续尝试报名:"+err_code);
						Toast.makeText(getApplicationContext(), "继续尝试报名:"+err_code,Toast.LENGTH_SHORT).show();
					} else if (err_code == 3) {
						Log.i(TAG, "err_code:" + err_code);
						showMessage("报名失败:"+err_code);
					} else if (err_code == 4) {
						Log.i(TAG, "err_code:" + err_code);
						showMessage("报名失败:"+err_code);
					} else if (err_code == 5) {
						Log.i(TAG, "err_code:" + err_code);
						showMessage("报名失败:"+err_code);
					}
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 报名课程,并等待报名结果
	 */
	private void judgeRegistSuccess() {
		// The dialog is created on the first attempt and shown again on later attempts, but only
		// in the two transitions that allow registering.
		if(transitionID==30||transitionID==61){
			if (loadBar == null) {
				loadBar = PublicDialog.initProgressDialog(
						MakeSureActivity.this, R.layout.progress_bar);
			} else if (!loadBar.isShowing()) {
				loadBar.show();
			}
		}
		Toast.makeText(getApplicationContext(), "正在报名中.....成功后可在个人中心查看", Toast.LENGTH_SHORT).show();
		new Thread() {
			@Override
			public void run() {
				// Each step runs only if the previous one returned a response. A false result ends
				// the polling loop at once, because no reply will arrive.
				boolean judge = followTeacher();
				Log.i(TAG, "followTeacher");
				if (judge) {
					judge = preregistCourseThread();// 预约课程线程
					Log.i(TAG, "preregistCourseThread");
				}
				if (judge == true) {
					judge = send_register_message();// 发送预约课程消息
					if (judge) {
						Log.i(TAG, "send_register_message");
					}
				}
				// Polls every 200 ms until err_code leaves -1. Only onEventMainThread assigns
				// err_code, after a RegisterCourseEvent has been parsed. A request that failed
				// (no reply will come) or a closed screen ends the wait too. It runs on this
				// worker thread so the UI keeps responding.
				while (true) {
					if (err_code == -1 && judge && !isFinishing()) {
						// 继续循环
					} else {
						break;
					}
					try {
						Thread.sleep(200);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				// Only the transitions that created the dialog dismiss it here.
				if(transitionID==30||transitionID==61){
					if(loadBar.isShowing()){
						loadBar.dismiss();
					}
				}
			}
		}.start();
	}

	/**
	 * 添加关注
	 * 
	 * @return true 成功
	 */
	private boolean followTeacher() {
		Log.d(TAG, "userUUID:" + userUUID + " teacherUUID:" + teacherUUID);
		// POSTs to users/{userUUID}/following/users/{teacherUUID}. Success means only that a
		// response came back; its content is not checked.
		respApply = VHApplication.getUGClient().apiRequest("POST", null, null,
				new String[] { "example-org", "EXAMPLEAPP", "users", userUUID,
						"following", "users", teacherUUID });
		if (respApply == null) {
			return false;
		} else {
			Log.i(TAG, "followTeacher:respApply" + respApply);
			return true;
		}
	}

	/**
	 * 预约课程
	 * 
	 * @return
	 */
	private boolean preregistCourseThread() {
		// POSTs to users/{userUUID}/preregister/courses/{courseUUID}; like followTeacher, it
		// treats any non-null response as success.
		respApply = VHApplication.getUGClient().apiRequest("POST", null, null,
				new String[] { "example-org", "EXAMPLEAPP", "users", userUUID,
						"preregister", "courses", courseUUID });
		if (respApply == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 发送队列消息,报名课程消息
	 * 
	 * @return
	 */
	private boolean send_register_message() {
		// Queue message body; the server's reply to it is expected back as a RegisterCourseEvent
		// whose handle_message.action is "register".
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("action", "register");
		param.put("student", userUUID);
		param.put("from", userPhone);
		param.put("teacher", teacherUUID);
		param.put("course", courseUUID);
		Log.i(TAG, "regist:course:regist:" + userPhone + "userUUID:" + userUUID
				+ ":courseUUID:" + courseUUID + ":teacherUUID:" + teacherUUID);
		respApply = VHApplication.getUGClient().apiRequest(
				"POST",
				null,
				param,
				new String[] { "example-org", "EXAMPLEAPP", "queues", "users",
						"1e74302a-80e3-11e4-be22-6fc6e226692f", "messages" });
		Log.i(TAG, "send_register_message:respApply" + respApply);
		if (respApply == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 退课
	 */
	private boolean deleteCourseThread() {
		// Removes the users/{userUUID}/register/courses/{courseUUID} relation with DELETE; success
		// again means a non-null response.
		respDrop = VHApplication.getUGClient().apiRequest("DELETE", null, null,
				new String[] { "example-org", "EXAMPLEAPP", "users", userUUID,
						"register", "courses", courseUUID });
		if (respDrop == null) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 发送退课消息
	 */
	private boolean send_unregister_message() {
		Log.i(TAG, "用户已经登陆,退课功能");
		// Mirrors send_register_message with action "unregister" and posts to the same queue path.
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("action", "unregister");
		params.put("student", userUUID);
		params.put("teacher", teacherUUID);
		params.put("from", userPhone);
		params.put("course", courseUUID);
		respDrop = VHApplication
				.getUGClient()
				.apiRequest(
						"POST",
						null,
						params,
						new String[] { "example-org", "EXAMPLEAPP", "queues",
								"users",
								"1e74302a-80e3-11e4-be22-6fc6e226692f",
								"messages" });
		if (respDrop == null) {
			return false;
		} else {
			return true;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Balances the registration in onCreate so events stop reaching a destroyed activity.
		EventBus.getDefault().unregister(this);
	}
	private void initMakeView() {
		tv_CourseName = (TextView) findViewById(R.id.teacher_course_detail_course_name_textview_make_sure);
		tv_TimeQuantum = (TextView) findViewById(R.id.teacher_course_detail_time_quantum_textview_make_sure);
		tv_TotalHours = (TextView) findViewById(R.id.teacher_course_detail_total_hours_textview_make_sure);
		tv_SpecificTime = (TextView) findViewById(R.id.teacher_course_detail_specific_time_textview_make_sure);
		myCourseScrollView = (ResilientScrollView) findViewById(R.id.teacher_course_detail_introduction_make_sure_scrollview);
		tv_NumberAndClass = (TextView) findViewById(R.id.teacher_course_detail_number_and_class_make_sure);
		tv_AddressContent = (TextView) findViewById(R.id.teacher_course_detail_address_content_make_sure);
		tv_MaterialContent = (TextView) findViewById(R.id.teacher_course_detail_material_content_make_sure);
		bu_Sure = (Button) findViewById(R.id.teacher_course_detail_sure_button_make_sure);
		bu_Cancel = (Button) findViewById(R.id.teacher_course_detail_cancel_button_make_sure);
		tv_Detail = (TextView) findViewById(R.id.teacher_course_detail_introduction_make_sure_title);
		tv_Jiage = (TextView) findViewById(R.id.teacher_course_detail_course_price_textview_make_sure);
		tv_Anpai = (TextView) findViewById(R.id.teacher_course_detail_course_arragement_textview_make_sure);
	}

	/**
	 * Reads the extras into fields in doInBackground, then writes them into the views in
	 * onPostExecute on the UI thread.
	 */
	class MakeSureAsyncTask extends AsyncTask<Void, Void, Void> {
		@Override
		protected Void doInBackground(Void... params) {
			userPhone = makeSureIntent.getStringExtra("userPhone");
			userUUID = makeSureIntent.getStringExtra("userUUID");
			teacherUUID = makeSureIntent.getStringExtra("teacherUUID");
			courseUUID = makeSureIntent.getStringExtra("courseUUID");
			courseName = makeSureIntent.getStringExtra("makeSure_CourseName");
			category = makeSureIntent.getStringExtra("category");
			transitionID = makeSureIntent.getIntExtra("transitionID", 0);
			Log.d(TAG, "category:"+category);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			tv_CourseName.setText(makeSureIntent
					.getStringExtra("makeSure_CourseName"));
			tv_TotalHours.setText(makeSureIntent
					.getStringExtra("makeSure_TotalHours"));
			ArrayList<String> list = makeSureIntent
					.getStringArrayListExtra("makeSure_SpecificTime");
			// The category "活动" relabels the detail, arrangement and price titles and hides the
			// material section.
			if("活动".equals(category)){
				tv_Detail.setText("活动详情");
				tv_Anpai.setText("活动安排");
				tv_Jiage.setText("活动价格");
				findViewById(R.id.teacher_course_detail_course_material_relative_make_sure).setVisibility(View.GONE);
			}
			String allTime = "";
			// Joins the times with newlines and no trailing newline: ["Mon 9:00", "Wed 9:00"]
			// becomes "Mon 9:00\nWed 9:00".
			for (int i = 0; i < list.size(); i++) {
				Log.d(TAG, "makeSure_SpecificTime:"+list.get(i));
				if (i == list.size() - 1) {
					allTime = allTime + list.get(i);
				} else {
					allTime = allTime + list.get(i) + "\n";
				}
			}
			tv_SpecificTime.setText(allTime);
			tv_NumberAndClass.setText(makeSureIntent
					.getStringExtra("makeSure_NumberAndClass"));
			tv_AddressContent.setText(makeSureIntent
					.getStringExtra("makeSure_AddressContent"));
			tv_TimeQuantum.setText(makeSureIntent
					.getStringExtra("makeSure_TimeQuantum"));
			// Transition 61 hides total hours and leaves the material text unset; every other
			// transition fills the material text.
			if(transitionID==61){
				tv_TotalHours.setVisibility(View.GONE);
			}else{
				tv_MaterialContent.setText(makeSureIntent
						.getStringExtra("makeSure_MaterialContent"));
			}
		}
	}

	// ---xmpp
	public XmppConnectionService xmppConnectionService = null;
	public boolean xmppConnectionServiceBound = false;
	/**
	 * On connect it stores the service, marks it bound and calls onBackendConnected; on disconnect
	 * it only clears the flag.
	 */
	protected ServiceConnection mConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			XmppConnectionService.XmppConnectionBinder binder = (XmppConnectionService.XmppConnectionBinder) service;
			xmppConnectionService = binder.getService();
			xmppConnectionServiceBound = true;
			onBackendConnected();
		}

		@Override
		public void onServiceDisconnected(ComponentName arg0) {
			xmppConnectionServiceBound = false;
		}
	};
	Account mAccount = null;

	@Override
	protected void onStart() {
		super.onStart();
		if (xmppConnectionServiceBound) {
		}
		// Binds on every onStart, because onStop unbinds.
		connectToBackend();

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (xmppConnectionServiceBound) {
			unbindService(mConnection);
			xmppConnectionServiceBound = false;
		}
	}

	public void connectToBackend() {
		Intent intent = new Intent(this, XmppConnectionService.class);
		intent.setAction("ui");
		// Started as well as bound, so the service keeps running after onStop unbinds it.
		startService(intent);
		bindService(intent, mConnection, BIND_AUTO_CREATE);
	}

	public void onBackendConnected() {
		XmppConnectionService xmppConnectionService = this.xmppConnectionService;
		Log.d(TAG,
				"------------------------------------------onBackendConnected==========");
		xmppConnectionService
				.setOnAccountListChangedListener(mOnAccountUpdateListener);
		// The account JID is the stored phone plus Constants.im_suffix. An existing account with
		// that JID is reconnected; otherwise one is created with the stored password, options 0
		// and 3 set and option 2 cleared.
		String phone = VHApplication.sp.getString("phone", "guest");
		String password = VHApplication.sp.getString("password",
				"DEFAULT_PASSWORD_PLACEHOLDER");
		if (phone != null) {
			{
				try {
					Jid jid = Jid.fromString(phone + Constants.im_suffix);
					mAccount = xmppConnectionService.findAccountByJid(jid);
					if (mAccount == null) {
						mAccount = new Account(jid, password);
						mAccount.setOption(0, true);
						mAccount.setOption(3, true);
						mAccount.setOption(2, false);
						xmppConnectionService.createAccount(mAccount);
						Log.d(TAG,
								"------------------------------------------create account==========");
					} else {
						xmppConnectionService.reconnectAccount(mAccount, true);
					}
				} catch (final InvalidJidException e) {
					e.printStackTrace();
				}
			}
		} else {
			// Reached only when the stored phone is null. With no accounts at all it clears
			// VHApplication.account and hides the action bar home controls.
			if (xmppConnectionService.getAccounts().size() == 0) {
				Log.d("EditAccountActivity", "1账户列表为空");
				VHApplication.account = null;
				getActionBar().setDisplayHomeAsUpEnabled(false);
				getActionBar().setDisplayShowHomeEnabled(false);
			}
		}

	}

	/**
	 * Runs on each account list change but only logs, on the UI thread, when an account has been
	 * set.
	 */
	private XmppConnectionService.OnAccountUpdate mOnAccountUpdateListener = new XmppConnectionService.OnAccountUpdate() {

		@Override
		public void onAccountUpdate() {
			MakeSureActivity.this.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mAccount != null) {
						Log.d("onResponse", "onResponsex");
					}
				}
			});

		}
	};

	// ---muc

	protected void saveAsBookmark(Conversation conversation) { // 新增书签
		// The bookmark carries the nick from preferences, the account avatar, autojoin and the
		// teacher UUID. It is added to the account's list and pushed to the server before being
		// linked to the conversation.
		final Account account = conversation.getAccount();
		Bookmark bookmark = new Bookmark(account, conversation.getJid()
				.toBareJid());
		bookmark.setNick(VHApplication.sp.getString("userName", "生"));
		bookmark.setAttribute("avatar", account.getAvatar());
		bookmark.setAutojoin(true);
		bookmark.setConferenceName(conversation.getName());
		bookmark.setTeacherUuid(teacherUUID);
		account.getBookmarks().add(bookmark);
		xmppConnectionService.pushBookmarks(account);
		conversation.setBookmark(bookmark);
	}

	// 给对应课程生成会议(无论在线不在线都生成会议)
	private void createConference(String conference_uuid, String name) {
		// Each precondition failure below only logs and returns, so registration still counts as
		// successful without a chat room.
		if (xmppConnectionServiceBound == false) {
			Log.d(TAG, "xmpp not connected!!!!!!!!!");
			return;
		}
		// ---基本变量
		Jid accountJid; // 用户
		try {
			String myPhone = VHApplication.sp.getString("phone", "guest");
			accountJid = Jid.fromString(myPhone + Constants.im_suffix);
		} catch (final InvalidJidException e) {
			Log.d(TAG, "InvalidJidException: account jid!!!!!!!!!");
			return;
		}
		Jid conferenceJid; // 会议室
		try {
			conferenceJid = Jid.fromString(conference_uuid
					+ Constants.conference_suffix);
		} catch (final InvalidJidException e) {
			Log.d(TAG, "InvalidJidException  conference jid!!!!!!!!!");
			return;
		}
		// ---end基本变量

		Account account = xmppConnectionService.findAccountByJid(accountJid); // 用户能否增加会议(无论在线不在线都生成会议)
		if (account == null) { // 用户为空
			Log.d(TAG, "no such account!!!");
			return;
		}
		if (account.getStatus() == Account.State.ONLINE) { // 服务器在线,生成会议
			Log.d("conference", "账户为在线状态");
		} else { // 用户不在线，生成不在线会议
			// 通知客户不在线
			Log.d("conference", "此时账户不在线");
			Toast.makeText(this, "此时账户不在线", Toast.LENGTH_LONG).show();
			// For example, "Math" becomes "Math(不在线)", and that text is used both as the name
			// attribute and as the room subject.
			name = name + "(不在线)";
		}
		// An existing bookmark for this course's room means the user already has it, which
		// prevents creating a duplicate room or bookmark.
		if (account.hasBookmarkFor(conferenceJid)) { // 所加组个人已经加过
			Log.d("conference", "if (account.hasBookmarkFor(conferenceJid))");
			return;
		} // 所加组个人没有在书签列表中
		final Conversation conversation = xmppConnectionService
				.findOrCreateConversation(account, conferenceJid, true);

		conversation.setAttribute("name", name);
		conversation.setAttribute("courseID", conference_uuid);
		saveAsBookmark(conversation);
		String nickName = VHApplication.sp.getString("userName", "学生");
		Log.d(TAG,
				"************************************************************************** 2 nickName:"
						+ nickName);
		final Bundle configuration = new Bundle(); // 会议配置
		// Any occupant may see real JIDs; the room persists so it can be re-entered and is not
		// listed publicly.
		configuration.putString("muc#roomconfig_whois", "anyone");
		configuration.putString("muc#roomconfig_persistentroom", "1"); // 持久会议,目的用于多次进入会议
		configuration.putString("muc#roomconfig_publicroom", "0"); // 会议不公开
		xmppConnectionService.pushConferenceConfiguration(conversation,
				configuration, null);
		// --------------- 以课程名称为会议主题
		conversation.getMucOptions().setSubject(name);
		xmppConnectionService.pushSubjectToConference(conversation, name);
		// --------------- 会议主题
		if (conversation.getMucOptions().online() == false) { // 如果离线
			xmppConnectionService.joinMuc(conversation);
		}
	}
	// ---muc
}
