/*
 * Turns one press on the button into one recording through a RecordStrategy. ACTION_DOWN readies
 * and starts the recorder. Moves switch a cancel state by whether the finger is above the button's
 * top edge. ACTION_UP or ACTION_CANCEL stop the recorder, then either delete the file or hand it,
 * with its duration, to the RecordListener. While recording, a reused dialog shows a level bar
 * that levelUpdater refreshes every 100 ms and a hint line that turns red when releasing would
 * cancel. The recording flag gates every step after the press. Until setAudioRecord is called,
 * touches go to the plain Button.
 */
package com.norvevia.vui.teacher.record;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A press-and-hold button that records a voice message. Releasing it ends the recording and reports
 * the file; sliding the finger up out of the button and releasing cancels it.
 */
public class RecordButton extends Button {

	/** Recordings shorter than this are dropped. */
	private static final long MIN_DURATION = 1000L;
	/**
	 * Shown on the button while it is held; the text it had before is kept in idleText and put
	 * back on release.
	 */
	private static final String TEXT_PRESSED = "松开 结束";
	private static final String HINT_RECORDING = "手指上滑，取消发送";
	private static final String HINT_CANCEL = "松开手指，取消发送";
	private static final String HINT_TOO_SHORT = "录音时间太短";
	private static final String HINT_FAILED = "录音失败";

	/**
	 * Called only for a release that was neither cancelled nor shorter than MIN_DURATION, with the
	 * strategy's getFilePath read after stop.
	 */
	public interface RecordListener {
		void recordEnd(String filePath, long durationMillis);
	}

	private RecordStrategy audioRecord;
	private RecordListener recordListener;
	private Handler handler = new Handler();

	private boolean recording;
	private boolean cancel;
	private long startTime;
	private CharSequence idleText;

	private Dialog dialog;
	private TextView hintView;
	private ProgressBar levelView;

	private Runnable levelUpdater = new Runnable() {
		@Override
		public void run() {
			if (!recording) {
				return;
			}
			// Maps the amplitude onto the bar's 0 to 100 range: 16384 gives 16384 * 100 / 32767 =
			// 50.
			levelView.setProgress((int) (audioRecord.getAmplitude() * 100 / 32767));
			handler.postDelayed(this, 100);
		}
	};

	public RecordButton(Context context) {
		super(context);
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAudioRecord(RecordStrategy audioRecord) {
		this.audioRecord = audioRecord;
	}

	public RecordStrategy getAudioRecord() {
		return audioRecord;
	}

	public void setRecordListener(RecordListener recordListener) {
		this.recordListener = recordListener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (audioRecord == null || !isEnabled()) {
			return super.onTouchEvent(event);
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startRecord();
			break;
		case MotionEvent.ACTION_MOVE:
			if (recording) {
				// getY is relative to the button, so a negative value means the finger is above
				// its top edge: y = -12 turns the cancel hint on, and y = 30 turns it off again.
				setCancel(event.getY() < 0);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (recording) {
				finishRecord(cancel);
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (recording) {
				// A gesture taken away by a parent or the system is always treated as cancelled,
				// so its file is deleted.
				finishRecord(true);
			}
			break;
		default:
			break;
		}
		// Consuming every event keeps the MOVE and UP events of the same gesture coming to this
		// view.
		return true;
	}

	private void startRecord() {
		audioRecord.ready();
		audioRecord.start();
		// A recorder that could not start has no file: the press records nothing.
		if (audioRecord.getFilePath() == null) {
			Toast.makeText(getContext(), HINT_FAILED, Toast.LENGTH_SHORT).show();
			return;
		}
		recording = true;
		cancel = false;
		startTime = SystemClock.elapsedRealtime();
		idleText = getText();
		setText(TEXT_PRESSED);
		setPressed(true);
		showDialog();
		handler.post(levelUpdater);
	}

	private void setCancel(boolean cancel) {
		// Only a change touches the hint, so repeated MOVE events on the same side do no UI work.
		if (this.cancel != cancel) {
			this.cancel = cancel;
			hintView.setText(cancel ? HINT_CANCEL : HINT_RECORDING);
			hintView.setBackgroundColor(cancel ? 0xffb03030 : Color.TRANSPARENT);
		}
	}

	private void finishRecord(boolean cancelled) {
		// Cleared first, so a levelUpdater run that is already queued returns instead of reading a
		// stopped recorder.
		recording = false;
		handler.removeCallbacks(levelUpdater);
		audioRecord.stop();
		// Counted from just after start() returned, so preparation time is excluded; a release 800
		// ms later is under MIN_DURATION, so the file is deleted and a toast is shown.
		long duration = SystemClock.elapsedRealtime() - startTime;
		setText(idleText);
		setPressed(false);
		dialog.dismiss();
		if (cancelled) {
			audioRecord.deleteOldFile();
		} else if (duration < MIN_DURATION) {
			audioRecord.deleteOldFile();
			Toast.makeText(getContext(), HINT_TOO_SHORT, Toast.LENGTH_SHORT).show();
		} else if (recordListener != null) {
			recordListener.recordEnd(audioRecord.getFilePath(), duration);
		}
	}

	private void showDialog() {
		// The dialog is built on the first press and reused later. hintView and levelView are only
		// assigned here, so setCancel and levelUpdater depend on startRecord having called this
		// first.
		if (dialog == null) {
			Context context = getContext();
			int pad = (int) (16 * getResources().getDisplayMetrics().density);
			LinearLayout box = new LinearLayout(context);
			box.setOrientation(LinearLayout.VERTICAL);
			box.setGravity(Gravity.CENTER);
			box.setPadding(pad, pad, pad, pad);
			box.setBackgroundColor(0xcc000000);
			levelView = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
			levelView.setMax(100);
			box.addView(levelView, new LinearLayout.LayoutParams(pad * 10, LinearLayout.LayoutParams.WRAP_CONTENT));
			hintView = new TextView(context);
			hintView.setTextColor(Color.WHITE);
			hintView.setPadding(pad / 2, pad / 2, pad / 2, pad / 2);
			box.addView(hintView);
			dialog = new Dialog(context, android.R.style.Theme_Panel);
			dialog.setContentView(box);
			dialog.setCancelable(false);
		}
		// Reset on every press, so a dialog reused after a cancelled press starts out showing the
		// recording hint.
		cancel = false;
		hintView.setText(HINT_RECORDING);
		hintView.setBackgroundColor(Color.TRANSPARENT);
		levelView.setProgress(0);
		dialog.show();
	}
}
