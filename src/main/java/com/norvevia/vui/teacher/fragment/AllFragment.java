/*
 * Shows homework in an expandable list with one group per key of the sorted array. Each key is
 * split on "_DIVIDER_", and the part after the divider becomes the group title, next to
 * "status/total" for that group. The host activity registers the fragment in onCreateView.
 * onDataUpdate then loads the sorted keys, per-key status counts and per-key item lists from
 * HomeworkUtil, and attaches the adapter only when there is at least one group. The expands map,
 * keyed by group position, decides whether a group lists every item or only the first LIMITCOUNT
 * plus a "show the rest" bar. Clicking that bar, or calling expandGroup, sets the entry to true
 * and re-binds the list.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.MyHomeworkActivity;
import com.norvevia.vui.teacher.interfaces.UIUpdateListener;
import com.norvevia.vui.teacher.model.HChildViewHolder;
import com.norvevia.vui.teacher.model.HGroupViewHolder;
import com.norvevia.vui.teacher.util.HomeworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 任务和通知类型为“所有類型”界面UI
 * 
 */
public class AllFragment extends Fragment implements UIUpdateListener {
	private final int LIMITCOUNT = 2;// 每组作业的显示条目数，超过LIMITCOUNT则显示"展示其余*条作业"
	private ExpandableListView elv;
	/**
	 * The adapter is built when the field is initialised, but it reads sorted, data, status and
	 * expands only when bound. It must not be attached before onDataUpdate has filled them,
	 * because getGroupCount dereferences sorted.
	 */
	private BaseExpandableListAdapter adapter = getAdapter();
	private MyHomeworkActivity activity;

	// 展开和折叠组作业列表,默认是不展开的,只显示LIMITCOUNT条,没有则全展开,如果超过LIMITCOUNT则显示"展示其余*条作业"
	private HashMap<Integer, Boolean> expands;

	/**
	 * Assigned only by onDataUpdate when it receives a non-null util. The click listener and every
	 * child row use it, so neither works before the first successful update.
	 */
	private HomeworkUtil homeworkUtil;

	private View progressBarV;
	private View notHaveHomeworkV;

	/**
	 * data and status are keyed by the same strings that sorted holds in display order. Group
	 * position n therefore means the key sorted[n] in all three.
	 */
	private HashMap<String, ArrayList<Map<String, JsonNode>>> data;
	private String[] sorted;
	private HashMap<String, Integer> status;

	/**
	 * 子项点击：进入对应的作业详情页面，未读的作业同时更新状态
	 */
	private OnChildClickListener childClickListener = new OnChildClickListener() {

		@Override
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Positions map straight into the full item list, because a collapsed group only hides
			// items after the first LIMITCOUNT and never reorders them.
			Map<String, JsonNode> studentHomeworkMap = (Map<String, JsonNode>) adapter
					.getChild(groupPosition, childPosition);// 被点击的作业的数据
			// 进入作业详情页面
			activity.startActivity(studentHomeworkMap, groupPosition);
			// 改变作业状态
			JsonNode statusNode = studentHomeworkMap.get("status");
			// Only items with status 1 are passed to updateStatus. Every other status just opens
			// the detail page, and returning true marks the click as consumed.
			if (statusNode.asInt() == 1)
				activity.updateStatus(studentHomeworkMap);
			return true;
		}
	};

	/**
	 * <pre>
	 * 1	│upload_homework_ll		打开上传作业对话框
	 * 2	│other_homework_ll		设置显示其余*条作业
	 * </pre>
	 */
	private OnClickListener onClickListener = new OnClickListener() {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.upload_homework_ll:
				homeworkUtil.showUploadDialog(activity);
				break;
			case R.id.other_homework_ll:
				// getChildView stores the group position on the bar under the group layout id as
				// tag key, so the same key must be used here.
				int groupOfShouldExpand = (Integer) view
						.getTag(R.layout.fragment_homework_all_elv_group);
				expands.put(groupOfShouldExpand, true);
				// The entry is set before notifying, so getChildrenCount now returns the full
				// size. Example: 5 items go from 2 visible rows to 5.
				elv.expandGroup(groupOfShouldExpand, false);// 展示单列表作业视图,显示同一组内所有作业
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	/**
	 * 创建按组显示作业的列表适配器
	 */
	private BaseExpandableListAdapter getAdapter() {
		return new BaseExpandableListAdapter() {

			@Override
			public Object getGroup(int groupPosition) {
				return sorted[groupPosition];
			}

			@Override
			public int getGroupCount() {
				return sorted.length;
			}

			@Override
			public long getGroupId(int groupPosition) {
				return 0;
			}

			// The adapter holds a single holder field that is reassigned on every bind, not one
			// per row. It is valid only during the current getGroupView call.
			HGroupViewHolder groupViewHolder;

			@Override
			public View getGroupView(int groupPosition, boolean isExpanded,
					View convertView, ViewGroup parent) {
				// A freshly inflated row gets its holder from initConvertViewForGroup, and a
				// recycled row reads it back from its tag. Either way, groupViewHolder refers to
				// this row.
				if (convertView == null)
					convertView = initConvertViewForGroup();
				else
					groupViewHolder = (HGroupViewHolder) convertView.getTag();

				String keyOfGroup = (String) getGroup(groupPosition);
				// Each key must contain "_DIVIDER_", or array[1] does not exist. For example,
				// "x_DIVIDER_y" yields the title "y".
				String[] array = keyOfGroup.split("_DIVIDER_");
				int totalSize = data.get(sorted[groupPosition]).size();
				// Unboxing the Integer requires every key in sorted to have an entry in status.
				int status = AllFragment.this.status.get(keyOfGroup);
				groupViewHolder.titleTVGroup.setText(array[1]);
				groupViewHolder.totalStatusTVGroup.setText(status + "/"
						+ totalSize);
				// Every group is expanded as soon as it is bound, so groups always appear open.
				// How many items they show is controlled only through getChildrenCount.
				elv.expandGroup(groupPosition);
				return convertView;
			}

			private View initConvertViewForGroup() {
				groupViewHolder = new HGroupViewHolder();
				View convertView = View.inflate(getActivity(),
						R.layout.fragment_homework_all_elv_group, null);
				groupViewHolder.titleTVGroup = (TextView) convertView
						.findViewById(R.id.tv_title);
				groupViewHolder.totalStatusTVGroup = (TextView) convertView
						.findViewById(R.id.tv_total_status);
				convertView.setTag(groupViewHolder);
				return convertView;
			}

			@Override
			public boolean hasStableIds() {
				// False fits the ids, since both getGroupId and getChildId return 0 for every
				// position.
				return false;
			}

			@Override
			public View getChildView(int groupPosition, int childPosition,
					boolean isLastChild, View convertView, ViewGroup parent) {
				if (convertView == null)
					convertView = initConvertViewForChild();
				else
					childViewHolder = (HChildViewHolder) convertView.getTag();

				Map<String, JsonNode> studentHomeworkMap = (Map<String, JsonNode>) getChild(
						groupPosition, childPosition);
				JsonNode titleNode = studentHomeworkMap
						.get("job_title");
				JsonNode discribeNode = studentHomeworkMap
						.get("job_description");

				// HomeworkUtil sets the status-dependent parts of the row and receives this
				// fragment's onClickListener. Views it wires are then handled by the same switch
				// as the "show more" bar.
				homeworkUtil.updateStatusForStudent(childViewHolder,
						studentHomeworkMap, groupPosition, childPosition,
						onClickListener);

				childViewHolder.titleTVChild.setText(titleNode.asText());
				childViewHolder.discribeTVChild.setText(discribeNode.asText());

				// The bar is hidden on every bind because rows are recycled. Otherwise a row
				// reused in another position could keep a stale bar.
				childViewHolder.otherLL.setVisibility(View.GONE);

				int childCount = data.get(sorted[groupPosition]).size();
				// With LIMITCOUNT 2, child 1 is the last visible row of a collapsed group.
				// Example: 5 items collapsed show rows 0 and 1, and row 1 reads "显示其余3项作业". The
				// unboxing requires an expands entry for this group.
				if (childCount > LIMITCOUNT && childPosition == 1
						&& expands.get(groupPosition) == false) {
					childViewHolder.otherLL.setVisibility(View.VISIBLE);
					childViewHolder.otherLL.setTag(
							R.layout.fragment_homework_all_elv_group,
							groupPosition);
					childViewHolder.otherLL.setOnClickListener(onClickListener);
					// The literal 2 must stay equal to LIMITCOUNT, or the count shown disagrees
					// with the rows actually hidden.
					childViewHolder.otherTV.setText("显示其余" + (childCount - 2)
							+ "项作业");
				}
				// The divider view appears only under the last visible child of a group. That is
				// row 1 when collapsed and the final item when expanded.
				if (childPosition == getChildrenCount(groupPosition) - 1)
					childViewHolder.lastV.setVisibility(View.VISIBLE);
				else
					childViewHolder.lastV.setVisibility(View.GONE);

				return convertView;
			}

			// Like groupViewHolder, this is one shared field, reassigned in getChildView before it
			// is used.
			HChildViewHolder childViewHolder;

			private View initConvertViewForChild() {
				childViewHolder = new HChildViewHolder();

				View convertView = View.inflate(getActivity(),
						R.layout.fragment_homework_all_elv_child, null);
				childViewHolder.roundIV = (ImageView) convertView
						.findViewById(R.id.round_iv);
				childViewHolder.titleTVChild = (TextView) convertView
						.findViewById(R.id.title_tv);
				childViewHolder.discribeTVChild = (TextView) convertView
						.findViewById(R.id.describe_tv);
				childViewHolder.uploadLLChild = (LinearLayout) convertView
						.findViewById(R.id.upload_homework_ll);
				childViewHolder.uploadIVChild = (ImageView) convertView
						.findViewById(R.id.upload_homework_iv);
				childViewHolder.uploadTVChild = (TextView) convertView
						.findViewById(R.id.upload_homework_tv);
				childViewHolder.otherLL = (LinearLayout) convertView
						.findViewById(R.id.other_homework_ll);
				childViewHolder.otherTV = (TextView) convertView
						.findViewById(R.id.other_homework_tv);
				childViewHolder.lastV = convertView
						.findViewById(R.id.upload_homework_last_v);

				childViewHolder.alreadyCommitb = (TextView) convertView
						.findViewById(R.id.already_commit_b);

				childViewHolder.notCommitb = (TextView) convertView
						.findViewById(R.id.not_commit_b);

				convertView.setTag(childViewHolder);
				return convertView;
			}

			@Override
			public int getChildrenCount(int groupPosition) {
				int size = data.get(sorted[groupPosition]).size();
				// Example: 5 items collapsed return 2, 5 items expanded return 5, and 2 items
				// return 2 either way. A missing expands entry throws on unboxing.
				if (expands.get(groupPosition) || size <= LIMITCOUNT)
					return size;
				else
					return LIMITCOUNT;
			}

			@Override
			public long getChildId(int groupPosition, int childPosition) {
				return 0;
			}

			@Override
			public Object getChild(int groupPosition, int childPosition) {
				return data.get(sorted[groupPosition]).get(childPosition);
			}

			@Override
			public boolean isChildSelectable(int groupPosition, int childPosition) {
				return true;
			}
		};
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The host must be a MyHomeworkActivity. onDataUpdate uses the views that init creates, so
		// updates must not be delivered before this method returns.
		activity = (MyHomeworkActivity) getActivity();
		activity.addUIUpdateListener(this);
		return init(inflater, container);
	}

	private View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_homework_all, container,
				false);
		progressBarV = view.findViewById(R.id.progress_bar_i);
		notHaveHomeworkV = view.findViewById(R.id.not_have_homework_i);
		elv = (ExpandableListView) view.findViewById(R.id.data_elv);
		elv.setOnChildClickListener(childClickListener);
		return view;
	}

	@Override
	public void onDataUpdate(HomeworkUtil myHomeworkUtil) {
		// A null util only hides the progress bar and leaves the list and the empty view as they
		// were.
		if (myHomeworkUtil != null) {
			this.homeworkUtil = myHomeworkUtil;
			sorted = homeworkUtil.getAllSorted();
			status = homeworkUtil.getAllStatus();
			data = homeworkUtil.getAllData();
			// The old map and the new group count go to the activity, whose result replaces
			// expands. This keeps a map present for each group the adapter reads.
			expands = activity.updateExpands(expands, sorted.length);

			progressBarV.setVisibility(View.GONE);
			// With zero groups the adapter is never attached, and notHaveHomeworkV keeps whatever
			// visibility its layout gives it.
			if (sorted.length > 0) {
				notHaveHomeworkV.setVisibility(View.GONE);
				elv.setAdapter(adapter);
			}
		} else
			progressBarV.setVisibility(View.GONE);
	}

	@Override
	public void onAdapterUpdate(boolean isUpdateExpands) {
		// expands is rebuilt from the activity only when the caller asks. Otherwise the current
		// expansion state is kept and just re-bound.
		if (isUpdateExpands)
			expands = activity.updateExpands(expands, sorted.length);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 展开并选中指定的组
	 */
	public void expandGroup(int groupNum) {
		expands.put(groupNum, true);
		adapter.notifyDataSetChanged();
		// Marking the group expanded before notifying makes all its items count. The list then
		// selects the group with child -1 and is asked to expand it.
		elv.setSelectedChild(groupNum, -1, true);
	}
}
