/*
 * Checks a remote version file and queues an APK download when the app is behind. checkForUpdates
 * reads the newest version, records it in app_info, compares it with the installed versionName,
 * and looks at the last download id kept in store before it enqueues anything. readNewestVersion
 * does the HTTP request and the properties parsing, and lastDownloadStatus asks DownloadManager
 * about the newest id. Any failure to read or look up ends the check without a download.
 */
package com.norvevia.vui.launcher.update;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.version.Version;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Properties;

/**
 * Reads the version file (a .properties file at Constants.getPropUpdateLink() whose "version" key
 * holds the newest version, e.g. version=1.2.0), stores that version in "app_info" under
 * "version", and when it is newer than the installed one, has DownloadManager fetch the APK at
 * Constants.getApkUpdateLink(). The download id is appended to "store" / "apk_ids"; HomeActivity
 * offers the install when it completes. Does network work, so call it off the main thread.
 */
public class UpdateServiceImpl implements UpdateService {
	private static final String TAG = "UpdateServiceImpl";
	private static final String KEY_VERSION = "version";
	private static final String ENTRY_NAME = "apk_ids";
	private static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

	/**
	 * @param showProgress true when the user asked for the check: the APK is fetched again even
	 *            if it was already downloaded for this version. The background check (false) does
	 *            not download the same version twice.
	 */
	@Override
	public void checkForUpdates(boolean showProgress) {
		Context context = VHApplication.getGlobalContext();
		Version newest = readNewestVersion();
		if (newest == null) {
			return;
		}
		SharedPreferences appInfo = context.getSharedPreferences("app_info", Context.MODE_PRIVATE);
		// The previous value is read before it is overwritten, so the skip test below can tell
		// whether this version was seen by an earlier check.
		String known = appInfo.getString(KEY_VERSION, null);
		appInfo.edit().putString(KEY_VERSION, newest.toString()).commit();

		Version current;
		try {
			current = new Version(context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			Log.e(TAG, "no version of the installed app", e);
			return;
		}
		// Equal or older versions stop here; e.g. newest 1.2.0 against installed 1.2 compares
		// equal, and nothing is fetched.
		if (newest.compareTo(current) <= 0) {
			return;
		}

		DownloadManager dm = VHApplication.getDownloadManager();
		SharedPreferences store = context.getSharedPreferences("store", Context.MODE_PRIVATE);
		String ids = store.getString(ENTRY_NAME, "");
		int lastStatus = lastDownloadStatus(dm, ids);
		// While the last download is still pending, running or paused, no second one is queued,
		// and the stored version is put back so the next check still treats this version as new;
		// when there was none, putting null removes the key.
		if (lastStatus == DownloadManager.STATUS_PENDING || lastStatus == DownloadManager.STATUS_RUNNING
				|| lastStatus == DownloadManager.STATUS_PAUSED) {
			appInfo.edit().putString(KEY_VERSION, known).commit();
			return;
		}
		// The background check skips only when this exact version was recorded before and its last
		// download succeeded; a failed or unknown last download is fetched again.
		if (!showProgress && newest.toString().equals(known) && lastStatus == DownloadManager.STATUS_SUCCESSFUL) {
			return;
		}
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(Constants.getApkUpdateLink()));
		request.setMimeType(APK_MIME_TYPE);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE);
		long id = dm.enqueue(request);
		// Ids are only ever appended, e.g. "" then "41," then "41,57,", and only the last one is
		// looked up.
		store.edit().putString(ENTRY_NAME, ids + id + ",").commit();
	}

	/**
	 * The "version" value of the version file, or null when it cannot be read.
	 */
	private Version readNewestVersion() {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(Constants.getPropUpdateLink()).openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.e(TAG, "version file: HTTP " + conn.getResponseCode());
				return null;
			}
			Properties props = new Properties();
			InputStream in = conn.getInputStream();
			try {
				props.load(in);
			} finally {
				in.close();
			}
			String version = props.getProperty(KEY_VERSION);
			return version == null ? null : new Version(version);
		} catch (IOException e) {
			Log.e(TAG, "version file not read", e);
		} catch (NumberFormatException e) {
			Log.e(TAG, "version file: bad version", e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * Status of the last id in the comma list ids; STATUS_FAILED when there is none.
	 */
	private int lastDownloadStatus(DownloadManager dm, String ids) {
		// The trailing comma adds no empty last part because split drops trailing empties, so
		// "41,57," yields [41, 57]; an empty string yields [""], which is the no-download case.
		String[] parts = ids.split(",");
		String last = parts[parts.length - 1];
		if (last.isEmpty()) {
			return DownloadManager.STATUS_FAILED;
		}
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(Long.parseLong(last));
		Cursor c = dm.query(query);
		try {
			if (c.moveToFirst()) {
				return c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
			}
			return DownloadManager.STATUS_FAILED;
		} finally {
			c.close();
		}
	}
}
