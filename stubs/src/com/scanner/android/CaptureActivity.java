// Stand-in for com.scanner.android.CaptureActivity (a camera QR-code scanner, not served by a
// registry): there is no camera, so the "scanned" text is the start intent's extra
// EXTRA_SCAN_TEXT or else the system property stubs.scanner.text. With a text it carries the
// lesson check-in it was handed (extras name, student_name, student_uuid, course_uuid and
// course_detail) to the back end's worker queue, as the in-range sign-in does, then finishes with
// RESULT_OK, the text under RESULT_TEXT and the start intent's extras (such as "position") copied
// back; RESULT_CANCELED when the check-in could not be sent. With no text it finishes with
// RESULT_CANCELED and sends nothing, as if the user gave up.
package com.scanner.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.apache.usergrid.android.sdk.response.ApiResponse;

public class CaptureActivity extends Activity {
	/** Start-intent extra: the text the stand-in camera sees. */
	public static final String EXTRA_SCAN_TEXT = "stubs.scanner.text";
	/** Result extra: the scanned text. */
	public static final String RESULT_TEXT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final Intent start = getIntent();
		String text = start.getStringExtra(EXTRA_SCAN_TEXT);
		if (text == null) {
			text = System.getProperty("stubs.scanner.text");
		}
		if (text == null || text.length() == 0) {
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		final Intent result = new Intent();
		if (start.getExtras() != null) {
			result.putExtras(start.getExtras());
		}
		result.removeExtra(EXTRA_SCAN_TEXT);
		result.putExtra(RESULT_TEXT, text);
		new Thread() {
			@Override
			public void run() {
				final ApiResponse sent = sendCheckin(start);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						setResult(sent != null ? RESULT_OK : RESULT_CANCELED, result);
						finish();
					}
				});
			}
		}.start();
	}

	/** The student's presence at the lesson, queued for the back end's worker. */
	private static ApiResponse sendCheckin(Intent start) {
		Map<String, Object> checkin = new HashMap<String, Object>();
		checkin.put("action", "checkin");
		checkin.put("type", "coursecheckin");
		for (String key : new String[] { "name", "student_name", "student_uuid", "course_uuid", "course_detail" }) {
			checkin.put(key, start.getStringExtra(key));
		}
		Date now = new Date();
		checkin.put("date", new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now));
		checkin.put("time", new SimpleDateFormat("HH:mm", Locale.getDefault()).format(now));
		checkin.put("from", start.getStringExtra("name"));
		checkin.put("present_type", "student_app_present");
		return VHApplication.getUGClient().apiRequest("POST", null, checkin, "norvevia", "VANGHECLASS", "queues",
				"users", Constants.STYSTEM_RECEIVER, "messages");
	}
}
