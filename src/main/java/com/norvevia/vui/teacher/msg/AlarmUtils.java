package com.norvevia.vui.teacher.msg;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;

public class AlarmUtils {
	public static Alarm EntityToAlarm(Entity entity){
		if(entity==null){
			return null;
		}
		entity.getUuid();
		Alarm alarm= new Alarm();
		return alarm ;
	}
	/**
	 * 注册系统闹钟 
	 * @param context
	 * @param alarmId requestCode
	 * @param atTimeInMillis 
	 * @param interval 
	 */
	public static  void setAlarm(Context context,int alarmId,Map<String,String> datas,long atTimeInMillis,long interval){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		Intent intentReceiver = new Intent(context, MsgReceiver.class);
		intentReceiver.setAction("alarm_sender");
		if(datas!=null){
			for(Map.Entry<String, String> entry:datas.entrySet()){
				intentReceiver.putExtra(entry.getKey(), entry.getValue());
			}
		}
		PendingIntent sender = PendingIntent.getBroadcast(context, 
				alarmId, intentReceiver,PendingIntent.FLAG_CANCEL_CURRENT);
		long alarmTime = atTimeInMillis + interval;
		Calendar c=Calendar.getInstance(); 
		c.setTimeInMillis(alarmTime);
		int year = c.get(Calendar.YEAR);
		int month = c.get(Calendar.MONTH);
		int day = c.get(Calendar.DAY_OF_MONTH);
		int day_of_week =c.get(Calendar.DAY_OF_WEEK);
		int hour = c.get(Calendar.HOUR_OF_DAY);
		int min = c.get(Calendar.MINUTE);
		c.get(Calendar.SECOND);
		Log.e("alarm","alarmTime:"+year+";"+(month+1)+";"+day+";"+hour+":"+min+";"+(day_of_week-1));
		am.set(AlarmManager.RTC_WAKEUP,alarmTime, sender); 
	}
	/**
	 * 注册系统闹钟 
	 * @param context
	 * @param alarmId
	 * @param atTimeInMillis
	 */
	public static  void setAlarm(Context context,int alarmId,Map<String,String> datas,long atTimeInMillis){
		setAlarm(context, alarmId, datas, atTimeInMillis, 0L);
	}
	/**
	 * 注册系统闹钟 
	 * @param context
	 * @param alarmId
	 * @param atTimeInMillis
	 */
	public static  void setAlarms(Context context,List<Map<String,Integer>> alarmsArray,int alarmId,Map<String,String> datas,long atTimeInMillis){
		setAlarm(context, alarmId, datas, atTimeInMillis);
	}
	public static void disableAlarm(Context context,int id){
		AlarmManager am = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE); 
		Intent intentReceiver= new Intent(context, MsgReceiver.class);
		intentReceiver.setAction("alarm_sender");
		PendingIntent sender = PendingIntent.getBroadcast(context, 
				id,intentReceiver,PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(sender);  
	}
}
