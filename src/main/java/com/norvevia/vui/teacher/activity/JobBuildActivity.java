/*
 * Lets a teacher create or edit either a dated job or a dateless announcement for one course, then
 * publish it through the application's Usergrid client. Intent extras chosen in init decide the
 * mode; for edits they also prefill the title, body and deadline. Both text fields and the date
 * picker call isShowPublish, which enables the publish button only when the input is complete. The
 * date picker is a bottom dialog with year, month and day wheels; it writes jobEndDate and
 * currentMillis, and publish later reads them. A successful post returns a summary text to the
 * caller and closes the screen, while a failure re-enables the button.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.text.format.Time;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.MessageUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.Job;
import com.norvevia.vui.teacher.util.DateUtil;
import com.norvevia.vui.teacher.util.DensityUtil;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;

public class JobBuildActivity extends Activity implements View.OnClickListener, OnWheelChangedListener {
	private EditText edJobTitle, edJobBody;
	private TextView tvPublish, tvJobEndDate;
	/**
	 * Course the new job is posted under; it is only sent on the create path.
	 */
	private String courseUuid;
	private String uuid;
	/**
	 * Create or update mode, read from the TYPE extra with create as the default.
	 */
	private int type;
	/**
	 * Job or announcement, read from the JOB_TYPE extra with job as the default; announcements
	 * hide the deadline row and never need a date.
	 */
	private int jobType;
	/**
	 * Deadline as "yyyy.MM.dd" without the weekday suffix; it stays null on a new job until the
	 * picker's complete button is pressed.
	 */
	private String jobEndDate;
	/**
	 * Deadline instant at 23:59:59 of the chosen day, compared against now in isShowPublish; until
	 * a date is set it holds the activity's creation time.
	 */
	private long currentMillis = System.currentTimeMillis();

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.job_build_activity);
		init();
	}

	private void init() {
		Intent intent = this.getIntent();
		this.courseUuid = this.getIntent().getStringExtra(ActivityConstants.COURSE_UUID);
		this.type = getIntent().getIntExtra(ActivityConstants.TYPE, ActivityConstants.TYPE_CREATED);
		jobType = intent.getIntExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB);
		initView();
	}

	private void initView() {
		initActionbar();
		edJobTitle = (EditText) findViewById(R.id.ed_title);
		edJobBody = (EditText) findViewById(R.id.ed_build_job_content);
		tvJobEndDate = (TextView) findViewById(R.id.tv_build_job_date_content);
		tvPublish = (TextView) findViewById(R.id.action_bar_title_publish);
		tvPublish.setOnClickListener(this);
		tvJobEndDate.setOnClickListener(this);

		// Each watcher only truncates past maxLen; the minimum lengths of 5 and 15 are actually
		// enforced by the > 4 and > 14 checks in isShowPublish.
		this.edJobTitle.addTextChangedListener(new LimitTextWatcher(30, 5, this.edJobTitle));
		this.edJobBody.addTextChangedListener(new LimitTextWatcher(300, 15, this.edJobBody));

		if (jobType != ActivityConstants.TYPE_JOB) {
			TextView tvTitle = (TextView) findViewById(R.id.action_bar_definition_title_tv);
			tvTitle.setText(R.string.notic_publish_actionbar_title);
			hideEndDateView();
		}

		if (type == ActivityConstants.TYPE_UPDATA) {// 更新
			Intent intent = this.getIntent();
			String title = intent.getStringExtra(ActivityConstants.JOB_TITLE);
			String deadline = intent.getStringExtra(ActivityConstants.DEADLINE);
			String content = intent.getStringExtra(ActivityConstants.JOB_DESCRIPTION);
			uuid = intent.getStringExtra(ActivityConstants.JOB_UUID);

			// The stored deadline is moved to the last second of its day, so it counts as
			// unexpired for all of that day.
			Calendar calendar = DateUtil.stringToCalendar("yyyy.MM.dd", deadline);
			calendar.set(Calendar.HOUR_OF_DAY, 23);
			calendar.set(Calendar.MINUTE, 59);
			calendar.set(Calendar.SECOND, 59);
			int week = calendar.get(Calendar.DAY_OF_WEEK);
			String weekStr = DateUtil.weekNumToHan(week);
			this.jobEndDate = deadline;
			currentMillis = calendar.getTimeInMillis();
			edJobTitle.setText(title);
			// Moves the cursor to the end of the prefilled title; a missing JOB_TITLE extra would
			// make title null here.
			edJobTitle.setSelection(title.length());
			tvJobEndDate.setText(deadline + this.getString(R.string.space_week) + weekStr);
			edJobBody.setText(content);
			// Seeds the picker from the existing deadline, so the wheels open on that date instead
			// of today.
			baseYear = calendar.get(Calendar.YEAR);
			baseMonth = calendar.get(Calendar.MONTH);
			baseDay = calendar.get(Calendar.DAY_OF_MONTH);
		} else {
			// Seeds the picker from today in Asia/Shanghai; Time.month is 0-based like
			// Calendar.MONTH, so baseMonth works directly as a wheel index.
			Time t = new Time("Asia/Shanghai");
			t.setToNow();
			baseYear = t.year;
			baseMonth = t.month;
			baseDay = t.monthDay;
		}
	}

	private void hideEndDateView() {
		findViewById(R.id.line_2).setVisibility(View.GONE);
		findViewById(R.id.tv_build_job_date_title).setVisibility(View.GONE);
		findViewById(R.id.tv_build_job_date_content).setVisibility(View.GONE);
		findViewById(R.id.line_2_end).setVisibility(View.GONE);
	}

	private void initActionbar() {
		findViewById(R.id.action_bar_back).setOnClickListener(this);
		findViewById(R.id.action_bar_title_publish).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			this.finish();
			break;
		case R.id.action_bar_title_publish:
			publish();
			break;
		case R.id.tv_build_job_date_content:
			dateDialog();
			break;
		// The close and complete ids belong to the date dialog's view, which registers this
		// activity as its click listener.
		case R.id.activity_province_city_selecte_close:
			dateDialogDismiss();
			break;
		case R.id.activity_province_city_selecte_complete:
			dateDialogDismiss();
			dateComplete();
			break;
		}
	}

	private void publish() {
		Log.d("gui", "publish()");
		// Disabled until a callback answers, so repeated taps cannot post twice; publishFail and
		// the exception handlers turn it back on.
		tvPublish.setEnabled(false);
		Editable edTitle = this.edJobTitle.getText();
		Editable edBody = this.edJobBody.getText();
		Time t = new Time("Asia/Shanghai");
		t.setToNow();
		StringBuilder sb = new StringBuilder();
		sb.append(t.year).append(".");
		// t.month is 0-based, so the test is < 9 rather than < 10, e.g. September has t.month 8
		// and is written as "09".
		if (t.month < 9) {
			sb.append(0);
		}
		sb.append(t.month + 1).append(".");
		if (t.monthDay < 10) {
			sb.append(0);
		}
		sb.append(t.monthDay);

		StringBuilder sbTime = new StringBuilder();
		if (t.hour < 10) {
			sbTime.append(0);
		}
		sbTime.append(t.hour).append(":");
		if (t.minute < 10) {
			sbTime.append(0);
		}
		sbTime.append(t.minute);

		String title = edTitle.toString();
		String body = edBody.toString();
		// This is today's date and becomes publish_date; only announcements also use it as their
		// deadline.
		String deadlineYYMMDD = sb.toString();
		String publishTime = sbTime.toString();
		String deadline = this.jobEndDate;
		if (this.jobType != ActivityConstants.TYPE_JOB) {
			deadline = deadlineYYMMDD;
		}
		final Job job = new Job();
		job.setJob_title(title);
		job.setJob_description(body);
		job.setPublish_date(deadlineYYMMDD);
		job.setPublish_time(publishTime);
		job.setDeadline(deadline);
		if (this.jobType == ActivityConstants.TYPE_JOB) {
			job.setJob_type(Job.JOB_TYPE_SIMPLE);
		} else {
			job.setJob_type(Job.JOB_TYPE_ANNOUNCEMENTS);
		}

		if (this.type == ActivityConstants.TYPE_UPDATA) {
			job.setUuid(uuid);
			VHApplication.getUGClient().updataJobsAsync(job, uuid, new ClientCallback<Boolean>() {

				@Override
				public void onResponse(Boolean response) {
					// Unboxes the Boolean, so a null response would throw rather than count as a
					// failure.
					if (response) {
						publishOk(job, "change");
					} else {
						publishFail();
					}
				}

				@Override
				public void onException(Exception e) {
					Log.e("response", "Exception_update:" + e);
					publishFail();
				}
			});
		} else {
			// The current time in milliseconds is added so that two jobs with the same title still
			// get different names.
			job.setName(title + System.currentTimeMillis());
			job.setTeacher(VHApplication.getUGClient().getUser().getPorperName());
			job.setAlready_read_student(0);
			job.setTotal_student(0);
			job.setAlready_complete_student(0);
			if (this.jobType == ActivityConstants.TYPE_JOB) {
				buildJob(job);
			} else {
				buildAnnouncementJob(job);
			}
		}
	}

	private void buildJob(final Job job) {
		Log.d("gui", "buildJob(final Job job)");
		VHApplication.getUGClient().postJobMessageStepFirstWithoutUploadFileAsyn(job, this.courseUuid,
				new ClientCallback<Integer>() {

					@Override
					public void onResponse(Integer response) {
						Log.d("gui", "onResponse(Integer response)");
						Log.e("response", "Integer_send:" + response);
						// Only a response equal to 2 counts as success; null or any other value
						// goes to publishFail.
						if (response != null && response == 2) {
							publishOk(job, "create");
						} else {
							publishFail();
						}
					}

					@Override
					public void onException(Exception e) {
						Log.e("response", "Exception_send:" + e);
						// An exception only re-enables the button and logs the error, with no
						// toast.
						tvPublish.setEnabled(true);
					}
				});
	}

	private void buildAnnouncementJob(final Job job) {
		Log.d("gui", "buildAnnouncementJob(final Job job)");
		VHApplication.getUGClient().postJobAnnouncementsMessageStepFirstWithoutUploadFileAsyn(job, this.courseUuid,
				new ClientCallback<Integer>() {

					@Override
					public void onResponse(Integer response) {
						Log.d("gui", "onResponse(Integer response)");
						if (response != null && response == 2) {
							publishOk(job, "create");
						} else {
							publishFail();
						}
					}

					@Override
					public void onException(Exception e) {
						Log.e("response", "Exception_send:" + e);
						tvPublish.setEnabled(true);
					}
				});
	}

	private void publishOk(final Job job, final String status) {
		Log.d("gui", "publishOk(final Job job, final String status)");
		Intent resultIntent = new Intent();
		// status is "create" or "change"; the generated text is returned in the "result" extra
		// with RESULT_OK.
		String result = MessageUtil.generateJobsMessageText(job, status);
		resultIntent.putExtra("result", result);
		this.setResult(Activity.RESULT_OK, resultIntent);
		this.finish();
	}

	private void publishFail() {
		tvPublish.setEnabled(true);
		toast("发布失败");
	}

	/**
	 * Evaluates the whole form and enables or disables the publish button to match; the return
	 * value is not used by any caller here.
	 */
	private boolean isShowPublish() {
		boolean isShow = true;
		Editable edTitle = this.edJobTitle.getText();
		Editable edBody = this.edJobBody.getText();
		CharSequence edTime = this.jobEndDate;

		if ((edTitle != null && edTitle.toString().length() > 4)//
				&& (edBody != null && edBody.toString().length() > 14)) {
			if (this.jobType == ActivityConstants.TYPE_JOB) {
				// Requires a chosen date whose 23:59:59 is still in the future; a new job with no
				// date yet fails because jobEndDate is null.
				if ((edTime != null && edTime.toString().length() > 1) // 有日期
						&& (System.currentTimeMillis() < this.currentMillis)) { // 日期没过期
					tvPublish.setEnabled(true);
					return isShow;
				}
			}else if(this.jobType == ActivityConstants.TYPE_ANNOUNCEMENT){
				tvPublish.setEnabled(true);
				return isShow;
			}
		}
		// Reached when the text is too short, the job's date is missing or past, or jobType is
		// neither value; the button is then disabled.
		this.tvPublish.setEnabled(false);
		isShow = false;
		return isShow;
	}

	private Dialog dateDialog;

	private int baseYear;
	private int baseDay;
	private int baseMonth;

	/**
	 * Builds the dialog once and reuses it on later taps, so the wheels keep their last selection
	 * and are not reset from the base date.
	 */
	private void dateDialog() {
		if (dateDialog != null) {
			dateDialog.show();
		} else {
			View view = LayoutInflater.from(this).inflate(R.layout.activity_date_selector, null);

			view.findViewById(R.id.activity_province_city_selecte_v).setVisibility(View.GONE);
			view.findViewById(R.id.activity_province_city_selecte_title).setVisibility(View.GONE);
			view.findViewById(R.id.activity_province_city_selecte_close).setOnClickListener(this);
			view.findViewById(R.id.activity_province_city_selecte_complete).setOnClickListener(this);

			this.wheelYear = (WheelView) view.findViewById(R.id.id_province);
			this.wheelMon = (WheelView) view.findViewById(R.id.id_city);
			this.wheelDay = (WheelView) view.findViewById(R.id.id_district);

			wheelYear.addChangingListener(this);
			wheelMon.addChangingListener(this);
			wheelDay.addChangingListener(this);

			wheelMon.setCyclic(true);
			wheelDay.setCyclic(true);

			int maxDay = maxDay(baseYear, baseMonth);

			// Only the base year and the next year can be picked; the year wheel is never
			// positioned, so it opens on its first entry.
			years = date(baseYear, baseYear + 1, "年");
			months = date(1, 12, "月");
			// The day count is taken from the base month so the list starts at the right length,
			// e.g. 29 for February 2024.
			days = date(1, maxDay, "日");

			wheelYear.setViewAdapter(new ArrayWheelAdapter<String>(this, years));
			wheelMon.setViewAdapter(new ArrayWheelAdapter<String>(this, months));
			wheelDay.setViewAdapter(new ArrayWheelAdapter<String>(this, days));

			// index 从0开始 times 从1开始
			wheelMon.setCurrentItem(baseMonth);
			// Wheel indices start at 0 while day numbers start at 1, so day 15 is index 14.
			wheelDay.setCurrentItem(baseDay - 1);

			dateDialog = new Dialog(this, R.style.ActionSheetDialogStyle);
			dateDialog.setContentView(view);
			// 获取Dialog窗口
			Window dialogWindow = dateDialog.getWindow();
			dialogWindow.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			int width = DensityUtil.widthPixels(this);
			// Sets the dialog to full screen width, so it behaves as a bottom sheet.
			lp.width = width; // 宽度
			dialogWindow.setAttributes(lp);

			dateDialog.show();
		}
	}

	private void dateDialogDismiss() {
		dateDialog.dismiss();
	}

	private WheelView wheelYear;
	private WheelView wheelMon;
	private WheelView wheelDay;
	private String[] years;
	private String[] months;
	private String[] days;

	/**
	 * Same as date(1, max, "日"), e.g. days(30) gives "01日" through "30日".
	 */
	private String[] days(int max) {
		return date(1, max, "日");
	}

	// 生成从 start 到 end 的带后缀文字，小于10的补0
	private String[] date(int start, int end, String string) {
		// Gives the number of entries; end must not be below start, or the array size turns
		// negative.
		int dourt = end - start + 1;
		String[] strs = new String[dourt];
		for (int i = 0; i < dourt; i++, start++) {
			if (start < 10) {
				strs[i] = "0" + start + string;
			} else {
				strs[i] = start + string;
			}
		}
		return strs;
	}

	public class LimitTextWatcher implements TextWatcher {
		/**
		 * Defaults are overwritten by the only constructor; minLen is stored but not read in this
		 * class.
		 */
		int maxLen = Integer.MAX_VALUE, minLen = Integer.MIN_VALUE;
		EditText editText = null;

		public LimitTextWatcher(int maxLen, int minLen, EditText editText) {
			this.maxLen = maxLen;
			this.minLen = minLen;
			this.editText = editText;
		}

		public void afterTextChanged(Editable s) {
		}

		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		public void onTextChanged(CharSequence s, int start, int before, int count) {
			Editable editable = editText.getText();
			int len = editable.length();

			// Runs on every edit, including the second call caused by the setText truncation
			// below, so the button state follows the final text.
			isShowPublish();

			if (len > this.maxLen) {

				// Stores the caret before setText resets it; e.g. 35 pasted chars with the caret
				// at 35 and maxLen 30 leave 30 chars and the caret clamped to 30.
				int selEndIndex = Selection.getSelectionEnd(editable);
				String str = editable.toString();
				// 截取新字符串
				String newStr = str.substring(0, this.maxLen);
				editText.setText(newStr);
				editable = editText.getText();

				// 新字符串的长度
				int newLen = editable.length();
				// 旧光标位置超过字符串长度
				if (selEndIndex > newLen) {
					selEndIndex = editable.length();
				}
				// 设置新光标所在的位置
				Selection.setSelection(editable, selEndIndex);

			}
		}
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		int currentYearIndex = wheelYear.getCurrentItem();
		int currentDayIndex = wheelDay.getCurrentItem();

		int currentYear = getWheelItem(years[currentYearIndex], "年");
		// After a shorter day list replaces a longer one, the wheel index can exceed the new list,
		// so it is clamped to the last day.
		if (currentDayIndex >= days.length) {
			currentDayIndex = days.length - 1;
		}
		int currentDay = getWheelItem(days[currentDayIndex], "日");
		if (wheel == wheelMon || wheel == wheelYear) {
			String monthStr = months[wheelMon.getCurrentItem()];

			Integer newValueMonth = getWheelItem(monthStr, "月");

			// Month labels are 1-based while maxDay expects a 0-based month, hence the - 1.
			int maxDay = maxDay(currentYear, newValueMonth - 1);
			// A list that already has the month's length keeps its selection.
			if (maxDay != days.length) {
				days = days(maxDay);
				wheelDay.setViewAdapter(new ArrayWheelAdapter<String>(this, days));
				if (currentDay > maxDay) {// 当前Day超出了最大Day
					wheelDay.setCurrentItem(maxDay - 1);
				}
			}
		}

	}

	/**
	 * month is 0-based; e.g. maxDay(2023, 1) returns 28 and maxDay(2024, 1) returns 29.
	 */
	private int maxDay(int year, int month) {
		Time t = new Time("Asia/Shanghai");
		t.year = year;
		t.month = month;
		return t.getActualMaximum(Time.MONTH_DAY);
	}

	public void toast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	public Integer getWheelItem(String str, String tag) {
		// Strips the unit suffix and parses the remaining digits, e.g. "05日" with tag "日" gives 5.
		return Integer.valueOf(str.replace(tag, ""));
	}

	// 选择日期，完成
	private void dateComplete() {
		Time t = new Time("Asia/Shanghai");
		t.setToNow();

		int currentYearIndex = wheelYear.getCurrentItem();
		int currentMonthIndex = wheelMon.getCurrentItem();
		int currentDayIndex = wheelDay.getCurrentItem();

		int currentYear = getWheelItem(years[currentYearIndex], "年");
		int currentMonth = getWheelItem(months[currentMonthIndex], "月");
		int currentDay = getWheelItem(days[currentDayIndex], "日");
		Calendar calendar = Calendar.getInstance();
		// Uses the default time zone, unlike the Asia/Shanghai Time objects; the deadline is set
		// to the last second of the chosen day.
		calendar.set(currentYear, currentMonth - 1, currentDay, 23, 59, 59);
		int currentWeek = calendar.get(Calendar.DAY_OF_WEEK);
		currentMillis = calendar.getTimeInMillis();

		StringBuilder sb = new StringBuilder();
		sb.append(currentYear).append(".");
		// currentMonth here is the 1-based label value, so < 10 is the correct padding test.
		if (currentMonth < 10) {
			sb.append(0);
		}
		sb.append(currentMonth).append(".");
		if (currentDay < 10) {
			sb.append(0);
		}
		sb.append(currentDay);
		// Saved before the weekday is appended, so jobEndDate stays "yyyy.MM.dd" while only the
		// label shows the weekday.
		this.jobEndDate = sb.toString();
		sb.append(this.getString(R.string.space_week));
		sb.append(DateUtil.weekNumToHan(currentWeek));
		this.tvJobEndDate.setText(sb.toString());
		isShowPublish();
	}
}
