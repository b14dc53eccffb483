package com.norvevia.vui.teacher.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.db.CourseEx;

public class MsgReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.e("MsgReceiver", "MsgReceiver:"+intent.getStringExtra("user"));
		Log.e("MsgReceiver", "MsgReceiver2:"+intent.getStringExtra("title"));
		Log.e("MsgReceiver", "MsgReceiver3:"+intent.getStringExtra("time"));
		Log.e("MsgReceiver", "MsgReceiver4:"+intent.getStringExtra("datas"));
		String phone = VHApplication.sp.getString("phone", "guest");
		Log.i("MsgReceiver", "phone:"+phone);
		if(phone.equals(intent.getStringExtra("user"))){
			CourseEx cex = new CourseEx(context);
			int redCount = cex.getActionBarRedFirst(phone);
			if(redCount<1){
				redCount = 0;
			}
		    redCount++;
		    VHApplication.msgCount = redCount;
			cex.updateActionBarRed(redCount,phone);
			intent.setClass(context, MsgDialogActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
		
	}

}
