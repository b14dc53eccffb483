package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.teacher.R;

import kankan.wheel.widget.WheelView;

/** The deadline wheels offer only days that exist in the chosen year and month. */
@RunWith(RobolectricTestRunner.class)
public class JobBuildActivitySlipsTest {

	@Test
	public void movingALeapDayToTheNextYearEndsOnTheTwentyEighth() {
		// as JobDetailActivity opens a job for editing
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobBuildActivity.class)
				.putExtra(ActivityConstants.TYPE, ActivityConstants.TYPE_UPDATA)
				.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB)
				.putExtra(ActivityConstants.COURSE_UUID, "c_slip").putExtra(ActivityConstants.JOB_UUID, "j_slip")
				.putExtra(ActivityConstants.JOB_TITLE, "第一次作业").putExtra(ActivityConstants.DEADLINE, "2028.02.29")
				.putExtra(ActivityConstants.JOB_DESCRIPTION, "请完成课本第一章的全部练习题。");
		Activity activity = Robolectric.buildActivity(JobBuildActivity.class, intent).setup().get();
		TextView deadline = activity.findViewById(R.id.tv_build_job_date_content);

		deadline.performClick();
		Dialog wheels = ShadowDialog.getLatestDialog();
		((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
		wheels.findViewById(R.id.activity_province_city_selecte_complete).performClick();

		assertEquals("2029.02.28", deadline.getText().toString().substring(0, 10));
	}
}
