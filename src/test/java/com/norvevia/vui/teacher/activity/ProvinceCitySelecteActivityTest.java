/*
 * Tests the province and city picker, an expandable list of provinces whose children are cities.
 * It is reached from the class address screen or opened directly with a saved value. Screens are
 * built and answered through PublishScreens, so results travel back as Android would hand them,
 * and every screen is ended after each test. The tests cover returning a picked city, opening
 * expanded on a saved value, returning a municipality's name once, and closing or completing
 * without a pick returning no data.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class ProvinceCitySelecteActivityTest {

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	/**
	 * Finds a group by comparing its group object with the name; fails the test, with the name as
	 * message, when the province is absent.
	 */
	private static int province(ExpandableListView list, String name) {
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			if (name.equals(list.getExpandableListAdapter().getGroup(i))) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	/** Taps the city in the province, the province opened and the others closed. */
	private static void pick(Activity picker, String province, int city) {
		ExpandableListView list = picker.findViewById(R.id.location_selecte_elv);
		int group = province(list, province);
		// Every group is collapsed first, so the flat position below counts only the opened
		// province's children.
		for (int i = 0; i < list.getExpandableListAdapter().getGroupCount(); i++) {
			list.collapseGroup(i);
		}
		list.expandGroup(group);
		// With all groups above it collapsed, the province's row sits at flat position group and
		// its cities follow; for example, group 10 and city 0 give position 11.
		list.performItemClick(null, group + 1 + city, 0);
	}

	private static String title(Activity picker) {
		return ((TextView) picker.findViewById(R.id.activity_province_city_selecte_title)).getText().toString();
	}

	@Test
	public void returnsTheProvinceAndCityPickedForTheClassAddress() {
		AttendClassAddressActivity address = PublishScreens.open(AttendClassAddressActivity.class, new Intent());
		address.findViewById(R.id.activity_attend_class_address_province).performClick();
		ProvinceCitySelecteActivity picker = PublishScreens.opened(address, ProvinceCitySelecteActivity.class);

		pick(picker, "浙江", 0); // 杭州
		// The title shows the province and the city joined together.
		assertEquals("浙江杭州", title(picker));
		picker.findViewById(R.id.activity_province_city_selecte_complete).performClick();

		// Result code 1 marks a completed pick.
		assertEquals(1, shadowOf(picker).getResultCode());
		PublishScreens.answer(address, picker);
		assertEquals("浙江杭州", ((TextView) address.findViewById(R.id.activity_attend_class_address_province)
				.findViewById(R.id.view_course_issue_tv2)).getText().toString());
	}

	@Test
	public void opensOnTheAddressAlreadyChosenAndGivesAMunicipalityOnce() {
		// as CustomActivityAddressActivity opens it for a saved address
		ProvinceCitySelecteActivity picker = PublishScreens.open(ProvinceCitySelecteActivity.class,
				new Intent().putExtra("originalValue", "北京海淀"));
		ExpandableListView list = picker.findViewById(R.id.location_selecte_elv);
		assertEquals("北京海淀", title(picker));
		// A saved value opens with its province already expanded.
		assertTrue(list.isGroupExpanded(province(list, "北京")));

		pick(picker, "北京", 0); // 北京 in 北京
		picker.findViewById(R.id.activity_province_city_selecte_complete).performClick();

		// For a municipality the province and the city have the same name, and the result gives
		// that name once.
		assertEquals("北京", shadowOf(picker).getResultIntent().getStringExtra("result"));
	}

	@Test
	public void cancelOrNoPickReturnsNothing() {
		ProvinceCitySelecteActivity picker = PublishScreens.open(ProvinceCitySelecteActivity.class, new Intent());
		// Picking first shows that closing throws the pick away.
		pick(picker, "上海", 3);
		picker.findViewById(R.id.activity_province_city_selecte_close).performClick();
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
		assertNull(shadowOf(picker).getResultIntent());

		picker = PublishScreens.open(ProvinceCitySelecteActivity.class, new Intent());
		// Completing with no pick still finishes the screen but returns no data.
		picker.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		assertTrue(picker.isFinishing());
		assertNull(shadowOf(picker).getResultIntent());
	}
}
