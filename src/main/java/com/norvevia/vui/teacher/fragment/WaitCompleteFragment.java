/*
 * Shows pending homework grouped in an expandable list, with data supplied by MyHomeworkActivity
 * through the UIUpdateListener callbacks. After onCreateView registers with the activity,
 * onDataUpdate takes the ordered group keys and the key-to-homework map from HomeworkUtil, gets
 * per-group expand flags from the activity, and attaches the adapter. A collapsed group shows only
 * its first LIMITCOUNT items, plus a "show the rest" row that sets the group's flag and redraws.
 * Clicking an item opens it through the activity, and an item with status 1 is also passed to the
 * activity's updateStatus. onAdapterUpdate optionally refreshes the flags and then redraws the
 * list.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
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

public class WaitCompleteFragment extends Fragment implements UIUpdateListener {
	private MyHomeworkActivity activity;
	
	/**
	 * Group keys in display order; index i is group position i, and each key looks up that group's
	 * homework list in data.
	 */
	private String [] sorted;
	private HashMap<String, ArrayList<Map<String, JsonNode>>> data;
	/**
	 * Maps a group position to whether all of its items are shown; the activity rebuilds it to
	 * sorted.length entries in onDataUpdate and onAdapterUpdate.
	 */
	private HashMap<Integer, Boolean> expands;
	private ExpandableListView elv;

	private HomeworkUtil homeworkUtil;
	
	private View progressBarV;
	private View notHaveHomeworkV;

	/**
	 * The number of items a group shows before it is expanded with the "show the rest" row.
	 */
	private final int LIMITCOUNT = 2;

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (MyHomeworkActivity) getActivity();
		activity.addUIUpdateListener(this);
		View view = init(inflater, container);
		return view;
	}

	private View init(LayoutInflater inflater, ViewGroup container) {
		View view = inflater.inflate(R.layout.fragment_homework_all, container, false);
		progressBarV = view.findViewById(R.id.progress_bar_i);
		notHaveHomeworkV = view.findViewById(R.id.not_have_homework_i);
		elv = (ExpandableListView) view.findViewById(R.id.data_elv);
		elv.setOnChildClickListener(childClickListener);
		
		TextView tv = (TextView) view.findViewById(R.id.not_homework_hint_tv);
		tv.setText("还没有待完成的作业");
		return view;
	}

	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
		@SuppressWarnings("unchecked")
		public boolean onChildClick(ExpandableListView parent, View v,
				int groupPosition, int childPosition, long id) {
			// Converts this list's group position into the position HomeworkUtil gives for the
			// same group key, then passes that position to the activity. Returning false leaves
			// the list's default click handling in place.
			Map<String, JsonNode> properties = (Map<String, JsonNode>) adapter.getChild(groupPosition, childPosition);
			String groupName = (String) adapter.getGroup(groupPosition);
			int groupPositionOfAllData =  homeworkUtil.getGroupPosition(groupName);
			activity.startActivity(properties, groupPositionOfAllData);
			JsonNode statusNode = properties.get("status");
			if (statusNode.asInt()==1) {
				activity.updateStatus(properties);
			}
			return false;
		}
	};
	
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		public void onClick(View view) {
			switch (view.getId()) {
			case R.id.upload_homework_ll:
				homeworkUtil.showUploadDialog(activity);
				break;

			case R.id.other_homework_ll:
				// The group position is stored under the group layout id as the tag key, set when
				// the "show the rest" row was bound; setting the flag makes getChildrenCount
				// return the full count on the next redraw.
				int groupOfShouldExpand = (Integer) view
						.getTag(R.layout.fragment_homework_all_elv_group);
				expands.put(groupOfShouldExpand, true);
				elv.expandGroup(groupOfShouldExpand, false);
				adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		}
	};

	private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
		HGroupViewHolder groupViewHolder;
		HChildViewHolder childViewHolder;

		@Override
		public View getGroupView(int position, boolean isExpanded,
				View convertView, ViewGroup parent) {
			if (convertView == null) {
				groupViewHolder = new HGroupViewHolder();
				convertView = View.inflate(getActivity(), R.layout.fragment_homework_all_elv_group, null);
				groupViewHolder.titleTVGroup = (TextView) convertView
						.findViewById(R.id.tv_title);
				groupViewHolder.totalStatusTVGroup = (TextView) convertView
						.findViewById(R.id.tv_total_status);
				convertView.setTag(groupViewHolder);
			} else {
				groupViewHolder = (HGroupViewHolder) convertView.getTag();
			}
			// Group keys have the form "prefix_DIVIDER_title", and the part after the first
			// delimiter is the title, so "a_DIVIDER_Math" shows "Math".
			String[] array = ((String) getGroup(position)).split("_DIVIDER_");
			String title = array[1];
			groupViewHolder.titleTVGroup.setText(title);

			// The count uses the full list for the key, not the limited child count, so a
			// collapsed group of 5 items still shows "0/5".
			int total = data.get(sorted[position]).size();
			groupViewHolder.totalStatusTVGroup.setText("0/" + total);

			// Expanding on every bind keeps every group open; collapsing is done by limiting the
			// child count, not by closing the group.
			elv.expandGroup(position);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			return false;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			if (convertView == null) {
				childViewHolder = new HChildViewHolder();
				convertView = View.inflate(getActivity(), R.layout.fragment_homework_all_elv_child, null);
				childViewHolder.roundIV = (ImageView) convertView.findViewById(R.id.round_iv);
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

				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (HChildViewHolder) convertView.getTag();
			}

			@SuppressWarnings("unchecked")
			Map<String, JsonNode> properties = (Map<String, JsonNode>) getChild(groupPosition, childPosition);
			JsonNode jtNode = properties.get("job_title");
			childViewHolder.titleTVChild.setText(jtNode.asText());

			JsonNode jdNode = properties.get("job_description");
			childViewHolder.discribeTVChild.setText(jdNode.asText());

			updateStatus(properties, groupPosition, childPosition);
			// The view may be recycled, so the row is hidden first and shown again only for the
			// last visible item of a collapsed group.
			childViewHolder.otherLL.setVisibility(View.GONE);
			int childCount = data.get(sorted[groupPosition]).size();
			// Example with 5 items and the group not expanded: getChildrenCount returns 2, so at
			// childPosition 1 the row appears and says that 5 - 2 = 3 more items can be shown.
			if (childCount > LIMITCOUNT && childPosition == LIMITCOUNT - 1
					&& !expands.get(groupPosition)) {// 最后一个，且可以折叠，且展开状态为未展开

				childViewHolder.otherLL.setVisibility(View.VISIBLE);
				childViewHolder.otherLL.setTag(
						R.layout.fragment_homework_all_elv_group,
						groupPosition);
				childViewHolder.otherLL.setOnClickListener(onClickListener);
				childViewHolder.otherTV.setText("显示其余" + (childCount - 2)
						+ "项作业");
			}

			// getChildrenCount gives the visible count, so the closing divider view sits under the
			// last shown item, not the last item in the data.
			if (childPosition == getChildrenCount(groupPosition) - 1) {
				childViewHolder.lastV.setVisibility(View.VISIBLE);
			} else {
				childViewHolder.lastV.setVisibility(View.GONE);
			}

			return convertView;
		}

		private void updateStatus(Map<String, JsonNode> properties,
				int groupPosition, int childPosition) {
			// The indicator is reset first because holders are reused; only status 1 makes it
			// visible again.
			childViewHolder.roundIV.setVisibility(View.INVISIBLE);
			JsonNode statusNode = properties.get("status");
			switch (statusNode.asInt()) {
			case 1:
				childViewHolder.roundIV.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
			uncertain(groupPosition, childPosition);// 其他状态都是可能需要修改作业的状态
		}

		/**
		 * 不确定状态：已上交，未上交，已过期，都可以上交作业
		 * @param groupPosition
		 * @param childPosition
		 */
		private void uncertain(int groupPosition, int childPosition) {
			// The positions are tagged under the two layout ids as keys; the upload click itself
			// only opens HomeworkUtil's upload dialog.
			childViewHolder.uploadLLChild.setVisibility(View.VISIBLE);
			childViewHolder.uploadLLChild.setTag(
					R.layout.fragment_homework_all_elv_group, groupPosition);
			childViewHolder.uploadLLChild.setTag(
					R.layout.fragment_homework_all_elv_child, childPosition);
			childViewHolder.uploadLLChild.setOnClickListener(onClickListener);
		}

		@Override
		public long getGroupId(int groupPosition) {
			// Every id is 0, and hasStableIds returns false, so the list does not rely on ids to
			// track rows across redraws.
			return 0;
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return 0;
		}

		@Override
		public int getGroupCount() {
			return sorted.length;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			int childCount = data.get(sorted[groupPosition]).size();
			// A group shows all its items when its flag is set or when it has at most LIMITCOUNT
			// items; otherwise it shows exactly LIMITCOUNT.
			if (expands.get(groupPosition) || childCount <= LIMITCOUNT)
				return childCount;
			else
				return LIMITCOUNT;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

		@Override
		public Object getGroup(int groupPosition) {
			return sorted[groupPosition];
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return data.get(sorted[groupPosition]).get(childPosition);
		}
	};

	@Override
	public void onDataUpdate(HomeworkUtil myHomeworkUtil) {
		// A null argument only hides the progress view; the list and the empty view stay as they
		// are.
		if (myHomeworkUtil!=null) {
			homeworkUtil = myHomeworkUtil;
			sorted = myHomeworkUtil.getNotCompleteSorted();
			data = myHomeworkUtil.getNotCompleteData();
			// The current flags are passed in and replaced with the activity's result, sized to
			// the new group count.
			expands = activity.updateExpands(expands, sorted.length);
			progressBarV.setVisibility(View.GONE);
			// With zero groups the adapter is not attached, and the empty view with its hint stays
			// visible.
			if (sorted.length>0) {
				notHaveHomeworkV.setVisibility(View.GONE);
				elv.setAdapter(adapter);
			}
		}else {
			progressBarV.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAdapterUpdate(boolean isUpdateExpands) {
		// Relies on onDataUpdate having set sorted, since the new flags are sized to
		// sorted.length.
		if (isUpdateExpands) {
			expands = activity.updateExpands(expands, sorted.length);
		}
		adapter.notifyDataSetChanged();		
	}
}
