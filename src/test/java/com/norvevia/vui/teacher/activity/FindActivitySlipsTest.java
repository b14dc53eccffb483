package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** Pulling the classic courses down twice shows a course added meanwhile once. */
@RunWith(RobolectricTestRunner.class)
public class FindActivitySlipsTest {

	@Test
	public void aCourseAddedSinceOpeningIsShownOnceAfterTwoRefreshes() throws Exception {
		String first = "find_a_" + System.nanoTime();
		String added = "find_b_" + System.nanoTime();
		String a = classic(first, "2099-12-30");
		String b = null;
		try {
			Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FindActivity.class.getName());
			FindActivity find = Robolectric.buildActivity(FindActivity.class, intent).setup().get();
			ListView list = find.findViewById(R.id.lv_home);
			TestBackend.waitFor("the classic courses", 20, () -> times(list, first) == 1);

			b = classic(added, "2099-12-31");
			refresh(find);
			TestBackend.waitFor("the added course", 20, () -> times(list, added) == 1);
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
		String uuid = SlipFixtures.course("经典课", "\"name\":\"" + name + "\",\"category\":\"课程\",\"register_close_date\":\""
				+ closes + "\"").path("uuid").asText();
		SlipFixtures.connect("links", "classiccourses", "link", "courses", uuid);
		return uuid;
	}

	private static int times(ListView list, String name) {
		ListAdapter adapter = list.getAdapter();
		int times = 0;
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			TextView shown = adapter.getView(i, null, list).findViewById(R.id.tv_course_name);
			times += name.equals(shown.getText().toString()) ? 1 : 0;
		}
		return times;
	}

	/** A pull-down of the list (the layout hands it to the screen's refresh listener), then its answer. */
	private static void refresh(FindActivity find) {
		find.onRefresh(find.findViewById(R.id.home_layout));
		SlipFixtures.answered();
	}
}
