/*
 * Tests the launcher's app list. Apps are registered on Robolectric's package manager with a
 * MAIN/LAUNCHER activity. The screen shows them in an ExpandableListView of two groups, user apps
 * then system apps. Clicking a child launches that app, and a pause and resume rescans so newly
 * installed apps appear. The helpers read the adapter's views for labels and compute click
 * positions from AllApplicationAdapter.groups_childs, so the positions follow the adapter's own
 * lists.
 */
package com.norvevia.vui.launcher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.norvevia.vui.TestBackend;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.adapter.AllApplicationAdapter;
import com.norvevia.vui.launcher.entity.AppInfo;
import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPackageManager;

@RunWith(RobolectricTestRunner.class)
public class AllApplicationActivityTest {

	/** Installs a launchable app on the device. */
	private static void install(String packageName, String label, boolean system) {
		ShadowPackageManager packages = shadowOf(VHApplication.getInstance().getPackageManager());
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		info.applicationInfo.nonLocalizedLabel = label;
		// FLAG_SYSTEM is what sorts the app into the system group; 0 leaves it among the installed
		// ones.
		info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
		packages.installPackage(info);
		// The activity is named after the package with ".Main" appended and given a MAIN/LAUNCHER
		// filter, so a query for launchable activities finds it.
		ComponentName main = new ComponentName(packageName, packageName + ".Main");
		packages.addActivityIfNotPresent(main);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
	}

	/**
	 * Each child view is inflated fresh through the adapter, with no view to reuse, and its label
	 * read. Group 0 holds installed apps and group 1 system apps.
	 */
	private static List<String> names(ExpandableListView list, int group) {
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < adapter.getChildrenCount(group); i++) {
			TextView name = adapter.getChildView(group, i, false, null, list)
					.findViewById(R.id.activity_all_application_child_item_tv);
			names.add(name.getText().toString());
		}
		return names;
	}

	private static int flatPosition(int group, String packageName) {
		// Flat positions count every group header and every child, which holds only while all
		// groups are expanded. Position 0 is group 0's header, so children start at 1. For
		// example, with 3 apps in group 0, child 2 of group 1 is at 1 + (1 + 3) + 2 = 7.
		int position = 1;
		for (int g = 0; g < group; g++) {
			position += 1 + AllApplicationAdapter.groups_childs.get(g).size();
		}
		List<AppInfo> apps = AllApplicationAdapter.groups_childs.get(group);
		for (int i = 0; i < apps.size(); i++) {
			if (apps.get(i).getPackageName().equals(packageName)) {
				return position + i;
			}
		}
		throw new AssertionError(packageName + " not listed");
	}

	@Test
	public void listsInstalledAppsInTwoGroupsLaunchesOneAndRescansOnReturn() throws Exception {
		String self = VHApplication.getInstance().getPackageName();
		// The scan run at start is polled until two groups exist and group 0 lists this app
		// itself.
		TestBackend.waitFor("the apps found at start", 10, () -> VHApplication.groups_childs != null
				&& VHApplication.groups_childs.size() == 2
				&& VHApplication.groups_childs.get(0).stream().anyMatch(app -> self.equals(app.getPackageName())));
		ActivityController<AllApplicationActivity> controller = Robolectric.buildActivity(AllApplicationActivity.class).setup();
		AllApplicationActivity activity = controller.get();
		ExpandableListView list = activity.findViewById(R.id.activity_all_application_elv);

		assertEquals(2, list.getExpandableListAdapter().getGroupCount());
		assertEquals("已安装的应用", ((TextView) list.getExpandableListAdapter().getGroupView(0, true, null, list)
				.findViewById(R.id.activity_all_application_group_item_tv)).getText().toString());
		assertEquals("系统应用", list.getExpandableListAdapter().getGroup(1));
		assertTrue(names(list, 0).contains(activity.getPackageManager().getApplicationInfo(self, 0)
				.loadLabel(activity.getPackageManager()).toString()));

		// Clicking this app's own entry starts its launcher activity, SplashActivity.
		list.performItemClick(null, flatPosition(0, self), 0);
		Intent launched = shadowOf(activity).getNextStartedActivity();
		assertEquals(SplashActivity.class.getName(), launched.getComponent().getClassName());

		// while away, a user app and a system app are installed; the list is refreshed on return
		install("com.example.notes", "便签", false);
		install("com.example.clock", "时钟", true);
		// Pausing and resuming is what makes the screen rescan the installed apps.
		controller.pause().resume();
		assertTrue(names(list, 0).contains("便签"));
		assertTrue(names(list, 1).contains("时钟"));

		list.performItemClick(null, flatPosition(1, "com.example.clock"), 0);
		assertEquals("com.example.clock", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
	}
}
