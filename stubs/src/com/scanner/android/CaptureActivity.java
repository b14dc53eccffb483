// Stand-in for com.scanner.android.CaptureActivity (a camera QR-code scanner, not served by a
// registry): there is no camera, so the "scanned" text is the start intent's extra
// EXTRA_SCAN_TEXT or else the system property stubs.scanner.text. With a text it finishes at
// once with RESULT_OK, the text under RESULT_TEXT and the start intent's extras (such as
// "position") copied back; with none it finishes with RESULT_CANCELED, as if the user gave up.
package com.scanner.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CaptureActivity extends Activity {
	/** Start-intent extra: the text the stand-in camera sees. */
	public static final String EXTRA_SCAN_TEXT = "stubs.scanner.text";
	/** Result extra: the scanned text. */
	public static final String RESULT_TEXT = "result";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent start = getIntent();
		String text = start.getStringExtra(EXTRA_SCAN_TEXT);
		if (text == null) {
			text = System.getProperty("stubs.scanner.text");
		}
		if (text == null || text.length() == 0) {
			setResult(RESULT_CANCELED);
		} else {
			Intent result = new Intent();
			if (start.getExtras() != null) {
				result.putExtras(start.getExtras());
			}
			result.removeExtra(EXTRA_SCAN_TEXT);
			result.putExtra(RESULT_TEXT, text);
			setResult(RESULT_OK, result);
		}
		finish();
	}
}
