/*
 * Tests the custom-address screen reached from the address list: editing a saved address, deleting
 * it, and saving a street the geocoder cannot resolve. Before each test, the shared VHApplication
 * address state and course model are reset. A temporary properties file mapping two full addresses
 * to coordinates is then written and named through the stubs.geocode.file system property. The
 * @After clears that property and closes the screens. Results are checked both on the screens and
 * on the back end, read through PublishScreens.stored on the user's classrooms relation.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class CustomActivityAddressActivityTest {

	@Before
	public void aGeocoderThatKnowsTwoStreets() throws Exception {
		// Static state is cleared so addresses or a province from an earlier test cannot prefill
		// this test's screens.
		VHApplication.provinceCity = null;
		VHApplication.customAddress = null;
		VHApplication.customAddressOfAll.clear();
		VHApplication.courseModel = new CourseModel();
		// Each line maps the province-and-city text joined to the street onto
		// "latitude,longitude". That joined key is the full "address" the edit test expects to be
		// saved.
		File table = File.createTempFile("geocode", ".properties");
		table.deleteOnExit();
		Files.write(table.toPath(), ("上海浦东世纪大道100号=31.234986,121.505636\n"
				+ "上海浦东世纪大道200号=31.236,121.51\n").getBytes(StandardCharsets.UTF_8));
		// The property is set only after the file is written.
		System.setProperty("stubs.geocode.file", table.getPath());
	}

	@After
	public void leaveTheScreens() {
		System.clearProperty("stubs.geocode.file");
		PublishScreens.closeAll();
	}

	/** The saved address opened from the address list, as a tap on its row does. */
	private static CustomActivityAddressActivity openSaved(ActivityAddressActivity addresses) {
		// The list holds two rows once the saved address has loaded; the saved address is at
		// position 1, and that row is the one tapped.
		ListView list = addresses.findViewById(R.id.activity_address_lv);
		TestBackend.waitFor("the saved address", 10, () -> list.getAdapter().getCount() == 2);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		return PublishScreens.opened(addresses, CustomActivityAddressActivity.class);
	}

	private static JsonNode saved(String user) {
		try {
			// The checked exception is turned into an AssertionError so saved can be called inside
			// waitFor conditions.
			return PublishScreens.stored("/users/" + user + "/has_many/classrooms");
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void anEditedAddressIsGeocodedAndSavedAndTheListShowsIt() throws Exception {
		String me = PublishScreens.logIn("贾老师").path("uuid").asText();
		ActivityAddressActivityTest.savedAddress(me, 1, "上海浦东", "世纪大道100号");
		ActivityAddressActivity addresses = ActivityAddressActivityTest.open("");
		CustomActivityAddressActivity custom = openSaved(addresses);
		assertEquals("世纪大道100号", ((TextView) custom.findViewById(R.id.activity_custom_activity_address_v_particular)
				.findViewById(R.id.view_course_issue_tv2)).getText().toString());

		custom.findViewById(R.id.activity_custom_activity_address_v_particular).performClick();
		EditBoxActivity street = PublishScreens.opened(custom, EditBoxActivity.class);
		((EditText) street.findViewById(R.id.activity_edit_box_et)).setText("世纪大道200号");
		street.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(custom, street);
		custom.findViewById(R.id.action_bar_definition_title_save).performClick();
		// Saving reaches the back end asynchronously, so the test polls the stored street rather
		// than reading it at once.
		TestBackend.waitFor("the saved change", 10,
				() -> saved(me).path(0).path("particular_address").asText().equals("世纪大道200号"));

		JsonNode address = saved(me).path(0);
		// The saved full address is the province-city text plus the new street, and its latitude
		// comes from the second line of the geocode table.
		assertEquals("上海浦东世纪大道200号", address.path("address").asText());
		assertEquals(31.236, address.path("location").path("latitude").asDouble(), 1e-6);
		ListView list = addresses.findViewById(R.id.activity_address_lv);
		// The list row refreshes asynchronously as well, so it is polled until it shows the new
		// full address.
		TestBackend.waitFor("the list", 10, () -> ((TextView) list.getAdapter().getView(1, null, list)
				.findViewById(R.id.activity_address_item_tv)).getText().toString().equals("上海浦东世纪大道200号"));
	}

	@Test
	public void deletingASavedAddressRemovesItFromTheBackEndAndTheList() throws Exception {
		String me = PublishScreens.logIn("夏老师").path("uuid").asText();
		ActivityAddressActivityTest.savedAddress(me, 1, "上海浦东", "世纪大道100号");
		ActivityAddressActivity addresses = ActivityAddressActivityTest.open("");
		CustomActivityAddressActivity custom = openSaved(addresses);

		custom.findViewById(R.id.activity_custom_activity_address_ll_delete).performClick();

		// The code is compared as a bare number, exactly as the screen sets it when deleting.
		assertEquals(3, shadowOf(custom).getResultCode());
		PublishScreens.answer(addresses, custom);
		// Once the result is delivered, only the list's other row remains.
		assertEquals(1, ((ListView) addresses.findViewById(R.id.activity_address_lv)).getAdapter().getCount());
		TestBackend.waitFor("the removal", 10, () -> saved(me).size() == 0);
		// The classroom record keyed by the user's uuid and the number 1 answers null once it is
		// deleted.
		assertNull(TestBackend.rest("GET", "/classrooms/mr_" + me + "_1", null));
	}

	@Test
	public void anAddressTheMapCannotFindIsNotSaved() throws Exception {
		String me = PublishScreens.logIn("傅老师").path("uuid").asText();
		ActivityAddressActivity addresses = ActivityAddressActivityTest.open("");
		addresses.findViewById(R.id.activity_address_b).performClick();
		CustomActivityAddressActivity custom = PublishScreens.opened(addresses, CustomActivityAddressActivity.class);
		custom.findViewById(R.id.activity_custom_activity_address_v_province).performClick();
		ProvinceCitySelecteActivity province = PublishScreens.opened(custom, ProvinceCitySelecteActivity.class);
		android.widget.ExpandableListView cities = province.findViewById(R.id.location_selecte_elv);
		// Group position 1 and flat position 5 select the province and district named in the
		// trailing comments.
		cities.expandGroup(1); // 上海
		cities.performItemClick(null, 5, 0); // 浦东
		province.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		PublishScreens.answer(custom, province);
		custom.findViewById(R.id.activity_custom_activity_address_v_particular).performClick();
		EditBoxActivity street = PublishScreens.opened(custom, EditBoxActivity.class);
		((EditText) street.findViewById(R.id.activity_edit_box_et)).setText("不存在的路1号");
		street.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(custom, street);

		custom.findViewById(R.id.action_bar_definition_title_save).performClick();
		// The failure is reported only as this toast, which arrives asynchronously.
		TestBackend.waitFor("the geocoder's answer", 10, () -> "抱歉，未能找到结果".equals(ShadowToast.getTextOfLatestToast()));

		TestBackend.waitFor("a moment", 1, () -> true);
		// Neither the back end nor the shared in-memory list gained an address.
		assertEquals(0, saved(me).size());
		assertEquals(0, VHApplication.customAddressOfAll.size());
	}
}
