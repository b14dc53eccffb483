/*
 * Runs an embedded HTTP server on port 18034. Each request returns a small greeting page and also
 * schedules the detail activity to open about three seconds later. The query parameters feed both:
 * username fills the HTML, while transitionID, courseid and category become intent extras. The
 * context comes from VHApplication.getInstance, so that instance must be set before serving.
 */
package com.norvevia.vui.launcher;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norvevia.vui.teacher.activity.BeautifulDetailActivity;

import fi.iki.elonen.NanoHTTPD;

import java.util.Calendar;
import java.util.Map;

public class SimpleHttpServer extends NanoHTTPD {

	public SimpleHttpServer() {
		super(18034);
	}

	@Override
	public Response serve(IHTTPSession session) {
		Method method = session.getMethod();
		String uri = session.getUri();
		String msg = "<html><body><h1>Hello server</h1>\n";
		Map<String, String> parms = session.getParms();
		if (parms.get("username") == null)
			msg += "<form action='?' method='get'>\n"
					+ "  <p>Your name: <input type='text' name='username'></p>\n"
					+ "</form>\n";
		else
			msg += "<p>Hello, " + TextUtils.htmlEncode(parms.get("username")) + "!</p>";
		msg += "</body></html>\n";

		Context context = VHApplication.getInstance();
		
		Intent intent = new Intent(context, BeautifulDetailActivity.class);
	    int transitionID = 0;
	    // A missing or non-numeric transitionID falls back to 0; for example " 7 " becomes 7 after
	    // trim, but "x" gives 0.
	    if(parms.get("transitionID") != null) {
	    	try {
	    		transitionID = Integer.parseInt(parms.get("transitionID").trim());
	    	} catch (NumberFormatException e) {
	    		transitionID = 0;
	    	}
	    }
	    intent.putExtra("transitionID", transitionID);
	    String courseid = "";
	    if(parms.get("courseid") != null) {
	    	courseid = parms.get("courseid");
	    }
	    intent.putExtra("course_UUID", courseid);
	    String iCategory=parms.get("category");
	    String category;
	    // Only the exact value "0" selects 课程; a missing or any other category yields 活动.
	    if("0".equals(iCategory)){
	    	category="课程";
	    } else{
	    	category="活动";
	    }
	    intent.putExtra("category",category);
	    
	    // Request code 0 with FLAG_CANCEL_CURRENT replaces any pending intent from an earlier
	    // request, so only the latest extras are delivered.
	    PendingIntent sender = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(System.currentTimeMillis());
        // A lenient Calendar rolls the overflow into seconds: 500 ms plus 3000 gives 3500, which
        // normalizes to three seconds later.
        c.set(Calendar.MILLISECOND, c.get(Calendar.MILLISECOND)+3000);
        // Schedule the alarm!
        am.set(AlarmManager.RTC_WAKEUP, c.getTimeInMillis(), sender);
	    
		return new NanoHTTPD.Response(msg);
	}
}
