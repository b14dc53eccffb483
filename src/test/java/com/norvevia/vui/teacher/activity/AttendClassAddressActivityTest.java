/*
 * Robolectric tests of the class-address form. The first test picks a site room, then switches to
 * a province and city with a self-written address. Saving stores these and the device latitude in
 * the shared CourseModel and returns result code 3. A stored site address whose address part
 * contains a hyphen is shown and saved whole. A stored site whose room is gone leaves the site
 * list unable to save. Each test starts from a new CourseModel with siteResp cleared, and every
 * screen is closed afterwards.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class AttendClassAddressActivityTest {

	@Before
	public void aNewForm() {
		// The screens read and write this static form, so each test gets a fresh one and nothing
		// carries over from an earlier test.
		VHApplication.courseModel = new CourseModel();
		VHApplication.siteResp = null;
	}

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	private static String value(View screen, int row) {
		// The value of a form row is its view_course_issue_tv2 child.
		return ((TextView) screen.findViewById(row).findViewById(R.id.view_course_issue_tv2)).getText().toString();
	}

	@SuppressWarnings("unchecked")
	private static int site(ExpandableListAdapter sites, String name) {
		for (int i = 0; i < sites.getGroupCount(); i++) {
			JsonNode node = ((Map<String, JsonNode>) sites.getGroup(i)).get("name");
			if (node != null && name.equals(node.asText())) {
				return i;
			}
		}
		throw new AssertionError(name);
	}

	/** A teacher logged in, and a new site with room 201; returns the site's name. */
	private static String newSite() throws Exception {
		PublishScreens.logIn("邓老师");
		// nanoTime makes each run's site name distinct, so site() finds this test's site among any
		// made earlier.
		String name = "site_" + System.nanoTime();
		// The site gets a single room, 201, so its first child is that room.
		TestBackend.rest("POST", "/classrooms", "{\"name\":\"" + name + "\",\"address\":\"徐汇区漕溪北路1号\","
				+ "\"rooms\":[{\"room\":\"201\",\"start_date\":\"2026-09-01\",\"end_date\":\"2027-07-01\"}]}");
		return name;
	}

	/** The site list as the address screen's site row opens it, with its sites in. */
	private static SiteSelectActivity sites(AttendClassAddressActivity address) {
		address.findViewById(R.id.activity_attend_class_address_site).performClick();
		SiteSelectActivity sites = PublishScreens.opened(address, SiteSelectActivity.class);
		ExpandableListView list = sites.findViewById(R.id.activity_site_select_elv);
		// The adapter appears once the sites have loaded, so it marks the list as ready.
		TestBackend.waitFor("the sites", 10, () -> list.getExpandableListAdapter() != null);
		return sites;
	}

	@Test
	public void setsASiteRoomOrAProvinceWithTheTeachersOwnAddressAndTheDevicesPlace() throws Exception {
		String name = newSite();
		AttendClassAddressActivity address = PublishScreens.open(AttendClassAddressActivity.class, new Intent());
		View screen = address.getWindow().getDecorView();

		SiteSelectActivity sites = sites(address);
		ExpandableListView list = sites.findViewById(R.id.activity_site_select_elv);
		int group = site(list.getExpandableListAdapter(), name);
		list.expandGroup(group);
		// The flat position of a first child is group + 1 as long as no group above it is
		// expanded: for group 4, positions 0 to 4 are groups and 5 is its room.
		list.performItemClick(list.getExpandableListAdapter().getChildView(group, 0, true, null, list), group + 1, 0);
		sites.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(address, sites);
		assertEquals(name, value(screen, R.id.activity_attend_class_address_site));
		// The detail line is the site's address followed directly by the room number.
		assertEquals("徐汇区漕溪北路1号201", ((TextView) address.findViewById(
				R.id.activity_attend_class_address_particular_rl_tv)).getText().toString());

		// a province instead of the site
		address.findViewById(R.id.activity_attend_class_address_province).performClick();
		ProvinceCitySelecteActivity province = PublishScreens.opened(address, ProvinceCitySelecteActivity.class);
		ExpandableListView cities = province.findViewById(R.id.location_selecte_elv);
		cities.expandGroup(1); // 上海
		cities.performItemClick(null, 3, 0); // 闵行
		province.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		PublishScreens.answer(address, province);
		// Choosing a province empties the site row.
		assertEquals("", value(screen, R.id.activity_attend_class_address_site));

		address.findViewById(R.id.activity_attend_class_address_definition).performClick();
		EditBoxActivity own = PublishScreens.opened(address, EditBoxActivity.class);
		((EditText) own.findViewById(R.id.activity_edit_box_et)).setText("莘庄地铁站北广场");
		own.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(address, own);
		address.findViewById(R.id.activity_attend_class_address_save).performClick();

		// The address screen returns 3 when it saves.
		assertEquals(3, shadowOf(address).getResultCode());
		CourseModel form = VHApplication.courseModel;
		assertEquals("上海闵行", form.getProvince_city());
		// The site address is dropped once a province has been chosen.
		assertNull(form.getSite_address());
		assertEquals("莘庄地铁站北广场", form.getOneself_definition_address());
		// The form's location must match LocationClientUtil's static latitude to within 1e-9.
		assertEquals(LocationClientUtil.latitude, form.getLocation().getLatitude(), 1e-9);
	}

	@Test
	public void aStoredSiteWhoseAddressHasAHyphenIsShownAndSavedWhole() {
		// Only the first hyphen separates site from address: the part before it is dropped from
		// the display, and the rest is shown with its own hyphen kept, then saved unchanged.
		VHApplication.courseModel.setSite_address("少年宫-漕溪路1-3号201");
		AttendClassAddressActivity address = PublishScreens.open(AttendClassAddressActivity.class, new Intent());
		assertEquals("漕溪路1-3号201", ((TextView) address.findViewById(
				R.id.activity_attend_class_address_particular_rl_tv)).getText().toString());

		address.findViewById(R.id.activity_attend_class_address_save).performClick();

		assertEquals(3, shadowOf(address).getResultCode());
		assertEquals("少年宫-漕溪路1-3号201", VHApplication.courseModel.getSite_address());
	}

	@Test
	public void aStoredSiteWhoseRoomIsGoneIsNotPickedSoSaveWaitsForARoom() throws Exception {
		String name = newSite();
		// The stored room is 305, but the site only has 201, so no room can be preselected.
		VHApplication.courseModel.setSite_address(name + "-徐汇区漕溪北路1号305");
		AttendClassAddressActivity address = PublishScreens.open(AttendClassAddressActivity.class, new Intent());

		SiteSelectActivity sites = sites(address);
		sites.findViewById(R.id.action_bar_definition_title_save).performClick();

		// With no room picked, save on the site list leaves that screen open.
		assertFalse(sites.isFinishing());
	}
}
