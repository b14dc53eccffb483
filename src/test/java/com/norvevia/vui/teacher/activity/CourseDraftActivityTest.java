/*
 * Tests CourseDraftActivity, the draft box of the publishing form. Each test logs a teacher in
 * through PublishScreens, and draft() stores drafts in the local draft store, keyed by
 * created_local under the phone, and on the server. The list opens with requestFlag 202, and act()
 * taps a row and then one of its actions. Checks then cover the list rows, the local store, the
 * server draft box and the published-course collections; the server side is polled because it
 * changes asynchronously.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class CourseDraftActivityTest {

	@After
	public void leaveTheScreens() {
		PublishScreens.closeAll();
	}

	/**
	 * Bare JSON members that draft() splices in after course_name; the tests cut pieces out of it
	 * to build incomplete drafts.
	 */
	private static final String COMPLETE = "\"category\":\"活动\",\"course_category\":\"艺术\",\"sub_category\":\"绘画\","
			+ "\"province_city\":\"上海浦东\",\"oneself_definition_address\":\"世纪大道100号\",\"total_price\":0,"
			+ "\"min_register_student\":2,\"max_register_student\":8,\"number_of_lessons\":1,"
			+ "\"course_start_date\":\"2027-01-09\",\"course_end_date\":\"2027-01-09\",\"register_close_date\":\"2027-01-09\","
			+ "\"course_date_time\":{\"date_times\":[{\"date\":\"6\",\"start_time\":\"09:00\",\"end_time\":\"10:00\"}]},"
			+ "\"description\":\"在公园里写生。\"";

	/** A draft as leaving the publishing form keeps it: in the local draft store and the server's draft box. */
	private static CourseModel draft(String courseName, String fields) throws Exception {
		// Microseconds of nanoTime serve as created_local and modified_local, and created_local is
		// the key the tests later look up in getDraftLocal.
		long now = System.nanoTime() / 1000;
		// With FAIL_ON_UNKNOWN_PROPERTIES off, members that CourseModel lacks are ignored instead
		// of making readValue throw.
		ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
		// The draft's name is a random UUID with '-' turned into '_'.
		CourseModel cm = mapper.readValue("{\"name\":\"" + UUID.randomUUID().toString().replace("-", "_")
				+ "\",\"created_local\":" + now + ",\"modified_local\":" + now + ",\"course_name\":\"" + courseName + "\""
				+ (fields.isEmpty() ? "" : "," + fields) + "}", CourseModel.class);
		// A user must already be logged in, since the local draft is stored under their phone.
		String phone = VHApplication.getUGClient().getLoggedInUser().getUsername();
		VHApplication.localStorage.getDraftStorage().addDraft(cm, phone);
		assertNull(VHApplication.getUGClient().draftPost(cm).getError());
		return cm;
	}

	private static List<String> rows(ListView list) {
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes each row a fresh view of the adapter's data, whatever is on
			// screen.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_course_name)).getText()
					.toString());
		}
		return names;
	}

	/** Taps the row open and then one of its actions. */
	private static void act(ListView list, String course, int action) {
		// The course must be listed, or indexOf gives -1 and the click below fails.
		int row = rows(list).indexOf(course);
		// The first tap opens the row's actions, and a fresh view of the same row is then used to
		// find and tap the action.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		list.getAdapter().getView(row, null, list).findViewById(action).performClick();
	}

	private static JsonNode draftBox(String user) throws Exception {
		return PublishScreens.stored("/users/" + user + "/write/draftcourses");
	}

	private static List<String> names(JsonNode entities, String field) {
		List<String> names = new ArrayList<>();
		entities.forEach(e -> names.add(e.path(field).asText()));
		return names;
	}

	@Test
	public void listsTheDraftsAndPublishesOneForReviewTakingItOutOfBothStores() throws Exception {
		String me = PublishScreens.logIn("郑老师").path("uuid").asText();
		CourseModel park = draft("公园写生", COMPLETE);
		draft("书法体验", "");
		String oldName = park.getName();

		CourseDraftActivity drafts = PublishScreens.open(CourseDraftActivity.class, new Intent().putExtra("requestFlag", 202));
		ListView list = drafts.findViewById(R.id.lv_drafts);
		// Both lists are sorted before comparing, so only the set of drafts is checked, not their
		// order.
		assertEquals(List.of("书法体验", "公园写生").stream().sorted().toList(), rows(list).stream().sorted().toList());

		act(list, "公园写生", R.id.tv_release);
		// Publishing runs asynchronously; the list shrinking to one row marks its end.
		TestBackend.waitFor("the publication", 20, () -> rows(list).size() == 1);
		assertEquals(List.of("书法体验"), rows(list));

		JsonNode published = PublishScreens.stored("/users/" + me + "/prepareopen/courses");
		assertEquals(1, published.size());
		assertEquals("公园写生", published.path(0).path("course_name").asText());
		// A published course must also be linked under unauthedcourses.
		assertEquals(1, PublishScreens.stored("/links/unauthedcourses/link/courses/"
				+ published.path(0).path("uuid").asText()).size());
		TestBackend.waitFor("the server draft's removal", 20, () -> {
			try {
				return !names(draftBox(me), "course_name").contains("公园写生");
			} catch (Exception e) {
				// The lambda cannot throw a checked exception, so the back end's failure is
				// rethrown as an AssertionError.
				throw new AssertionError(e);
			}
		});
		assertEquals(List.of("书法体验"), names(draftBox(me), "course_name"));
		assertFalse(VHApplication.localStorage.getDraftStorage().getDraftLocal().containsKey(park.getCreated_local()));
		// The published course gets a name other than the draft's.
		assertFalse(oldName.equals(published.path(0).path("name").asText()));
	}

	@Test
	public void refusesToPublishAnIncompleteDraftWithItsMessage() throws Exception {
		String me = PublishScreens.logIn("冯老师").path("uuid").asText();
		// Dropping both location members brings the location message, and removing the
		// course_date_time object with its trailing comma brings the schedule message.
		draft("没有地点", COMPLETE.replace("\"province_city\":\"上海浦东\",\"oneself_definition_address\":\"世纪大道100号\",", ""));
		draft("没有排课", COMPLETE.replaceAll("\"course_date_time\":\\{.*\\]\\},", ""));
		CourseDraftActivity drafts = PublishScreens.open(CourseDraftActivity.class, new Intent().putExtra("requestFlag", 202));
		ListView list = drafts.findViewById(R.id.lv_drafts);

		act(list, "没有地点", R.id.tv_release);
		assertEquals("请设置上课地点", ShadowToast.getTextOfLatestToast());
		act(list, "没有排课", R.id.tv_release);
		assertEquals("请排课", ShadowToast.getTextOfLatestToast());

		TestBackend.waitFor("a moment", 1, () -> true);
		// Both drafts must still be listed and nothing published.
		assertEquals(2, rows(list).size());
		assertEquals(0, PublishScreens.stored("/users/" + me + "/prepareopen/courses").size());
	}

	@Test
	public void editOpensTheDraftInTheFormAndLeavingItSavesTheChangeInBothStores() throws Exception {
		String me = PublishScreens.logIn("陈老师").path("uuid").asText();
		CourseModel park = draft("公园写生", COMPLETE);
		// Built through a controller so the list can be stopped and restarted the way leaving for
		// the form and coming back would.
		ActivityController<CourseDraftActivity> controller = Robolectric.buildActivity(CourseDraftActivity.class,
				new Intent(VHApplication.getInstance(), CourseDraftActivity.class).putExtra("requestFlag", 202)).setup();
		ListView list = controller.get().findViewById(R.id.lv_drafts);

		act(list, "公园写生", R.id.tv_edit);
		Intent edit = shadowOf(controller.get()).getNextStartedActivity();
		assertEquals(CourseIssueActivity.class.getName(), edit.getComponent().getClassName());
		// Pausing and stopping the list stands for leaving it for the form that Edit started.
		controller.pause().stop();
		CourseIssueActivity issue = Robolectric.buildActivity(CourseIssueActivity.class, edit).setup().get();
		TextView name = issue.findViewById(R.id.activity_course_issue_name).findViewById(R.id.view_course_issue_tv2);
		assertEquals("公园写生", name.getText().toString());

		issue.findViewById(R.id.activity_course_issue_name).performClick();
		CourseNameActivity rename = PublishScreens.opened(issue, CourseNameActivity.class);
		((EditText) rename.findViewById(R.id.activity_edit_box_et)).setText("湖边写生");
		rename.findViewById(R.id.action_bar_definition_title_save).performClick();
		// The rename screen's result is passed back to the form, which then shows the new name.
		PublishScreens.answer(issue, rename);
		issue.findViewById(R.id.action_bar_definition_back).performClick();
		// Idling runs the save that leaving the form queued, which shows the toast.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("已存入草稿箱", ShadowToast.getTextOfLatestToast());

		// Restarting the list reloads it, so it shows the renamed draft, and the local entry under
		// the same created_local holds the new name.
		controller.restart().resume();
		assertEquals(List.of("湖边写生"), rows(list));
		assertEquals("湖边写生", VHApplication.localStorage.getDraftStorage().getDraftLocal()
				.get(park.getCreated_local()).getCourse_name());
		TestBackend.waitFor("the server's draft", 20, () -> {
			try {
				return names(draftBox(me), "course_name").equals(List.of("湖边写生"));
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		});
	}

	@Test
	public void deleteRemovesTheDraftFromTheListAndBothStores() throws Exception {
		String me = PublishScreens.logIn("褚老师").path("uuid").asText();
		CourseModel park = draft("公园写生", COMPLETE);
		draft("书法体验", "");
		CourseDraftActivity drafts = PublishScreens.open(CourseDraftActivity.class, new Intent().putExtra("requestFlag", 202));
		ListView list = drafts.findViewById(R.id.lv_drafts);

		act(list, "公园写生", R.id.tv_delete);

		assertEquals(List.of("书法体验"), rows(list));
		assertFalse(VHApplication.localStorage.getDraftStorage().getDraftLocal().containsKey(park.getCreated_local()));
		// The server's delete is asynchronous, and its success toast marks its end.
		TestBackend.waitFor("the removal on the server", 20, () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("书法体验"), names(draftBox(me), "course_name"));
		// a fresh load of the local store no longer has it either
		VHApplication.localStorage.getDraftStorage().DbDraftToMap(VHApplication.getUGClient().getLoggedInUser().getUsername());
		assertEquals(1, VHApplication.localStorage.getDraftStorage().getDraftLocal().size());
		View add = drafts.findViewById(R.id.btn_add_course);
		add.performClick();
		Intent fresh = shadowOf(drafts).getNextStartedActivity();
		assertEquals(CourseIssueActivity.class.getName(), fresh.getComponent().getClassName());
		// The add button opens a blank form, with position -1 in place of a draft's.
		assertEquals(-1, fresh.getIntExtra("position", 0));
	}
}
