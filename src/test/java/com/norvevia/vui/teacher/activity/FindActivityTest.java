/*
 * Exercises FindActivity's classic-course list against the back end. The tests cover the first
 * load and opening a tapped row, paging with a pull-up at the end of the list, and refreshing
 * twice without duplicates. Tests that add classic courses link them into classiccourses and
 * unlink them in finally, so the seeded courses the other tests count on keep their places. names
 * and times read course names straight from the adapter's rows.
 */
package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.BackendData;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** The classic-courses list: nothing in the code starts it, the manifest declares it for the host. */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

	@Test
	public void listsTheClassicCoursesAndOpensTheTappedOne() {
		// A non-null resolveActivity shows the manifest declares the screen, so it can be started
		// by class name alone.
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FindActivity.class.getName());
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

		FindActivity find = Robolectric.buildActivity(FindActivity.class, intent).setup().get();
		ListView list = find.findViewById(R.id.lv_home);
		TestBackend.waitFor("the classic courses", 20, () -> list.getAdapter().getCount() > 0);
		List<String> names = names(list);
		// The seeded data puts c_0001 and c_0003 in the list and keeps c_0002 out.
		assertTrue(names.toString(), names.contains("c_0001") && names.contains("c_0003") && !names.contains("c_0002"));

		int piano = names.indexOf("c_0001");
		// Tapping the seeded row must open BeautifulDetailActivity with transitionID 2 and that
		// course's uuid.
		list.performItemClick(list.getAdapter().getView(piano, null, list), piano, piano);
		Intent detail = shadowOf(find).getNextStartedActivity();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("transitionID", 0));
		assertEquals("0a7e6c10-2222-4000-8000-000000000001", detail.getStringExtra("course_UUID"));
	}

	@Test
	public void loadingMoreShowsTheNextPageAndAtTheEndKeepsTheList() throws Exception {
		// ten classic courses newer than the seeded ones, so that these fill the first page
		List<String> added = new ArrayList<>();
		try {
			// Ten newer classic courses fill the first page of ten, which pushes every seeded
			// course onto the next page.
			for (int i = 0; i < 10; i++) {
				String name = "find_more_" + System.nanoTime();
				added.add(BackendData.course(name, "\"name\":\"" + name + "\",\"category\":\"课程\"")
						.path("uuid").asText());
				BackendData.connect("links", "classiccourses", "link", "courses", added.get(i));
			}
			FindActivity find = Robolectric.buildActivity(FindActivity.class).setup().get();
			ListView list = find.findViewById(R.id.lv_home);
			TestBackend.waitFor("the first page", 20, () -> list.getAdapter().getCount() == 10);
			assertTrue(!names(list).contains("c_0001"));

			loadMore(find, list);
			TestBackend.waitFor("the next page", 20, () -> names(list).contains("c_0001"));
			int all = list.getAdapter().getCount();
			assertTrue(all > 10 && names(list).contains("c_0003"));

			// The second pull at the end must leave the row count unchanged.
			loadMore(find, list); // at the end: nothing more
			assertEquals(all, list.getAdapter().getCount());
		} finally {
			for (String uuid : added) {
				TestBackend.rest("DELETE", "/links/classiccourses/link/courses/" + uuid, null);
			}
		}
	}

	/** The list scrolled to its end, then a finger pulls it up until the pull layout loads more. */
	private static void loadMore(FindActivity find, ListView list) {
		// Scrolls to the last row so a pull-up counts as loading more. The first idle lets any
		// earlier load's one-second result display pass, and the second lets the new page reach
		// the adapter.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // a load's result shows for a second
		ListRows.drag(find.findViewById(R.id.home_layout), 400, 0);
		BackendData.answered();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is inflated afresh with getView, so the name read is the adapter's current
			// data.
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_course_name)).getText().toString());
		}
		return names;
	}

	/** Pulling the classic courses down twice shows a course added meanwhile once. */
	@Test
	public void aCourseAddedSinceOpeningIsShownOnceAfterTwoRefreshes() throws Exception {
		String first = "find_a_" + System.nanoTime();
		String added = "find_b_" + System.nanoTime();
		String a = classic(first, "2099-12-30");
		// b stays null if the second classic call fails, so finally unlinks only what was actually
		// created.
		String b = null;
		try {
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FindActivity.class.getName());
			FindActivity find = Robolectric.buildActivity(FindActivity.class, intent).setup().get();
			ListView list = find.findViewById(R.id.lv_home);
			// The wait holds until the first course appears exactly once, which proves the initial
			// load is complete before b is added.
			TestBackend.waitFor("the classic courses", 20, () -> times(list, first) == 1);

			b = classic(added, "2099-12-31");
			refresh(find);
			TestBackend.waitFor("the added course", 20, () -> times(list, added) == 1);
			// The second refresh must not add the course again.
			refresh(find);

			assertEquals(1, times(list, added));
		} finally {
			TestBackend.rest("DELETE", "/links/classiccourses/link/courses/" + a, null);
			if (b != null) {
				TestBackend.rest("DELETE", "/links/classiccourses/link/courses/" + b, null);
			}
		}
	}

	/** A classic course with this name, registration closing on that day. */
	private static String classic(String name, String closes) throws Exception {
		String uuid = BackendData.course("经典课", "\"name\":\"" + name + "\",\"category\":\"课程\",\"register_close_date\":\""
				+ closes + "\"").path("uuid").asText();
		BackendData.connect("links", "classiccourses", "link", "courses", uuid);
		return uuid;
	}

	private static int times(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		int times = 0;
		// Before the first load the list may have no adapter yet; times then returns 0, so waitFor
		// keeps polling instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView shown = adapter.getView(i, null, list).findViewById(R.id.tv_course_name);
			times += name.equals(shown.getText().toString()) ? 1 : 0;
		}
		return times;
	}

	/** A pull-down of the list (the layout hands it to the screen's refresh listener), then its answer. */
	private static void refresh(FindActivity find) {
		// onRefresh is called directly with the pull layout, which is what a pull-down would do,
		// then the back end's answer is awaited.
		find.onRefresh(find.findViewById(R.id.home_layout));
		BackendData.answered();
	}
}
