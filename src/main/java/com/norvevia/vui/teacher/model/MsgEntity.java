/*
 * Holds one message's text, sender, picture URL, millisecond timestamp, read flag and a flag for
 * showing its time label. compareTo orders messages newest first and, as a side effect, can hide
 * this message's time label. getTimeStr turns the timestamp into a Chinese label relative to the
 * current date.
 */
package com.norvevia.vui.teacher.model;

import java.util.Calendar;

import org.apache.usergrid.android.sdk.utils.JsonUtils;

public class MsgEntity implements Comparable<MsgEntity> {
	private String contents;
	private long timeMills;
	private boolean isRead;
	private String fromUser;
	private String picUrl;
	private boolean isVisibleTime;
	
	
	public String getContents() {
		return contents;
	}
	public void setContents(String contents) {
		this.contents = contents;
	}
	public long getTimeMills() {
		return timeMills;
	}
	/**
	 * Parses the string as a long, so non-numeric or null input throws NumberFormatException.
	 * getTime returns the value back as a decimal string.
	 */
	public void setTime(String time) {
		this.timeMills = Long.valueOf(time);
	}
	
	public String getTime() {
		return String.valueOf(timeMills); 
	}
	
	public void setTimeMills(long timeMills) {
		this.timeMills = timeMills;
	}
	public boolean isRead() {
		return isRead;
	}
	public void setRead(boolean isRead) {
		this.isRead = isRead;
	}
	
	/**
	 * Returns 1 for read and -1 for unread. setRead(int) treats any positive value as read, so the
	 * two round-trip.
	 */
	public int getIsRead() {
		return isRead?1:-1;
	}
	
	public void setRead(int is_read) {
		this.isRead = is_read>0?true:false;
	}
	
	public boolean isVisibleTime() {
		return isVisibleTime;
	}
	public void setVisibleTime(boolean isVisibleTime) {
		this.isVisibleTime = isVisibleTime;
	}
	public String getFromUser() {
		return fromUser;
	}
	public void setFromUser(String fromUser) {
		this.fromUser = fromUser;
	}
	public String getPicUrl() {
		return picUrl;
	}
	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}

	@Override
	public int compareTo(MsgEntity another) {
		// The result is positive when another is newer, so sorting puts newer messages first: for
		// times 100 and 200, 100.compareTo(200) returns 1.
		long tmp = another.getTimeMills() - this.timeMills;
		
		// tmp is in milliseconds and is also below 60 whenever another is older. In that case, if
		// both times fall on the same minute of the hour, this message's time label is turned off,
		// and nothing here turns it back on.
		if(tmp<60){
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(another.getTimeMills());
		    int antherMinute = cal.get(Calendar.MINUTE);
		    
		    cal.setTimeInMillis(this.timeMills);
		    int thisMinute = cal.get(Calendar.MINUTE);
		    
		    if(antherMinute == thisMinute){
		    	isVisibleTime = false;
		    }
		}
		
		// Equal times yield 0.
		return tmp>0?1:(tmp<0?-1:0);
	}
	
	public String getTimeStr(){
		Calendar cal = Calendar.getInstance();
		
		cal.setTimeInMillis(this.getTimeMills());
	    int year = cal.get(Calendar.YEAR);
	    int month = cal.get(Calendar.MONTH)+ 1;
	    int day = cal.get(Calendar.DAY_OF_MONTH);
	    int hour = cal.get(Calendar.HOUR_OF_DAY);
	    int minute = cal.get(Calendar.MINUTE);
	    int second = cal.get(Calendar.SECOND);
	    
	    cal.setTimeInMillis(System.currentTimeMillis());
	    int yearToday = cal.get(Calendar.YEAR);
	    int monthToday = cal.get(Calendar.MONTH)+ 1;
	    int dayToday = cal.get(Calendar.DAY_OF_MONTH);
	    int hourToday = cal.get(Calendar.HOUR_OF_DAY);
	    int minuteToday = cal.get(Calendar.MINUTE);
	    int secondToday = cal.get(Calendar.SECOND);
	    
	    String minuteStr;
	    if(minute<10){
	    	minuteStr = "0"+minute;
	    }else{
	    	minuteStr = minute+"";
	    }
	    
	    String dateStr = "";
	    
	    // Any earlier year gives the full year, month and day plus hour:minute, with no
	    // period-of-day word.
	    if(yearToday > year ){
	    	dateStr = year+"年"+month+"月"+day+"日"+" "+hour+":"+minuteStr;
	    }else{
	    	// Same year but an earlier month gives month and day without the year.
	    	if(monthToday > month){
	    		dateStr = month+"月"+day+"日"+" "+hour+":"+minuteStr;
	    	}else{
	    		// Same month gives a today or yesterday word, or else the full date, then a period
	    		// word and the time. For example, 14:07 yesterday gives 昨天 下午 14:07.
	    		if(dayToday == day){
	    			dateStr = "今天 ";
	    		}else if(dayToday-1 == day){
	    			dateStr = "昨天 ";
	    		}else{
	    			dateStr = year+"年"+month+"月"+day+"日"+" ";
	    		}
	    		// Periods by hour: 0-6 early morning, 7-11 morning, 12 noon, 13-17 afternoon,
	    		// 18-23 evening. Hours are not zero-padded but minutes are, so 9:05 today gives 今天
	    		// 早上 9:05.
	    		if(hour<=6&& hour>= 0){
	    			dateStr += "凌晨 ";
	    		}else if(hour<12 &&hour>6){
	    			dateStr += "早上 ";
	    		}else if(hour< 13&&hour>=12){
	    			dateStr += "中午 ";
	    		}else if(hour>=13&&hour<18){
	    			dateStr += "下午 ";
	    		}else if(hour>=18&&hour<=23&&minute<=59){
	    			dateStr += "晚上 ";
	    		}
	    		dateStr += hour+":"+minuteStr;
	    	}
	    	
	    }
	    
	    
	    return dateStr;
	}
	
	@Override
	public String toString() {
		return JsonUtils.toJsonString(this);
	}
}
