/*
 * Shows completed homework as an expandable list of groups, fed by the host MyHomeworkActivity.
 * onCreateView registers the fragment as a UIUpdateListener and builds the views. onDataUpdate
 * later pulls the ordered group keys and the per-key item lists from HomeworkUtil, and it attaches
 * the adapter only when there is at least one group. The adapter caps each group at LIMITCOUNT
 * children until the shared expands map marks that group open, which the "show the rest" row does.
 * Tapping a child passes its properties and the group's index in the full data set to the
 * activity.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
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
 * 已完成 fragment
 */
public class AlreadyCompleteFragment extends Fragment implements UIUpdateListener {
	
	private HomeworkUtil homeworkUtil;
	
	private MyHomeworkActivity activity;
	private ExpandableListView elv;
	private View progressBarV, notHaveHomeworkV;
	
	/**
	 * Gives the group order: adapter position i always reads sorted[i], which is also the key into
	 * data.
	 */
	private String[] sorted; //已完成的key数组
	private HashMap<String, ArrayList<Map<String,JsonNode>>> data; //所有已完成作业的数据
	
	private final int LIMITCOUNT = 2; //默认要显示几条 作业
	/**
	 * Keyed by adapter group position and unboxed by getChildrenCount and getChildView, so every
	 * position below sorted.length needs an entry; updateExpands is given that length for this
	 * reason.
	 */
	private HashMap<Integer, Boolean> expands; //全部数据 每一组是否 展开显示的数据
	
	public AlreadyCompleteFragment() {
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		activity = (MyHomeworkActivity) getActivity();
		// After registration the activity can call onDataUpdate and onAdapterUpdate, and both use
		// views and fields set up in init.
		activity.addUIUpdateListener(this);
		return init(inflater, container);
	}
	
	
	// 初始化各种数据
	private View init(LayoutInflater inflater, ViewGroup container) {
		View root = inflater.inflate(R.layout.fragment_homework_all, container, false);
		progressBarV = root.findViewById(R.id.progress_bar_i);
		notHaveHomeworkV = root.findViewById(R.id.not_have_homework_i);
		
		TextView textTV = (TextView) root.findViewById(R.id.not_homework_hint_tv);
		textTV.setText("还没有已完成的作业");
		
		elv = (ExpandableListView) root.findViewById(R.id.data_elv); //expandableListView
		elv.setOnChildClickListener(childClickListener);
		return root;
	}


	@Override
	public void onDataUpdate(HomeworkUtil myHomeworkUtil) {
		if(myHomeworkUtil != null){
			homeworkUtil = myHomeworkUtil;
			sorted = myHomeworkUtil.getAlreadyCompleteSorted();
			data = myHomeworkUtil.getAlreadyCompleteData();
			
			// The map is resized through the activity to the new group count, so entries for
			// positions that still exist can keep their open state.
			expands = activity.updateExpands(expands, sorted.length);
			progressBarV.setVisibility(View.GONE); //隐藏 progress bar
			
			// With zero groups no adapter is attached and the empty-state view is left as
			// inflated.
			if(sorted.length > 0){ // 有展示数据的时候 隐藏
				notHaveHomeworkV.setVisibility(View.GONE);
				elv.setAdapter(adapter);
			}
			
		} else { //没有数据 只隐藏 progress bar
			progressBarV.setVisibility(View.GONE); //隐藏 progress bar
		}
	}


	@Override
	public void onAdapterUpdate(boolean isUpdateExpands) {
		if(isUpdateExpands){
			// Reads sorted.length, so this assumes onDataUpdate has already delivered a non-null
			// HomeworkUtil.
			expands = activity.updateExpands(expands, sorted.length);
			adapter.notifyDataSetChanged();
		}
	}
	
	
	
	private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        	Map<String, JsonNode> properties = (Map<String, JsonNode>) adapter.getChild(groupPosition, childPosition);
        	// Maps the group's key to its index in the full homework data, which need not match
        	// its position in this completed-only list.
        	int groupPositionOfAllData = homeworkUtil.getGroupPosition((String) adapter.getGroup(groupPosition));
        	activity.startActivity(properties, groupPositionOfAllData);
            // Returning false reports the click as not handled to the list view.
            return false;
        }
    };
    
    // expandableListView 点击事件
	private View.OnClickListener onClickListener = new View.OnClickListener() {
			
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.other_homework_ll: //其余作业
				// getChildView stores the group position under this layout id as the tag key.
				int groupOfShouldExpand = (Integer) v.getTag(R.layout.fragment_homework_all_elv_group); //展开的是这一组
				// Once the flag is true, getChildrenCount stops capping the group;
				// notifyDataSetChanged makes the list re-query counts so the hidden children
				// appear.
				expands.put(groupOfShouldExpand, true);
				elv.expandGroup(groupOfShouldExpand, false);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	};

	
	private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {

        @Override
        public Object getChild(int groupPosition, int childPosition) {
        	return data.get(sorted[groupPosition]).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // All ids are 0, which matches hasStableIds returning false.
            return 0;
        }

        // A single holder field is reused across calls and is only meaningful within one
        // getChildView call.
        HChildViewHolder childViewHolder;
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        	
            if (convertView == null) {
            	childViewHolder = new HChildViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_homework_all_elv_child, null);
                childViewHolder.titleTVChild = (TextView) convertView.findViewById(R.id.title_tv);
                childViewHolder.discribeTVChild = (TextView) convertView.findViewById(R.id.describe_tv);
                childViewHolder.otherLL = (LinearLayout) convertView.findViewById(R.id.other_homework_ll);
                childViewHolder.otherTV = (TextView) convertView.findViewById(R.id.other_homework_tv);
                childViewHolder.lastV = convertView.findViewById(R.id.upload_homework_last_v);
                childViewHolder.alreadyCommitb = (TextView) convertView.findViewById(R.id.already_commit_b);
                convertView.setTag(childViewHolder);
            }
            else {
            	childViewHolder = (HChildViewHolder) convertView.getTag();
            }
            Map<String, JsonNode> properties = (Map<String, JsonNode>) getChild(groupPosition, childPosition);
            
            JsonNode jtNode = properties.get("job_title");
            childViewHolder.titleTVChild.setText(jtNode.asText());
            JsonNode jdNode = properties.get("job_description");
            childViewHolder.discribeTVChild.setText(jdNode.asText());
            
            childViewHolder.alreadyCommitb.setVisibility(View.VISIBLE);
            
            // Hidden first because a recycled row may still show the link it had at another
            // position.
            childViewHolder.otherLL.setVisibility(View.GONE);
            int childCount = data.get(sorted[groupPosition]).size();
            // Example: a collapsed group of 5 items shows positions 0 and 1, and row 1 gets the
            // link text "显示其余3项作业" (5 − 2 = 3) plus a tag holding the group position for
            // onClickListener.
            if(childCount > LIMITCOUNT && childPosition == 1 && !expands.get(groupPosition)){ //选择显示多少条数据
            	childViewHolder.otherLL.setVisibility(View.VISIBLE);
            	childViewHolder.otherLL.setTag(R.layout.fragment_homework_all_elv_group, groupPosition);
            	childViewHolder.otherLL.setOnClickListener(onClickListener);
            	childViewHolder.otherTV.setText("显示其余" + (childCount - LIMITCOUNT) + "项作业");
            }
            
            // Compared against the possibly capped count, so in a collapsed group of 5 the
            // separator goes under position 1.
            if(childPosition == getChildrenCount(groupPosition) - 1){ //最后的那一项
            	childViewHolder.lastV.setVisibility(View.VISIBLE);
            } else {
            	childViewHolder.lastV.setVisibility(View.GONE);
            }
            
            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
        	int childCount = data.get(sorted[groupPosition]).size();
        	// Example: 5 items collapsed gives 2, 5 items expanded gives 5, and 2 items gives 2
        	// either way.
        	return (expands.get(groupPosition) || childCount <= LIMITCOUNT) ? childCount : LIMITCOUNT;
        }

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

        HGroupViewHolder groupViewHolder;
        @Override
        public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
        	
        	if (convertView == null) {
        		groupViewHolder = new HGroupViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_homework_all_elv_group, null);
                groupViewHolder.titleTVGroup = (TextView) convertView.findViewById(R.id.tv_title);
                groupViewHolder.totalStatusTVGroup = (TextView) convertView.findViewById(R.id.tv_total_status);
                convertView.setTag(groupViewHolder);
            }
            else {
            	groupViewHolder = (HGroupViewHolder) convertView.getTag();
            }
            
            String key = (String) getGroup(position);
            Log.d("qwe", "第" + position + "个key :  " + key);
            // k1_DIVIDER_k2
            String[] array = key.split("_DIVIDER_");
            groupViewHolder.titleTVGroup.setText(array[1]);
            // Both counts are taken from the same list, so a group of 3 shows "3/3".
            int total = data.get(sorted[position]).size();
            int complete = data.get(sorted[position]).size();
			groupViewHolder.totalStatusTVGroup.setText(complete + "/" + total);
            // Each group is forced open every time its header is drawn, so the only collapsing the
            // user sees is the LIMITCOUNT cap.
            elv.expandGroup(position);
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }
    };
    
}
