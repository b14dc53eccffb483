/*
 * Gathers app-wide settings: a debug switch, a version switch that picks which of two sets of
 * update links the getters return, the messaging and Usergrid server addresses, broadcast action
 * names, and integer codes for kinds of point awards. Most string values are built from one host
 * name by concatenation.
 */
package com.norvevia.vui;

public class Constants {
	
	/**
	 * Always returns false, so callers that test it take the non-test path.
	 */
	public static final boolean isDEBUG(){
		//使用此开关判断是否进入测试环境
		return false;
	}
	
	/**
	 * This always returns true, so the three link getters below always return the KAIDA links and
	 * never the NORVEVIA ones.
	 */
	public static final boolean isKdVersion() {
		return true;
	}
	
	/**
	 * Each of these getters chooses between two links in the same way; none of them ever returns
	 * the TEST links below.
	 */
	public static final String getPropUpdateLink() {
		if (isKdVersion()) {
			return PROP_KAIDA_UPDATE_LINK;
		}
		return PROP_NORVEVIA_UPDATE_LINK;
	}
	
	public static final String getApkUpdateLink() {
		if (isKdVersion()) {
			return APK_KAIDA_UPDATE_LINK;
		}
		return APK_NORVEVIA_UPDATE_LINK;
	}
	
	public static final String getHtmlUpdateLink() {
		if (isKdVersion()) {
			return HTML_KAIDA_UPDATE_LINK;
		}
		return HTML_NORVEVIA_UPDATE_LINK;
	}
	
	public static final int DEBUG_VERSION = 1;
	public static final int NORVEVIA_VERSION = 2;
	public static final int KAIDA_VERSION = 3;
	/**
	 * Fixed to KAIDA_VERSION (3); the link getters above decide through isKdVersion, not through
	 * this field.
	 */
	public static final int VERSION = KAIDA_VERSION;

	public static final String im_server = "im3.vendor.example";
	public static final String USERGRID_SERVER = "im3.vendor.example";
	public static final int im_port = 5222;	
	public static final String im_suffix = "@" + im_server;
	public static final String agent = "agent" + im_suffix;
	
	public static final String STYSTEM_RECEIVER = "1e74302a-80e3-11e4-be22-6fc6e226692f";
	
	public static final String USERGRID_API_URL = "https://" + USERGRID_SERVER + ":8443";	
	public static final String USERGRID_VANGHECLASS_API_URL = USERGRID_API_URL + "/YOUR_ORG_NAME/YOUR_APP_NAME";
	public static final String conference_suffix = "@conference." + im_server;
	
	public static final String APK_TEST_UPDATE_LINK = "https://www.vendor.example/android/launcher-android-release.apk";
	public static final String HTML_TEST_UPDATE_LINK = "https://www.vendor.example/android/testupdate.html";
	public static final String PROP_TEST_UPDATE_LINK = "https://www.vendor.example/android/testversionupdate.properties";
	
	public static final String APK_NORVEVIA_UPDATE_LINK = "https://www.vendor.example/android/launcher-android.apk";
	public static final String HTML_NORVEVIA_UPDATE_LINK = "https://www.vendor.example/android/update.html";
	public static final String PROP_NORVEVIA_UPDATE_LINK = "https://www.vendor.example/android/versionupdate.properties";
	 
	public static final String APK_KAIDA_UPDATE_LINK = "https://www.vendor.example/android/launcher-android-partner.apk";
	public static final String HTML_KAIDA_UPDATE_LINK = "https://www.vendor.example/android/partnerupdate.html";
	public static final String PROP_KAIDA_UPDATE_LINK = "https://www.vendor.example/android/partnerversionupdate.properties";
	
	/**
	 * Both action names carry the package name as a prefix, which keeps them apart from other
	 * apps' broadcast actions.
	 */
	public static final String DISPLAY_INCOMING_MESSAGE_ACTION = "com.norvevia.vui.DISPLAY_INCOMING_MESSAGE";
	public static final String HANDLE_PUSH_NOTIFICATION_ACTION = "com.norvevia.vui.HANDLE_PUSH_NOTIFICATION_ACTION";

	
	//积分增加代码对应值
	//每日签到
	public static final int EVERYDAYSIGNIN = 100;
	//首页获取调查问卷
	public static final int HOMETOSURVEY = 101;
	//个人信息
	public static final int PERSONALINFO = 102;
	//版本更新
	public static final int UPDATEPOINT = 99;
	
	//直播流获取调查问卷
	public static final int INTEGRALTOSURVEY = 201;
}
