/*
 * Builds the personal centre's sub-menu screen from intent extras. The items list gives the rows
 * and class_name gives the screen each row starts, by index. Each started intent is checked for
 * its class and its "type" and "requestFlag" extras. A row with no class name has no row at all,
 * and the add button shows only when the btn_add extras are given.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CoursePersonalCenterItemsTest {

	/**
	 * The targets are given only as class names, because the tests merely inspect the started
	 * intents and never create those screens.
	 */
	private static final String ISSUE = "com.norvevia.vui.teacher.activity.CenterIssueActivity";
	private static final String SUBMIT = "com.norvevia.vui.teacher.activity.CenterSubmitActivity";

	/** The sub-menu's intent as the personal centre's startItemsActivity builds it. */
	private static Intent menu(String title, int itemType, String[] items, String... classes) {
		return new Intent(VHApplication.getInstance(), CoursePersonalCenterItems.class).putExtra("title", title)
				.putExtra("type", 0).putStringArrayListExtra("items", new ArrayList<>(Arrays.asList(items)))
				.putStringArrayListExtra("class_name", new ArrayList<>(Arrays.asList(classes)))
				.putExtra("item_type", itemType);
	}

	@Test
	public void eachRowOpensItsScreenWithTheRowsState() {
		CoursePersonalCenterItems items = Robolectric.buildActivity(CoursePersonalCenterItems.class,
				menu("我是老师", 2, new String[] { "未开始", "进行中", "已结束" }, ISSUE, ISSUE, ISSUE,
						"com.norvevia.vui.teacher.activity.CourseReleaseActivity")).setup().get();
		LinearLayout rows = items.findViewById(R.id.ly_body);
		assertEquals("我是老师", ActionBar.action_bar_definition_title_tv.getText().toString());
		assertEquals(3, rows.getChildCount());
		// Each row is a RelativeLayout whose first child is its title.
		assertEquals("进行中", ((TextView) ((RelativeLayout) rows.getChildAt(1)).getChildAt(0)).getText().toString());
		assertEquals(View.GONE, items.findViewById(R.id.btn_add).getVisibility());

		rows.getChildAt(1).performClick();
		Intent teaching = shadowOf(items).getNextStartedActivity();
		assertEquals(ISSUE, teaching.getComponent().getClassName());
		// The same code goes into both extras of the started intent.
		assertEquals(301, teaching.getIntExtra("type", 0));
		assertEquals(301, teaching.getIntExtra("requestFlag", 0));
		rows.getChildAt(2).performClick();
		assertEquals(302, shadowOf(items).getNextStartedActivity().getIntExtra("type", 0));
	}

	@Test
	public void rowsWithoutAScreenAreLeftOutAndTheAddButtonOpensItsScreen() {
		CoursePersonalCenterItems items = Robolectric.buildActivity(CoursePersonalCenterItems.class,
				menu("已报课程", 0, new String[] { "未开始", "进行中", "已结束", "我的评价", "我的老师" }, SUBMIT, SUBMIT, SUBMIT)
						.putExtra("btn_add", "报名新课程").putExtra("btn_add_class_name", SUBMIT))
				.setup().get();
		LinearLayout rows = items.findViewById(R.id.ly_body);
		assertEquals(3, rows.getChildCount());
		rows.getChildAt(0).performClick();
		assertEquals(100, shadowOf(items).getNextStartedActivity().getIntExtra("type", 0));

		Button add = items.findViewById(R.id.btn_add);
		assertEquals("报名新课程", add.getText().toString());
		add.performClick();
		Intent added = shadowOf(items).getNextStartedActivity();
		assertEquals(SUBMIT, added.getComponent().getClassName());
		assertEquals(101, added.getIntExtra("type", 0));
		assertEquals(101, added.getIntExtra("requestFlag", 0));
	}
}
