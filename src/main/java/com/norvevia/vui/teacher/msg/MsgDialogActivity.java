package com.norvevia.vui.teacher.msg;

import android.app.Activity;
import android.app.KeyguardManager;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.db.CourseEx;
import com.norvevia.vui.teacher.model.MsgEntity;
import com.norvevia.vui.teacher.view.MsgDialog;

public class MsgDialogActivity extends Activity implements View.OnClickListener{

	private MsgDialog md;
	private TextView tvTitle;
	private TextView tvMsg;
	private TextView btnKnown;
	private TextView btnCancel;
	PowerManager.WakeLock mWakelock;
	KeyguardManager.KeyguardLock keyguardLock;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.getWindow().addFlags( WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON); 
		KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);                    
		keyguardLock = keyguardManager.newKeyguardLock("");                    
		keyguardLock.disableKeyguard();  
		setContentView(R.layout.teacher_activity_msg_dialog);
		initView();
		init();
	}
	@Override
	protected void onResume() {
		super.onResume();
		PowerManager pManager = ((PowerManager) getSystemService(POWER_SERVICE));
		mWakelock = pManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP
				| PowerManager.SCREEN_DIM_WAKE_LOCK, "SimpleTimer");
		mWakelock.acquire();
	}
	@Override
	protected void onPause() {
		super.onPause();
		if (mWakelock != null)
			mWakelock.release();
	}
	@Override
	protected void onDestroy() {
		if (keyguardLock != null)
			keyguardLock.reenableKeyguard();
		super.onDestroy();
	}
	public void  init(){
		String title = this.getIntent().getStringExtra("title");
		
		String time = this.getIntent().getStringExtra("time");
		String city = this.getIntent().getStringExtra("city");
		String definition_address = this.getIntent().getStringExtra("definition_address");
		String site_address = this.getIntent().getStringExtra("site_address");
		String role = this.getIntent().getStringExtra("role");
		String addr = "";
		if(city!=null){
			addr+=city;
		}
		if(site_address!=null){
			addr+=site_address;
		}
		if(definition_address!=null){
			addr+=definition_address;
		}
		String msgContents =null;
		if(title!=null&&time!=null){
			if("1".equals(role)){
				msgContents = "您明天"+time+"在"+addr+"有"+title+"要教学，记得来！";
			}else{
				msgContents = "您明天"+time+"在"+addr+"有"+title+"记得来！";
			}
		}
		String user = this.getIntent().getStringExtra("user");
		if(title!=null&&!"".equals(title)){
			tvTitle.setText(title);
		}
		if(msgContents!=null&&!"".equals(msgContents)){
			tvMsg.setText(msgContents);
		}
		CourseEx db = new CourseEx(this);
		MsgEntity msgEntity = new MsgEntity();
		msgEntity.setRead(false);
		msgEntity.setTimeMills(System.currentTimeMillis());
		msgEntity.setContents(msgContents);
		Log.e("MsgReceiver", "db1:");
		if(user!=null&&msgContents!=null){
			Log.e("MsgReceiver", "db2:");
			db.addMsg(msgEntity, user);}
	}
	public void  initView(){
		tvTitle = (TextView)this.findViewById(R.id.tv_msg_title);
		tvMsg = (TextView)this.findViewById(R.id.tv_msg_body);
		btnCancel = (TextView)this.findViewById(R.id.btn_cancel);
		btnKnown = (TextView)this.findViewById(R.id.btn_known);
		btnCancel.setOnClickListener(this);
		btnKnown.setOnClickListener(this);
	}
	public void  toast(String text){
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			String phone = this.getIntent().getStringExtra("user");
			CourseEx cex = new CourseEx(this);
			int redCount = VHApplication.msgCount;
			if(redCount<1){
				redCount = 0;
			}
		    redCount--;
		    VHApplication.msgCount = redCount;
			cex.updateActionBarRed(redCount,phone);
			this.finish();
			break;
		case R.id.btn_known:
			this.finish();
			break;

		default:
			break;
		}
		
	}
}
