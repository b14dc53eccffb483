package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;

/** The classic-courses list: nothing in the code starts it, the manifest declares it for the host. */
@RunWith(RobolectricTestRunner.class)
public class FindActivityTest {

	@Test
	public void listsTheClassicCoursesAndOpensTheTappedOne() {
		Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), FindActivity.class.getName());
		assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));

		FindActivity find = Robolectric.buildActivity(FindActivity.class, intent).setup().get();
		ListView list = (ListView) find.findViewById(R.id.lv_home);
		TestBackend.waitFor("the classic courses", 20, () -> list.getAdapter().getCount() > 0);
		List<String> names = names(list);
		assertTrue(names.toString(), names.contains("c_0001") && names.contains("c_0003") && !names.contains("c_0002"));

		int piano = names.indexOf("c_0001");
		list.performItemClick(list.getAdapter().getView(piano, null, list), piano, piano);
		Intent detail = shadowOf(find).getNextStartedActivity();
		assertEquals(BeautifulDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(2, detail.getIntExtra("transitionID", 0));
		assertEquals("0a7e6c10-2222-4000-8000-000000000001", detail.getStringExtra("course_UUID"));
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			names.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.tv_course_name)).getText().toString());
		}
		return names;
	}
}
