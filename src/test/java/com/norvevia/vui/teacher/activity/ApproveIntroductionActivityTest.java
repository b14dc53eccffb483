/*
 * Edits the teacher introduction held in the static VHApplication.teacherApprove and checks that
 * only the save action writes it back. Leaving with back finishes the screen with RESULT_CANCELED
 * and keeps the old text. A second screen, opened fresh, saves the typed text and finishes with
 * result code 10.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApproveIntroductionActivityTest {

	private static ApproveIntroductionActivity open() {
		return Robolectric.buildActivity(ApproveIntroductionActivity.class,
				new Intent(VHApplication.getInstance(), ApproveIntroductionActivity.class)).setup().get();
	}

	@Test
	public void savesTheIntroductionAndLeavingWithoutSavingKeepsTheOldOne() {
		VHApplication.teacherApprove.setTeacher_introduction("十年钢琴教学");
		ApproveIntroductionActivity intro = open();
		EditText box = intro.findViewById(R.id.teacher_approve_data_introduction_et);
		assertEquals("十年钢琴教学", box.getText().toString());
		// The title is read through ActionBar's static field, not looked up among this screen's
		// views.
		assertEquals("教师介绍", ActionBar.action_bar_definition_title_tv.getText().toString());

		box.setText("十二年钢琴教学，擅长少儿启蒙");
		intro.findViewById(R.id.action_bar_definition_back).performClick();
		assertTrue(intro.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(intro).getResultCode());
		assertEquals("十年钢琴教学", VHApplication.teacherApprove.getTeacher_introduction());

		// A new screen is opened because the first has finished. It shows the unchanged
		// introduction until the new text is typed over it.
		intro = open();
		((EditText) intro.findViewById(R.id.teacher_approve_data_introduction_et)).setText("十二年钢琴教学，擅长少儿启蒙");
		// Save is clicked through the static ActionBar field; the result code checked on the
		// second screen shows that the click reached it.
		ActionBar.action_bar_definition_title_save.performClick();
		assertEquals(10, shadowOf(intro).getResultCode());
		assertEquals("十二年钢琴教学，擅长少儿启蒙", VHApplication.teacherApprove.getTeacher_introduction());
	}
}
