package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.AllFragment;

/** My homework (opened from the personal centre): opening a job marks it read only when the back end took it. */
@RunWith(RobolectricTestRunner.class)
public class MyHomeworkActivitySlipsTest {

	@Test
	public void aJobStaysUnreadWhenMarkingItReadFails() throws Exception {
		JsonNode student = SlipFixtures.logIn("李四");
		JsonNode course = SlipFixtures.create("courses", "{\"course_name\":\"作业课\",\"category\":\"课程\"}");
		SlipFixtures.register(course.path("uuid").asText(), student.path("uuid").asText());
		SlipFixtures.job(course, 1, "第一次作业");

		Activity activity = Robolectric.buildActivity(MyHomeworkActivity.class).setup().get();
		ExpandableListView[] all = new ExpandableListView[1];
		TestBackend.waitFor("my homework", 10, () -> {
			for (Fragment f : activity.getFragmentManager().getFragments()) {
				if (f instanceof AllFragment && f.getView() != null) {
					all[0] = f.getView().findViewById(R.id.data_elv);
				}
			}
			return all[0] != null && all[0].getExpandableListAdapter() != null && all[0].isGroupExpanded(0);
		});
		ExpandableListView jobs = all[0];
		int first = jobs.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0));

		SlipFixtures.offline(() -> jobs.performItemClick(jobs.getAdapter().getView(first, null, jobs), first, 0));

		ExpandableListAdapter adapter = jobs.getExpandableListAdapter();
		View row = adapter.getChildView(0, 0, false, null, jobs);
		assertEquals(View.VISIBLE, row.findViewById(R.id.round_iv).getVisibility());
	}
}
