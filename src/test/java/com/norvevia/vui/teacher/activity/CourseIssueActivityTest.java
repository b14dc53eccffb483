/*
 * Drives the course-publish form end to end against TestBackend. A teacher logs in through
 * PublishScreens and the form opens. Each row opens a field screen, which is filled in and saved,
 * and its result is handed back with answer() before the next row is touched. State is shared
 * through VHApplication statics and through the geocode table named by a system property, so the
 * Before hook resets them. The After hooks close every screen and drop the property. Outcomes are
 * checked both on the form's rows and in the JSON the back end stored, which is read through
 * saved().
 */
package com.norvevia.vui.teacher.activity;

import static com.norvevia.vui.teacher.activity.PublishScreens.answer;
import static com.norvevia.vui.teacher.activity.PublishScreens.opened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class CourseIssueActivityTest {

	/**
	 * JUnit sets no order between the two After methods, so neither may rely on the other having
	 * run.
	 */
	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	@Before
	public void noAddressesKnownYet() throws Exception {
		// Clearing the statics makes each test fetch its default classroom and saved addresses
		// afresh, instead of seeing what an earlier test left behind.
		VHApplication.provinceCity = null;
		VHApplication.customAddress = null;
		VHApplication.customAddressOfAll.clear();
		// A one-line geocode table in a temp file makes the custom address typed later resolve to
		// known coordinates; the latitude 31.234986 is checked again on the stored course.
		File table = File.createTempFile("geocode", ".properties");
		table.deleteOnExit();
		Files.write(table.toPath(), "上海浦东世纪大道100号=31.234986,121.505636\n".getBytes(StandardCharsets.UTF_8));
		System.setProperty("stubs.geocode.file", table.getPath());
	}

	@After
	public void backToTheSharedTable() {
		// Dropping the property keeps this test's temp table from being used by tests that run
		// afterwards.
		System.clearProperty("stubs.geocode.file");
	}

	/**
	 * Each form row is its own included layout that reuses the same inner ids, so the row is found
	 * first and its value text is looked up inside it.
	 */
	private static TextView value(Activity screen, int row) {
		return (TextView) screen.findViewById(row).findViewById(R.id.view_course_issue_tv2);
	}

	/**
	 * setText fires the field's text watchers just as typing would, so any length limits or checks
	 * the screen applies still run.
	 */
	private static void type(Activity screen, int field, String text) {
		((EditText) screen.findViewById(field)).setText(text);
	}

	/**
	 * Every field screen has its own save button in its action bar, so the lookup is made on the
	 * given screen.
	 */
	private static void save(Activity screen) {
		screen.findViewById(R.id.action_bar_definition_title_save).performClick();
	}

	/** As the gallery and crop apps answer: a picture picked, cropped into the file asked for. */
	private static void addPicture(CourseCoverPhotoActivity photos) throws Exception {
		// The add button opens a dialog, and its get-photo entry must start a pick request before
		// any crop is asked for.
		photos.findViewById(R.id.btn_add_photos).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_get_photo).performClick();
		ShadowActivity.IntentForResult gallery = shadowOf(photos).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		shadowOf(photos).receiveResult(gallery.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/3")));
		// Once the pick result arrives, the screen starts the crop. The started intent wraps the
		// real crop request in EXTRA_INTENT.
		ShadowActivity.IntentForResult crop = shadowOf(photos).getNextStartedActivityForResult();
		Intent cropRequest = crop.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("com.android.camera.action.CROP", cropRequest.getAction());
		Uri output = cropRequest.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The screen later reads the cropped picture from the EXTRA_OUTPUT path it chose, so a
		// decodable 72 by 33 PNG is written there before success is reported.
		ImageIO.write(new BufferedImage(72, 33, BufferedImage.TYPE_INT_RGB), "png", new File(output.getPath()));
		shadowOf(photos).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
	}

	@Test
	public void publishesAnActivityFilledInThroughItsFieldScreensWithItsPicturesForReview() throws Exception {
		// The returned JSON is the logged-in user, and its uuid later names the back-end
		// collections to inspect.
		JsonNode teacher = PublishScreens.logIn("周老师");
		CourseIssueActivity issue = PublishScreens.open(CourseIssueActivity.class, new Intent());
		// The default classroom arrives in the background, so the address row is polled until it
		// has text before anything is asserted.
		TestBackend.waitFor("the default classroom", 10,
				() -> value(issue, R.id.activity_course_issue_address).getText().length() > 0);
		assertEquals("上海市浦东新区南汇新城镇示例路1号", value(issue, R.id.activity_course_issue_address).getText().toString());

		issue.findViewById(R.id.activity_course_issue_name).performClick();
		CourseNameActivity name = opened(issue, CourseNameActivity.class);
		type(name, R.id.activity_edit_box_et, "周末亲子绘画");
		save(name);
		answer(issue, name);

		issue.findViewById(R.id.activity_course_issue_category).performClick();
		CourseCategoryActivity category = opened(issue, CourseCategoryActivity.class);
		ExpandableListView categories = category.findViewById(R.id.activity_course_category_elv);
		TestBackend.waitFor("the categories", 10, () -> categories.getExpandableListAdapter() != null);
		// Expanding group 0 makes its children exist. In flat positions the group header is 0,
		// child 0 is 1 and child 1 is 2, so the click at position 2 selects child 1, the
		// sub-category checked on the stored course.
		categories.expandGroup(0);
		View painting = categories.getExpandableListAdapter().getChildView(0, 1, false, null, categories);
		categories.performItemClick(painting, 2, 0);
		save(category);
		answer(issue, category);

		issue.findViewById(R.id.activity_course_issue_address).performClick();
		ActivityAddressActivity addresses = opened(issue, ActivityAddressActivity.class);
		// The address list is loaded in the background; a hidden progress bar marks that the load
		// has finished and the button can be used.
		TestBackend.waitFor("the saved addresses", 10,
				() -> !addresses.findViewById(R.id.activity_address_load_progress_bar).isShown());
		addresses.findViewById(R.id.activity_address_b).performClick();
		CustomActivityAddressActivity custom = opened(addresses, CustomActivityAddressActivity.class);
		custom.findViewById(R.id.activity_custom_activity_address_v_province).performClick();
		ProvinceCitySelecteActivity province = opened(custom, ProvinceCitySelecteActivity.class);
		ExpandableListView cities = province.findViewById(R.id.location_selecte_elv);
		cities.expandGroup(1); // 上海: 上海, 闵行, 宝山, 浦东
		// With only group 1 expanded, group 0 is position 0 and group 1 is position 1. Its
		// children then take positions 2 to 5, so position 5 is the fourth child, 浦东.
		cities.performItemClick(null, 5, 0);
		province.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		// Each answer() delivers a child screen's result to the screen that opened it, innermost
		// first. That way the custom-address screen holds the city before the street screen opens.
		answer(custom, province);
		custom.findViewById(R.id.activity_custom_activity_address_v_particular).performClick();
		EditBoxActivity street = opened(custom, EditBoxActivity.class);
		type(street, R.id.activity_edit_box_et, "世纪大道100号");
		save(street);
		answer(custom, street);
		custom.findViewById(R.id.activity_custom_activity_address_b_use).performClick();
		// The nested screens unwind in reverse order of opening: the custom address goes to the
		// address list, and the list goes to the form.
		answer(addresses, custom);
		answer(issue, addresses);
		// The row joins the province-city text and the street with no separator between them.
		assertEquals("上海浦东世纪大道100号", value(issue, R.id.activity_course_issue_address).getText().toString());
		String me = teacher.path("uuid").asText();
		// Using a custom address also saves it as one of the teacher's classrooms. The save is
		// asynchronous, so the count is polled until it reaches exactly one.
		TestBackend.waitFor("the saved address on the back end", 10,
				() -> saved("/users/" + me + "/has_many/classrooms").size() == 1);

		issue.findViewById(R.id.activity_course_issue_price).performClick();
		ActivityPriceActivity price = opened(issue, ActivityPriceActivity.class);
		type(price, R.id.activity_course_price_money_rl_et, "30");
		save(price);
		answer(issue, price);

		issue.findViewById(R.id.activity_course_issue_course_scheduling).performClick();
		CourseSchedulingActivity scheduling = opened(issue, CourseSchedulingActivity.class);
		// Both pickers are completed without changing anything, so their defaults are taken: the
		// first day the date picker offers and the 08:30-10:30 slot.
		scheduling.findViewById(R.id.activity_attend_class_address_particular).performClick();
		DateSelectorActivity startDate = opened(scheduling, DateSelectorActivity.class);
		startDate.findViewById(R.id.activity_province_city_selecte_complete).performClick();
		answer(scheduling, startDate);
		scheduling.findViewById(R.id.activity_attend_class_address_site).performClick();
		TimeSelectorActivity time = opened(scheduling, TimeSelectorActivity.class);
		time.findViewById(R.id.activity_time_selecte_complete).performClick();
		answer(scheduling, time);
		scheduling.findViewById(R.id.activity_attend_class_address_save).performClick();
		answer(issue, scheduling);
		// the earliest day the picker offers: three days from today
		LocalDate day = LocalDate.now().plusDays(3);
		String date = day.format(DateTimeFormatter.ISO_LOCAL_DATE);
		// The scheduling row shows the ISO date and the time range joined by " / ".
		assertEquals(date + " / 08:30-10:30", value(issue, R.id.activity_course_issue_course_scheduling).getText().toString());

		issue.findViewById(R.id.activity_course_issue_number_people).performClick();
		CoursePeopleNumActivity people = opened(issue, CoursePeopleNumActivity.class);
		type(people, R.id.ed_min, "5");
		type(people, R.id.ed_max, "12");
		save(people);
		answer(issue, people);

		issue.findViewById(R.id.activity_course_issue_info_intro).performClick();
		EditBoxActivity intro = opened(issue, EditBoxActivity.class);
		type(intro, R.id.activity_edit_box_et, "和孩子一起画一幅秋天的画。");
		save(intro);
		answer(issue, intro);

		issue.findViewById(R.id.activity_course_issue_selectable_info).performClick();
		OptionalInfoActivity optional = opened(issue, OptionalInfoActivity.class);
		optional.findViewById(R.id.activity_optional_info_cover_photo).performClick();
		CourseCoverPhotoActivity cover = opened(optional, CourseCoverPhotoActivity.class);
		addPicture(cover);
		cover.findViewById(R.id.action_bar_definition_back).performClick();
		answer(optional, cover);
		optional.findViewById(R.id.activity_optional_info_picture).performClick();
		CourseCoverPhotoActivity pictures = opened(optional, CourseCoverPhotoActivity.class);
		addPicture(pictures);
		pictures.findViewById(R.id.action_bar_definition_back).performClick();
		answer(optional, pictures);
		optional.findViewById(R.id.activity_optional_info_require).performClick();
		EditBoxActivity require = opened(optional, EditBoxActivity.class);
		type(require, R.id.activity_edit_box_et, "需家长陪同");
		save(require);
		answer(optional, require);
		save(optional);
		answer(issue, optional);

		// Publishing runs in the background, and the form finishes only once it succeeds. The wait
		// is therefore on isFinishing, with a longer limit because both pictures are uploaded
		// first.
		issue.findViewById(R.id.activity_course_issue_b_apply).performClick();
		TestBackend.waitFor("the publication", 30, issue::isFinishing);
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());

		// The published course must be the only entry in the teacher's prepareopen collection.
		JsonNode published = saved("/users/" + me + "/prepareopen/courses");
		assertEquals(1, published.size());
		JsonNode course = published.path(0);
		assertEquals("周末亲子绘画", course.path("course_name").asText());
		assertEquals("艺术", course.path("course_category").asText());
		assertEquals("绘画", course.path("sub_category").asText());
		assertEquals("上海浦东", course.path("province_city").asText());
		assertEquals("世纪大道100号", course.path("oneself_definition_address").asText());
		assertEquals(31.234986, course.path("location").path("latitude").asDouble(), 1e-6);
		assertEquals(30.0, course.path("total_price").asDouble(), 0);
		assertEquals("活动", course.path("category").asText());
		assertEquals(date, course.path("course_start_date").asText());
		assertEquals(date, course.path("course_end_date").asText());
		// date_times stores the ISO weekday number as text, Monday being 1 and Sunday 7. For
		// example, a start day on a Wednesday is stored as "3".
		assertEquals(String.valueOf(day.getDayOfWeek().getValue()),
				course.path("course_date_time").path("date_times").path(0).path("date").asText());
		assertEquals(5, course.path("min_register_student").asInt());
		assertEquals(12, course.path("max_register_student").asInt());
		assertEquals("和孩子一起画一幅秋天的画。", course.path("description").asText());
		assertEquals("需家长陪同", course.path("student_describe").asText());
		assertEquals(me, course.path("teacher").asText());
		assertEquals(1, course.path("authed_status").asInt());
		// both pictures uploaded: the cover and the one detail picture
		String coverPicture = course.path("course_photo").asText();
		assertTrue(coverPicture, coverPicture.startsWith("pictures/"));
		assertEquals(1, course.path("photos").size());
		String detailPicture = course.path("photos").path(0).path("photo_path").asText();
		assertTrue(detailPicture, detailPicture.startsWith("pictures/"));
		assertFalse(coverPicture.equals(detailPicture));
		// The stored picture path has no leading slash. Turning "pictures/x" into "/pictures/x"
		// gives the back-end path of the picture's own record, which must exist.
		assertEquals(1, saved(coverPicture.replace("pictures", "/pictures")).size());
		// waiting for review
		assertEquals(1, saved("/links/unauthedcourses/link/courses/" + course.path("uuid").asText()).size());
	}

	/**
	 * Turns any failure to read the stored data into an AssertionError, so callers, including the
	 * polling lambdas, need no try block.
	 */
	private static JsonNode saved(String path) {
		try {
			return PublishScreens.stored(path);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void refusesToPublishWhileFieldsAreEmptyAndMarksEachWithItsMessage() throws Exception {
		JsonNode teacher = PublishScreens.logIn("吴老师");
		CourseIssueActivity issue = PublishScreens.open(CourseIssueActivity.class, new Intent());
		TestBackend.waitFor("the default classroom", 10,
				() -> value(issue, R.id.activity_course_issue_address).getText().length() > 0);

		issue.findViewById(R.id.activity_course_issue_b_apply).performClick();

		assertFalse(issue.isFinishing());
		assertEquals("请填写名称", mark(issue, R.id.activity_course_issue_name));
		assertEquals("请选择类别", mark(issue, R.id.activity_course_issue_category));
		assertEquals("请设定上课时间", mark(issue, R.id.activity_course_issue_course_scheduling));
		assertEquals("请填写活动简介", mark(issue, R.id.activity_course_issue_info_intro));
		// the default address, the free price and 40~60 people are set already
		assertNull(mark(issue, R.id.activity_course_issue_address));
		assertNull(mark(issue, R.id.activity_course_issue_price));
		assertNull(mark(issue, R.id.activity_course_issue_number_people));
		TestBackend.waitFor("a moment", 1, () -> true);
		// An empty prepareopen list shows that the refused apply sent nothing to the back end.
		assertEquals(0, saved("/users/" + teacher.path("uuid").asText() + "/prepareopen/courses").size());
	}

	@Test
	public void anOptionalRequirementAloneIsKeptWhenTheScreenIsLeftByBack() throws Exception {
		// The field screens write into this shared model, so a fresh one is set because no form
		// screen is open to create it.
		VHApplication.courseModel = new CourseModel();
		// as the form's optional-info row opens it
		OptionalInfoActivity optional = PublishScreens.open(OptionalInfoActivity.class, new Intent());

		optional.findViewById(R.id.activity_optional_info_require).performClick();
		EditBoxActivity require = opened(optional, EditBoxActivity.class);
		type(require, R.id.activity_edit_box_et, "需家长陪同");
		save(require);
		answer(optional, require);
		// Back is pressed instead of save to show that the typed requirement is still kept on the
		// shared model.
		optional.findViewById(R.id.action_bar_definition_back).performClick();

		assertEquals("需家长陪同", VHApplication.courseModel.getStudent_describe());
	}

	@Test
	public void aRejectedCourseWithNoReasonLeftGoesOnToTheFieldChecks() throws Exception {
		PublishScreens.logIn("郑老师");
		// as BeautifulDetailActivity opens a course that did not pass review, its reasons all fixed
		VHApplication.courseModel = new CourseModel();
		// A fresh model carries no review reasons. So with flag 101 the apply has nothing left to
		// ask about and goes on to the ordinary empty-field checks.
		CourseIssueActivity issue = PublishScreens.open(CourseIssueActivity.class, new Intent().putExtra("requestFlag", 101));

		issue.findViewById(R.id.activity_course_issue_b_apply).performClick();

		assertFalse(issue.isFinishing());
		assertEquals("请填写名称", mark(issue, R.id.activity_course_issue_name));
	}

	@Test
	public void leavingTheFormWithChangesKeepsItAsADraftLocallyAndInTheServersDraftBox() throws Exception {
		String me = PublishScreens.logIn("钱老师").path("uuid").asText();
		CourseIssueActivity issue = PublishScreens.open(CourseIssueActivity.class, new Intent());
		issue.findViewById(R.id.activity_course_issue_name).performClick();
		CourseNameActivity name = opened(issue, CourseNameActivity.class);
		type(name, R.id.activity_edit_box_et, "还没想好的课");
		save(name);
		answer(issue, name);

		issue.findViewById(R.id.action_bar_definition_back).performClick();

		assertTrue(issue.isFinishing());
		assertEquals("已存入草稿箱", ShadowToast.getTextOfLatestToast());
		// The local draft store is keyed by the logged-in user's name, which is read here as the
		// phone.
		String phone = VHApplication.getUGClient().getLoggedInUser().getUsername();
		// getDraft is read only after DbDraftToMap has run for the same key.
		VHApplication.localStorage.getDraftStorage().DbDraftToMap(phone);
		assertEquals("还没想好的课", VHApplication.localStorage.getDraftStorage().getDraft(phone).get(0).getCourse_name());
		// The server copy is written in the background, so the first entry of draftcourses is
		// polled until it carries the typed name.
		TestBackend.waitFor("the server's draft box", 20,
				() -> saved("/users/" + me + "/write/draftcourses").path(0).path("course_name").asText().equals("还没想好的课"));
	}

	/** The message an empty field is marked with, or null when it is not marked. */
	private static String mark(Activity screen, int row) {
		// A row's empty marker is a view group whose second child holds the message. The marker is
		// only read while it is visible, so a null result means the row passed its check.
		View empty = screen.findViewById(row).findViewById(R.id.view_course_issue_empty);
		return empty.getVisibility() == View.VISIBLE ? ((TextView) ((android.view.ViewGroup) empty).getChildAt(1)).getText().toString() : null;
	}
}
