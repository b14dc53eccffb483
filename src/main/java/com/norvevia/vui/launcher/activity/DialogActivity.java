/*
 * Shows a confirm prompt as a separate Activity and hands the answer back through a listener kept
 * in a static map. createIntent registers the listener under a fresh id carried as an extra, and
 * onCreate looks it up and builds the layout in code. The buttons and Back call the listener and
 * finish, and onDestroy drops the entry once the screen is really finishing.
 */
package com.norvevia.vui.launcher.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

/**
 * A confirm dialog as its own screen, so it can be opened from any context (AndroidUtils). It
 * shows a title, a message, a cancel button and a confirm button; the answer goes to the
 * DialogListener given to createIntent.
 */
public class DialogActivity extends Activity implements View.OnClickListener {

	private static final String EXTRA_TITLE = "title";
	private static final String EXTRA_MESSAGE = "message";
	private static final String EXTRA_CONFIRM_TEXT = "confirm_text";
	private static final String EXTRA_LISTENER_ID = "listener_id";

	/** Listeners cannot travel in an Intent, so they wait here under an id. */
	private static final Map<Integer, DialogListener> listeners = new HashMap<Integer, DialogListener>();
	/**
	 * Pre-incremented in createIntent, so the first id is 1, and 0, the default for a missing
	 * extra, never names a listener.
	 */
	private static int nextListenerId;

	private DialogListener listener;
	private int listenerId;
	private Button btnConfirm;

	public interface DialogListener {
		/**
		 * @return true to close the dialog
		 */
		boolean onConfirmClicked(DialogActivity dialog);

		void onDialogCancelled(DialogActivity dialog);
	}

	public static Intent createIntent(Context context, String title, String message,
			String confirmText, DialogListener listener) {
		int id;
		// The counter and the map change together under the map's lock, which onCreate and
		// onDestroy also take.
		synchronized (listeners) {
			id = ++nextListenerId;
			listeners.put(id, listener);
		}
		Intent intent = new Intent(context, DialogActivity.class);
		intent.putExtra(EXTRA_TITLE, title);
		intent.putExtra(EXTRA_MESSAGE, message);
		intent.putExtra(EXTRA_CONFIRM_TEXT, confirmText);
		intent.putExtra(EXTRA_LISTENER_ID, id);
		return intent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		Intent intent = getIntent();
		// 0 when the extra is missing, so the listener below is null and both buttons just close
		// the screen.
		listenerId = intent.getIntExtra(EXTRA_LISTENER_ID, 0);
		synchronized (listeners) {
			listener = listeners.get(listenerId);
		}
		// 16 dp in pixels, e.g. 32 at a density of 2.0.
		int padding = (int) (16 * getResources().getDisplayMetrics().density);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setPadding(padding, padding, padding, padding);

		TextView tvTitle = new TextView(this);
		tvTitle.setTextSize(18);
		tvTitle.setText(intent.getStringExtra(EXTRA_TITLE));
		root.addView(tvTitle);

		TextView tvMessage = new TextView(this);
		tvMessage.setTextSize(16);
		tvMessage.setPadding(0, padding, 0, padding);
		tvMessage.setText(intent.getStringExtra(EXTRA_MESSAGE));
		root.addView(tvMessage);

		LinearLayout buttons = new LinearLayout(this);
		buttons.setGravity(Gravity.END);
		Button btnCancel = new Button(this);
		btnCancel.setText(android.R.string.cancel);
		btnCancel.setOnClickListener(this);
		buttons.addView(btnCancel);
		btnConfirm = new Button(this);
		btnConfirm.setText(intent.getStringExtra(EXTRA_CONFIRM_TEXT));
		btnConfirm.setOnClickListener(this);
		buttons.addView(btnConfirm);
		root.addView(buttons);

		setContentView(root);
	}

	@Override
	public void onClick(View v) {
		if (v == btnConfirm) {
			// With no listener, confirm always closes; a listener that returns false keeps the
			// dialog on screen, and because it receives the Activity it can call finish later.
			if (listener == null || listener.onConfirmClicked(this)) {
				finish();
			}
		} else {
			cancel();
		}
	}

	@Override
	public void onBackPressed() {
		cancel();
	}

	/**
	 * Shared by the cancel button and Back, so both report a cancellation before finishing.
	 */
	private void cancel() {
		if (listener != null) {
			listener.onDialogCancelled(this);
		}
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Kept while the screen is only being recreated (e.g. rotation).
		if (isFinishing()) {
			synchronized (listeners) {
				listeners.remove(listenerId);
			}
		}
	}
}
