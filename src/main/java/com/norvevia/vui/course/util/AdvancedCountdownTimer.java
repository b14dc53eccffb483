package com.norvevia.vui.course.util;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * Counts down to a moment in the future, like android.os.CountDownTimer, and also reports how far
 * the count has gone in percent. Callbacks run on the main thread.
 */
public abstract class AdvancedCountdownTimer {

	private final long millisInFuture;
	private final long countDownInterval;
	private long stopTimeInFuture;
	private final Handler handler = new Handler(Looper.getMainLooper());

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			long millisLeft = stopTimeInFuture - SystemClock.elapsedRealtime();
			if (millisLeft <= 0) {
				onFinish();
				return;
			}
			onTick(millisLeft, percent(millisLeft));
			// The next tick is never later than the end.
			handler.postDelayed(this, Math.min(countDownInterval, millisLeft));
		}
	};

	/**
	 * @param millisInFuture 倒计时总时长(毫秒)
	 * @param countDownInterval onTick 间隔(毫秒)
	 */
	public AdvancedCountdownTimer(long millisInFuture, long countDownInterval) {
		this.millisInFuture = millisInFuture;
		this.countDownInterval = countDownInterval;
	}

	/**
	 * Starts counting from now, with an immediate first tick; a second start restarts it.
	 */
	public synchronized final void start() {
		handler.removeCallbacks(tick);
		stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
		handler.post(tick);
	}

	/**
	 * Stops the count; no callback follows.
	 */
	public synchronized final void cancel() {
		handler.removeCallbacks(tick);
	}

	/**
	 * 0 at the start, 100 at the end.
	 */
	private int percent(long millisLeft) {
		if (millisInFuture <= 0) {
			return 100;
		}
		return (int) ((millisInFuture - millisLeft) * 100 / millisInFuture);
	}

	/**
	 * @param millisUntilFinished 剩余时间(毫秒)
	 * @param percent 已过时间的百分比
	 */
	public abstract void onTick(long millisUntilFinished, int percent);

	public abstract void onFinish();
}
