/*
 * Exercises CourseNameActivity, which writes the name it edits into the shared
 * VHApplication.courseModel. It caps the name at fifteen characters. An empty name left by back
 * changes nothing. When opened from the optional-info screen, it edits the lesson count instead,
 * capped at four digits. Before gives each test a fresh model, and After closes the screens.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class CourseNameActivityTest {

	@Before
	public void aNewForm() {
		VHApplication.courseModel = new CourseModel();
	}

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	@Test
	public void keepsTheNameToFifteenCharacters() {
		// as CourseIssueActivity opens it
		CourseNameActivity name = PublishScreens.open(CourseNameActivity.class, new Intent());
		EditText field = name.findViewById(R.id.activity_edit_box_et);

		// Twenty characters are set but only the first fifteen are kept, and the counter then
		// reads 0.
		field.setText("一二三四五六七八九十一二三四五六七八九十");
		assertEquals(15, field.getText().length());
		assertEquals("0", ((TextView) name.findViewById(R.id.activity_edit_box_tv)).getText().toString());
		name.findViewById(R.id.action_bar_definition_title_save).performClick();

		// Save returns result code 1, and the model holds the cut name, "一二三四五六七八九十一二三四五".
		assertEquals(1, shadowOf(name).getResultCode());
		assertEquals("一二三四五六七八九十一二三四五", VHApplication.courseModel.getCourse_name());
	}

	@Test
	public void anEmptyNameChangesNothing() {
		VHApplication.courseModel.setCourse_name("旧名字");
		CourseNameActivity name = PublishScreens.open(CourseNameActivity.class, new Intent());
		((EditText) name.findViewById(R.id.activity_edit_box_et)).setText("");

		// Leaving by back with an empty field returns RESULT_CANCELED and leaves the name set
		// before the screen opened.
		name.findViewById(R.id.action_bar_definition_back).performClick();

		assertTrue(name.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(name).getResultCode());
		assertEquals("旧名字", VHApplication.courseModel.getCourse_name());
	}

	@Test
	public void setsTheLessonCountForTheOptionalInfo() {
		OptionalInfoActivity optional = PublishScreens.open(OptionalInfoActivity.class, new Intent());
		optional.findViewById(R.id.activity_optional_info_class_hour_count).performClick();
		CourseNameActivity count = PublishScreens.opened(optional, CourseNameActivity.class);
		EditText field = count.findViewById(R.id.activity_edit_box_et);

		// The count field keeps at most four characters, so "123456" becomes "1234".
		field.setText("123456");
		assertEquals("1234", field.getText().toString());
		field.setText("24");
		count.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(optional, count);

		// The saved count reaches the model as the int 24, and the optional-info row shows it
		// after answer() hands back the result.
		assertEquals(24, VHApplication.courseModel.getNumber_of_lessons_custom());
		assertEquals("24", ((TextView) optional.findViewById(R.id.activity_optional_info_class_hour_count)
				.findViewById(R.id.view_course_issue_tv2)).getText().toString());
	}
}
