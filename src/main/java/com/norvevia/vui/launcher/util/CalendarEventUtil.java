/*
 * Queries the calendar provider's events for id, title, description, start and end, and writes
 * each non-null description and start time to the debug log.
 */
package com.norvevia.vui.launcher.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.provider.CalendarContract.Events;
import android.util.Log;

import com.norvevia.vui.launcher.entity.CalendarEvent;

import java.util.ArrayList;

public class CalendarEventUtil {
	
	public static ArrayList<CalendarEvent> getAllEvent(Context context){
		ContentResolver cr = context.getContentResolver();
		Cursor cur = cr.query(Events.CONTENT_URI, new String[]{Events._ID, Events.TITLE, Events.DESCRIPTION,  Events.DTSTART, Events.DTEND }, null, null, null);
		// Columns are read by position, so reads must follow the projection order: 0 id, 1 title,
		// 2 description, 3 start, 4 end.
		while (cur.moveToNext()) {
		    String tempEventsCalendarId;
		    String tempEventsDecription;
		    String tempEventsStartTime;
		    String tempEventsEndTime;

		    Long tempEventsId = cur.getLong(0);
		    tempEventsCalendarId = cur.getString(1);
		    tempEventsDecription = cur.getString(2);
		    tempEventsStartTime = cur.getString(3);
		    tempEventsEndTime = cur.getString(4);
		    if(tempEventsDecription != null){
		    	Log.d("tempEventsDecription", tempEventsDecription);
		    }
		    if(tempEventsStartTime != null){
		    	Log.d("tempEventsStartTime", tempEventsStartTime);
		    }
		}
		
		return null;
	}
}
