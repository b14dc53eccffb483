/*
 * Wraps a ChatMessage list and decides which messages show their time. Messages are grouped into
 * five-minute windows that start at nextBaseTimeSend; a window's first message shows its time and
 * later ones set ishideTime. addChatMessage applies this while it appends, and
 * mergeChatMessageTimeAll resets the base and replays it over the whole list.
 */
package com.norvevia.vui.teacher.model;

import android.util.Log;

import java.util.Calendar;
import java.util.List;

public class Conversation {
	private List<ChatMessage> chatMessages = null;
	/**
	 * Five minutes in milliseconds: 5 * 60 * 1000 = 300000.
	 */
	private final int INTERVAL = 5 * 60 * 1000;
	private String uuid;
	private ChatMessage firstChatMessage;
	private ChatMessage lastChatMessage;
	/**
	 * Start of the current window; a value below 1, such as the initial -1, means no window has
	 * started.
	 */
	private long nextBaseTimeSend = -1;

	public Conversation(List<ChatMessage> chatMessages) {
		this.chatMessages = chatMessages;
	}

	public List<ChatMessage> getChatMessages() {
		return chatMessages;
	}

	public void setChatMessages(List<ChatMessage> chatMessages) {
		this.chatMessages = chatMessages;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public boolean addChatMessage(ChatMessage chatMessage) {
		mergeChatMessageTime(chatMessage);
		return chatMessages.add(chatMessage);
	}

	/**
	 * Inserts without calling mergeChatMessageTime, as do both addChatMessageAll methods;
	 * mergeChatMessageTimeAll recomputes ishideTime afterwards.
	 */
	public void addChatMessage(int location, ChatMessage chatMessage) {
		chatMessages.add(location, chatMessage);
	}

	public boolean addChatMessageAll(List<ChatMessage> chatMessages) {
		return this.chatMessages.addAll(chatMessages);
	}

	public boolean addChatMessageAll(int location, List<ChatMessage> chatMessages) {
		return this.chatMessages.addAll(location, chatMessages);
	}

	/**
	 * Returns true when the time is hidden. With a base of 10:00:00, a message at 10:04:00 is
	 * 240000 ms later, within 300000, so it is hidden; one at 10:06:00 is 360000 ms later, so it
	 * shows and becomes the new base. A hidden message never moves the base.
	 */
	public boolean mergeChatMessageTime(ChatMessage chatMessage) {
		int size = chatMessages.size();
		long time;
		// With no base yet, the base is taken from the list's first message, or from this message
		// if the list is empty, and the time is shown.
		if (nextBaseTimeSend < 1) {
			if (size < 1) {
				nextBaseTimeSend = chatMessage.getTime();
			} else {
				nextBaseTimeSend = chatMessages.get(0).getTime();
			}
			chatMessage.ishideTime = false;
		} else {
			time = chatMessage.getTime();
			Log.v("time", time + "===" + nextBaseTimeSend);
			if (time - nextBaseTimeSend <= INTERVAL) {
				chatMessage.ishideTime = true;
				return true;
			} else {
				nextBaseTimeSend = time;
				chatMessage.ishideTime = false;
				return false;
			}

		}
		return false;
	}

	public void mergeChatMessageTimeAll() {
		int size = chatMessages.size();
		nextBaseTimeSend = -1;
		ChatMessage chatMessage;
		for (int i = 0; i < size; i++) {
			 chatMessage = chatMessages.get(i);
			 mergeChatMessageTime(chatMessage);
		}

	}

	/**
	 * Zeroes seconds and milliseconds in the default time zone: 12:34:56.789 becomes 12:34:00.000.
	 */
	private long filterSecond(long timePrev) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(timePrev);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	public int size() {
		return chatMessages.size();
	}

	public ChatMessage get(int location) {
		return chatMessages.get(location);
	}

	/**
	 * Minutes are zero-padded but hours are not, so the output reads 9:05. An earlier year gives
	 * the full date and time; otherwise a greater current month gives month, day and time;
	 * otherwise today gives only the time, the day before gives 昨天 and the time, and other days
	 * give the full date.
	 */
	public String getTimeStr(long mills) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(mills);

		int cYear = c.get(Calendar.YEAR);
		int cMonth = c.get(Calendar.MONTH) + 1;
		int cDay = c.get(Calendar.DAY_OF_MONTH);
		int cHour = c.get(Calendar.HOUR_OF_DAY);// 小时
		int cMinute = c.get(Calendar.MINUTE);// 分
		int cSecond = c.get(Calendar.SECOND);// 秒

		c.setTimeInMillis(System.currentTimeMillis());
		int currentYear = c.get(Calendar.YEAR);
		int currentMonth = c.get(Calendar.MONTH) + 1;
		int currentDay = c.get(Calendar.DAY_OF_MONTH);
		int currentHour = c.get(Calendar.HOUR_OF_DAY);// 小时
		int currentMinute = c.get(Calendar.MINUTE);// 分
		int currentSecond = c.get(Calendar.SECOND);// 秒
		String timeStr = "";
		String stringData;
		if (cMinute < 10) {
			stringData = "0" + cMinute;
		} else {
			stringData = "" + cMinute;
		}

		if (currentYear > cYear) {
			timeStr = cYear + "年" + cMonth + "月" + cDay + "日" + " " + cHour + ":" + stringData;
		} else if (currentMonth > cMonth) {
			timeStr = cMonth + "月" + cDay + "日" + " " + cHour + ":" + stringData;
		} else {
			String date = " ";
			if (currentDay == cDay) {
				date = " ";
			} else if ((currentDay - 1) == cDay) {
				date = "昨天 ";
			} else {
				date = cYear + "年" + cMonth + "月" + cDay + "日" + " ";
			}
			timeStr = date + cHour + ":" + stringData;// 显示时间到分：02:20
		}
		return timeStr;
	}
}
