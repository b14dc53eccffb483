/*
 * Shows one homework job or announcement to a teacher or a student, built entirely from the
 * launching intent's extras. onCreate calls initView, which first fills job, type, jobType and the
 * two ids, then formats the dates, sets up the teacher or the student controls, and writes the
 * texts. Every click, including those in the settings sheet, goes through the single onClick.
 * Editing opens JobBuildActivity with request code 11, and onActivityResult passes its OK result
 * back to this activity's caller. Closing a job sends an asynchronous message and, on success,
 * finishes with a result text.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.Job;
import com.norvevia.vui.teacher.util.DateUtil;
import com.norvevia.vui.teacher.util.DensityUtil;
import com.norvevia.vui.teacher.view.CustomDialog;

import java.util.Calendar;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.utils.JsonUtils;
import org.apache.usergrid.android.sdk.utils.ObjectUtils;

public class JobDetailActivity extends Activity implements OnClickListener {

	/**
	 * Compared with ActivityConstants.TYPE_JOB; any other value is handled as an announcement
	 * throughout.
	 */
	private int jobType;
	/**
	 * ActivityConstants.TEACHER_JOB_DETAIL selects the teacher layout; any other value gets the
	 * student controls.
	 */
	private int type;
	private TextView tvTitle;
	private TextView tvPublishTime;
	private TextView tvEndTime;
	private TextView tvContent;
	private TextView tvOtherJobs;
	private TextView tvPublishJob;
	/**
	 * Taken from the extras first, or from the parsed job when those extras are empty; the close
	 * request and the submission list both read these values.
	 */
	private String courseUuid;
	private String uuid;
	private Job job;
	private LinearLayout lyPublish;
	/**
	 * Created on the first showSettingDialog call and then reused; the sheet's button clicks call
	 * dismiss on it.
	 */
	private Dialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_job_detail);
		initView();
	}

	/**
	 * When JOB_JSON is present, the job is parsed from it and the explicit id extras still take
	 * priority over the job's own ids. Otherwise a Job is assembled from the separate extras, and
	 * missing counts or status default to -1.
	 */
	private void getDatasFromPrevActivity() {
		Intent data = getIntent();
		type = data.getIntExtra(ActivityConstants.TYPE, ActivityConstants.STUDENT_JOB_DETAIL);
		jobType = data.getIntExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB);
		courseUuid = data.getStringExtra(ActivityConstants.COURSE_UUID);
		uuid = data.getStringExtra(ActivityConstants.JOB_UUID);
		String jobJson = data.getStringExtra(ActivityConstants.JOB_JSON);
		if (!ObjectUtils.isEmpty(jobJson)) {
			job = JsonUtils.parse(jobJson, Job.class);
			if (ObjectUtils.isEmpty(courseUuid)) {
				courseUuid = job.getCourse_uuid();
			}
			if (ObjectUtils.isEmpty(uuid)) {
				uuid = job.getUuid();
			}
		} else {
			String title = data.getStringExtra(ActivityConstants.JOB_TITLE);
			String publish_date = data.getStringExtra(ActivityConstants.PUBLISH_DATE);
			String deadline = data.getStringExtra(ActivityConstants.DEADLINE);
			String content = data.getStringExtra(ActivityConstants.JOB_DESCRIPTION);
			String teacherName = data.getStringExtra(ActivityConstants.TEACHER_NAME);
			// only student
			int status = data.getIntExtra(ActivityConstants.JOB_STATUS, -1);
			int totalNum = data.getIntExtra(ActivityConstants.JOB_TOTAL_NUM, -1);
			int finishNum = data.getIntExtra(ActivityConstants.JOB_FINISH_NUM, -1);
			job = new Job();
			job.setUuid(uuid);
			job.setJob_uuid(uuid);
			job.setCourse_uuid(courseUuid);
			job.setJob_title(title);
			job.setJob_description(content);
			job.setDeadline(deadline);
			job.setPublish_date(publish_date);
			job.setTeacher(teacherName);
			if (type == ActivityConstants.STUDENT_JOB_DETAIL) {
				job.setStatus(status);
			} else {
				job.setTotal_student(totalNum);
				// A teacher's finished count means completions for a job and reads for an
				// announcement, matching what initTeacherView reads back.
				if (jobType == ActivityConstants.TYPE_JOB) {
					job.setJob_type(Job.JOB_TYPE_SIMPLE);
					job.setAlready_complete_student(finishNum);
				} else {
					job.setJob_type(Job.JOB_TYPE_ANNOUNCEMENTS);
					job.setAlready_read_student(finishNum);
				}
			}
		}
	}

	/**
	 * getDatasFromPrevActivity must run first, because every later step reads job, jobType and
	 * type.
	 */
	private void initView() {
		// 获取title、publish_date、content、teacher等数据
		getDatasFromPrevActivity();
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvPublishTime = (TextView) findViewById(R.id.tv_publish_time);
		tvEndTime = (TextView) findViewById(R.id.tv_end_time);
		tvContent = (TextView) findViewById(R.id.tv_job_cotent);
		String publish_date = job.getPublish_date();
		String endTime = job.getDeadline();
		String teacherName = job.getTeacher();
		boolean isVisiblePublish = false;
		boolean isVisibleOthers = false;
		if (jobType == ActivityConstants.TYPE_JOB) { // 作业
			// 发布时间星期处理
			Calendar c = DateUtil.stringToCalendar("yyyy.MM.dd", publish_date);
			int week = c.get(Calendar.DAY_OF_WEEK);
			String weekHan = DateUtil.weekNumToHan(week);
			publish_date = getString(R.string.job_publish_time, publish_date, weekHan);
			// 截止时间星期处理
			c = DateUtil.stringToCalendar("yyyy.MM.dd", endTime);
			weekHan = DateUtil.weekNumToHan(c.get(Calendar.DAY_OF_WEEK));
			endTime = getString(R.string.job_end_time, endTime, weekHan);
			// 判断截止日期是否已过 (仅针对《发布或重新发布》按钮是否显示)
			c.set(Calendar.HOUR_OF_DAY, 0);
			c.set(Calendar.MINUTE, 0);
			c.set(Calendar.SECOND, 0);
			if ((System.currentTimeMillis() - c.getTimeInMillis()) < 24 * 60 * 60 * 1000) {
				isVisiblePublish = true;
			}

			// Only jobs offer the link to other jobs; for announcements both flags stay false.
			isVisibleOthers = true;
		} else { // 公告
			TextView tvContentTag = (TextView) findViewById(R.id.tv_job_cotent_title);
			tvContentTag.setText(R.string.notice_publish_detail_cotent_title);
			// 更改标题
			TextView actionBarTitle = ActionBar.action_bar_definition_title_tv;
			actionBarTitle.setText(R.string.notice_publish_detail_actionbar_name);
			// 拼接发布者姓名,隐藏截止时间选项
			publish_date = getString(R.string.announcement_publish_time, publish_date, teacherName);
			tvEndTime.setVisibility(View.GONE);
			// Null tells fillData to leave the hidden end-time view untouched.
			endTime = null;
		}
		if (type == ActivityConstants.TEACHER_JOB_DETAIL) {
			initTeacherView();
		} else {
			initStudentView(isVisiblePublish, isVisibleOthers);
		}
		// 为控件赋值
		fillData(job.getJob_title(), publish_date, endTime, job.getJob_description());
	}

	// 初始化Actionbar
	private void initActionBar() {
		// Shows the settings button at the top right of this screen's action bar; its click opens
		// showSettingDialog.
		RelativeLayout setting = (RelativeLayout) findViewById(R.id.job_detail_actionbar)
				.findViewById(R.id.action_bar_setting);
		setting.setVisibility(View.VISIBLE);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) setting.getLayoutParams();
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		setting.setLayoutParams(lp);
		setting.setOnClickListener(this);
	}

	/**
	 * The second number shown is the total minus the finished count; for example, 30 students with
	 * 12 finished shows 12 and 18. The extra isHideJobCommitStatus set to true hides this line,
	 * but the settings button is still shown.
	 */
	private void initTeacherView() {
		int totalNum = job.getTotal_student();
		int finishNum = 0;
		if (jobType == ActivityConstants.TYPE_JOB) {
			finishNum = job.getAlready_complete_student();
		} else {
			finishNum = job.getAlready_read_student();
		}
		initActionBar();
		// 设置完成状态
		if (!getIntent().getBooleanExtra("isHideJobCommitStatus", false)) {
			TextView tvSituation = (TextView) findViewById(R.id.tv_student_publish_situation);
			tvSituation.setVisibility(View.VISIBLE);
			String situation = null;
			if (jobType == ActivityConstants.TYPE_JOB) {
				situation = getString(R.string.job_student_situation, finishNum, totalNum - finishNum);
			} else {
				situation = getString(R.string.notice_publish_student_situation, finishNum, totalNum - finishNum);
			}
			tvSituation.setText(situation);
			tvSituation.setOnClickListener(this);
		}
	}

	private void initStudentView(boolean isVisible, boolean isVisibleOthers) {
		// Status is read again from the intent, so when the job came from JSON without a
		// JOB_STATUS extra it is -1 and the button reads publish.
		int status = getIntent().getIntExtra(ActivityConstants.JOB_STATUS, -1);
		lyPublish = (LinearLayout) findViewById(R.id.job_detail_publish_job);
		tvOtherJobs = (TextView) findViewById(R.id.tv_job_others);
		tvPublishJob = (TextView) findViewById(R.id.tv_publish_job);
		if (isVisibleOthers) {
			tvOtherJobs.setVisibility(View.VISIBLE);
			tvOtherJobs.setOnClickListener(this);
		}
		tvPublishJob.setVisibility(View.VISIBLE);
		tvPublishJob.setOnClickListener(this);
		// 根据状态设置按钮文字
		if (status >= 3) {
			tvPublishJob.setText(R.string.job_republish);
		} else {
			tvPublishJob.setText(R.string.job_publish);
		}
		// 根据时间判断提交作业/重新提交作业按钮能否显示
		if (isVisible) {
			lyPublish.setVisibility(View.VISIBLE);
		}
	}

	private void fillData(String title, String publishTime, String endTime, String content) {
		tvTitle.setText(title);
		tvPublishTime.setText(publishTime);
		if (endTime != null) {
			tvEndTime.setText(endTime);
		}
		tvContent.setText(content);
	}

	@Override
	public void onClick(View v) {
		// Ids from this layout and from the settings sheet all arrive here, because initActionBar,
		// initTeacherView, initStudentView and showSettingDialog all register this activity as the
		// listener.
		switch (v.getId()) {
		case R.id.action_bar_setting:
			showSettingDialog();
			break;
		case R.id.tv_student_publish_situation:
			skipToJobList(jobType);
			break;
		case R.id.tv_job_others:
			// Without isStartActivityOfOtherJob the caller is assumed to be the list itself, so
			// this activity returns result code 1 and closes instead of opening a new list.
			if (!getIntent().getBooleanExtra("isStartActivityOfOtherJob", false)) {
				setResult(1);// set result code & close this activity
				finish();
			} else {
				skipToOtherJobList();
			}
			break;
		case R.id.tv_publish_job:
			showDialogBtn();
			break;
		// 管理作业
		case R.id.tv_take_photo:
			if (jobType == ActivityConstants.TYPE_JOB) {
				editJob();
			} else {
				editAnnouncement();
			}
			dialog.dismiss();
			break;
		// The second sheet entry is the close option; the sheet is dismissed before the
		// confirmation dialog appears.
		case R.id.tv_get_photo:
			dialog.dismiss();
			showDialog();
			break;
		case R.id.tv_cancel:
			dialog.dismiss();
			break;
		}
	}

	private void skipToOtherJobList() {
		// Students get isTeacher set to false, while teachers send no such extra. The course id is
		// copied from the raw intent extra, not from the courseUuid field, so the JSON fallback
		// does not apply here.
		Intent intent = new Intent(JobDetailActivity.this, HomeworkOfOnlyActivity.class);
		if (type != ActivityConstants.TEACHER_JOB_DETAIL) {
			intent.putExtra("isTeacher", false);
		}
		intent.putExtra(ActivityConstants.COURSE_UUID, getIntent().getStringExtra(ActivityConstants.COURSE_UUID));
		startActivity(intent);
	}

	private void skipToJobList(int jobType) {
		Intent intent = new Intent(this, CommitHomeworkListActivity.class);
		intent.putExtra(ActivityConstants.COURSE_UUID, courseUuid);
		intent.putExtra(ActivityConstants.JOB_UUID, uuid);
		intent.putExtra(ActivityConstants.JOB_TYPE, jobType);
		startActivity(intent);
	}

	// 编辑作业
	private void editJob() {
		// Request code 11 is the one that onActivityResult accepts; editAnnouncement uses the same
		// code.
		Intent data = new Intent();
		data.putExtra(ActivityConstants.TYPE, ActivityConstants.TYPE_UPDATA);
		data.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB);
		data.setClass(this, JobBuildActivity.class);
		data.putExtra(ActivityConstants.JOB_TITLE, job.getJob_title());
		data.putExtra(ActivityConstants.DEADLINE, job.getDeadline());
		data.putExtra(ActivityConstants.JOB_DESCRIPTION, job.getJob_description());
		data.putExtra(ActivityConstants.JOB_UUID, job.getUuid());
		startActivityForResult(data, 11);
	}

	// 编辑公告
	private void editAnnouncement() {
		Intent data = new Intent();
		data.setClass(this, JobBuildActivity.class);
		data.putExtra(ActivityConstants.TYPE, ActivityConstants.TYPE_UPDATA);
		data.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_ANNOUNCEMENT);
		data.putExtra(ActivityConstants.JOB_TITLE, job.getJob_title());
		data.putExtra(ActivityConstants.DEADLINE, job.getDeadline());
		data.putExtra(ActivityConstants.JOB_DESCRIPTION, job.getJob_description());
		data.putExtra(ActivityConstants.JOB_UUID, job.getUuid());
		startActivityForResult(data, 11);
	}

	/**
	 * Shows only an informational dialog with a single confirm button; no publish request is made
	 * here.
	 */
	private void showDialogBtn() {
		final CustomDialog customDialog = new CustomDialog(this);
		customDialog
				.builder()
				.setTitle(getResources().getString(R.string.job_publish))
				.setBody(getResources().getString(R.string.job_publish_local_host))
				.setBtnOne(getResources().getString(R.string.teacher_course_detail_sure_button),
										new OnClickListener() {
											@Override
											public void onClick(View v) {
												customDialog.dismiss();
											}

										}).setBtnClose().show();					
	}

	/**
	 * The sheet's texts and buttons are chosen by jobType when it is first built; later calls only
	 * show the cached dialog again.
	 */
	public void showSettingDialog() {
		if (dialog != null) {
			dialog.show();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.teacher_activity_photos_dialog, null);
			TextView tvOne = (TextView) view.findViewById(R.id.tv_take_photo);
			TextView tvTwo = (TextView) view.findViewById(R.id.tv_get_photo);
			TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
			if (jobType == ActivityConstants.TYPE_JOB) {
				tvOne.setText(R.string.job_edit);
				tvTwo.setText(R.string.job_close);
				tvCancel.setText(R.string.job_cancel);
				tvOne.setOnClickListener(this);
				tvTwo.setOnClickListener(this);
				tvCancel.setOnClickListener(this);
			} else {
				// Announcements drop the second option and its divider, and the first option takes
				// the single-item background.
				view.findViewById(R.id.v_line).setVisibility(View.GONE);
				tvOne.setBackgroundResource(R.drawable.teacher_photo_dialog_bg_shape);
				tvTwo.setVisibility(View.GONE);
				tvOne.setText(R.string.announcement_edit);
				tvOne.setOnClickListener(this);
				tvCancel.setText(R.string.job_cancel);
				tvCancel.setOnClickListener(this);
			}

			dialog = new Dialog(this, R.style.ActionSheetDialogStyle);

			dialog.setContentView(view);

			Window dialogWindow = dialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// Makes the bottom sheet as wide as the screen.
			lp.width = DensityUtil.widthPixels(this);
			dialogWindow.setAttributes(lp);

			dialog.show();
		}
	}

	private void showDialog() {

		final CustomDialog customDialog = new CustomDialog(this);
		customDialog
				.builder()
				.setTitle(getResources().getString(R.string.job_close))
				.setBody(getResources().getString(R.string.job_close_body))
				.setBtnLeft(getResources().getString(R.string.job_sure),
										new OnClickListener() {
											@Override
											public void onClick(View view) {
												// The confirmation dialog is dismissed right after
												// the request is sent, not when it answers. Only a
												// true response finishes this activity; false and
												// exceptions show different toasts and keep the
												// activity open.
												VHApplication.getUGClient().sendCloseJobMessageAsync(courseUuid,uuid,new ClientCallback<Boolean>() {
													@Override
													public void onResponse(Boolean closeSuccess) {
														if (closeSuccess) {
															publishOk(job,"close");
														} else {
															toast("关闭失败1");
														}
													}
	
													@Override
													public void onException(Exception e) {
														toast("关闭失败2");
													}
												});
												customDialog.dismiss();
											}
										}).setBtnRight(
										getResources().getString(R.string.job_cancel),
										new OnClickListener() {
											@Override
											public void onClick(View view) {
												customDialog.dismiss();
											}
										}).setBtnClose().show();
	}

	/**
	 * Finishes with RESULT_OK and a message text built from the job and topic, under the key
	 * result.
	 */
	private void publishOk(Job job,String topic){
		Intent data = new Intent();
		String body = MessageUtil.generateJobsMessageText(job, topic);
		data.putExtra("result", body);
		setResult(RESULT_OK, data);// set result code & close this activity
		finish();
	}
	
	private void publishFail() {
		toast("发布失败");
	}

	/**
	 * Shows a short toast and can be called from the asynchronous close callback.
	 */
	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only OK results for request 11 are passed on, with their result text copied unchanged; a
		// cancelled edit leaves this screen open.
		if (resultCode == RESULT_OK && requestCode == 11) {
			Intent intent = new Intent();

			intent.putExtra("result", data.getStringExtra("result"));
			setResult(RESULT_OK, intent);// set result code & close this
			// activity
			finish();
		}
	}

}
