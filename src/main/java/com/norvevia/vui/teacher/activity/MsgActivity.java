/*
 * Shows the signed-in user's stored notification messages in a pull-down list. onCreate runs init,
 * which fills the list from the local database and clears the unread count, and init then calls
 * initView to wire up the list, adapter and action bar. onStart then shows either the list or the
 * empty placeholder. A pull-down refresh posts a message from a background thread to the handler,
 * and the handler only closes the refresh header.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.db.CourseEx;
import com.norvevia.vui.teacher.model.MsgEntity;
import com.norvevia.vui.teacher.view.DropdownListView;

import java.util.ArrayList;
import java.util.List;

public class MsgActivity extends Activity {

	private DropdownListView lvMsg;
	private List<MsgEntity> list;
	private MsgAdapter adapter;
	private View empty;
	public final int ON_REFRESH_COMPLETED=0x101;//刷新完成
	public final int ON_REFRESH_FAIL=0x100;//刷新失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_msg);
		init();
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		// This runs after onCreate has loaded the list, so when there are no messages the
		// placeholder takes the list's place.
		if (list==null||list.size()==0) {
			empty.setVisibility(View.VISIBLE);
			lvMsg.setVisibility(View.GONE);
		}else {
			empty.setVisibility(View.GONE);
			lvMsg.setVisibility(View.VISIBLE);
		}
	}
	private void init() {
		list=new ArrayList<MsgEntity>();
		CourseEx db = new CourseEx(this);// new 出一个数据库查询
		  String   userPhone = VHApplication.sp.getString("phone", "guest");  //得到用户的手机号码
		// "guest" is also the default when no phone is saved, and it skips both the query and the
		// count reset, so a guest always sees the empty view.
		if (!"guest".equals(userPhone)) {
			db.getMsg(userPhone,list);//得到通知信息
			VHApplication.msgCount=0;  //把消息数置0
			   //更新数据库
			db.updateActionBarRed(0,userPhone);
		}
		// The views are bound after the list is filled, so the adapter's first getCount already
		// counts the loaded messages.
		initView();
	}

	private void initView() {
		lvMsg = (DropdownListView) findViewById(R.id.lv_msg);
		empty=findViewById(R.id.msg_empty);
		adapter = new MsgAdapter();
		lvMsg.setAdapter(adapter);	
		ActionBar actionBar=(ActionBar) findViewById(R.id.msg_actionbar);
		actionBar.setBackFinish(true);  // 设置点击返回键结束这个界面
		lvMsg.setOnRefreshListenerHead(new DropdownListView.OnRefreshListenerHeader() {
			
			@Override
			 public void onRefresh() {
			    new Thread(){
			    @Override
			    public void run(){
			         // The thread does no work of its own; the Handler is created on the main
			         // thread, so the message is handled there, where the header view may be
			         // touched.
			         handler.sendEmptyMessage(ON_REFRESH_COMPLETED);
			      }
			     }.start();
			}
		});
	}
	
	private Handler handler=new Handler(){
    	
    	@Override
    	public void handleMessage(Message msg){

    		// Every code, including ON_REFRESH_COMPLETED, which falls to default, ends the refresh
    		// the same way.
    		switch(msg.what){
    		case ON_REFRESH_FAIL:
    		default:
    			lvMsg.onRefreshCompleteHeader();
    			break;
    		}
    	};
    };

	public class MsgAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		 public View getView(int position, View convertView, ViewGroup parent) {
			 // A recycled row reuses the holder kept in its tag, so findViewById runs only once
			 // per inflated row.
			 ViewHodler hodler=null;
			if (convertView==null) {
				hodler=new ViewHodler();
				convertView=LayoutInflater.from(MsgActivity.this).inflate(R.layout.teacher_msg_chat_item, null);
				hodler.ivFrom=(ImageView) convertView
						.findViewById(R.id.iv_msg_chat_logo);
					hodler.ivContent=(ImageView) convertView
							.findViewById(R.id.iv_msg);
				hodler.tvFromContent=(TextView) convertView
						.findViewById(R.id.tv_msg);
				hodler.tvTime=(TextView) convertView.findViewById(R.id.tv_time);
				convertView.setTag(hodler);
			}else {
				hodler=(ViewHodler) convertView.getTag();
			}
			
			String fromContent=list.get(position).getContents();
			// A null field is written as empty text, so a recycled row never keeps the previous
			// message's text.
			if (fromContent!=null) {
				hodler.tvFromContent.setText(fromContent);
			}else {
				hodler.tvFromContent.setText("");
			}
			String time=list.get(position).getTimeStr();
			if (time!=null) {
				hodler.tvTime.setText(time);
			}else {
				hodler.tvTime.setText("");
			}
			return convertView;
		}
		
		class ViewHodler{
			ImageView ivFrom;
			ImageView ivContent;
			TextView tvFromContent;
			TextView tvTime;
		}
	}
}
