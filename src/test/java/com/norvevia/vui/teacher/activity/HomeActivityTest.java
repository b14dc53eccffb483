/*
 * Robolectric tests of the home screen, run against a live backend through TestBackend. Each test
 * puts data on the backend first: courses at a random place, a logged-in user, a draft, messages
 * or lessons. It then builds HomeActivity and polls with TestBackend.waitFor until the screen's
 * background answers arrive. Clicks are checked through the intents the shadow activity records,
 * which the helpers waitStarted and startedLast take from its queue. The @After method waits for
 * the start's update check, and for the check-in when login was used. It then restores the static
 * location fields and stub properties that the list test changes, so no late answer or location
 * reaches the next test.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowDialog;

import com.norvevia.vui.Constants;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.activity.DialogActivity;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.db.CourseEx;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.msg.MsgReceiver;

import eu.pelnemex.conversations.ui.EditAccountActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

	/**
	 * The CoinsActivity intent that userHome waits for, kept so checksInOncePerDayForTenPoints can
	 * read its extras.
	 */
	private Intent checkIn;
	/**
	 * Set by login and read by the teardown. JUnit builds a new instance for every test, so it
	 * starts false each time.
	 */
	private boolean loggedIn;
	/**
	 * Read when the instance is built, before any test writes to LocationClientUtil, so the
	 * teardown can put back the values the list test replaces.
	 */
	private final double seedLatitude = LocationClientUtil.latitude, seedLongitude = LocationClientUtil.longitude;

	@After
	public void letTheStartsWorkEnd() {
		// the start's update check (a thread of its own), so that it ends in this test
		TestBackend.waitFor("the update check", 10, () -> !VHApplication.getInstance().getSharedPreferences("store", 0)
				.getString("apk_ids", "").isEmpty());
		if (loggedIn) { // the start's last answer, so that none comes in the next test
			TestBackend.waitFor("the check-in", 20, () -> VHApplication.sp.getLong("sign_mills", -1) > 0);
		}
		// Clearing the stub properties and restoring the static fields keeps this test's random
		// place out of the next test.
		System.clearProperty("stubs.location.lat");
		System.clearProperty("stubs.location.lng");
		LocationClientUtil.latitude = seedLatitude;
		LocationClientUtil.longitude = seedLongitude;
	}

	@Test
	public void listsTheCoursesNearbyRefreshesLoadsMoreAndOpensTheTappedOne() throws Exception {
		// a place of its own, so that only this test's 16 courses are near the device
		Random random = new Random();
		// Latitude falls between -60 and -30 and longitude between -170 and 170; for example,
		// nextDouble() of 0.5 gives -45 and 0. A random point keeps courses that other runs left
		// on the backend away from the device.
		double lat = -60 + 30 * random.nextDouble(), lng = -170 + 340 * random.nextDouble();
		System.setProperty("stubs.location.lat", String.valueOf(lat));
		System.setProperty("stubs.location.lng", String.valueOf(lng));
		// and the device's last fix already there, so that the first page is not asked for elsewhere
		LocationClientUtil.latitude = lat;
		LocationClientUtil.longitude = lng;
		// Sixteen courses: the second is of category 活动 and the others 课程, so uuids.get(1) is the
		// 活动 one checked later.
		List<String> uuids = new ArrayList<>();
		for (int i = 1; i <= 16; i++) {
			uuids.add(course("远方课程" + i, i == 2 ? "活动" : "课程", lat, lng));
		}

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.lv_home);
		// A first page of 15 leaves the 16th course for the load-more step.
		TestBackend.waitFor("the first page", 20, () -> list.getAdapter().getCount() == 15);

		// With the last of the 15 rows selected, the drag on the layout asks for the next page,
		// and the count reaching 16 shows that it was appended.
		list.setSelection(14);
		shadowOf(Looper.getMainLooper()).idle();
		ListRows.drag(home.findViewById(R.id.home_layout), 400, 0);
		TestBackend.waitFor("the second page", 20, () -> list.getAdapter().getCount() == 16);
		assertTrue(names(list).containsAll(Arrays.asList("远方课程1", "远方课程16")));

		// Renaming course 1 on the server makes a refresh visible by the new name alone.
		TestBackend.rest("PUT", "/courses/" + uuids.get(0), "{\"course_name\":\"远方课程一\"}");
		list.setSelection(0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the load's result shows for a second
		// With row 0 selected, the drag refreshes the list. The count returning to 15 shows that
		// the refresh replaces the loaded pages instead of adding to them.
		ListRows.drag(home.findViewById(R.id.home_layout), 100, 700);
		TestBackend.waitFor("the refreshed first page", 20, () -> names(list).contains("远方课程一"));
		assertEquals(15, list.getAdapter().getCount());

		// Rows are found by name because the order the server returns is not fixed by the test.
		int activity = names(list).indexOf("远方课程2");
		list.performItemClick(list.getAdapter().getView(activity, null, list), activity, activity);
		Intent detail = shadowOf(home).getNextStartedActivity();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(uuids.get(1), detail.getStringExtra("course_UUID"));
		// A 活动 course opens with transitionID 61, and a 课程 course with 30, as the next click
		// checks.
		assertEquals(61, detail.getIntExtra("transitionID", 0));
		assertEquals("活动", detail.getStringExtra("category"));
		int course = names(list).indexOf("远方课程3");
		list.performItemClick(list.getAdapter().getView(course, null, list), course, course);
		assertEquals(30, shadowOf(home).getNextStartedActivity().getIntExtra("transitionID", 0));
	}

	@Test
	public void withoutANetworkItSaysSoAndOffersTheSettings() {
		ConnectivityManager connectivity = (ConnectivityManager) VHApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network info, the screen sees no network at its start.
		shadowOf(connectivity).setActiveNetworkInfo(null);

		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		assertNotNull(withText(dialog, "网络错误"));
		assertNotNull(withText(dialog, "没有网络，请去设置中心设置网络"));
		withText(dialog, "去网络中心设置").performClick();
		// The dialog button opens the wireless settings, and no course is listed.
		assertEquals("android.settings.WIRELESS_SETTINGS", startedLast(home).getAction());
		assertEquals(0, ((ListView) home.findViewById(R.id.lv_home)).getAdapter().getCount());
	}

	@Test
	public void theBottomBarOpensReleaseFindAndThePersonalCentre() throws Exception {
		// The login is stored before the screen is built, so its start runs as that user; userHome
		// then waits for the check-in.
		login(TestBackend.newPhone());
		HomeActivity home = userHome();

		home.findViewById(R.id.layout_release_course).performClick();
		// Each click starts one activity, and getNextStartedActivity takes it from the queue
		// before the next click.
		assertEquals(CourseIssueActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		home.findViewById(R.id.layout_find).performClick();
		Intent find = shadowOf(home).getNextStartedActivity();
		assertEquals(SurveyWebViewActivity.class.getName(), find.getComponent().getClassName());
		assertEquals(101, find.getIntExtra("skipFlag", 0));
		home.findViewById(R.id.layout_personal_centre).performClick();
		assertEquals(CoursePersonalCentre.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void releaseOpensTheDraftsWhenTheServersDraftBoxHoldsOne() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = login(phone);
		// a draft as the publishing screens save it (ClientController.draftPost)
		CourseModel saved = new CourseModel();
		saved.setCourse_name("未发布的书法课");
		saved.setCategory("课程");
		saved.setCreated_local(System.currentTimeMillis());
		saved.setModified_local(System.currentTimeMillis());
		JsonNode draft = TestBackend.rest("POST", "/draftcourses",
				new ObjectMapper().setSerializationInclusion(JsonInclude.Include.NON_NULL).writeValueAsString(saved))
				.path("entities").path(0);
		// Linking the draft to the user through the write relation puts it in that user's draft
		// box on the server.
		TestBackend.rest("POST", "/users/" + user.path("uuid").asText() + "/write/draftcourses/" + draft.path("uuid").asText(), null);

		HomeActivity home = userHome();
		// The click only goes to the drafts once local draft storage reports one, so the test
		// waits for that first.
		TestBackend.waitFor("the draft box", 20, () -> VHApplication.localStorage.getDraftStorage().hasDraft());
		home.findViewById(R.id.layout_release_course).performClick();
		assertEquals(CourseDraftActivity.class.getName(), startedLast(home).getComponent().getClassName());
	}

	@Test
	public void aGuestGetsTheLoginScreenFromTheBottomBarAndTheDiscussionGroup() {
		HomeActivity home = guestHome();
		// For a guest, all four controls lead to the login screen. startedLast empties the queue
		// each round, so each check sees only that click's start.
		for (int id : new int[] { R.id.layout_release_course, R.id.layout_find, R.id.layout_personal_centre,
				R.id.sliding_menu_discussion_group }) {
			home.findViewById(id).performClick();
			assertEquals(EditAccountActivity.class.getName(), startedLast(home).getComponent().getClassName());
		}
	}

	@Test
	public void theSlidingMenuOpensAboutAndTheDiscussionGroup() throws Exception {
		login(TestBackend.newPhone());
		HomeActivity home = userHome();

		home.findViewById(R.id.action_bar_setting).performClick();
		// The main looper is given a second before the menu is checked, so its opening has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.ly_about).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(AboutActivity.class.getName(), startedLast(home).getComponent().getClassName());
		// Opening About also closes the sliding menu.
		assertTrue(!home.getSlidingMenu().isMenuShowing());
		home.findViewById(R.id.sliding_menu_discussion_group).performClick();
		assertEquals(ConversationActivity.class.getName(), startedLast(home).getComponent().getClassName());
	}

	@Test
	public void checksInOncePerDayForTenPoints() throws Exception {
		String phone = TestBackend.newPhone();
		login(phone);

		userHome();
		// The check-in opens CoinsActivity with 10 coins, task 今日脚印 and skipFlag 100.
		Intent coins = checkIn;
		assertEquals(10, coins.getIntExtra("coins", 0));
		assertEquals("今日脚印", coins.getStringExtra("task"));
		assertEquals(100, coins.getIntExtra("skipFlag", 0));
		// On the server, point.daycheckin holds the day as "yyyy-MM-dd" at index 0 and the points
		// at index 1. It is polled because the server's record may land after the intent.
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		TestBackend.waitFor("the check-in's points", 10, () -> {
			try {
				JsonNode point = TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0).path("point");
				return today.equals(point.path("daycheckin").path(0).asText()) && point.path("daycheckin").path(1).asInt() == 10;
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});

		// the same day again: no second check-in
		HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// A second home screen on the same day, once its course list has loaded.
		ListView list = again.findViewById(R.id.lv_home);
		TestBackend.waitFor("the courses", 20, () -> list.getAdapter().getCount() > 0);
		// waitFor is used as a three-second pause, so a second check-in would have started by the
		// time the queue is read.
		long until = System.currentTimeMillis() + 3000;
		TestBackend.waitFor("time for a check-in's answer", 5, () -> System.currentTimeMillis() > until);
		// Every start queued so far is drained, and none may be CoinsActivity.
		for (Intent next; (next = shadowOf(again).getNextStartedActivity()) != null;) {
			assertTrue(!CoinsActivity.class.getName().equals(next.getComponent().getClassName()));
		}
		JsonNode point = TestBackend.rest("GET", "/users/" + phone, null).path("entities").path(0).path("point");
		// Still 10 points, so no second award was made that day.
		assertEquals(10, point.path("daycheckin").path(1).asInt());
	}

	@Test
	public void theMessageIconShowsTheUnreadCountAndOpensTheMessages() throws Exception {
		String phone = TestBackend.newPhone();
		login(phone);
		// Two unread messages are stored locally for this phone, and the badge is expected to show
		// that count.
		new CourseEx(VHApplication.getInstance()).AddActionBarRed(2, phone);

		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		HomeActivity home = controller.get();
		// The check-in's start is awaited and the queue emptied, so the message click's intent is
		// the only one taken afterwards.
		waitStarted(home, CoinsActivity.class); // the start's check-in, its last answer
		startedLast(home);
		TextView badge = home.findViewById(R.id.home_actionbar).findViewById(R.id.tv_red_msg);
		assertEquals(View.VISIBLE, badge.getVisibility());
		assertEquals("2", badge.getText().toString());

		home.findViewById(R.id.home_actionbar).findViewById(R.id.action_bar_msg).performClick();
		Intent messages = startedLast(home);
		assertEquals(MsgActivity.class.getName(), messages.getComponent().getClassName());
		// The home screen is paused and stopped while MsgActivity runs, then resumed, and the
		// badge has gone by then.
		controller.pause().stop();
		Robolectric.buildActivity(MsgActivity.class, messages).setup();
		controller.restart().start().resume(); // back on the home screen
		assertTrue(badge.getVisibility() != View.VISIBLE);

		// the bar: 菜单 at the left, 消息 at the right with the badge on its corner
		View menu = home.findViewById(R.id.home_actionbar).findViewById(R.id.action_bar_setting);
		View msg = home.findViewById(R.id.home_actionbar).findViewById(R.id.action_bar_msg);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // a frame lays the screen out
		// The menu sits left of the message icon, and the icon sits flush with its parent's right
		// edge. The badge's right edge equals the icon's width, which puts it on the icon's
		// corner.
		assertTrue(menu.getRight() < msg.getLeft() && msg.getRight() == ((View) msg.getParent()).getWidth());
		assertEquals(msg.getWidth(), badge.getRight());
	}

	@Test
	public void remindsTheDayBeforeEachLessonTaughtOrAttended() throws Exception {
		String phone = TestBackend.newPhone();
		JsonNode user = login(phone);
		String uuid = user.path("uuid").asText();
		// The first lesson is three days ahead, and the course ends a week after it. Two weekly
		// lessons therefore fall in range, and the reminders map keeps the earlier one.
		Calendar first = Calendar.getInstance();
		first.add(Calendar.DAY_OF_YEAR, 3);
		Calendar end = (Calendar) first.clone();
		end.add(Calendar.DAY_OF_YEAR, 7);
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		// weekday of the first lesson, 1 Monday .. 7 Sunday
		int weekday = (first.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
		String dates = "\"course_start_date\":\"" + day.format(first.getTime()) + "\",\"course_end_date\":\""
				+ day.format(end.getTime()) + "\",\"course_date_time\":{\"date_type\":\"week\",\"date_times\":[{\"date\":\""
				+ weekday + "\",\"start_time\":\"09:30\",\"end_time\":\"11:00\"}]},\"province_city\":\"上海市\","
				+ "\"oneself_definition_address\":\"示例路3号\"";
		JsonNode attended = TestBackend.rest("POST", "/courses", "{\"course_name\":\"少年围棋\"," + dates + "}").path("entities").path(0);
		// The attended course is registered under the user's uuid, while the taught one below is
		// linked under the phone.
		TestBackend.rest("POST", "/users/" + uuid + "/register/courses/" + attended.path("uuid").asText(), null);
		JsonNode taught = TestBackend.rest("POST", "/courses", "{\"course_name\":\"硬笔书法\"," + dates + "}").path("entities").path(0);
		TestBackend.rest("POST", "/users/" + phone + "/teach/courses/" + taught.path("uuid").asText(), null);

		userHome();
		AlarmManager alarms = (AlarmManager) VHApplication.getInstance().getSystemService(Context.ALARM_SERVICE);
		Map<String, ScheduledAlarm> reminders = new HashMap<>();
		// The key is title/role, and merge keeps the earliest alarm for each key. The wait ends
		// once both courses have a reminder aimed at MsgReceiver. Per the checks below, role 2 is
		// the attended course and role 1 the taught one.
		TestBackend.waitFor("the reminders", 20, () -> {
			for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
				Intent intent = shadowOf(alarm.operation).getSavedIntent();
				if (MsgReceiver.class.getName().equals(intent.getComponent().getClassName())) {
					reminders.merge(intent.getStringExtra("title") + "/" + intent.getStringExtra("role"), alarm,
							(a, b) -> a.triggerAtTime <= b.triggerAtTime ? a : b);
				}
			}
			return reminders.size() == 2;
		});
		// The expected trigger is 10:00:00.000 on the day before the first lesson.
		Calendar before = (Calendar) first.clone();
		before.add(Calendar.DAY_OF_YEAR, -1);
		before.set(Calendar.HOUR_OF_DAY, 10);
		before.set(Calendar.MINUTE, 0);
		before.set(Calendar.SECOND, 0);
		before.set(Calendar.MILLISECOND, 0);
		ScheduledAlarm lesson = reminders.get("少年围棋/2");
		assertEquals(before.getTimeInMillis(), lesson.triggerAtTime);
		Intent reminder = shadowOf(lesson.operation).getSavedIntent();
		assertEquals(phone, reminder.getStringExtra("user"));
		// The lesson's 09:30 start is carried as 上午09:30.
		assertEquals("上午09:30", reminder.getStringExtra("time"));
		assertEquals(before.getTimeInMillis(), reminders.get("硬笔书法/1").triggerAtTime);
	}

	@Test
	public void offersTheNewerVersionOfTheUpdateSiteForInstall() throws Exception {
		HomeActivity home = guestHome();
		DownloadManager dm = VHApplication.getDownloadManager();
		// A guest start also checks for updates, and exactly one download request is expected.
		TestBackend.waitFor("the APK download", 10, () -> shadowOf(dm).getRequestCount() == 1);
		assertEquals("1.1", VHApplication.sp.getString("version", null));
		// With a single download, removing the commas from apk_ids leaves just its id.
		long id = Long.parseLong(home.getSharedPreferences("store", 0).getString("apk_ids", "").replace(",", ""));
		DownloadManager.Request request = shadowOf(dm).getRequest(id);
		assertEquals(Constants.getApkUpdateLink(), shadowOf(request).getUri().toString());

		// the device downloads it and says so
		HttpURLConnection apk = (HttpURLConnection) new URL(Constants.getApkUpdateLink()).openConnection();
		assertEquals(200, apk.getResponseCode());
		apk.disconnect();
		// Marking the request successful and then broadcasting completion runs the screen's
		// receiver once the looper idles.
		shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
		home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();

		Intent offer = startedLast(home);
		assertEquals(DialogActivity.class.getName(), offer.getComponent().getClassName());
		DialogActivity dialog = Robolectric.buildActivity(DialogActivity.class, offer).setup().get();
		// The install button opens the archive with ACTION_VIEW and the package-archive type, and
		// closes the dialog.
		TextView install = withText(dialog.getWindow().getDecorView(), home.getString(R.string.plugin_updatechecker_BUTTON_INSTALL));
		install.performClick();
		Intent view = startedLast(home);
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("application/vnd.android.package-archive", view.getType());
		assertTrue(dialog.isFinishing());
	}

	/**
	 * Posts a course with a unique name taken from nanoTime, placed at lat/lng, with the
	 * registration closing far ahead. It then links the course into the registeringcourses
	 * collection and returns its uuid.
	 */
	private static String course(String name, String category, double lat, double lng) throws Exception {
		JsonNode course = TestBackend.rest("POST", "/courses", "{\"name\":\"c_" + System.nanoTime() + "\",\"course_name\":\""
				+ name + "\",\"category\":\"" + category + "\",\"course_category\":\"艺术\",\"number_of_lessons\":4,"
				+ "\"total_price\":400.0,\"register_close_date\":\"2099-01-01\",\"location\":{\"latitude\":" + lat
				+ ",\"longitude\":" + lng + "}}").path("entities").path(0);
		String uuid = course.path("uuid").asText();
		TestBackend.rest("POST", "/links/registeringcourses/link/courses/" + uuid, null);
		return uuid;
	}

	/** The course names the list shows, in its order. */
	private static List<String> names(ListView list) {
		// Each row is built afresh with getView(i, null, list), so rows off screen are read too.
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_course_name)).getText().toString());
		}
		return names;
	}

	/** A fresh user with an XMPP account, stored as the app's log-in. */
	private JsonNode login(String phone) throws Exception {
		// Set first, so the teardown knows to wait for this user's check-in.
		loggedIn = true;
		JsonNode user = TestBackend.newUser(phone, "secret1", "李老师");
		TestBackend.storeLogin(phone, "secret1", "李老师", user.path("uuid").asText());
		return user;
	}

	/** The home screen of the stored user, once it has logged in and checked in (the last of its start's answers). */
	private HomeActivity userHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		// The check-in is the start's last answer. Keeping its intent and then emptying the queue
		// leaves later clicks' starts alone in it.
		checkIn = waitStarted(home, CoinsActivity.class);
		startedLast(home);
		return home;
	}

	/** The home screen of a guest, once it has loaded the courses. */
	private static HomeActivity guestHome() {
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
		ListView list = home.findViewById(R.id.lv_home);
		// A guest has no check-in, so loaded courses mark the end of the start.
		TestBackend.waitFor("the courses", 20, () -> list.getAdapter().getCount() > 0);
		return home;
	}

	/** Waits for the screen to start an activity of that type; skips others. */
	private static Intent waitStarted(Activity from, Class<?> type) {
		// The lambda can only write through an effectively final holder, hence the one-element
		// array.
		Intent[] found = new Intent[1];
		TestBackend.waitFor(type.getSimpleName(), 20, () -> {
			// Starts of other types, and intents without a component, are taken off the queue and
			// dropped.
			for (Intent next; (next = shadowOf(from).getNextStartedActivity()) != null;) {
				if (next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
					found[0] = next;
					return true;
				}
			}
			return false;
		});
		return found[0];
	}

	/** The activity started last; forgets the earlier ones. */
	private static Intent startedLast(Activity from) {
		// getNextStartedActivity hands out the most recent start first. The empty loop then drains
		// the older ones.
		Intent last = shadowOf(from).getNextStartedActivity();
		while (shadowOf(from).getNextStartedActivity() != null) {
		}
		return last;
	}

	/**
	 * Depth-first search for a TextView whose text equals the given string exactly. It returns the
	 * first match in child order, or null.
	 */
	private static TextView withText(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
