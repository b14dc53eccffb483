package com.norvevia.vui.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.fasterxml.jackson.databind.JsonNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.SlipFixtures;
import com.norvevia.vui.TestBackend;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.AlreadyCommitListFragment;

/** Who read an announcement, as the teacher opens it from the announcement's detail. */
@RunWith(RobolectricTestRunner.class)
public class CommitHomeworkListActivitySlipsTest {

	private Activity open() throws Exception {
		JsonNode course = SlipFixtures.create("courses", "{\"course_name\":\"公告课\",\"category\":\"课程\"}");
		String c = course.path("uuid").asText();
		JsonNode student = SlipFixtures.user("李四");
		SlipFixtures.register(c, student.path("uuid").asText());
		JsonNode notice = SlipFixtures.job(course, 2, "停课通知");
		TestBackend.rest("POST", "/queues/users/1e74302a-80e3-11e4-be22-6fc6e226692f/messages",
				"{\"action\":\"job_accumulator\",\"job_uuid\":\"" + notice.path("uuid").asText() + "\",\"name\":\""
						+ student.path("uuid").asText() + "\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommitHomeworkListActivity.class)
				.putExtra(ActivityConstants.COURSE_UUID, c).putExtra(ActivityConstants.JOB_UUID, notice.path("uuid").asText())
				.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_ANNOUNCEMENT);
		return Robolectric.buildActivity(CommitHomeworkListActivity.class, intent).setup().get();
	}

	@Test
	public void tappingTheReadListsHeaderOpensNothing() throws Exception {
		Activity activity = open();
		ListView[] read = new ListView[1];
		TestBackend.waitFor("the readers", 10, () -> {
			for (Fragment f : activity.getFragmentManager().getFragments()) {
				if (f instanceof AlreadyCommitListFragment && f.getView() != null) {
					read[0] = f.getView().findViewById(R.id.data_lv);
				}
			}
			return read[0] != null && read[0].getAdapter() != null && read[0].getAdapter().getCount() == 2;
		});

		read[0].performItemClick(read[0].getAdapter().getView(0, null, read[0]), 0, 0);

		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void theTabCursorSlidesBackFromTheSecondTab() throws Exception {
		Activity activity = open();
		ViewGroup tabs = activity.findViewById(R.id.tab_content);
		View second = tabs.getChildAt(1);

		((ViewGroup) second).getChildAt(0).performClick();
		((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();

		assertEquals(second.getLeft(), StudentsManifestationActivitySlipsTest.startX(
				activity.findViewById(R.id.cursor).getAnimation()), 0.5f);
	}
}
