/*
 * Builds the "add" panel shown in a conversation's pager and turns taps on its entries into
 * actions for the conversation given through setConv. The constructor stores the activity and
 * inflates the layout. onClick then picks an action. The announcement and job entries open
 * JobBuildActivity for the conversation's course, but only when the current user is that
 * conversation's teacher. The picture entry opens the system image picker. Results return to the
 * hosting activity's onActivityResult, told apart by their request codes.
 */
package com.norvevia.vui.teacher.adapter.viewholder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.JobBuildActivity;

import eu.pelnemex.conversations.entities.Conversation;
import eu.pelnemex.conversations.xmpp.jid.Jid;

public class ConversationViewPagerAddViewHolder extends ConversationBaseViewHolder implements View.OnClickListener{

	/**
	 * Request code for the image picker; the hosting activity must match it in onActivityResult to
	 * receive the chosen image.
	 */
	public static int CHOICE_IMAGE = 0x0108;
	private Activity activity;
	private Conversation conv;
	/**
	 * The activity is stored before inflating so later launches have a target; conv stays null
	 * until setConv is called.
	 */
	public ConversationViewPagerAddViewHolder(Activity activity) {
		setContext(activity);
		initView(activity);
	}
	
	public void setConv(Conversation conv) {
		this.conv = conv;
	}

	private void initView(Activity context){
		view = LayoutInflater.from(context).inflate(R.layout.conversation_add_content,null);
		view.findViewById(R.id.ly_find_picture).setOnClickListener(this);
		view.findViewById(R.id.ly_announcements).setOnClickListener(this);
		view.findViewById(R.id.ly_teacher_materials).setOnClickListener(this);
		view.findViewById(R.id.ly_info_job).setOnClickListener(this);
		view.findViewById(R.id.ly_favorite).setOnClickListener(this);
		view.findViewById(R.id.ly_picture).setOnClickListener(this);
		view.findViewById(R.id.ly_linked).setOnClickListener(this);
	}
	
	@Override
	public void show(Object data) {
		
	}

	@Override
	public void onClick(View v) {
		// Seven entries get this listener but only three ids have a case, so taps on the favorite,
		// materials, picture and linked entries fall to default and do nothing.
		switch (v.getId()) {
			case R.id.ly_announcements:
				if(isTeacher()){
					announcementBuild();
					//发布公告的界面
				}
				break;
			case R.id.ly_info_job:
				if(isTeacher()){
					jobBuild();
				}
				break;
			case R.id.ly_find_picture:
				startAlbum(false);
				break;
			default:
				break;
		}
	}

	public Context getContext() {
		return activity;
	}
	
	public void setContext(Activity activity) {
		this.activity = activity;
	}

	/**
	 * True only when the conversation has a teacherUuid attribute that matches the logged-in user;
	 * conv must be set first, or the attribute read throws.
	 */
	public boolean isTeacher(){
		String userName = conv.getAttribute("teacherUuid");
		return userName != null && VHApplication.getUGClient().getUser().isUser(userName);
	}

	public void startAlbum(boolean chooser){
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_PICK);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// The picker starts only if some installed app can handle the pick intent; otherwise the
		// tap has no effect.
		if (intent.resolveActivity(activity.getPackageManager()) != null) {
			if(chooser){
				activity.startActivityForResult(Intent.createChooser(intent, activity.getString(R.string.conversation_picture_chioce)), CHOICE_IMAGE);
			}else{
				activity.startActivityForResult(intent, CHOICE_IMAGE);
			}
		}
	}

	/**
	 * The course id sent is the local part of the conversation's JID; request code 999 lets the
	 * host tell a job result from an announcement's 888.
	 */
	public void jobBuild(){
		Intent data = new Intent();
		Jid jid = conv.getJid();

		String localpart = jid.getLocalpart();

		data.setClass(activity, JobBuildActivity.class);
		data.putExtra("course_uuid", localpart);
		data.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB);

		activity.startActivityForResult(data, 999);
	}

	public void announcementBuild(){
		Intent data = new Intent();
		Jid jid = conv.getJid();

		String localpart = jid.getLocalpart();
		data.setClass(activity, JobBuildActivity.class);
		data.putExtra("course_uuid", localpart);
		data.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_ANNOUNCEMENT);
		activity.startActivityForResult(data, 888);
	}
}
