/*
 * Tests the address picker used by the course publishing form, CourseIssueActivity, with screens
 * opened and answered through PublishScreens. Saved addresses are posted to the back end as
 * classrooms linked to the user. The picker lists them below a header row for the default address.
 * The addresses cached in VHApplication's static fields are cleared before each test and the
 * screens closed after it, because both outlive a test.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

@RunWith(RobolectricTestRunner.class)
public class ActivityAddressActivityTest {

	@Before
	public void noAddressesKnownYet() {
		// Without this, provinceCity left by an earlier test would let open's wait pass before
		// this picker loaded.
		VHApplication.provinceCity = null;
		VHApplication.customAddress = null;
		VHApplication.customAddressOfAll.clear();
	}

	@After
	public void leaveTheScreens() {
		// Closes every screen PublishScreens opened, so none carries into the next test.
		PublishScreens.closeAll();
	}

	/** A saved address of the user's, as CustomActivityAddressActivity stores one. */
	static void savedAddress(String user, int n, String province, String street) throws Exception {
		// The name mr_<user>_<n> keeps one user's addresses distinct, and the link below uses it
		// to attach the classroom to the user.
		String name = "mr_" + user + "_" + n;
		// address joins province and street; it is the text the form shows once this address is
		// chosen.
		TestBackend.rest("POST", "/classrooms", "{\"name\":\"" + name + "\",\"type\":\"classrooms\",\"address\":\"" + province
				+ street + "\",\"province_city_district\":\"" + province + "\",\"particular_address\":\"" + street
				+ "\",\"location\":{\"latitude\":31.2,\"longitude\":121.5}}");
		TestBackend.rest("POST", "/users/" + user + "/has_many/classrooms/" + name, null);
	}

	/** As CourseIssueActivity opens it, with the address the form shows. */
	static ActivityAddressActivity open(String shown) {
		ActivityAddressActivity addresses = PublishScreens.open(ActivityAddressActivity.class,
				new Intent().putExtra("originalValue", shown));
		// The picker is ready only when the progress bar is hidden and provinceCity is loaded
		// again.
		TestBackend.waitFor("the addresses", 10,
				() -> !addresses.findViewById(R.id.activity_address_load_progress_bar).isShown()
						&& VHApplication.provinceCity != null);
		return addresses;
	}

	@Test
	public void aSavedAddressOrTheDefaultOneIsChosenForTheForm() throws Exception {
		String me = PublishScreens.logIn("金老师").path("uuid").asText();
		savedAddress(me, 1, "上海浦东", "世纪大道100号");
		CourseIssueActivity issue = PublishScreens.open(CourseIssueActivity.class, new Intent());
		TextView shown = issue.findViewById(R.id.activity_course_issue_address).findViewById(R.id.view_course_issue_tv2);
		// The form fills in a default classroom asynchronously, so the test waits for any text.
		TestBackend.waitFor("the default classroom", 10, () -> shown.getText().length() > 0);

		issue.findViewById(R.id.activity_course_issue_address).performClick();
		ActivityAddressActivity addresses = PublishScreens.opened(issue, ActivityAddressActivity.class);
		ListView list = addresses.findViewById(R.id.activity_address_lv);
		// There are two rows: the default-address header at position 0 and the one saved address
		// at 1.
		TestBackend.waitFor("the saved addresses", 10, () -> list.getAdapter().getCount() == 2);
		// Clicking row 1 opens that saved address in CustomActivityAddressActivity, whose use
		// button sends it back.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		CustomActivityAddressActivity saved = PublishScreens.opened(addresses, CustomActivityAddressActivity.class);
		saved.findViewById(R.id.activity_custom_activity_address_b_use).performClick();
		// Results go back innermost first: the saved-address screen answers the picker, then the
		// picker answers the form.
		PublishScreens.answer(addresses, saved);
		PublishScreens.answer(issue, addresses);
		assertEquals("上海浦东世纪大道100号", shown.getText().toString());

		issue.findViewById(R.id.activity_course_issue_address).performClick();
		addresses = PublishScreens.opened(issue, ActivityAddressActivity.class);
		ListView again = addresses.findViewById(R.id.activity_address_lv);
		View header = again.getAdapter().getView(0, null, again);
		// The header's check mark is invisible because the saved address, not the default, is now
		// chosen.
		assertEquals(View.INVISIBLE, header.findViewById(R.id.activity_address_header_iv).getVisibility());
		header.performClick();
		// Choosing the header and saving picks the default address. The form then shows it, and
		// courseModel takes its province, street and latitude.
		addresses.findViewById(R.id.action_bar_definition_title_save).performClick();
		PublishScreens.answer(issue, addresses);

		assertEquals("上海市浦东新区南汇新城镇示例路1号", shown.getText().toString());
		assertEquals("上海市浦东新区南汇新城镇", VHApplication.courseModel.getProvince_city());
		assertEquals("示例路1号", VHApplication.courseModel.getOneself_definition_address());
		assertEquals(31.053193, VHApplication.courseModel.getLocation().getLatitude(), 1e-6);
	}

	@Test
	public void takesNoMoreThanTenSavedAddresses() throws Exception {
		String me = PublishScreens.logIn("石老师").path("uuid").asText();
		for (int n = 1; n <= 10; n++) {
			savedAddress(me, n, "上海浦东", "世纪大道" + n + "号");
		}
		ActivityAddressActivity addresses = open("");
		ListView list = addresses.findViewById(R.id.activity_address_lv);
		// Ten saved addresses plus the header make 11 rows.
		TestBackend.waitFor("the saved addresses", 10, () -> list.getAdapter().getCount() == 11);

		// With ten addresses saved, the add button opens no screen and shows the header prompt
		// instead.
		addresses.findViewById(R.id.activity_address_b).performClick();

		assertNull(shadowOf(addresses).getNextStartedActivity());
		assertEquals(View.VISIBLE, addresses.findViewById(R.id.activity_address_header_prompt_tv).getVisibility());
	}
}
