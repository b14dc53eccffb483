/*
 * Shows a course group's info page. It reads the course and teacher uuids from the launching
 * Intent, wires click handlers, then loads the member roster in two chained async calls: teachers
 * first, then registered students. Each parsed member is kept as its User.toString() string in
 * users. The first usernames fill the five avatar slots: slot 0 from the first teacher entity,
 * slots 1–4 from the first four student entities. Once the student call succeeds, the avatar row
 * is shown and each slot is loaded by username, and taps open the announcements, homework or
 * member-list screens.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.User;
import com.norvevia.vui.teacher.util.ParserUtil;
import com.galdedex.imageload.Imageloader;

import java.util.ArrayList;
import java.util.List;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class GroupInfoActivity extends Activity implements View.OnClickListener{
	/**
	 * Roster entries in arrival order, teachers before students; GroupMemberActivity parses each
	 * string back into a User and treats only index 0 as a teacher.
	 */
	private ArrayList<String> users;
	private LinearLayout lyAnnouncements;
	private LinearLayout lyTeacherMaterials;
	private LinearLayout lyJob;
	private RelativeLayout rlMyInfo;
	private RelativeLayout rlSetting;
	private RelativeLayout rlChathistory;
	private TextView tvMemberCount;
	private LinearLayout lyAvaters;
	private View vAvalterLine;
	/**
	 * Five avatar views and the usernames to load into them, matched by index; a slot with no
	 * member keeps a null entry in ivAvatersUri.
	 */
	private ImageView[] ivAvaters;
	private String[] ivAvatersUri;
	private LinearLayout lyfavorite;
	private LinearLayout lyPicture;
	private LinearLayout lyLinked;
	private LinearLayout lyMemberTitle;
	// app所用变量
	private Intent intent = new Intent();
	private String courseUuid;
	private String teacherUuid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_info);
		init();
	}

	/**
	 * The extras are read before the fetch starts because getGroupMember and its callbacks use
	 * courseUuid, and users must exist before the callbacks add to it.
	 */
	private void init() {
		courseUuid = getIntent().getStringExtra(ActivityConstants.COURSE_UUID);
		teacherUuid = getIntent().getStringExtra(ActivityConstants.TEACHER_UUID);
		users = new ArrayList<>();
		initView();
		getGroupMember(courseUuid);
	}
	
	private void initView() {
		
		initActionbar();
		
		lyAnnouncements = (LinearLayout) findViewById(R.id.ly_announcements);
		lyTeacherMaterials = (LinearLayout) findViewById(R.id.ly_teacher_materials);
		lyJob = (LinearLayout) findViewById(R.id.ly_info_job);
		lyfavorite = (LinearLayout) findViewById(R.id.ly_favorite);
		lyPicture = (LinearLayout) findViewById(R.id.ly_picture);
		lyLinked = (LinearLayout) findViewById(R.id.ly_linked);
		
		lyAnnouncements.setOnClickListener(this);
		lyTeacherMaterials.setOnClickListener(this);
		lyJob.setOnClickListener(this);
		lyfavorite.setOnClickListener(this);
		lyPicture.setOnClickListener(this);
		lyLinked.setOnClickListener(this);
	
		lyMemberTitle = (LinearLayout) findViewById(R.id.ly_member_title);
		
		lyMemberTitle.setOnClickListener(this);
		
		rlMyInfo = (RelativeLayout) findViewById(R.id.rl_my_info);
		rlSetting = (RelativeLayout) findViewById(R.id.rl_setting);
		rlChathistory = (RelativeLayout) findViewById(R.id.rl_chat_history);
		
		rlMyInfo.setOnClickListener(this);
		rlSetting.setOnClickListener(this);
		rlChathistory.setOnClickListener(this);
		
		tvMemberCount = (TextView) findViewById(R.id.tv_member_count);
		tvMemberCount.setVisibility(View.GONE);
		initAvaters();
	}
	
	private void initActionbar() {
		findViewById(R.id.action_bar_back).setOnClickListener(this);
	}
	
	private void initAvaters() {
		ivAvaters = new ImageView[5];
		ivAvatersUri = new String[5];
		ivAvaters[0] = (ImageView) findViewById(R.id.iv_0);
		ivAvaters[1] = (ImageView) findViewById(R.id.iv_1);
		ivAvaters[2] = (ImageView) findViewById(R.id.iv_2);
		ivAvaters[3] = (ImageView) findViewById(R.id.iv_3);
		ivAvaters[4] = (ImageView) findViewById(R.id.iv_4);
		
		lyAvaters = (LinearLayout) findViewById(R.id.ly_member_avater);
		
		vAvalterLine = findViewById(R.id.ly_avater_line);
		
		// The avatar row and its divider stay hidden until the student fetch succeeds and
		// notficationAvaters makes them visible.
		avatersInVisible();
	}
	
	private void notficationAvaters(ArrayList<String> users) {
		// An empty roster leaves the row hidden, e.g. when both fetches returned no parsable
		// users.
		if(users == null || users.size() <= 0) {
			return;
		}
		avatersVisible();
		
		for(int i =0; i < ivAvaters.length; i++) {
			Imageloader.getInstance().displayAvater(ivAvatersUri[i], ivAvaters[i]);
		}
		
	}
	
	private void avatersVisible() {
		lyAvaters.setVisibility(View.VISIBLE);
		vAvalterLine.setVisibility(View.VISIBLE);
	}
	
	private void avatersInVisible() {
		lyAvaters.setVisibility(View.GONE);
		vAvalterLine.setVisibility(View.GONE);
	}

	@Override
	public void onClick(View v) {
		// Only back, announcements, homework and the member title are handled; teacher materials,
		// favorite, picture, linked, my info, setting and chat history fall to default and do
		// nothing.
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;
		case R.id.ly_announcements:
			startAnnouncementsListActivity();
			break;
		case R.id.ly_info_job:
			startHomeworkOfOnlyActivity();
			break;
		case R.id.ly_member_title:
			startGroupMemberActivity();
			break;
			
		default:
			break;
		}
	}
	
	private void startHomeworkOfOnlyActivity() {
		intent.setClass(this, HomeworkOfOnlyActivity.class);
		intent.putExtra(ActivityConstants.COURSE_UUID, courseUuid);
		// String.valueOf turns a missing teacherUuid into "null", so equals runs on a non-null
		// receiver and then does not match a real uuid.
		if(new StringBuilder(String.valueOf(teacherUuid)).toString().equals(VHApplication.getUGClient().getUser().getUuid())) {
			intent.putExtra("isTeacher", true);
		}else {
			intent.putExtra("isTeacher", false);
		}
		startActivity(intent);
	}

	private void startGroupMemberActivity() {
		intent.setClass(this, GroupMemberActivity.class);
		intent.putExtra(ActivityConstants.COURSE_UUID, courseUuid);
		// users is filled by the async callbacks, so opening the member list before they finish
		// passes whatever has arrived so far.
		intent.putStringArrayListExtra(ActivityConstants.GROUP_MEMBERS, users);
		startActivity(intent);
	}
	
	private void startAnnouncementsListActivity() {
		intent.setClass(this, AnnouncementsListActivity.class);
		intent.putExtra(ActivityConstants.COURSE_UUID, courseUuid);
		intent.putExtra(ActivityConstants.TEACHER_UUID, teacherUuid);
		startActivity(intent);
	}
	
	/**
	 * The students are fetched once, after the teachers have been added to users.
	 */
	private void getGroupMember(final String courseUuid) {
		VHApplication.getUGClient().getSignTeacherAsync(courseUuid, new ClientCallback<ApiResponse>() {

					@Override
					public void onResponse(ApiResponse response) {
						// On a null or error response the chain stops here: students are not
						// fetched and the avatars stay hidden.
						if (response == null || response.getError()!= null) {
							return;
						}
						List<Entity> entities = response.getEntities();
						int len = response.getEntityCount();
						for (int i = 0; i < len; i++) {
							User u = ParserUtil.parserEntityToUser(entities.get(i));
							if(u != null) {
								users.add(u.toString());
								// Slot 0 takes the username of the entity at index 0 only; if that
								// entity does not parse, slot 0 stays unset even when later
								// teachers parse.
								if(i == 0) {
									ivAvatersUri[0] = u.getUsername();
								}
							}
						}
						groupStudentMember(courseUuid);
					}

					@Override
					public void onException(Exception e) {
					}
				});
	}

	private void groupStudentMember(String courseUuid) {
		VHApplication.getUGClient().getSignRegistAsync(
						courseUuid, new ClientCallback<ApiResponse>() {
							@Override
							public void onResponse(ApiResponse response) {
								if (response == null || response.getError()!= null) {
									return;
								}
								// 解析出学生花名册
								List<Entity> entities = response.getEntities();
								int len = response.getEntityCount();
								for (int i = 0; i < len; i++) {
									User u = ParserUtil
											.parserEntityToUser(entities.get(i));
									if(u != null) {
										users.add(u.toString());
										// Entity indices 0–3 map to avatar slots 1–4, e.g. the
										// third student (i = 2) goes to slot 3; later students
										// stay in users without an avatar.
										if(i < 4) {
											ivAvatersUri[i + 1] = u.getUsername();
										}
									}
								}
								// Runs only after both fetches, so the avatar row reflects
								// teachers and students together.
								notficationAvaters(users);
							}

							@Override
							public void onException(Exception e) {
							}
						});
	}

}
