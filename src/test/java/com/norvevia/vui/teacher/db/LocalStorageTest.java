/*
 * Tests LocalStorage.loadCourseDraft, which merges a logged-in user's server drafts into the local
 * database. Each test logs a new user in and posts drafts through the client. It then collects the
 * two callback answers: first the local list, then the list after the merge. Drafts are matched by
 * their created_local stamp. Of two copies of the same draft, the one with the larger
 * modified_local is kept.
 */
package com.norvevia.vui.teacher.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.model.CourseModel;

@RunWith(RobolectricTestRunner.class)
public class LocalStorageTest {

	private String phone;
	private ClientController client;
	private LocalStorage storage;
	/**
	 * Holds the callback answers in arrival order. The loader answers twice, so index 0 is the
	 * list before the merge and index 1 the list after.
	 */
	private final List<List<CourseModel>> answers = new ArrayList<List<CourseModel>>();

	@Before
	public void logIn() throws Exception {
		phone = TestBackend.newPhone();
		TestBackend.newUser(phone, "draft12", "草稿老师");
		client = VHApplication.getUGClient();
		client.authorizeAppUser(phone, "draft12");
		storage = new LocalStorage(VHApplication.getInstance());
	}

	@Test
	public void aDraftInTheServersBoxComesIntoTheLocalDatabase() {
		CourseModel draft = draft("周末书法", 1000);
		assertNull(client.draftPost(draft).getError());

		loadCourseDrafts();

		// The first answer is null because the new user had no local drafts yet.
		assertNull(answers.get(0));
		assertEquals("周末书法", answers.get(1).get(0).getCourse_name());
		// A new LocalStorage reads the database again, so the check does not depend on anything
		// held by the first instance.
		List<CourseModel> stored = new LocalStorage(VHApplication.getInstance()).getDraft(phone, true);
		assertEquals(1, stored.size());
		assertEquals(draft.getName(), stored.get(0).getName());
		assertEquals(draft.getCreated_local(), stored.get(0).getCreated_local());
	}

	@Test
	public void theServersNewerCopyReplacesTheLocalOneButNotAnOlderCopy() {
		CourseModel older = draft("旧的一份", 1000);
		storage.addDraftToDb(older, phone);
		// The same draft is renamed and stamped 2000, then posted, so the server holds a newer
		// copy than the local one stamped 1000.
		older.setCourse_name("新的一份");
		older.setModified_local(2000);
		client.draftPost(older);

		CourseModel newer = draft("本机新改", 3000);
		storage.addDraftToDb(newer, phone);
		// Here the server copy is stamped 2000 against the local 3000, so the local name must
		// survive the merge.
		newer.setCourse_name("服务器旧版");
		newer.setModified_local(2000);
		client.draftPost(newer);

		loadCourseDrafts();

		Map<Long, String> names = new HashMap<Long, String>();
		for (CourseModel cm : new LocalStorage(VHApplication.getInstance()).getDraft(phone, true)) {
			names.put(cm.getCreated_local(), cm.getCourse_name());
		}
		assertEquals("新的一份", names.get(older.getCreated_local()));
		assertEquals("本机新改", names.get(newer.getCreated_local()));
	}

	/** A draft as the publishing screen keeps it: a unique name and its local version stamps. */
	private static CourseModel draft(String courseName, long modifiedLocal) {
		CourseModel cm = new CourseModel();
		// A random UUID, with its dashes turned into underscores, gives every draft a name unique
		// across runs.
		cm.setName(UUID.randomUUID().toString().replace('-', '_'));
		cm.setCourse_name(courseName);
		cm.setCategory("课程");
		// nanoTime makes created_local differ between drafts made in one test; the second test
		// keys its map on this value.
		cm.setCreated_local(System.nanoTime());
		cm.setModified_local(modifiedLocal);
		return cm;
	}

	/** The local drafts at once, then the drafts after the server's box was merged in. */
	private void loadCourseDrafts() {
		storage.loadCourseDraft(client, new ClientCallback<List<CourseModel>>() {
			@Override
			public void onResponse(List<CourseModel> drafts) {
				answers.add(drafts);
			}

			// Failures are ignored, so a failed load shows up only as the wait below never seeing
			// two answers.
			@Override
			public void onException(Exception e) {
			}
		});
		// Blocks until both answers have arrived, with the limit 20.
		TestBackend.waitFor("the server's drafts", 20, () -> answers.size() == 2);
	}
}
