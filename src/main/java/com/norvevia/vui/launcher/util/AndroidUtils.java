/*
 * Starts DialogActivity: createIntent stores the listener under an id carried in the intent, and
 * the call returns at once, so the answer arrives only through the listener.
 */
package com.norvevia.vui.launcher.util;

import android.content.Context;
import android.content.Intent;

import com.norvevia.vui.launcher.activity.DialogActivity;

public class AndroidUtils {

	/**
	 * Opens DialogActivity with a cancel and a confirm button. context may be the application
	 * context, so the screen starts in a new task.
	 */
	public static void showAlertConfirmDialog(Context context, String title, String message,
			String confirmText, DialogActivity.DialogListener listener) {
		Intent intent = DialogActivity.createIntent(context, title, message, confirmText, listener);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
