/*
 * Lets the user pick a start and end time of day on four wheels, an hour and a minute wheel for
 * each, and returns the range as an activity result. onCreate binds the views, registers this
 * activity as every wheel's change listener, then fills the wheels. onChanged keeps four two-digit
 * string fields in step with the wheel positions, and completeOperate reads those fields when the
 * user confirms. A "time" extra, if present, preselects the wheels.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.teacher.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

public class TimeSelectorActivity extends Activity implements View.OnClickListener,OnWheelChangedListener{

	private WheelView startTimeHourView;
	private WheelView startTimeMinuteView;
	private WheelView endTimeHourView;
	private WheelView endTimeMinuteView;
	
	private String startTimeHour;
	private String startTimeMinute;
	private String endTimeHour;
	private String endTimeMinute;
	
	private View activity_time_selecte_v;
	private TextView activity_time_selecte_close;
	private TextView activity_time_selecte_complete;
	
	int actualMaximum;
	Calendar calendar = Calendar.getInstance();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_time_selector);
		
		setUpViews();
		// Listeners go on before setUpData so that the setCurrentItem calls there reach onChanged
		// and fill the string fields that completeOperate later parses.
		setUpListener();
		setUpData();
	}
	
	private void setUpViews() {
		
		startTimeHourView = (WheelView) findViewById(R.id.activity_time_selecte_start_hour);
		startTimeMinuteView = (WheelView) findViewById(R.id.activity_time_selecte_start_minute);
		endTimeHourView = (WheelView) findViewById(R.id.activity_time_selecte_end_hour);
		endTimeMinuteView = (WheelView) findViewById(R.id.activity_time_selecte_end_minute);
		
		activity_time_selecte_v = findViewById(R.id.activity_time_selecte_v);

		activity_time_selecte_close = (TextView) findViewById(R.id.activity_time_selecte_close);
		activity_time_selecte_complete = (TextView) findViewById(R.id.activity_time_selecte_complete);
		
		activity_time_selecte_v.setOnClickListener(this);
		activity_time_selecte_close.setOnClickListener(this);
		activity_time_selecte_complete.setOnClickListener(this);
	}
	
	
	
	private void setUpListener() {
		startTimeHourView.addChangingListener(this);
		startTimeMinuteView.addChangingListener(this);
		endTimeHourView.addChangingListener(this);
		endTimeMinuteView.addChangingListener(this);
	}

	private void setUpData() {
		initDatas();
		
		// The default range is 08:30 to 10:30. These positions are indexes into the zero-padded
		// arrays, so item 8 is "08" and item 30 is "30".
		startTimeHourView.setViewAdapter(new ArrayWheelAdapter<String>(this, hours));
		startTimeHourView.setCurrentItem(8);
		
		startTimeMinuteView.setViewAdapter(new ArrayWheelAdapter<String>(this, minutes));
		startTimeMinuteView.setCurrentItem(30);
		
		endTimeHourView.setViewAdapter(new ArrayWheelAdapter<String>(this, hours));
		endTimeHourView.setCurrentItem(10);
		
		endTimeMinuteView.setViewAdapter(new ArrayWheelAdapter<String>(this, minutes));
		endTimeMinuteView.setCurrentItem(30);
		
		startTimeHourView.setVisibleItems(9);
		startTimeMinuteView.setVisibleItems(9);
		endTimeHourView.setVisibleItems(9);
		endTimeMinuteView.setVisibleItems(9);
		
		// Expected form is "HH:mm-HH:mm", e.g. "09:05-11:40" splits into ["09","05"] and
		// ["11","40"]. A part must equal a padded entry exactly, so "9" leaves that wheel at its
		// default.
		String strTime = getIntent().getStringExtra("time");
		if (strTime != null) {
			String[] strStartTimes = strTime.substring(0, strTime.indexOf("-")).split(":");
			String[] strEndTimes = strTime.substring(strTime.indexOf("-") + 1).split(":");
			for (int i = 0; i < hours.length; i++) {
				if (strStartTimes[0].equals(hours[i])) {
					startTimeHourView.setCurrentItem(i);
				}
				if (strEndTimes[0].equals(hours[i])) {
					endTimeHourView.setCurrentItem(i);
				}
			}
			
			for (int i = 0; i < minutes.length; i++) {
				if (strStartTimes[1].equals(minutes[i])) {
					startTimeMinuteView.setCurrentItem(i);
				}
				if (strEndTimes[1].equals(minutes[i])) {
					endTimeMinuteView.setCurrentItem(i);
				}
			}
		}
	}
	
	private String[] hours;
	private String[] minutes;
	
	private void initDatas() {
		
		// Values below 10 get a leading zero so every entry has two characters, the same form that
		// the incoming extra and the returned result use.
		hours = new String[24];
		for (int i = 0; i < 24; i++) {
			if (i < 10) {
				hours[i] = "0"+i;
			}else {
				hours[i] = ""+i;
			}
		}
		
		minutes = new String[60];
		for (int i = 0; i < 60; i++) {
			if (i < 10) {
				minutes[i] = "0"+i;
			}else {
				minutes[i] = ""+i;
			}
		}
	
	}
	

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		 // The label is looked up by wheel position, so the fields hold padded strings such as
		 // "07", not numbers.
		 if (wheel == startTimeHourView) {
			 startTimeHour = hours[newValue];
		} else if (wheel == startTimeMinuteView) {
			startTimeMinute = minutes[newValue];
		} else if(wheel == endTimeHourView) {
			endTimeHour = hours[newValue];
		} else if (wheel == endTimeMinuteView) {
			endTimeMinute = minutes[newValue];
		}
	}
	@Override
	public void onClick(View v) {
		// The close button only finishes. The confirm button and the background view both try to
		// save first, and the activity finishes in every case.
		switch (v.getId()) {
		case R.id.activity_time_selecte_close:
			break;
		case R.id.activity_time_selecte_complete:
			completeOperate();
			break;
		default:
			completeOperate();
			break;
		}
		finish();
	}

	private void completeOperate() {
		int sth = Integer.parseInt(startTimeHour);
		int eth = Integer.parseInt(endTimeHour);
		int stm = Integer.parseInt(startTimeMinute);
		int etm = Integer.parseInt(endTimeMinute);
		// Rejects a start later than or equal to the end. 10:30-10:30 and 11:00-10:30 show the
		// toast and set no result, while 08:30-10:30 passes.
		if (sth > eth || (sth == eth && stm > etm) || (stm == etm && sth == eth)) {
			Toast.makeText(TimeSelectorActivity.this, R.string.open_time_must_before_end_time, Toast.LENGTH_SHORT).show();
		}else {
			Intent i = new Intent();
			// The result string is "HH:mm-HH:mm", e.g. "08:30-10:30", returned with result code 2.
			i.putExtra("result", startTimeHour +":"+startTimeMinute +"-"+endTimeHour +":"+endTimeMinute);
			setResult(2, i);
		}
	}

}
