/*
 * Calls UpdateServiceImpl.checkForUpdates directly and counts the download requests made through
 * the app's DownloadManager. The request ids are kept as a comma-separated list under "apk_ids" in
 * the "store" preferences. The boolean argument marks a check the user asked for, and the tests
 * show it decides whether an already downloaded version is fetched again. lastId reads the newest
 * id so that its request's status can be changed between checks.
 */
package com.norvevia.vui.launcher.update;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.launcher.VHApplication;

/** The update check against the update site (the stand-in serves version 1.1; the app is 1.0). */
@RunWith(RobolectricTestRunner.class)
public class UpdateServiceImplTest {

	@Test
	public void anAppAsNewAsTheSitesVersionDownloadsNothing() {
		Context app = VHApplication.getInstance();
		// With the installed version equal to the site's version, no download starts, yet the
		// site's version is still stored under "version".
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.1";

		new UpdateServiceImpl().checkForUpdates(true);
		assertEquals("1.1", app.getSharedPreferences("app_info", 0).getString("version", null));
		assertEquals(0, shadowOf(VHApplication.getDownloadManager()).getRequestCount());
	}

	@Test
	public void aDownloadedVersionIsFetchedAgainOnlyWhenTheUserAsks() {
		DownloadManager dm = VHApplication.getDownloadManager();
		UpdateServiceImpl updates = new UpdateServiceImpl();

		updates.checkForUpdates(false); // HomeActivity's check at start
		assertEquals(1, shadowOf(dm).getRequestCount());
		// While a download is running, even a user's check starts no second request.
		shadowOf(shadowOf(dm).getRequest(lastId())).setStatus(DownloadManager.STATUS_RUNNING); // the device downloads it
		updates.checkForUpdates(true);
		assertEquals(1, shadowOf(dm).getRequestCount());

		shadowOf(shadowOf(dm).getRequest(lastId())).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		updates.checkForUpdates(false);
		assertEquals(1, shadowOf(dm).getRequestCount());
		// Only after the earlier download succeeded does a user's check fetch again, which adds a
		// second id to the list.
		updates.checkForUpdates(true); // AboutActivity's "check for updates"
		assertEquals(2, shadowOf(dm).getRequestCount());
		assertEquals(2, VHApplication.getInstance().getSharedPreferences("store", 0).getString("apk_ids", "").split(",").length);
	}

	private static long lastId() {
		String[] ids = VHApplication.getInstance().getSharedPreferences("store", 0).getString("apk_ids", "").split(",");
		// The last id in the list is the newest request. Call this only after a request exists,
		// since an empty list leaves "" for parseLong.
		return Long.parseLong(ids[ids.length - 1]);
	}
}
