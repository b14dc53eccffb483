/*
 * A Robolectric shadow of Activity that records the result code and data at the first finish()
 * call and exposes them through two getters. Later finish calls, and results set after the first
 * one, leave the record as it was. Like any Robolectric shadow, it takes effect only when a test
 * lists it in its shadows config.
 */
package com.norvevia.vui;

import android.app.Activity;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/**
 * Android hands a screen's result to its caller when the screen finishes; a result set after
 * finish() is lost. Robolectric keeps the last result set, so this shadow notes the result as it
 * stands at the first finish(), which is what the caller gets.
 */
@Implements(Activity.class)
public class ShadowResultAtFinish extends ShadowActivity {
	private boolean finished;
	private int deliveredCode;
	private Intent deliveredData;

	@Implementation
	@Override
	protected void finish() {
		// Only the first finish records the result, matching the single delivery to the caller.
		if (!finished) {
			finished = true;
			deliveredCode = getResultCode();
			deliveredData = getResultIntent();
		}
		// The call still delegates, so Robolectric's own finished state is kept.
		super.finish();
	}

	/**
	 * This is 0 until finish has run, and getDeliveredData returns null until then.
	 */
	public int getDeliveredCode() {
		return deliveredCode;
	}

	public Intent getDeliveredData() {
		return deliveredData;
	}
}
