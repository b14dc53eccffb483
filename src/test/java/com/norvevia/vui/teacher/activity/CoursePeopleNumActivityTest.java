/*
 * Opens the people-count screen with a range string and checks its rules. The range is split into
 * the two fields. A zero is refused with a toast and the field cleared. On save a reversed range
 * is returned in order.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class CoursePeopleNumActivityTest {

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	@Test
	public void refusesNoOneAndPutsAReversedRangeInOrder() {
		// as CourseIssueActivity opens it with the form's range
		CoursePeopleNumActivity people = PublishScreens.open(CoursePeopleNumActivity.class,
				new Intent().putExtra("originalValue", "40~60人"));
		EditText min = people.findViewById(R.id.ed_min);
		EditText max = people.findViewById(R.id.ed_max);
		// "40~60人" is split at the tilde, and the unit is dropped from the upper bound.
		assertEquals("40", min.getText().toString());
		assertEquals("60", max.getText().toString());

		// Typing 0 is rejected at once: the toast appears and the field is emptied.
		max.setText("0");
		assertEquals("不能输入0个人，最少1个人", ShadowToast.getTextOfLatestToast());
		assertEquals("", max.getText().toString());

		max.setText("3");
		min.setText("10");
		people.findViewById(R.id.action_bar_definition_title_save).performClick();

		// With min 10 and max 3 typed, save returns result code 6 and the swapped pair, so the
		// result holds min 3 and max 10.
		assertEquals(6, shadowOf(people).getResultCode());
		assertEquals(3, shadowOf(people).getResultIntent().getIntExtra("min", -1));
		assertEquals(10, shadowOf(people).getResultIntent().getIntExtra("max", -1));
	}
}
