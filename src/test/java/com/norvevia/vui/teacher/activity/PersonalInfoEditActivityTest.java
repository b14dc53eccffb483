/*
 * Tests the single-field profile editor. It is opened with the field's current value, a flag
 * choosing the kind of field and an editable switch, and it answers with the flag as result code
 * and the edited text in the result extra. The save button is a static view on the shared
 * ActionBar, so its enabled state is read there after each edit. Three kinds are covered: a date
 * checked for real calendar days and not lying ahead, a two-line emergency contact, and a long
 * address spread over several boxes.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import java.time.LocalDate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditActivityTest {

	/** Opens the editor of one field as the profile screen does. */
	private static PersonalInfoEditActivity open(int flag, String originalValue) {
		return Robolectric.buildActivity(PersonalInfoEditActivity.class,
				new Intent(VHApplication.getInstance(), PersonalInfoEditActivity.class)
						.putExtra("originalValue", originalValue).putExtra("flag", flag).putExtra("isEditable", true))
				.setup().get();
	}

	@Test
	public void aBirthDateThatDoesNotExistOrLiesAheadIsRefused() {
		PersonalInfoEditActivity edit = open(106, "");
		EditText date = edit.findViewById(R.id.activity_course_name_et);

		// Each value breaks a different rule: a day beyond its month's length, a thirteenth month,
		// a month without its leading zero, and a day one year after today.
		for (String refused : new String[] { "1990-02-30", "1990-04-31", "1990-13-01", "1990-2-28",
				LocalDate.now().plusYears(1).toString() }) {
			date.setText(refused);
			// The refused value is the assertion message, so a failure names the input.
			assertFalse(refused, ActionBar.action_bar_definition_title_save.isEnabled());
		}
		edit.findViewById(R.id.action_bar_definition_back).performClick();
		assertTrue(edit.isFinishing());
		// Going back without saving finishes with RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(edit).getResultCode());

		// A new editor is opened because the first one has finished.
		edit = open(106, "");
		((EditText) edit.findViewById(R.id.activity_course_name_et)).setText("1992-02-29");
		assertTrue(ActionBar.action_bar_definition_title_save.isEnabled());
		ActionBar.action_bar_definition_title_save.performClick();
		// On save the result code is the flag itself, 106, not RESULT_OK.
		assertEquals(106, shadowOf(edit).getResultCode());
		assertEquals("1992-02-29", shadowOf(edit).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void anEmergencyContactIsANameAndANumber() {
		// The value holds the name and the number on two lines split by a newline, and the editor
		// shows each line in its own row.
		PersonalInfoEditActivity edit = open(104, "张三\n13800000000");
		LinearLayout rows = edit.findViewById(R.id.activity_course_name_ll);
		EditText name = (EditText) rows.getChildAt(0).findViewById(R.id.activity_course_name_et);
		EditText number = (EditText) rows.getChildAt(1).findViewById(R.id.activity_course_name_et);
		assertEquals("张三", name.getText().toString());
		assertEquals("13800000000", number.getText().toString());

		// An empty number disables save.
		number.setText("");
		assertFalse(ActionBar.action_bar_definition_title_save.isEnabled());
		number.setText("13900000000");
		assertTrue(ActionBar.action_bar_definition_title_save.isEnabled());
		ActionBar.action_bar_definition_title_save.performClick();
		assertEquals(104, shadowOf(edit).getResultCode());
		// Saving joins the rows again with a newline.
		assertEquals("张三\n13900000000", shadowOf(edit).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void aLongAddressIsSpreadOverBoxesAndJoinedAgainOnSave() {
		String address = "上海市浦东新区南汇新城镇示例路一号二号楼三单元";
		PersonalInfoEditActivity edit = open(102, address);
		LinearLayout rows = edit.findViewById(R.id.activity_course_name_ll);
		// The address is 23 characters long and the first box holds the first 11; at that width,
		// 23 characters need three boxes.
		assertEquals(3, rows.getChildCount());
		assertEquals(address.substring(0, 11),
				((EditText) rows.getChildAt(0).findViewById(R.id.activity_course_name_et)).getText().toString());

		// Saved unchanged, the boxes' texts joined without any separator give back the original
		// string.
		ActionBar.action_bar_definition_title_save.performClick();
		assertEquals(102, shadowOf(edit).getResultCode());
		assertEquals(address, shadowOf(edit).getResultIntent().getStringExtra("result"));
	}
}
