package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.teacher.R;

/** The date of birth can be saved only when that day exists. */
@RunWith(RobolectricTestRunner.class)
public class PersonalInfoEditActivitySlipsTest {

	@Test
	public void refusesTheThirtiethOfFebruary() {
		// as PersonalInfoActivity opens the date-of-birth field
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PersonalInfoEditActivity.class)
				.putExtra("flag", 106);
		Activity activity = Robolectric.buildActivity(PersonalInfoEditActivity.class, intent).setup().get();
		EditText date = activity.findViewById(R.id.activity_course_name_et);

		date.setText("2001-02-28");
		assertTrue(activity.findViewById(R.id.action_bar_definition_title_save).isEnabled());
		date.setText("2001-02-30");
		assertFalse(activity.findViewById(R.id.action_bar_definition_title_save).isEnabled());
	}
}
