/*
 * The teacher app's home screen: it builds the action bar, the sliding menu and the
 * pull-to-refresh course list, then logs in with the phone and password held in shared
 * preferences. When the login answers, it loads course rows through CourseRepository and, for a
 * real user, starts background work: the daily sign-in, a draft sync, the avatar and course
 * alarms. The flags isNetLog, isLogAfter and isLogSuccess record the login state so a pull-down
 * refresh can choose between retrying login and just reloading. A load mode is passed from login
 * to loadDatas and picks which refresh indicator gets finished: 6 is the initial load, 4 is
 * pull-down and 5 is pull-up. The lifecycle methods bind and unbind the XMPP chat service, whose
 * callback creates or reconnects an account for the same phone, and a download-complete receiver
 * offers to install a fetched APK.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.tencent.bugly.crashreport.CrashReport;
import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.activity.DialogActivity;
import com.norvevia.vui.launcher.update.UpdateServiceImpl;
import com.norvevia.vui.launcher.util.AndroidUtils;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.db.CourseEx;
import com.norvevia.vui.teacher.imagedownload.ImageLoaderInstance;
import com.norvevia.vui.teacher.imagedownload.ImageUpload;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.CourseRepository;
import com.norvevia.vui.teacher.model.User;
import com.norvevia.vui.teacher.msg.AlarmUtils;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.NetUtil;
import com.norvevia.vui.teacher.util.ParserUtil;
import com.norvevia.vui.teacher.util.SoundUtil;
import com.norvevia.vui.teacher.view.CircleImageView;
import com.norvevia.vui.teacher.view.CustomDialog;
import com.norvevia.vui.teacher.view.pull.PullToRefreshLayout;
import com.norvevia.vui.teacher.view.pull.PullToRefreshLayout.OnRefreshListener;
import com.norvevia.vui.teacher.view.pull.PullableListView;
import com.norvevia.vui.teacher.view.pull.PullableListViewAdapter;
import com.norvevia.vui.teacher.view.sliding.BaseSlidingFragmentActivity;
import com.norvevia.vui.teacher.view.sliding.SlidingMenu;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.ui.EditAccountActivity;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class HomeActivity extends BaseSlidingFragmentActivity implements OnClickListener, OnItemClickListener, OnTouchListener, OnRefreshListener {
	private final static String TAG = "HomeActivity";
	private View layoutActivityHome;
	private View layoutPersonalCentre;
	private PullToRefreshLayout pullToRefreshLayout;
	private View layoutRelease;
	private ImageView ivRelease;
	private ImageView ivFind;
	private View layoutFind;
	private TextView tvRelease, tvFind;
	private CircleImageView ivPersonalImg;
	/**
	 * One Intent shared by onClick, onItemClick and signToday. Extras put on it by one launch,
	 * such as "skipFlag" or "coins", stay on it for later launches.
	 */
	private Intent intent;
	private PullableListView pullableListview;
	/**
	 * Rows shown by the list. onFinishParseDatas replaces this list, and onItemClick indexes it by
	 * position, so it must stay the same list the adapter was last given.
	 */
	private List<Map<String, Object>> datas;
	private PullableListViewAdapter pullListViewAdapter;
	/**
	 * Becomes true once closeLoadDialog has run, or at once when the home layout is not hidden at
	 * start. onResume reads it to show the layout again.
	 */
	private boolean visible = false;
	/**
	 * Holds "guest" when no phone is stored. It stays null if onCreate took the offline branch,
	 * because only login and onRestart assign it.
	 */
	private String phone;
	/**
	 * True until the home layout is first revealed or the first-run redirect in closeLoadDialog
	 * has happened. After that, neither path runs again for this instance.
	 */
	private boolean firstRun = true;

	/**
	 * Set only by mConnection once binding succeeds. It is null before then.
	 */
	public XmppConnectionService xmppConnectionService = null;
	public boolean xmppConnectionServiceBound = false;
	private ActionBar ab;


	private SlidingMenu slidingMenu;

	/**
	 * Key in the "store" preferences whose value is a comma-separated list of download ids, read
	 * by getOldDownloads.
	 */
	private static final String ENTRY_NAME = "apk_ids";

	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * Stays null when the activity was opened from a notification, so onDestroy must check it
	 * before unregistering.
	 */
	private BroadcastReceiver receiver;

	// 保存用户设置值的SP
	private SharedPreferences store;

	/**
	 * Default for the "home_activity" preference read by closeLoadDialog.
	 */
	private static final String ACTIVITY_NAME = "com.norvevia.vui.teacher.activity.HomeActivity";

	/**
	 * isNetLog is true once a login has been attempted with a network, isLogAfter once its
	 * callback has returned, and isLogSuccess when that callback got a non-null response.
	 */
	private boolean isNetLog;
	private boolean isLogAfter;
	private boolean isLogSuccess;
	private boolean concernNotification;
	/**
	 * Local database helper, built with this activity as context during field initialisation. It
	 * stores unread counts, alarms and sign-in slots per phone.
	 */
	private CourseEx cex = new CourseEx(HomeActivity.this);
	private LocationClient mLocationClient;
	/**
	 * Created with the activity, so its posted tasks run on the main thread.
	 */
	private Handler handler = new Handler();

	public final int TEACHER = 1;
	public final int REGISTER = 2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_home);
		setBehindContentView(R.layout.teacher_slidingmenu_menu);
		// A launch from a notification skips the download receiver and the update check, and it
		// also keeps the home layout visible from the start (see initView).
		concernNotification = getIntent().getBooleanExtra("concernNotification", false);
		if (!concernNotification) {
			initReceiver();
		}
		initLocation();
		// init must run before login and before the offline branch, because both use ab,
		// pullToRefreshLayout and the list adapter created there.
		init();
	
		if (NetUtil.isConnectivity(HomeActivity.this)) {
			NetUtil.isWifiConnectivity(HomeActivity.this);
			// Mode 6 is the initial load. On success its callbacks enable both pull-down and
			// pull-up.
			login(6);
		} else {
			// isNetLog false makes the next pull-down call login(4) instead of only reloading.
			// Pull-down is enabled so the user can retry once connected.
			isNetLog = false;
			showDialogBtn("没有网络，请去设置中心设置网络", "我知道了", "设置网络");
			pullToRefreshLayout.setCanPullDown(true);
			closeLoadDialog();
		}
	}

	private void initLocation() {
		mLocationClient = LocationClientUtil.initLocationClient(this);
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onResume() {
		super.onResume();

		// initView hides the layout on a first run. After closeLoadDialog has marked it visible,
		// it is shown again on every resume.
		if (visible) {
			layoutActivityHome.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The daily sign-in is tried only when the client still holds a user and a login callback
		// has already returned for a non-guest phone.
		if (VHApplication.getUGClient().getUser() != null) {

			phone = VHApplication.sp.getString("phone", "guest");
			if (!"guest".equals(phone) && isLogAfter) {
				// 每日签到
				signToday(10);
			}
		}
		phone = VHApplication.sp.getString("phone", "guest");
		// Re-displays the avatar after returning to this screen, under the same guest and
		// login-done condition.
		if (!"guest".equals(phone) && isLogAfter) {
			VHApplication.getUGClient().displayUserImage(phone, ivPersonalImg, 1);
		}
		// onStop unbinds and clears the flag, so a restarted activity binds again here.
		if (!xmppConnectionServiceBound) {
			connectToBackend();
		}

		// Reloads the list with mode 6 when the application-wide isUpdataHome flag is set, then
		// clears the flag so the reload happens once.
		if (VHApplication.isUpdataHome) {
			loadDatas(6);
			VHApplication.isUpdataHome = false;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Location updates run only between onStart and onStop.
		mLocationClient.start();
		connectToBackend();
		// Shows the application-wide unread count at once. login and loadDatasBackground refresh
		// it later from the local database.
		loadMsgCount();

	}

	@Override
	protected void onStop() {
		super.onStop();
		mLocationClient.stop();
		// The flag guard unbinds only after a successful connection. Clearing it lets onRestart
		// bind again.
		if (xmppConnectionServiceBound) {
			this.unbindService(mConnection);
			xmppConnectionServiceBound = false;
		}
	}

	/**
	 * 无网络提示框
	 */
	private void showDialogBtn(String body, String btnLeft, String btnRight) {
		// The dialog reference is final so its own button listener can dismiss it before opening
		// the system wireless settings. The extra close button lets the user just dismiss it.
		final CustomDialog customDialog = new CustomDialog(HomeActivity.this);
		customDialog.builder().setTitle("网络错误").setBody(body).setBtnOne("去网络中心设置", new OnClickListener() {

			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
			}
		}).setBtnClose().show();
	}

	/**
	 * 删除setting账户信息(测试)
	 */
	private void deleteAccount() {
		// Removes every account held by the chat service. Any exception, including the one raised
		// while the service is not yet bound and the field is null, is caught and printed.
		try {
			List<Account> accounts = xmppConnectionService.getAccounts();
			for (Account account : accounts) {
				xmppConnectionService.deleteAccount(account);
			}
		} catch (Exception ee) {
			ee.printStackTrace();
		}
	}

	private void login(final int mode) {
		// Marked before the async call, so a refresh during the request is not treated as offline.
		isNetLog = true;
		phone = VHApplication.sp.getString("phone", "guest");
		final String pwd = VHApplication.sp.getString("password", "YOUR_DEFAULT_PASSWORD");
		// Shows the unread count stored locally for this phone before authentication finishes.
		VHApplication.msgCount = cex.getActionBarRedFirst(phone);
		ab.setMsgCount(VHApplication.msgCount);

		Log.i("time", "start:" + System.currentTimeMillis());
		VHApplication.getUGClient().authorizeAppUserAsync(phone, pwd, new ApiResponseCallback() {

			@Override
			public void onException(Exception e) {
				e.printStackTrace();
				// A failed login still counts as finished. With isLogSuccess false, the next
				// pull-down goes back through login.
				isLogAfter = true;
				isLogSuccess = false;
				// Only a refresh already in progress (mode 4) has its indicator finished, with
				// code 1. Pull-down is then enabled for a retry.
				if (pullToRefreshLayout.isCanPullDown()) {
					pullToRefreshLayout.refreshFinish(1);
				}
				pullToRefreshLayout.setCanPullDown(true);

			}

			@Override
			public void onResponse(ApiResponse response) {
				isLogAfter = true;
				// Any non-null response counts as success. The response's error fields are not
				// inspected here.
				if (response != null) {
					isLogSuccess = true;
				} else {
					isLogSuccess = false;
				}
				Log.i("time", "start2:" + System.currentTimeMillis());
				try {
					if (response != null) {
						Log.d("onResponse", "onResponseraw" + response.getRawResponse());
						// Tags crash reports with the logged-in user's name.
						CrashReport.setUserId(response.getUser().getName());
						// A token in the response replaces the client's token. The adapter always
						// gets whatever token the client then holds.
						if (response.getAccessToken() != null) {
							VHApplication.getUGClient().setAccessToken(response.getAccessToken());
						}
						String accessToken = VHApplication.getUGClient().getAccessToken();
						pullListViewAdapter.setAccessToken(accessToken);
						// Course data is loaded only after authentication, and with the caller's
						// mode, so the matching refresh indicator is finished.
						loadDatas(mode);
						Log.d("onResponse", "phone:" + phone);
						// Guests skip sign-in, drafts, the avatar and alarms.
						if (!"guest".equals(phone)) {
							// 下面加载数据
							loadDatasBackground(pwd, accessToken);
						}

					} else {
						// A null response finishes any running pull-down with code 1, re-enables
						// pulling and runs the first-run display logic.
						if (pullToRefreshLayout.isCanPullDown()) {
							pullToRefreshLayout.refreshFinish(1);
						}
						pullToRefreshLayout.setCanPullDown(true);
						closeLoadDialog();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Finish codes passed to the refresh layout: 0 after new rows, 1 on an exception or null
	 * response, 2 when there is no more data. Mode 5 finishes the load-more indicator, mode 4 the
	 * refresh indicator, and modes 6 and -6 only enable pulling.
	 */
	private void loadDatas(final int loadDatasMode) {

		CourseRepository.LoadDatasCallback callback = new CourseRepository.LoadDatasCallback() {

			@Override
			public void onResponseException(Exception e) {
				Log.d(TAG, "response exception:" + System.currentTimeMillis());
				if (loadDatasMode == 5) {
					pullToRefreshLayout.loadmoreFinish(1);
				} else if (loadDatasMode == 4) {
					pullToRefreshLayout.refreshFinish(1);
					pullToRefreshLayout.setCanPullDown(true);
				}
				closeLoadDialog();
			}

			@Override
			public void onResponseFinished() {
				Log.d(TAG, "response finished:" + System.currentTimeMillis());
			}

			@Override
			public void onNoMoreData() {
				Log.d(TAG, "no more data");
				if (loadDatasMode == 5) {
					pullToRefreshLayout.loadmoreFinish(2);
				} else if (loadDatasMode == 4) {
					pullToRefreshLayout.refreshFinish(2);
				}
				// Pull-down is re-enabled whatever the mode, so the list can always be refreshed
				// after reaching its end.
				pullToRefreshLayout.setCanPullDown(true);
			}

			@Override
			public void onResponseNull() {
				Log.d(TAG, "response null");
				if (loadDatasMode == 5) {
					pullToRefreshLayout.loadmoreFinish(1);
				} else if (loadDatasMode == 4) {
					pullToRefreshLayout.refreshFinish(1);
					pullToRefreshLayout.setCanPullDown(true);
				} else if (loadDatasMode == -6) {

					pullToRefreshLayout.setCanPullDown(true);

				} else if (loadDatasMode == 6) {
					pullToRefreshLayout.setCanPullDown(true);

				}
			}

			@Override
			public void onFinishParseDatas(List<Map<String, Object>> datas) {
				// The field is replaced before the adapter, so onItemClick positions match the
				// rows now displayed.
				HomeActivity.this.datas = datas;
				if (loadDatasMode == 5) {
					Log.v("pulltore", "sdfsdafsdaf");
					pullToRefreshLayout.loadmoreFinish(0);
				} else if (loadDatasMode == 4) {
					pullToRefreshLayout.refreshFinish(0);
					pullToRefreshLayout.setCanPullDown(true);
					pullToRefreshLayout.setCanPullUp(true);
				} else if (loadDatasMode == -6 || 6 == loadDatasMode) {
					pullToRefreshLayout.setCanPullDown(true);
					pullToRefreshLayout.setCanPullUp(true);
				}
				Log.i("time", "start5:" + System.currentTimeMillis());
				pullListViewAdapter.setDatas(datas);
				pullListViewAdapter.notifyDataSetChanged();
			}
		};

		// A return of 1 finishes the current indicator as successful straight away. A return of 2
		// finishes load-more with "no more data", e.g. pull-up on the last page gives
		// loadmoreFinish(2). Other values leave finishing to the callback.
		int r = CourseRepository.getInstance().loadDatas(loadDatasMode, callback);
		if (r == 1) {
			if (loadDatasMode == 5) {
				pullToRefreshLayout.loadmoreFinish(0);
			} else if (loadDatasMode == 4) {
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.setCanPullDown(true);
			}
		} else if (r == 2) {
			pullToRefreshLayout.loadmoreFinish(2);
		}

		// Runs as soon as the request call returns, whatever the callback later reports. On a
		// first run this is what reveals the home layout or redirects.
		closeLoadDialog();
	}

	/**
	 * Hands over the service from the binder and only then calls onBackendConnected, so the
	 * service field is non-null there.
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
			// Only the flag is cleared. The service reference stays in place.
			xmppConnectionServiceBound = false;
		}
	};
	/**
	 * The chat account for the stored phone, found or created in onBackendConnected.
	 */
	Account mAccount = null;

	public void connectToBackend() {
		Intent intent = new Intent(this, XmppConnectionService.class);
		intent.setAction("ui");
		// Starting the service as well as binding keeps it running after onStop unbinds.
		startService(intent);
		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
	}

	public void onBackendConnected() {
		XmppConnectionService xmppConnectionService = this.xmppConnectionService;
		Log.d(TAG, "------------------------------------------onBackendConnected==========");

		xmppConnectionService.setOnAccountListChangedListener(mOnAccountUpdateListener);
		// The JID is the stored phone plus Constants.im_suffix. With no stored phone, the "guest"
		// default is used.
		String jid = VHApplication.sp.getString("phone", "guest");
		String password = VHApplication.sp.getString("password", "YOUR_DEFAULT_PASSWORD");
		if (jid != null) {
			try {
				// A malformed JID throws InvalidJidException. It is printed, and mAccount keeps
				// its previous value.
				Jid mJid = Jid.fromString(jid + Constants.im_suffix);
				mAccount = xmppConnectionService.findAccountByJid(mJid);
				// An existing account for this JID is reconnected rather than created a second
				// time. A new one is created with options 0 and 3 on and option 2 off.
				if (mAccount == null) {
					mAccount = new Account(mJid, password);

					mAccount.setOption(0, true);
					mAccount.setOption(3, true);
					mAccount.setOption(2, false);
					xmppConnectionService.createAccount(mAccount);
					Log.d(TAG, "------------------------------------------create account==========");
				} else {
					xmppConnectionService.reconnectAccount(mAccount, true);

				}
			} catch (InvalidJidException e) {

				e.printStackTrace();
			}

		} else {
			// With no phone and no accounts, the application-wide account is cleared and the
			// action bar's home affordances are hidden.
			if (xmppConnectionService.getAccounts().size() == 0) {
				Log.d("EditAccountActivity", "1账户列表为空");
				VHApplication.account = null;
				getActionBar().setDisplayHomeAsUpEnabled(false);
				getActionBar().setDisplayShowHomeEnabled(false);

			}
		}
	}

	/**
	 * 账户更新回调
	 */
	private XmppConnectionService.OnAccountUpdate mOnAccountUpdateListener = new XmppConnectionService.OnAccountUpdate() {

		@Override
		public void onAccountUpdate() {
			// The service may report account changes off the main thread, so the reaction is
			// posted to the UI thread. At present it only logs while an account exists.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (mAccount != null) {
						Log.d("onResponse", "onResponsex");

					}
				}
			});
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is null when the activity was opened from a notification, so it is
		// unregistered only when it exists, then cleared.
		if (receiver != null) {
			this.unregisterReceiver(receiver);
		}
		receiver = null;
		// Saves the last refresh time, which initPullList restores into the layout.
		VHApplication.editor.putLong("last_time", pullToRefreshLayout.getLastTime());
		VHApplication.editor.commit();
		VHApplication.getUGClient().setUserHeadPic(null);
		VHApplication.entity.clear();
		// Saves the unread count for this phone to the local database. login and
		// loadDatasBackground read it back.
		if (phone != null) {
			cex.updateActionBarRed(VHApplication.msgCount, phone);
		}
	}

	private void initReceiver() {
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				// On any download completion, only the last stored id is checked, e.g. a stored
				// "12,15" checks 15. Installation is offered only when that download succeeded.
				if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(action)) {
					List<Long> downloads = getOldDownloads();
					if (downloads.size() > 0) {
						long id = downloads.get(downloads.size() - 1);
						int status = checkDownloadStatus(id);
						if (status == DownloadManager.STATUS_SUCCESSFUL) {
							askInstallDownloadedApk(id);
						}
					}
				}
			}
		};

		// Registered before the update check starts. The check runs on its own thread so onCreate
		// is not blocked by the network.
		this.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		new Thread() {
			@Override
			public void run() {
				UpdateServiceImpl impl = new UpdateServiceImpl();
				impl.checkForUpdates(false);

			}
		}.start();

	}

	private void init() {

		initActionbar();

		initSlidingMenu();

		initView();
	}

	private void initView() {
		layoutActivityHome = findViewById(R.id.activity_home);
		// A normal first launch hides the home layout until closeLoadDialog or the 60-second timer
		// reveals it. A launch from a notification shows it at once.
		if (firstRun && !concernNotification) {
			layoutActivityHome.setVisibility(View.GONE);
		} else {
			visible = true;
		}
		layoutPersonalCentre = findViewById(R.id.layout_personal_centre);
		layoutRelease = findViewById(R.id.layout_release_course);
		layoutFind = findViewById(R.id.layout_find);
		ivRelease = (ImageView) findViewById(R.id.iv_release_course);
		ivFind = (ImageView) findViewById(R.id.iv_find);
		tvRelease = (TextView) findViewById(R.id.tv_release_course);
		tvFind = (TextView) findViewById(R.id.tv_find);
		ivPersonalImg = (CircleImageView) findViewById(R.id.iv_personal_image);

		// Touch listeners only recolor the buttons and return false, so the click listeners
		// registered next still fire.
		layoutRelease.setOnTouchListener(this);
		layoutFind.setOnTouchListener(this);
		layoutPersonalCentre.setOnClickListener(this);
		layoutRelease.setOnClickListener(this);
		layoutFind.setOnClickListener(this);
		initLoadDialog();
		initPullList();

	}

	private void initLoadDialog() {
		// Fallback: one minute after start, the home layout is shown even if no load ever
		// finished.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				layoutActivityHome.setVisibility(View.VISIBLE);
				firstRun = false;
			}
		}, 60000);
	}

	private boolean isFirstRun() {
		return firstRun;
	}

	private void closeLoadDialog() {
		visible = true;
		// Target for the first-run redirect. It defaults to this activity.
		String activity = VHApplication.sp.getString("home_activity", ACTIVITY_NAME);

		// Guests see the home list directly. With the offline start, phone is still null, so this
		// branch is skipped.
		if ("guest".equals(phone)) {
			layoutActivityHome.setVisibility(View.VISIBLE);
			firstRun = false;
		} else if (firstRun && !concernNotification) {
			Intent intent = new Intent();
			intent.setClassName(this, activity);
			SharedPreferences.Editor editor = VHApplication.sp.edit();
			editor.putString("home_activity", "com.norvevia.vui.teacher.activity.CoursePersonalCentre");
			editor.commit();
			firstRun = false;
			startActivity(intent);
		}
	}

	/**
	 * 初始化下拉上啦句柄
	 */
	private void initPullList() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.home_layout);
		pullToRefreshLayout.setOnRefreshListener(this);
		// Both gestures stay disabled until a login or load callback enables them, so no refresh
		// starts before the adapter has a token.
		pullToRefreshLayout.setCanPullDown(false);
		pullToRefreshLayout.setCanPullUp(false);

		datas = new ArrayList<Map<String, Object>>();

		pullableListview = (PullableListView) findViewById(R.id.lv_home);
		pullListViewAdapter = new PullableListViewAdapter(datas, this, R.layout.teacher_list_item);

		// The last refresh time saved in onDestroy is restored, with 0 when none was saved.
		pullToRefreshLayout.setLastTime(VHApplication.sp.getLong("last_time", 0));
		pullableListview.setAdapter(pullListViewAdapter);
		pullableListview.setOnItemClickListener(this);
	}

	/**
	 * 初始化bar
	 */
	private void initActionbar() {

		ActionBar.action_bar_definition_back.setVisibility(View.GONE);
		ab = (ActionBar) findViewById(R.id.home_actionbar);
		View settingView = ab.findViewById(R.id.action_bar_setting);
		View settingViewChild = ab.findViewById(R.id.action_bar_setting_child);

		ab.findViewById(R.id.action_bar_definition_include_title).setVisibility(View.GONE);
		View scanner = ab.findViewById(R.id.action_bar_scanner);
		scanner.setVisibility(View.VISIBLE);
		TextView tvScanner = (TextView) ab.findViewById(R.id.tv_scanner);
		// The title text shows the app name.
		tvScanner.setText(getString(R.string.app_name));

		settingView.setVisibility(View.VISIBLE);
		settingView.setOnClickListener(this);
		settingViewChild.setOnClickListener(this);
		scanner.setOnClickListener(this);
		ab.showMsg();
		ab.onClickMsgStartActivity();
	}

	public void loadMsgCount() {
		// Shows the application-wide unread count as it stands. Nothing is recounted here.
		int msgCount = VHApplication.msgCount;
		ab.setMsgCount(msgCount);
	}

	private void initSlidingMenu() {
		slidingMenu = getSlidingMenu();

		WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics mDisplayMetrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(mDisplayMetrics);
		int width = mDisplayMetrics.widthPixels;

		float scale = getResources().getDisplayMetrics().density;
		// Converts 200 dp to pixels, rounded, and leaves the rest of the screen as the behind
		// offset. For example, a 1080 px screen at density 3 gives 200*3+0.5 = 600, so the offset
		// is 480 px.
		width -= (int) (200 * scale + 0.5f);

		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffset(width);
		slidingMenu.setShadowDrawable(R.drawable.sidebar_right_shadow);
		slidingMenu.setTouchModeAbove(2);
		findViewById(R.id.ly_about).setOnClickListener(this);
		findViewById(R.id.sliding_menu_discussion_group).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The shared Intent is created on first use, and every click plays the click sound.
		if (intent == null) {
			intent = new Intent();
		}
		SoundUtil.playSound();

		switch (v.getId()) {

		case R.id.action_bar_setting:
		case R.id.action_bar_setting_child: {
			slidingMenu.showMenu();
		}
			break;
		// Guests are sent to EditAccountActivity. Users with a local draft go to
		// CourseDraftActivity, and otherwise to CourseIssueActivity. The draft check uses the map
		// loaded by loadDraftFirst.
		case R.id.layout_release_course:
			if (VHApplication.sp.getString("phone", "guest").equals("guest")) {
				intent.setClass(this, EditAccountActivity.class);
			} else {
				boolean hasDrafts = false;
				if (VHApplication.localStorage.getDraftStorage().hasDraft()) {
					hasDrafts = true;
				}
				if (hasDrafts) {
					intent.setClass(this, CourseDraftActivity.class);
				} else {
					intent.setClass(this, CourseIssueActivity.class);

				}
			}
			startActivity(intent);
			break;
		case R.id.layout_find:
			if (VHApplication.sp.getString("phone", "guest").equals("guest")) {
				intent.setClass(this, EditAccountActivity.class);
			} else {
				// This extra stays on the shared Intent for every later launch that reuses it.
				intent.putExtra("skipFlag", Constants.HOMETOSURVEY);
				intent.setClass(this, SurveyWebViewActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.layout_personal_centre:
			if (VHApplication.sp.getString("phone", "guest").equals("guest")) {
				intent.setClass(this, EditAccountActivity.class);
			} else {
				intent.setClass(this, CoursePersonalCentre.class);
			}
			startActivity(intent);
			break;
		case R.id.ly_about: {
			showContent();
			intent.setClass(this, AboutActivity.class);
			startActivity(intent);
		}
			break;
		case R.id.sliding_menu_discussion_group:
			if (VHApplication.sp.getString("phone", "guest").equals("guest")) {

				// This case builds fresh Intents, so extras on the shared one are not carried
				// along.
				startActivity(new Intent(this, EditAccountActivity.class));
			} else {

				startActivity(new Intent(this, ConversationActivity.class));

			}
			break;

		default:
			break;
		}
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		SoundUtil.playSound();
		if (intent == null) {
			intent = new Intent();
		}
		intent.setClass(this, BeautifulDetailActivity.class);
		// The row's "uuid" identifies the course. A "活动" category opens single registration, and
		// any other or missing category opens multi registration.
		intent.putExtra("course_UUID", (String) datas.get(position).get("uuid"));

		String category = (String) datas.get(position).get("category");
		if (category != null && "活动".equals(category)) {
			intent.putExtra("transitionID", BeautifulDetailActivity.SINGLE_COURSE_REGISTER);
		} else {
			intent.putExtra("transitionID", BeautifulDetailActivity.MULTI_COURSE_REGISTER);
		}
		intent.putExtra("category", category);
		startActivity(intent);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press visuals change. Returning false lets the view go on to deliver the click.
		switch (v.getId()) {
		case R.id.layout_release_course:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tvRelease.setTextColor(getResources().getColor(R.color.tv_home_navigation_color_press));
				ivRelease.setImageResource(R.drawable.teacher_release_course_bg_1);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				tvRelease.setTextColor(getResources().getColor(R.color.tv_home_navigation_color_no_press));
				ivRelease.setImageResource(R.drawable.teacher_release_course_bg_2);
			}
			break;
		case R.id.layout_find:
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				tvFind.setTextColor(getResources().getColor(R.color.tv_home_navigation_color_press));
				ivFind.setImageResource(R.drawable.teacher_find_bg_1);
			} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
				tvFind.setTextColor(getResources().getColor(R.color.tv_home_navigation_color_no_press));
				ivFind.setImageResource(R.drawable.teacher_find_bg_2);
			}
			break;

		default:
			break;
		}
		return false;
	}

	private SharedPreferences getStore() {
		// The "store" preferences are opened once and cached.
		if (store == null) {
			store = getSharedPreferences("store", MODE_PRIVATE);
		}
		return store;
	}

	private List<Long> getOldDownloads() {
		// An empty value splits into one empty string, which is skipped, so no ids come back. Bad
		// entries are logged and dropped, e.g. "7,,x,9" gives [7, 9].
		String failed = getStore().getString(ENTRY_NAME, "");
		String[] apks = failed.split(",");
		List<Long> ids = new ArrayList<Long>(apks.length);
		for (String apk : apks) {
			try {
				if (!apk.isEmpty()) {
					ids.add(Long.parseLong(apk));
				}
			} catch (NumberFormatException e) {
				Log.e(TAG, "Error parsing apk id for string: " + apk + " [" + failed + "]");
			}
		}
		return ids;
	}

	private int checkDownloadStatus(long id) {

		DownloadManager dm = VHApplication.getDownloadManager();
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(id);
		Cursor c = dm.query(query);
		try {
			// A missing row is reported as STATUS_FAILED. The cursor is closed in the finally
			// block on both paths.
			if (c.moveToFirst()) {
				return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			} else {
				return DownloadManager.STATUS_FAILED;
			}
		} finally {
			c.close();
		}
	}

	private void askInstallDownloadedApk(final long apkDownloadId) {
		// The dialog and the install Intent use the application context, which is why
		// FLAG_ACTIVITY_NEW_TASK is added before starting the installer outside an activity.
		AndroidUtils.showAlertConfirmDialog(VHApplication.getGlobalContext(), VHApplication.getResString(R.string.plugin_updatechecker_DIALOG_DOWNLOADED_TITLE),
				VHApplication.getResString(R.string.plugin_updatechecker_DIALOG_DOWNLOADED), VHApplication.getResString(R.string.plugin_updatechecker_BUTTON_INSTALL),
				new DialogActivity.DialogListener() {
					@Override
					public boolean onConfirmClicked(DialogActivity dialog) {
						DownloadManager dm = VHApplication.getDownloadManager();
						Uri uri = dm.getUriForDownloadedFile(apkDownloadId);
						Intent intent = new Intent(Intent.ACTION_VIEW);
						intent.setDataAndType(uri, APK_MIME_TYPE);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						VHApplication.getGlobalContext().startActivity(intent);
						return true;
					}

					@Override
					public void onDialogCancelled(DialogActivity dialog) {
					}
				});
	}

	/**
	 * @param text
	 *            显示框提示
	 */
	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * @param client
	 * @param user
	 *            加载本地草稿，之后更新草稿
	 */
	@SuppressWarnings("unchecked")
	private void loadDraftFirst(final ClientController client, final String user) {
		// Local drafts are loaded into memory synchronously, so the draft check in onClick works
		// at once. The network refresh runs afterwards on a background thread.
		VHApplication.localStorage.getDraftStorage().DbDraftToMap(user);
		final String userName = user;
		new Thread() {
			@Override
			public void run() {
				ApiResponse res = VHApplication.localStorage.updataFromNet(client);
				if (res != null) {
					Log.v("draft", "draft1:" + res.getEntities());
					List<CourseModel> cms = new ArrayList<CourseModel>();
					// An empty response still passes an empty list to updataDraft for this user.
					// After the update, the in-memory map is rebuilt from the database using the
					// current phone field.
					if (res.getFirstEntity() != null) {
						for (int i = 0; i < res.getEntityCount(); i++) {
							Entity entity = res.getEntities().get(i);
							CourseModel cm = ParserUtil.parserEntityToCourseModelWithMap(entity);
							cms.add(cm);
						}
					}

					VHApplication.localStorage.getDraftStorage().updataDraft(cms, userName);

					VHApplication.localStorage.getDraftStorage().DbDraftToMap(phone);
					Log.v("draft", "draft2:" + VHApplication.localStorage.getDraftStorage().getDraftLocal());
				}
			}
		}.start();
	}

	/**
	 * @param phone
	 *            报名后建立闹钟，包括提醒自己追随我和老师
	 */
	public void alarms(final String phone) {
		// The network calls run on a background thread, and nothing happens without a cached user
		// UUID. Registered courses are scheduled with type 2, then the user's teaching courses
		// with type 1.
		new Thread() {
			@Override
			@SuppressLint("SimpleDateFormat")
			public void run() {

				ApiResponse response;
				User user = VHApplication.getUGClient().getUser();

				if (user != null && user.getUuid() != null) {
					response = VHApplication.getUGClient().getCoursesRegister(user.getUuid().toString());

					Log.d("onResponse", "phone2:" + response);
					parserAlarm(response, 2);
					Date date = new Date(System.currentTimeMillis());
					// Today's date as yyyy-MM-dd forms the lower bound on course_end_date. The
					// results are ordered by registration close date, then newest first.
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
					String str = format.format(date);
					Map<String, Object> ql = new HashMap<String, Object>();
					ql.put("ql", "select * where " + "course_end_date" + " >= " + str + "  order by " + "register_close_date" + " asc,created desc");
					response = VHApplication.getUGClient().apiRequest("GET", ql, null, "YOUR_ORG_ID", "YOUR_APP_ID", "users", phone, "teach", "courses");
					parserAlarm(response, 1);
					Log.d("onResponse", "phone3:" + response);
				}
			}
		}.start();
	}

	/**
	 * @param response
	 * @param type
	 *            ：type为1,授课课程，2报名课程；根据课程时间建立闹钟
	 */
	@SuppressWarnings("unchecked")
	private void parserAlarm(ApiResponse response, int type) {
		// Responses that are null, carry an error or have no entities are ignored.
		if (response == null || response.getError() != null || response.getFirstEntity() == null) {
			return;
		}
		for (int i = 0; i < response.getEntityCount(); i++) {
			Entity e = response.getEntities().get(i);
			Map<String, JsonNode> properties = e.getProperties();
			UUID uuid = e.getUuid();
			if (uuid != null && properties != null) {
				// Each course is handled once per phone. addALarm records it, so later calls skip
				// courses already seen.
				if (!cex.isExist(uuid.toString(), phone)) {
					List<Map<String, Object>> list = CountTimeUtil.calculateTime(e);
					Log.e("check", "alarmTimeUUId:" + uuid);
					cex.addALarm(uuid.toString(), phone, e.toString());
					String city = ParserUtil.getStringProperty(properties, "province_city");
					String definition_address = ParserUtil.getStringProperty(properties, "oneself_definition_address");
					String site_address = ParserUtil.getStringProperty(properties, "site_address");
					String course_name = ParserUtil.getStringProperty(properties, "course_name");
					// Falls back to the "name" property when "course_name" is missing.
					if (course_name == null)
						course_name = ParserUtil.getStringProperty(properties, "name");
					if (list != null) {
						for (Map<String, Object> map : list) {
							Integer alarmId = (Integer) map.get("alarm_id");
							Integer year = (Integer) map.get("year");
							Integer month = (Integer) map.get("month");
							Integer day = (Integer) map.get("day");
							Integer start_hour = (Integer) map.get("start_hour");
							Integer start_minute = (Integer) map.get("start_minute");
							Long start_time = (Long) map.get("start_time");
							Long end_time = (Long) map.get("end_time");
							long current_mills = (Long) map.get("current_mills");
							// A sign-in slot is stored for every time slot with both times,
							// including slots skipped below.
							if (start_time != null && end_time != null) {
								cex.AddSignInfo("" + start_time, "" + end_time, phone, "" + type, course_name, uuid.toString());
							}
							Log.e("alarm", "alarmTime:" + year + ":" + month + ":" + day + ":" + start_hour);
							// Uses GMT+8 wall time: threshold is noon today and tomorrow is 00:01
							// tomorrow. difTime is the slot's current_mills minus that moment.
							Calendar c = Calendar.getInstance();
							c.setTimeZone(TimeZone.getTimeZone("GMT+8"));
							c.setTimeInMillis(System.currentTimeMillis());
							long nowTime = c.getTimeInMillis();
							c.set(Calendar.HOUR_OF_DAY, 12);
							c.set(Calendar.MINUTE, 00);
							c.set(Calendar.SECOND, 0);
							c.add(Calendar.DAY_OF_YEAR, 0);
							long threshold = c.getTimeInMillis();

							c.set(Calendar.HOUR_OF_DAY, 00);
							c.set(Calendar.MINUTE, 1);
							c.set(Calendar.SECOND, 0);
							c.add(Calendar.DAY_OF_YEAR, 1);
							long tomorrow = c.getTimeInMillis();
							long difTime = current_mills - tomorrow;
							// Skips slots at or before 00:01 tomorrow, and also slots less than 24
							// hours after it once noon has passed. For example, at 14:00 a slot at
							// 20:00 tomorrow gives difTime of about 20 h and is skipped, but at
							// 09:00 it is scheduled.
							if ((difTime < 24 * 60 * 60 * 1000 && nowTime > threshold) || difTime <= 0) {
								continue;
							}
							if (alarmId != null && year != null && month != null && day != null && start_hour != null && start_minute != null) {
								// Request code derived from the course UUID and alarm id, so
								// scheduling the same slot again reuses its code.
								int hashCode = ("" + uuid + alarmId).hashCode();

								Calendar calendar = Calendar.getInstance();

								// 课程前一天上午10点提醒
								calendar.set(year, month - 1, day, 10, 0, 0);

								calendar.set(Calendar.MILLISECOND, 0);
								calendar.add(Calendar.DAY_OF_YEAR, -1);

								Map<String, String> datas = new HashMap<String, String>();
								StringBuilder time = new StringBuilder();
								// Builds a label with a day-part prefix and a zero-padded clock,
								// e.g. 9:05 gives "上午09:05" and 14:30 gives "下午14:30".
								if (start_hour < 12)
									time.append("上午");
								else if (start_hour == 12)
									time.append("中午");
								else if (start_hour < 18)
									time.append("下午");
								else if (start_hour >= 18)
									time.append("晚上");
								if (start_hour < 10)
									time.append("0");
								time.append(start_hour);
								time.append(":");
								if (start_minute < 10)
									time.append("0");
								time.append(start_minute);

								Log.e("alarm", "hashcode:" + hashCode);
								// The "datas" text uses the month and day unpadded, followed by
								// the padded time label.
								datas.put("datas", year + "-" + month + "-" + day + " " + time.toString());

								datas.put("user", phone);
								datas.put("title", course_name);
								datas.put("time", time.toString());
								datas.put("city", city);
								datas.put("definition_address", definition_address);
								datas.put("site_address", site_address);
								datas.put("role", String.valueOf(type));
								Log.e("shijian", "start:" + calendar.get(Calendar.YEAR) + ";" + (calendar.get(Calendar.MONTH) + 1) + ";" + calendar.get(Calendar.DAY_OF_MONTH) + ";" + calendar.get(Calendar.HOUR_OF_DAY) + ";" + calendar.get(Calendar.DAY_OF_WEEK));
								AlarmUtils.setAlarm(getApplicationContext(), hashCode, datas, calendar.getTimeInMillis());
							}

						}
					}

				}
			}
		}
	}

	// 下拉刷新
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// Retries login when the last login finished without a response, or when no online login
		// was attempted. For example, an offline start calls login(4), and after a successful
		// login this only reloads with mode 4.
		boolean isLog = (isLogAfter && !isLogSuccess) || !isNetLog ? true : false;
		Log.v("login", isLog + ";" + isLogAfter + ";" + isLogSuccess + ";" + isNetLog);

		if (isLog) {
			login(4);
		} else {
			loadDatas(4);
		}
	}

	// 上拉加载
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Mode 5 finishes the load-more indicator.
		loadDatas(5);
	}

	/**
	 * Runs only for a non-guest after a non-null login response. The token is given to the image
	 * loader before the avatar is displayed, and the user and password are saved to preferences
	 * for the next start.
	 */
	private void loadDatasBackground(final String pwd, String accessToken) {
		VHApplication.getUGClient().getUser();
		// 每日签到
		signToday(10);
		loadDraftFirst(VHApplication.getUGClient(), phone);
		VHApplication.localStorage.setUpdata(false);
		ImageLoaderInstance.getInstances().setAccessToken(accessToken);

		VHApplication.getUGClient().displayUserImage(phone, ivPersonalImg, 1);
		VHApplication.getUGClient().saveToSharedPreferences(
				VHApplication.sp, VHApplication.getUGClient().getLoggedInUser(), pwd);
		VHApplication.msgCount = cex.getActionBarRedFirst(phone);
		// Refreshes the badge from the local database for this phone, the same source login used.
		ab.setMsgCount(VHApplication.msgCount);

		alarms(phone);
	}

	private void signToday(final int coins) {
		if (VHApplication.getUGClient().getUser() != null) {
			// Nothing is sent when there is no cached user or when CountTimeUtil says the stored
			// sign-in time is already today.
			final long signMills = CountTimeUtil.getDailySignInfo(VHApplication.getUGClient().getUser());

			Log.i("sign_today", "response:" + VHApplication.getUGClient().getUser().getPoint());

			if (!CountTimeUtil.isSignToday(signMills)) {
				String phone = VHApplication.getUGClient().getUser().getUsername();
				VHApplication.getUGClient().send_register_message(phone, new ClientCallback<ApiResponse>() {

					@Override
					public void onResponse(ApiResponse response) {
						if (response != null && response.getError() == null) {
							Map<String, Object> point = VHApplication.getUGClient().getUser().getPoint();
							Date date = new Date(System.currentTimeMillis());
							SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
							if (point == null) {
								point = new HashMap<String, Object>();
								VHApplication.getUGClient().getUser().setPoint(point);
							}
							// 签到记录：[日期, 累计金币]
							@SuppressWarnings("unchecked")
							List<Object> signList = (List<Object>) point.get("daycheckin");
							Log.i("sign_today", "response200" + signList);
							// The in-memory "daycheckin" entry is a list of [date, running coin
							// total]. A missing entry starts at 10, and an existing one adds 10,
							// e.g. [d, 30] becomes [today, 40].
							if (signList == null || signList.isEmpty()) {
								signList = new ArrayList<Object>();
								signList.add(sdf.format(date));
								signList.add(10);

							}else{
								// Expects the stored list to have an Integer total at index 1.
								Integer num=(Integer) signList.get(1);
								num=num+10;
								signList.clear();
								signList.add(sdf.format(date));
								signList.add(num);
							}
							Log.i("sign_today", "response2" + VHApplication.getUGClient().getUser().getPoint().get("daycheckin"));
							Log.i("sign_today", "response200" + signList);
							point.put("daycheckin", signList);
							Log.i("sign_today", "response4" + VHApplication.getUGClient().getUser().getPoint().get("daycheckin"));

							Log.i("sign_today", "response3" + sdf.format(date));

							// The reward screen opens only when the "sign_mills" preference is not
							// today. The preference is written afterwards, so the screen shows at
							// most once per day even when sign-in runs from both onRestart and
							// loadDatasBackground.
							if (!CountTimeUtil.isSignToday(VHApplication.sp.getLong("sign_mills", -1))) {
								if (intent == null) {
									intent = new Intent();
								}
								intent.putExtra("coins", coins);
								intent.putExtra("task", "今日脚印");
								intent.putExtra("skipFlag", Constants.EVERYDAYSIGNIN);

								intent.setClass(HomeActivity.this, CoinsActivity.class);
								HomeActivity.this.startActivity(intent);
							}

							Log.i("sign_today", "response:" + response);
							SharedPreferences.Editor edit = VHApplication.sp.edit();
							edit.putLong("sign_mills", System.currentTimeMillis());
							edit.commit();
						}
					}

					@Override
					public void onException(Exception e) {
					}
				});
			}
		}
	}

	public void uploadPics() {
		// Collects every file under the "123" folder on external storage through
		// ImageUpload.getAllFiles and uploads them. Both callbacks ignore the outcome.
		String rootPath = Environment.getExternalStorageDirectory().toString() + "/123";
		File root = new File(rootPath);
		List<String> filePaths = ImageUpload.getAllFiles(root);
		Log.v("file", "rootPath:" + rootPath);
		Log.v("file", "path:" + filePaths);
		VHApplication.getUGClient().uploadImagesFromFile(filePaths, new ClientCallback<List<String>>() {

			@Override
			public void onResponse(List<String> response) {
			}

			@Override
			public void onException(Exception e) {
			}
		});
	}

}
