/*
 * Wraps one MediaPlayer that is created on the first start and reused afterwards. Each start first
 * stops and resets it, then loads the path, prepares it synchronously and plays it; the completion
 * listener is kept in a field so that a player made later still gets it.
 */
package com.norvevia.vui.teacher.record;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

/**
 * Plays one audio file at a time; starting a file stops the one playing.
 */
public class AudioPlayer {

	private static final String TAG = "AudioPlayer";

	private MediaPlayer player;
	private MediaPlayer.OnCompletionListener onCompletionListener;

	/**
	 * Files are played by path, so the context is not kept.
	 */
	public AudioPlayer(Context context) {
	}

	public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
		onCompletionListener = listener;
		if (player != null) {
			player.setOnCompletionListener(listener);
		}
	}

	public void start(String path) {
		stop();
		if (player == null) {
			player = new MediaPlayer();
		}
		player.setOnCompletionListener(onCompletionListener);
		try {
			player.setDataSource(path);
			player.prepare();
			player.start();
		} catch (Exception e) {
			Log.e(TAG, "cannot play " + path, e);
			// Resetting after a failure returns the player to idle, so the next start can set a
			// new data source.
			player.reset();
		}
	}

	public void stop() {
		if (player != null) {
			if (player.isPlaying()) {
				player.stop();
			}
			player.reset();
		}
	}
}
