package com.norvevia.vui.teacher.record;

import android.media.MediaRecorder;
import android.util.Log;

import java.io.File;

/**
 * Records the microphone to an AMR file in the given directory, one new file per recording. When
 * the recorder cannot start, getFilePath() is null until the next ready().
 */
public class AudioRecorder implements RecordStrategy {

	private static final String TAG = "AudioRecorder";

	private String dirPath;
	private String filePath;
	private MediaRecorder recorder;
	private boolean recording;

	public AudioRecorder(String dirPath) {
		this.dirPath = dirPath;
	}

	/**
	 * Names the next file after the current time and sets the recorder up to write it.
	 */
	@Override
	public void ready() {
		File dir = new File(dirPath);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		filePath = new File(dir, System.currentTimeMillis() + ".amr").getAbsolutePath();
		release();
		recorder = new MediaRecorder();
		recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
		recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
		recorder.setOutputFile(filePath);
	}

	@Override
	public void start() {
		if (recorder == null) {
			ready();
		}
		try {
			recorder.prepare();
			recorder.start();
			recording = true;
		} catch (Exception e) {
			Log.e(TAG, "start failed", e);
			release();
			// Nothing was recorded, so there is no file to report.
			deleteOldFile();
			filePath = null;
		}
	}

	@Override
	public void stop() {
		if (recorder != null && recording) {
			try {
				recorder.stop();
			} catch (RuntimeException e) {
				// Stopping right after starting leaves no valid data.
				Log.e(TAG, "stop failed", e);
				deleteOldFile();
			}
		}
		release();
	}

	@Override
	public String getFilePath() {
		return filePath;
	}

	@Override
	public void deleteOldFile() {
		if (filePath != null) {
			new File(filePath).delete();
		}
	}

	/**
	 * The largest amplitude (0 to 32767) since the last call, or 0 when not recording.
	 */
	@Override
	public double getAmplitude() {
		if (recorder == null || !recording) {
			return 0;
		}
		try {
			return recorder.getMaxAmplitude();
		} catch (RuntimeException e) {
			return 0;
		}
	}

	private void release() {
		if (recorder != null) {
			recorder.release();
			recorder = null;
		}
		recording = false;
	}
}
