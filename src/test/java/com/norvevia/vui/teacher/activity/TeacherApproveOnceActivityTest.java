/*
 * Opens the teacher verification notice and reads the titles of its TeacherApproveView rows in
 * layout order, expecting name, phone number, ID card number and teacher introduction.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.view.TeacherApproveView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TeacherApproveOnceActivityTest {

	@Test
	public void showsWhatTheVerificationAsksFor() {
		TeacherApproveOnceActivity notice = Robolectric.buildActivity(TeacherApproveOnceActivity.class,
				new Intent(VHApplication.getInstance(), TeacherApproveOnceActivity.class)).setup().get();
		// The content frame's first child is the layout root, and only its direct children are
		// scanned, so a nested row would not be counted.
		ViewGroup rows = (ViewGroup) ((ViewGroup) notice.findViewById(android.R.id.content)).getChildAt(0);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < rows.getChildCount(); i++) {
			if (rows.getChildAt(i) instanceof TeacherApproveView) {
				titles.append(((TextView) rows.getChildAt(i).findViewById(R.id.view_teacher_approve_title)).getText())
						.append(' ');
			}
		}
		// Every title is followed by a space, hence the trailing one.
		assertEquals("姓名 手机号 身份证号 教师介绍 ", titles.toString());
	}
}
