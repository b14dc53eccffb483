/*
 * Opens AboutActivity as the home screen's menu would and checks its version display, its update
 * check and the screens its entries start. The labels tv_is_update and tv_has_update are shown one
 * at a time, chosen by comparing the installed version with the one stored under "version" in
 * "app_info". Clicking rl_update checks the site, swaps the labels and queues an APK download
 * whose id lands in "apk_ids".
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import eu.pelnemex.conversations.ui.StartConversationActivity;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

	/** As the home screen's sliding menu opens it. */
	private static AboutActivity open() {
		return Robolectric.buildActivity(AboutActivity.class,
				new Intent(VHApplication.getInstance(), AboutActivity.class)).setup().get();
	}

	@Test
	public void checkingForUpdatesFindsTheNewerVersionAndDownloadsIt() {
		AboutActivity about = open();
		// With no version stored yet, the installed 1.0 shows the up-to-date label.
		assertEquals("版本号 1.0", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());
		assertEquals(View.VISIBLE, about.findViewById(R.id.tv_is_update).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.tv_has_update).getVisibility());

		about.findViewById(R.id.rl_update).performClick();
		// The check answers asynchronously, so the new-version label is polled for.
		TestBackend.waitFor("the update check", 10, () -> about.findViewById(R.id.tv_has_update).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, about.findViewById(R.id.tv_is_update).getVisibility());
		assertEquals("有新版本", ((TextView) about.findViewById(R.id.tv_has_update)).getText().toString());
		assertEquals(View.VISIBLE, about.findViewById(R.id.iv_arrow_update).getVisibility());
		DownloadManager dm = VHApplication.getDownloadManager();
		assertEquals(1, shadowOf(dm).getRequestCount());
		// Removing commas turns the one-entry list into a bare id, whether or not a separator
		// trails it.
		String id = about.getSharedPreferences("store", 0).getString("apk_ids", "").replace(",", "");
		// The queued request downloads from Constants.getApkUpdateLink().
		assertEquals(Constants.getApkUpdateLink(), shadowOf(shadowOf(dm).getRequest(Long.parseLong(id))).getUri().toString());
	}

	@Test
	public void aKnownVersionWithMorePartsThanTheInstalledOneIsNewer() {
		// as an earlier check stored the update site's version
		VHApplication.getInstance().getSharedPreferences("app_info", 0).edit().putString("version", "1.0.1").commit();
		// 1.0.1 against the installed 1.0: the extra part makes the stored version newer, so the
		// new-version label shows as soon as the screen opens.
		AboutActivity about = open();
		assertEquals(View.VISIBLE, about.findViewById(R.id.tv_has_update).getVisibility());
		assertEquals(View.GONE, about.findViewById(R.id.tv_is_update).getVisibility());
	}

	@Test
	public void itsEntriesOpenContactUsAppInfoCourseHelpAndTheDiscussion() {
		AboutActivity about = open();
		assertOpens(about, R.id.rl_call_us, ContactUsActivity.class);
		assertOpens(about, R.id.rl_app, AppInfoActivity.class);
		assertOpens(about, R.id.rl_course_help, CourseHelpWebViewActivity.class);
		assertOpens(about, R.id.rl_course_discuss, StartConversationActivity.class);

		// The back button sits inside the action bar's view, hence the nested lookup; clicking it
		// finishes the screen.
		about.findViewById(R.id.about_actionbar).findViewById(R.id.action_bar_definition_back).performClick();
		assertTrue(about.isFinishing());
	}

	private static void assertOpens(AboutActivity about, int entry, Class<?> screen) {
		// getNextStartedActivity takes the intent off Robolectric's queue, so each call sees only
		// the screen started by this click.
		about.findViewById(entry).performClick();
		assertEquals(screen.getName(), shadowOf(about).getNextStartedActivity().getComponent().getClassName());
	}
}
