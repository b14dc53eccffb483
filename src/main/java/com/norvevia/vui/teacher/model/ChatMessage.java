/*
 * Plain holder for one chat message: body, numeric type, time and an optional FileInfo. The
 * FileInfo exists only after createdFileinfo, and each call replaces the earlier one.
 * calculateFileSize reads its size and returns the caller's default when none was created.
 */
package com.norvevia.vui.teacher.model;

import com.norvevia.vui.launcher.util.MessageUtil;

/**
 * One message of the offline chat prototype. The low nibble of the type is the content (0 text,
 * 1 image, 2 file, 3 voice); a set high nibble (16 and up) marks a message sent by this side.
 * Files and voice notes carry a FileInfo.
 */
public class ChatMessage {
	/** Set by Conversation when the time header of this message is hidden. */
	public boolean ishideTime;

	private String body;
	/**
	 * Holds content kind and direction together; for example, 16 + 3 = 19 is a voice note sent by
	 * this side, and 1 is an image received.
	 */
	private int type;
	private long time;
	private FileInfo fileInfo;

	public static class FileInfo {
		/** Bytes for a file, seconds for a voice note. */
		public long size;
		public int weight;
		public int height;
		public String fileName;
		public String filePath;
	}

	public String getBody() {
		return body;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public FileInfo getFileInfo() {
		return fileInfo;
	}

	/** Gives the message a new, empty FileInfo and returns it. */
	public FileInfo createdFileinfo() {
		fileInfo = new FileInfo();
		return fileInfo;
	}

	/** The file's size as text such as "1.5K", or defSize when the message has no file. */
	public String calculateFileSize(String defSize) {
		if (fileInfo == null) {
			return defSize;
		}
		return MessageUtil.calculateFileSize(defSize, fileInfo.size);
	}
}
