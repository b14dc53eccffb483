/*
 * Tests the one-field editor of the teacher verification form kept in the static
 * VHApplication.teacherApprove. The transitionID extra picks the field: 7 is the phone, 15 the
 * detailed address and no extra the name. The field's label becomes the action bar title and its
 * current value fills the box. Saving non-empty text stores it, toasts success, sets the result
 * code to the transitionID and finishes. Saving empty text toasts a prompt naming the field and
 * leaves the activity open and the stored value unchanged.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TeacherApproveTranActivityTest {

	private static TeacherApproveTranActivity open(Intent intent) {
		return Robolectric.buildActivity(TeacherApproveTranActivity.class, intent).setup().get();
	}

	/**
	 * The transitionID extra selects which field of the form is edited.
	 */
	private static Intent field(int transitionID) {
		return new Intent(VHApplication.getInstance(), TeacherApproveTranActivity.class).putExtra("transitionID", transitionID);
	}

	@Test
	public void savesTheFieldItWasOpenedFor() {
		// teacherApprove is static app state, so the value is set before opening for the box to be
		// prefilled with it.
		VHApplication.teacherApprove.setTeacher_phone("13800000000");
		TeacherApproveTranActivity phone = open(field(7));
		EditText box = phone.findViewById(R.id.teacher_approve_data_et);
		assertEquals("电话", ActionBar.action_bar_definition_title_tv.getText().toString());
		assertEquals("13800000000", box.getText().toString());

		box.setText("13900000000");
		ActionBar.action_bar_definition_title_save.performClick();
		assertEquals("13900000000", VHApplication.teacherApprove.getTeacher_phone());
		// The result code is the transitionID, 7.
		assertEquals(7, shadowOf(phone).getResultCode());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		assertTrue(phone.isFinishing());
	}

	@Test
	public void anEmptyFieldIsRefusedWithItsName() {
		TeacherApproveTranActivity address = open(field(15));
		assertEquals("详细地址", ActionBar.action_bar_definition_title_tv.getText().toString());
		ActionBar.action_bar_definition_title_save.performClick();
		assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
		assertFalse(address.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(address).getResultCode());
		// A refused save stores nothing, so the address is still null.
		assertEquals(null, VHApplication.teacherApprove.getTeacher_address());
	}

	@Test
	public void withoutAFieldItEditsTheNameAndItsClearButtonEmptiesIt() {
		VHApplication.teacherApprove.setTeacher_name("李明");
		TeacherApproveTranActivity name = open(new Intent(VHApplication.getInstance(), TeacherApproveTranActivity.class));
		EditText box = name.findViewById(R.id.teacher_approve_data_et);
		assertEquals("姓名", ActionBar.action_bar_definition_title_tv.getText().toString());
		assertEquals("李明", box.getText().toString());
		// The clear icon is enabled while the box has text and disabled once it is emptied.
		assertTrue(name.findViewById(R.id.teacher_approve_data_iv).isEnabled());

		name.findViewById(R.id.teacher_approve_data_iv).performClick();
		assertEquals("", box.getText().toString());
		assertFalse(name.findViewById(R.id.teacher_approve_data_iv).isEnabled());
		ActionBar.action_bar_definition_title_save.performClick();
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		// The refused save keeps the earlier name.
		assertEquals("李明", VHApplication.teacherApprove.getTeacher_name());
	}
}
