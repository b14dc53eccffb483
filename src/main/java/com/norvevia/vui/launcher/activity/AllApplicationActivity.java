/*
 * Lists installed apps in a two-group expandable list through AllApplicationAdapter and launches
 * the tapped one from its package's launch intent. Tapping a child sets flag, so the next onResume
 * rescans apps with AllApplicationUtil.findAllApplication and compares each group's size with
 * VHApplication.groups_childs. If a group has shrunk, entries in
 * AllApplicationAdapter.groups_childs whose package no longer has a launch intent are pruned. If a
 * group has grown, the fresh scan replaces VHApplication.groups_childs. The adapter is then told
 * to redraw.
 */
package com.norvevia.vui.launcher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.adapter.AllApplicationAdapter;
import com.norvevia.vui.launcher.entity.AppInfo;
import com.norvevia.vui.launcher.util.AllApplicationUtil;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

import java.util.List;

public class AllApplicationActivity extends Activity implements
		OnChildClickListener {

	private AllApplicationAdapter adapter;
	private ExpandableListView activity_all_application_elv;
	/**
	 * Stays false until the first child click, so the onResume that follows onCreate skips the
	 * rescan.
	 */
	private boolean flag = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_all_application);
		initView();
	}

	private void initView() {
		ActionBar.action_bar_definition_back
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
		activity_all_application_elv = (ExpandableListView) this
				.findViewById(R.id.activity_all_application_elv);
		initAdapter();
	}

	private void initAdapter() {
		adapter = new AllApplicationAdapter(AllApplicationActivity.this);
		activity_all_application_elv.setAdapter(adapter);
		// Groups 0 and 1 are expanded by index, so the adapter must supply at least two groups;
		// onResume reads the same two indices from both lists.
		activity_all_application_elv.expandGroup(0);
		activity_all_application_elv.expandGroup(1);
		activity_all_application_elv.setOnChildClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (flag) {
			List<List<AppInfo>> list = AllApplicationUtil
					.findAllApplication(this);
			int sizeNew1 = list.get(0).size();
			int sizeNew2 = list.get(1).size();
			int sizeBefore1 = VHApplication.groups_childs.get(0).size();
			int sizeBefore2 = VHApplication.groups_childs.get(1).size();
			// Example: stored sizes 5 and 3 with a fresh scan of 4 and 3 means an app went away
			// while the launched app was in front, so both groups are walked for packages that can
			// no longer be launched.
			if (sizeNew1 < sizeBefore1 || sizeNew2 < sizeBefore2) {
				for (int i = 0; i < 2; i++) {
					for (int j = 0; j < AllApplicationAdapter.groups_childs.get(i).size(); j++) {
						Intent intent = getPackageManager()
								.getLaunchIntentForPackage(
										AllApplicationAdapter.groups_childs.get(i).get(j)
												.getPackageName());
						if (intent == null) {
							AllApplicationAdapter.groups_childs.get(i).remove(j);
							// stay on the same index, the next entry has moved into it
							j--;
						}
					}
				}
			}
			// Growth is handled by swapping in the fresh list as a whole instead of merging new
			// entries into the old one.
			if (sizeNew1 > sizeBefore1 || sizeNew2 > sizeBefore2) {
				VHApplication.groups_childs = list;
			}
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
		flag = true;
		String packageName = AllApplicationAdapter.groups_childs.get(groupPosition)
				.get(childPosition).getPackageName();
		Intent intent = new Intent();
		intent = getPackageManager().getLaunchIntentForPackage(packageName);
		startActivity(intent);
		return false;
	}
}
