/*
 * Drives the price screen of the course form and checks what it writes into the shared static
 * VHApplication.courseModel. The @Before method replaces that form with a price of 0 so no price
 * carries over between tests, and the @After method closes every screen PublishScreens opened. The
 * tests cover typing and saving a price, showing a stored price with cents, the read-only mode
 * chosen by a "type" extra of 1, and emptying the field, which must leave the stored price
 * untouched.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class ActivityPriceActivityTest {

	@Before
	public void aFreeForm() {
		// The form is a static field read by the screen, so it is replaced rather than edited;
		// price 0 is why the first check expects the field to show "0".
		VHApplication.courseModel = new CourseModel();
		VHApplication.courseModel.setTotal_price(0);
	}

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	@Test
	public void savesTheTypedPriceWithoutATrailingPoint() {
		// as CourseIssueActivity opens it
		ActivityPriceActivity price = PublishScreens.open(ActivityPriceActivity.class, new Intent());
		EditText field = price.findViewById(R.id.activity_course_price_money_rl_et);
		assertEquals("0", field.getText().toString());

		// A trailing point is dropped as it is typed: "12." reads back as "12", so the field never
		// holds a number that ends in a point.
		field.setText("12.");
		assertEquals("12", field.getText().toString());
		field.setText("12.5");
		price.findViewById(R.id.action_bar_definition_title_save).performClick();

		// The save button finishes the screen with result code 4 and writes the parsed 12.5 into
		// the form; the delta of 0 requires the exact double.
		assertEquals(4, shadowOf(price).getResultCode());
		assertEquals(12.5, VHApplication.courseModel.getTotal_price(), 0);
	}

	@Test
	public void aPriceWithCentsIsShownAndKeptOnLeaving() {
		VHApplication.courseModel.setTotal_price(12.5);
		ActivityPriceActivity price = PublishScreens.open(ActivityPriceActivity.class, new Intent());
		EditText field = price.findViewById(R.id.activity_course_price_money_rl_et);
		// 12.5 is shown as "12.5", while a whole price such as 30 in the next tests is shown as
		// "30" without ".0".
		assertEquals("12.5", field.getText().toString());

		price.findViewById(R.id.action_bar_definition_back).performClick();

		assertEquals(12.5, VHApplication.courseModel.getTotal_price(), 0);
	}

	@Test
	public void anApprovedCoursesPriceOpensReadOnlyAndLeavingKeepsIt() {
		VHApplication.courseModel.setTotal_price(30);
		// as CourseIssueActivity opens it for an approved course
		ActivityPriceActivity price = PublishScreens.open(ActivityPriceActivity.class, new Intent().putExtra("type", 1));
		EditText field = price.findViewById(R.id.activity_course_price_money_rl_et);
		assertEquals("30", field.getText().toString());
		// With "type" 1 the field is disabled, so the price can't change; back then finishes with
		// RESULT_CANCELED and the form still holds 30.0.
		assertFalse(field.isEnabled());

		price.findViewById(R.id.action_bar_definition_back).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(price).getResultCode());
		assertEquals(30.0, VHApplication.courseModel.getTotal_price(), 0);
	}

	@Test
	public void anEmptiedPriceIsNotSavedOnLeaving() {
		VHApplication.courseModel.setTotal_price(30);
		ActivityPriceActivity price = PublishScreens.open(ActivityPriceActivity.class, new Intent());
		EditText field = price.findViewById(R.id.activity_course_price_money_rl_et);

		field.setText(".");
		// A lone point is removed as well, leaving the field empty, and an empty field disables
		// save; back is then the only way out and the stored 30 stays.
		assertEquals("", field.getText().toString());
		assertFalse(price.findViewById(R.id.action_bar_definition_title_save).isEnabled());
		price.findViewById(R.id.action_bar_definition_back).performClick();

		assertEquals(Activity.RESULT_CANCELED, shadowOf(price).getResultCode());
		assertEquals(30.0, VHApplication.courseModel.getTotal_price(), 0);
	}
}
