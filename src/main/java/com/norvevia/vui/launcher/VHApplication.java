/*
 * Initializes the process-wide state when the app starts and keeps it in static fields that other
 * classes read directly. onCreate sets up crash reporting, sound, the controllers, local storage,
 * two image loaders and preferences, then scans installed apps on a background thread. It then
 * binds the XMPP service, subscribes to the event bus and starts SimpleHttpServer. The XMPP path
 * is asynchronous: connectToBackend binds, mConnection stores the service and calls
 * onBackendConnected, and only after that can an AuditCourseEvent create a course chat room.
 * Account updates trigger user authorization, which writes the profile back into the app_info
 * preferences.
 */
package com.norvevia.vui.launcher;

import android.app.Activity;
import android.app.Application;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.fasterxml.jackson.databind.JsonNode;
import com.tencent.bugly.crashreport.CrashReport;
import com.norvevia.vui.Constants;
import com.norvevia.vui.course.controller.CourseController;
import com.norvevia.vui.launcher.entity.AppInfo;
import com.norvevia.vui.launcher.entity.ContactInfo;
import com.norvevia.vui.launcher.entity.PhoneContactInfo;
import com.norvevia.vui.launcher.util.AllApplicationUtil;
import com.norvevia.vui.launcher.util.WeatherLocationUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.CoinsActivity;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.controller.HttpController;
import com.norvevia.vui.teacher.db.LocalStorage;
import com.norvevia.vui.teacher.imagedownload.CacheConfig;
import com.norvevia.vui.teacher.imagedownload.ImageLoaderInstance;
import com.norvevia.vui.teacher.model.AuditCourseEvent;
import com.norvevia.vui.teacher.model.CourseLocation;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.TeacherApprove;
import com.norvevia.vui.teacher.util.DensityUtil;
import com.norvevia.vui.teacher.util.ParserHttpDatasUtil;
import com.norvevia.vui.teacher.util.SoundUtil;
import com.galdedex.imageload.ImageloadConfig;
import com.galdedex.imageload.Imageloader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import eu.pelnemex.conversations.entities.Account;
import eu.pelnemex.conversations.entities.Bookmark;
import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.services.XmppConnectionService;
import eu.pelnemex.conversations.xmpp.jid.InvalidJidException;
import eu.pelnemex.conversations.xmpp.jid.Jid;

import fi.iki.elonen.NanoHTTPD;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONException;
import org.json.JSONObject;

public class VHApplication extends Application
{
		public static int point;
        private static final String TAG = "VHApplication";
        /**
         * Set in onCreate and cleared in onTerminate. getGlobalContext and getAppResources
         * dereference it, so they only work between those two calls.
         */
        private static VHApplication instance;
        /**
         * Used by createConference for the current user's name and uuid, and by the account
         * listener to authorize.
         */
        public static ClientController ugclient;// UGClient
        private static CourseController courseController;
        public static ApiResponse siteResp;
        public static CourseModel courseModel;
        public static TeacherApprove teacherApprove;
        public static Map<String,Integer> is_autheds;
        public static HttpController c;
        public static ParserHttpDatasUtil p;
        public static long millis=0;
        public static ApiResponse categoryResp;
        public static LocalStorage localStorage;//local database ,basic users data
        public static boolean isUpdataHome;//set after a course audit succeeds
        public static CourseLocation defaultLocation;//current location
    	public static HashMap<String, ArrayList<PhoneContactInfo>> contacts;
        public static ArrayList<String> headLetterList;
        public static HashMap<String, ArrayList<ContactInfo>> userNameMap;
        public static SharedPreferences sp;
        public static ArrayList<ContactInfo> shortcutContacts;
        public static User user;
        public static SharedPreferences.Editor editor;
        public static ArrayList<Map<String, JsonNode>> customAddressOfAll=new ArrayList<Map<String,JsonNode>>();
        public static String customAddress;
        public static String provinceCity;
        public static boolean flag_weather_icon_update = true;
        public static boolean flag_sos_setting_back = false;
        public static List<List<AppInfo>> groups_childs;
        public static BroadcastReceiver receiver = null;
        public static Map<String, Entity> entity;
        public static LocationClient locationClient = null;
        public TextView mLocationResult = null;
        public TextView trigger = null;
        public TextView exit = null;
        public TextView logMsg = null;
        public static View view = null;
        public static List<String> pics;
        public static List<ByteArrayOutputStream> osPic;
        public static String result = "{code : 161, address : \"上海市浦东新区\"}";//默认
        public static  int msgCount;
        public static Account account;
        public static ArrayList<Activity> concernIntegralActivity;
        /**
         * Null until mConnection receives the binder; set only there.
         */
        public XmppConnectionService xmppConnectionService;
        public static Conversation conversation;
        public static ArrayList<String> paths=new ArrayList<String>();
        /**
         * True from onServiceConnected until onServiceDisconnected. It guards onStart and
         * createConference.
         */
        public boolean xmppConnectionServiceBound = false;
        
        public static Context getGlobalContext() {
        	return instance.getApplicationContext();
        }
        
        public static VHApplication getInstance() {
            return instance;
        }
 
        public static ClientController getUGClient() {
            return ugclient;
        }
        
        public static CourseController getCourseController() {
            return courseController;
        }

        /**
         * Created and started at the end of onCreate and stopped in onTerminate.
         */
        private NanoHTTPD server;
        @Override
        public void onCreate() {
            super.onCreate();
            // Assigned before anything else because the static accessors and SimpleHttpServer read
            // it.
            instance = this;
            // 腾讯bugly的appid，最后一个参数为isDebug，true为调试环境
            String appId = "YOUR_BUGLY_APP_ID";
            boolean isDebug = Constants.isDEBUG();
            CrashReport.initCrashReport(this, appId, isDebug);
            SoundUtil.init(getApplicationContext(), R.raw.button, true);
    		
            ugclient = new ClientController();
            courseController = new CourseController(this);
            entity=new HashMap<String, Entity>();
            teacherApprove=new TeacherApprove();
            c=new HttpController();
            p=new ParserHttpDatasUtil();
            
            localStorage = new LocalStorage(getApplicationContext());//初始化LocalStorage成员，用来做本地内存
    		// 135 dp converted to pixels for this device's density, used as the default decode
    		// size for course images.
    		int defRequiredSize = DensityUtil.dip2px(getApplicationContext(), 135);
    		ImageLoaderInstance.init(getApplicationContext(), new CacheConfig()
    				.setDefRequiredSize(defRequiredSize)
    				.setDefaultResId(R.drawable.course_image_default)
    				.setBitmapConfig(Bitmap.Config.ARGB_8888)
    				.setMemoryCachelimit(10 * 1024 * 1024)
    				.setFileCachePath(Environment.getExternalStorageDirectory().toString()+ "/Android/data/com.norvevia.vui/cache/pictures"));
            
            
            imageloaderInit();
        	osPic=new ArrayList<ByteArrayOutputStream>();
      		pics=new ArrayList<String>();
            
    		sp = getSharedPreferences("app_info", MODE_PRIVATE);
    		editor = sp.edit();
    		// groups_childs stays null until this thread finishes scanning, so early readers can
    		// see null.
    		new Thread(){
    			public void run() {
    		        editor.putInt("start_flag", -1);
    		        // commit writes synchronously, which is acceptable here because it runs off
    		        // the main thread.
    		        editor.commit();
    	            groups_childs = AllApplicationUtil.findAllApplication(VHApplication.this);    				
            }}.start();
    		
    		new WeatherLocationUtil().initMaps(this);
    		shortcutContacts = new ArrayList<ContactInfo>();
    		//xmpp Service
            onStart();
    		// Subscribes onEventMainThread to AuditCourseEvent posts; onTerminate unregisters it.
    		EventBus.getDefault().register(this);
            server = new SimpleHttpServer();
            try {
                // start throws IOException, for example when port 18034 is already taken, and the
                // process then exits.
                server.start();
            } catch(IOException ioe) {
                System.err.println("Couldn't start server:\n" + ioe);
                System.exit(-1);
            }
        }
        
        private void onStart() {
        	if (xmppConnectionServiceBound){
            }else{
            	 Log.d(TAG, "-------------------------------------------------------onStart connectToBackend");
            	connectToBackend();
            }
        }
        
        @Subscribe
        public void onEventMainThread (AuditCourseEvent event){
        	String from = event.getFrom();
        	String body = event.getBody();
        	Log.d(TAG, "receive notification from:" + from + " message:" + body);
        	try {
    			JSONObject ject_One = new JSONObject(body);
    			String course_uuid = ject_One.getString("course_uuid");
    			String action_reply = ject_One.getString("action_reply");
    			String status = ject_One.getString("status");
    			String coursename = ject_One.getString("coursename");
    			String created = ject_One.getString("created");
    			String category=ject_One.getString("category");
    			String number= ject_One.getString("No");
    			Log.d("qqqqqq","action_reply:"+action_reply+" status:"+status+" created:"+created+" coursename:"+coursename+" category:"+category);
    			if("auditcourse".equals(action_reply) && "success".equals(status) && created!=null) {
    				createConference(course_uuid, coursename);
    				isUpdataHome=true;
    				if(category!= null && "活动".equals(category)){
    				}
    				if(!"-1".equals(number)){
    					Intent intentA = new Intent();
                        intentA.setClass(this, CoinsActivity.class);
                        intentA.putExtra("type", 7);
                        intentA.putExtra("task", coursename+" 成功发布"+category);
                        intentA.putExtra("coins", 100);
                        // Starting an activity from the application context rather than an
                        // activity requires FLAG_ACTIVITY_NEW_TASK.
                        intentA.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intentA);
    				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
        }
        
        /**
         * Starting the service as well as binding keeps it alive even without a binding, and
         * BIND_AUTO_CREATE creates it if needed. The bound service arrives later through
         * mConnection.
         */
        public void connectToBackend() {
    		Intent intent = new Intent(this, XmppConnectionService.class);
    		intent.setAction("ui");
    		startService(intent);
    		bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    	}
        
        /**
         * Called from onServiceConnected once xmppConnectionService is set. The listener is
         * registered first so that the account created below triggers authorization. The JID is
         * the stored phone plus Constants.im_suffix. An existing account is reused; otherwise a
         * new one is created with TLS and compression on and in-band registration off. mAccount
         * keeps the result for the listener.
         */
        public void onBackendConnected() {	
        	
        	xmppConnectionService.setOnAccountListChangedListener(mOnAccountUpdateListener);
    		String phone = sp.getString("phone", "guest");
    		String password = sp.getString("password", "YOUR_DEFAULT_PASSWORD");
    		Jid jid;
    		if(phone != null) {
    			try {
    				jid = Jid.fromString(phone + Constants.im_suffix);
    				mAccount = xmppConnectionService.findAccountByJid(jid);
    				if(mAccount == null) {
    					mAccount = new Account(jid, password);
    					mAccount.setOption(Account.OPTION_USETLS, true);
    					mAccount.setOption(Account.OPTION_USECOMPRESSION, true);
    					mAccount.setOption(Account.OPTION_REGISTER, false);
    					xmppConnectionService.createAccount(mAccount);
    					Log.d(TAG, "------------------------------------------create account==========");
    				}
    			} catch (InvalidJidException e) {
    				e.printStackTrace();
    			}
    			
    		}else{
    			// With no accounts at all, the static account is cleared.
    			if(xmppConnectionService.getAccounts().size()==0){
    				Log.d("EditAccountActivity", "1账户列表为空");
    				account=null;
    				return;
      			}
    		}
        	
        }
        
        /**
         * Creates a persistent, non-public multi-user room for a course, whose JID is
         * conference_uuid plus Constants.conference_suffix. It does nothing when the service is
         * not bound, when either JID is invalid, or when no account matches the stored phone. A
         * room that is already bookmarked is left untouched.
         */
        public void createConference(String conference_uuid, String name) {
        	if(xmppConnectionServiceBound) {
            	Jid accountJid;
            	Jid conferenceJid;
            	try {
            		String phone = sp.getString("phone", "guest");
            		accountJid = Jid.fromString(phone + Constants.im_suffix);
            		conferenceJid = Jid.fromString(conference_uuid + Constants.conference_suffix);
            	} catch (InvalidJidException e) {
            		return ;
            	}
            	Account account = xmppConnectionService.findAccountByJid(accountJid);
            	if(account == null) {
            		return ;
            	} else {
            		// An offline account still gets the room, but the user sees a toast and the
            		// name, later used for the bookmark and subject, gains an offline marker.
            		if(account.getStatus() != Account.State.ONLINE) {
            			Toast.makeText(this, "此时账户不在线", Toast.LENGTH_LONG).show();
            			name = name + "(不在线)";            		}
            		if(account.hasBookmarkFor(conferenceJid)) {
            			Log.d("conference", "if (account.hasBookmarkFor(conferenceJid))");
            		} else {
        	    		Conversation conversation = xmppConnectionService.findOrCreateConversation(account, conferenceJid, true);
        	    		conversation.setAttribute("name", name);
        	    		// Requires ugclient to hold a logged-in user; its username and uuid are
        	    		// stored on the conversation.
        	    		String phone = ugclient.getUser().getUsername();
        	    		conversation.setAttribute("phone", phone);
        	    		String teacherUuid = ugclient.getUser().getUuid();
        	    		conversation.setAttribute("teacherUuid", teacherUuid);
        	    		conversation.setAttribute("courseID", conference_uuid);
        	    		// Must follow the setAttribute calls, because saveAsBookmark reads the
        	    		// name and teacherUuid attributes.
        	    		saveAsBookmark(conversation);
        	    		Log.d("qwe", "conversation.setAttribute(\"name\", name) : " + name);
        	    		Bundle options = new Bundle();
        	    		// whois anyone shows occupants' real JIDs to everyone; persistentroom 1
        	    		// keeps the room after it empties; publicroom 0 hides it from listings.
        	    		options.putString("muc#roomconfig_whois","anyone");
        	    		options.putString("muc#roomconfig_persistentroom", "1");
        	    		options.putString("muc#roomconfig_publicroom", "0");
        	    		xmppConnectionService.pushConferenceConfiguration(conversation, options, null);
        	    		conversation.getMucOptions().setSubject(name);
        	    		xmppConnectionService.pushSubjectToConference(conversation, name);
        	    		// Joins only if the conversation is not already in the room.
        	    		if(!conversation.getMucOptions().online()) {
        	    			xmppConnectionService.joinMuc(conversation);
        	    		}
            		}
            	}
        	}
        }
        
        /**
         * Builds an autojoin bookmark for the conversation's bare JID. The nick is stored
         * userName@phone, with 师 as the default for either, so name N and phone P give N@P. The
         * bookmark is appended to the account's list, the whole list is pushed to the server, and
         * the bookmark is then linked to the conversation.
         */
        protected void saveAsBookmark(Conversation conversation) {
    		final Account account = conversation.getAccount();
    		Bookmark bookmark = new Bookmark(account, conversation.getJid()
    				.toBareJid());
    		String nickName = sp.getString("userName", "师") +"@"+ sp.getString("phone", "师");;
    		bookmark.setNick(nickName);
    		bookmark.setAttribute("avatar", account.getAvatar());
    		bookmark.setAutojoin(true);
    		bookmark.setConferenceName(conversation.getAttribute("name"));
    		bookmark.setTeacherUuid(conversation.getAttribute("teacherUuid"));
    		account.getBookmarks().add(bookmark);
    		xmppConnectionService.pushBookmarks(account);
    		conversation.setBookmark(bookmark);
    	}
        
        /**
         * Bridges the asynchronous bind: on connect it stores the service, sets the bound flag and
         * continues with onBackendConnected. On disconnect it only clears the flag, leaving
         * xmppConnectionService set.
         */
        protected ServiceConnection mConnection = new ServiceConnection() {

    		@Override
    		public void onServiceConnected(ComponentName className,
    				IBinder service) {
    			XmppConnectionService.XmppConnectionBinder binder = (XmppConnectionService.XmppConnectionBinder) service;
    			xmppConnectionService = binder.getService();
    			xmppConnectionServiceBound = true;
    			VHApplication.this.onBackendConnected();
    		}

    		@Override
    		public void onServiceDisconnected(ComponentName arg0) {
    			xmppConnectionServiceBound = false;
    		}
    	};
    	
        /**
         * Written by onBackendConnected and read by the account-update listener on a worker
         * thread.
         */
        Account mAccount=null;
        /**
         * Each account-list change starts a new thread that authorizes mAccount's username and
         * password against the user grid. Nothing happens while mAccount is null.
         */
        private XmppConnectionService.OnAccountUpdate mOnAccountUpdateListener = new XmppConnectionService.OnAccountUpdate() {

    		@Override
    		public void onAccountUpdate() {
    			Thread thread = new Thread(new Runnable() {
    			    public void run() {
    		    	if(mAccount != null) {
    		    		getUGClient().authorizeAppUserAsync(mAccount.getUsername(), mAccount.getPassword(), new ApiResponseCallback() {
    		    			
    		    	    	   @Override
    		    	    	   public void onException(Exception arg0) {
    		    				   Log.d("EditAccountActivity", arg0.toString());
    		    	    	   }

    		    	    	   @Override
    		    	    	   public void onResponse(ApiResponse response) {
    		    				   // On success, mAccount becomes the static account and the
    		    				   // profile and password are stored in app_info.
    		    				   // onBackendConnected and saveAsBookmark later read those
    		    				   // values.
    		    				   if(response != null && response.getError() == null) {
    		    					   account = mAccount;
	    		    				     		editor.putString("userName", response.getUser().getName());
	    		    				    		editor.putString("phone", response.getUser().getUsername());
	    		    				    		editor.putString("useruuid", response.getUser().getUuid().toString());
	    		    				    		editor.putString("picture", response.getUser().getPicture());
	    		    				    		editor.putString("password", mAccount.getPassword());
	    		    				    		editor.commit();
	    		    				    		
	    		    	    	 	} else {
	    		    				      	// On failure, only the account's readable state is
	    		    				      	// logged.
	    		    				      	Log.d("HomeActivity","" + getString(mAccount.getStatus().getReadableId()));
	    		    				      	}
    		    	    	   }
    		    		});
    		    	}
    			    }
    	  	  });
    	  	  thread.start();
    		}
    	};
    	
        @Override
        public void onTerminate() {
                // Clearing instance first means static accessors called during teardown no longer
                // reach this application.
                instance = null;
        		EventBus.getDefault().unregister(this);
        		server.stop();
                super.onTerminate();
        }


        public static DownloadManager getDownloadManager() {
			// "download" is the value of Context.DOWNLOAD_SERVICE.
			return (DownloadManager) getGlobalContext().getSystemService("download");
		}
        
        /**
         * Calling this again is harmless: the client is nulled after it stops, and the null check
         * skips later calls.
         */
        public static void cancelLocation() {
    		if(locationClient != null){
    			locationClient.stop();
    			locationClient.unRegisterLocationListener(locationListener );
    			locationClient = null;
    		}
    	}
        
        /**
         * Logs each location fix and builds a description of it: speed and satellite count for GPS
         * fixes, the address for network fixes.
         */
        public static BDLocationListener locationListener = new BDLocationListener(){

    		@Override
    		public void onReceiveLocation(BDLocation location) {
    			Log.d("application", "onReceiveLocation" + location + "".toString());
    			if (location != null){
    				StringBuffer sb = new StringBuffer(256);
    				if(location.getLocType() == BDLocation.TypeGpsLocation){
    					sb.append("\nspeed : ");
    					sb.append(location.getSpeed());
    					sb.append("\nsatellite : ");
    					sb.append(location.getSatelliteNumber());
    				} else if (location.getLocType() == BDLocation.TypeNetWorkLocation){
    					sb.append("\naddr : ");
    					sb.append(location.getAddrStr());
    					
    				}
    			}
    		}
    		public void onReceivePoi(BDLocation poiLocation) {
    			Log.d("application", "onReceivePoi" + poiLocation + "".toString());
    			if (poiLocation != null){
    				StringBuffer sb = new StringBuffer(256);
    				if(poiLocation.getLocType() == BDLocation.TypeNetWorkLocation){
    					sb.append("\naddr : ");
    					sb.append(poiLocation.getAddrStr());
    					
    				}
    			}
    		}
    	};
    	/**
    	 * Depends on instance, so it only works after onCreate.
    	 */
    	public static  Resources getAppResources(){
    		return instance.getResources();
    	}
    	public static  String getResString(int id){
    		return getAppResources().getString(id);
    	}
    	
        /**
         * Configures a second loader with its own 6 MiB memory cache and a filecache directory,
         * separate from the 10 MiB pictures cache set up in onCreate.
         */
        public  void imageloaderInit() {
    		ImageloadConfig config = new ImageloadConfig();
    		config.setMemoryCachelimit(6*1024*1024);
    		config.setFileCachePath(Environment.getExternalStorageDirectory().toString()+"/Android/data/com.norvevia.vui/filecache");
    		Imageloader.getInstance().init(this, config);
    	}
        
}
