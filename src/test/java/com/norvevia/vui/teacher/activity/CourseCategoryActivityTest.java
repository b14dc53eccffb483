/*
 * CourseCategoryActivity reads and writes the app-wide VHApplication.courseModel. @Before seeds
 * that model with a category and sub-category so the screen opens on them, and @After closes the
 * screens PublishScreens opened. The test un-chooses the marked sub-category, backs out, and
 * checks that the form's model kept its value.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.ExpandableListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class CourseCategoryActivityTest {

	@Before
	public void aFormWithACategory() {
		// A new model for each test, so a choice made by an earlier test cannot carry over.
		VHApplication.courseModel = new CourseModel();
		VHApplication.courseModel.setCourse_category("体育");
		VHApplication.courseModel.setSub_category("篮球");
	}

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	@Test
	public void opensOnTheChosenCategoryAndUnchoosingItKeepsTheFormsOne() {
		// as CourseIssueActivity opens it
		CourseCategoryActivity category = PublishScreens.open(CourseCategoryActivity.class, new Intent());
		ExpandableListView list = category.findViewById(R.id.activity_course_category_elv);
		// The adapter is set asynchronously, so the groups are only checked once it exists.
		TestBackend.waitFor("the categories", 10, () -> list.getExpandableListAdapter() != null);
		assertTrue(list.isGroupExpanded(1)); // 体育: 游泳, 篮球, 乒乓球
		shadowOf(Looper.getMainLooper()).idle();
		// Flat position 3 is the second child of group 1; getChildAt counts only visible rows, so
		// the first visible position is subtracted.
		View basketball = list.getChildAt(3 - list.getFirstVisiblePosition()); // 艺术, 体育, 游泳, 篮球
		assertEquals("篮球", ((TextView) basketball.findViewById(R.id.view_course_issue_item_tv)).getText().toString());
		assertEquals(View.VISIBLE, basketball.findViewById(R.id.view_course_issue_item_iv).getVisibility());

		// Tapping the marked child un-chooses it, which disables the save button.
		list.performItemClick(basketball, 3, 0);
		assertFalse(category.findViewById(R.id.action_bar_definition_title_save).isEnabled());
		category.findViewById(R.id.action_bar_definition_back).performClick();

		// Leaving by back without saving sets no result and leaves the form's model unchanged.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(category).getResultCode());
		assertEquals("篮球", VHApplication.courseModel.getSub_category());
	}
}
