/*
 * Shows the uncommitted jobs in an ExpandableListView grouped by key. The data comes from the
 * hosting MyHomeworkActivity, and the fragment makes no request of its own. The fragment registers
 * as a UIUpdateListener when its view is created. onDataUpdate then copies the group keys and the
 * per-key rows out of HomeworkUtil and attaches the adapter, and onAdapterUpdate refreshes it
 * later. A group with more than LIMITCOUNT jobs shows only the first two until the user taps its
 * show-the-rest row, which records the group in expands. Tapping a job asks the activity to open
 * it and, for status 1, to update its status.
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

public class NotCommitFragment extends Fragment implements UIUpdateListener {
    private ExpandableListView elv;
    private HomeworkUtil homeworkUtil;
    private View progressBarV;
    private View notHaveHomeworkV;

    /**
     * Maps a group index to whether all its jobs are shown. It is rebuilt through
     * activity.updateExpands whenever the group count may change, and onClickListener sets one
     * group to true.
     */
    private HashMap<Integer, Boolean> expands;
    private MyHomeworkActivity activity;
    /**
     * Number of jobs a collapsed group shows; a larger group gets a row offering the remaining
     * count.
     */
    private final int LIMITCOUNT = 2;
    /**
     * Group keys in display order; each is a key of data, and group positions index this array.
     */
    private String[] sorted;
    private HashMap<String, ArrayList<Map<String, JsonNode>>> data;

    public NotCommitFragment()
    {
    }   

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The host must be a MyHomeworkActivity, or the cast fails.
        activity = (MyHomeworkActivity) getActivity();
        activity.addUIUpdateListener(this);
        return init(inflater, container);
    }
    private View init(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_homework_all, container, false);
        progressBarV = view.findViewById(R.id.progress_bar_i);
        notHaveHomeworkV = view.findViewById(R.id.not_have_homework_i);
        TextView tv = (TextView) view.findViewById(R.id.not_homework_hint_tv);
        tv.setText("还没有未提交的作业");
        elv = (ExpandableListView) view.findViewById(R.id.data_elv);
        elv.setOnChildClickListener(childClickListener);
        return view;
    }


    @Override
    public void onDataUpdate(HomeworkUtil myHomeworkUtil) {

        // A null util only hides the progress bar and leaves the empty hint showing. An empty key
        // list does the same after the data is stored.
        if (myHomeworkUtil != null) {
            homeworkUtil = myHomeworkUtil;
            sorted = homeworkUtil.getNotCommitSorted();
            data = homeworkUtil.getNotCommitData();
            expands = activity.updateExpands(expands, sorted.length);
            progressBarV.setVisibility(View.GONE);
            if (sorted.length > 0) {
                notHaveHomeworkV.setVisibility(View.GONE);
                elv.setAdapter(adapter);
            }
        } else {
            progressBarV.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdapterUpdate(boolean isUpdateExpands) {
        // Depends on sorted having been set by an earlier onDataUpdate with a non-null util.
        if (isUpdateExpands) {
            expands = activity.updateExpands(expands, sorted.length);
        }
        adapter.notifyDataSetChanged();

    }


    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
                int childPosition, long id) {
            // getChild reads from the full row list, so jobs beyond LIMITCOUNT behave the same
            // once they are shown.
            Map<String, JsonNode> properties = (Map<String, JsonNode>) adapter.getChild(groupPosition,
                    childPosition);
            // The activity receives the index HomeworkUtil reports for this group's key, not the
            // local group position.
            int groupPositionOfAllData = homeworkUtil
                    .getGroupPosition((String) adapter.getGroup(groupPosition));
            activity.startActivity(properties, groupPositionOfAllData);
            JsonNode statusNode = properties.get("status");
            if (statusNode.asInt()==1) {
                activity.updateStatus(properties);
            }
            // Returning false leaves the click unconsumed.
            return false;
        }
    };

    private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {

        HGroupViewHolder groupViewHolder;
        HChildViewHolder childViewHolder;

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data.get(sorted[groupPosition]).get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @SuppressWarnings("unchecked")
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                boolean isLastChild, View convertView, ViewGroup parent) {
            if (convertView == null) {
                childViewHolder = new HChildViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_homework_all_elv_child,
                        null);
                childViewHolder.roundIV = (ImageView) convertView.findViewById(R.id.round_iv);
                childViewHolder.titleTVChild = (TextView) convertView.findViewById(R.id.title_tv);
                childViewHolder.discribeTVChild = (TextView) convertView
                        .findViewById(R.id.describe_tv);
                childViewHolder.otherLL = (LinearLayout) convertView
                        .findViewById(R.id.other_homework_ll);
                childViewHolder.otherTV = (TextView) convertView
                        .findViewById(R.id.other_homework_tv);
                childViewHolder.lastV = convertView.findViewById(R.id.upload_homework_last_v);
                childViewHolder.notCommitb = (TextView) convertView.findViewById(R.id.not_commit_b);
                convertView.setTag(childViewHolder);
            } else {
                childViewHolder = (HChildViewHolder) convertView.getTag();
            }
            final Map<String, JsonNode> properties = (Map<String, JsonNode>) getChild(groupPosition,
                    childPosition);
            // set titile
            JsonNode jtNode = properties.get("job_title");
            childViewHolder.titleTVChild.setText(jtNode.asText());
            // set description
            JsonNode jdNode = properties.get("job_description");
            childViewHolder.discribeTVChild.setText(jdNode.asText());
            // updata status
            updateStatus(properties, groupPosition, childPosition);
            // A recycled view may still carry the more-row from another position, so the row is
            // hidden first and shown again only when needed.
            childViewHolder.otherLL.setVisibility(View.GONE);
            int childCount = data.get(sorted[groupPosition]).size();
            // The more-row goes on the second child, the last one a collapsed group shows.
            // Example: a collapsed group of 5 shows children 0 and 1, and the row offers 3 more.
            if (childCount > LIMITCOUNT && childPosition == 1 && expands.get(groupPosition) == false) {
                childViewHolder.otherLL.setVisibility(View.VISIBLE);
                // The group index is stored under the group layout id as the tag key, and
                // onClickListener reads it back from there.
                childViewHolder.otherLL.setTag(R.layout.fragment_homework_all_elv_group, groupPosition);
                childViewHolder.otherLL.setOnClickListener(onClickListener);
                childViewHolder.otherTV.setText("显示其余" + (childCount - LIMITCOUNT) + "项作业");
            }
            // The divider marks the last visible child, so it follows getChildrenCount rather than
            // the full list size.
            if (childPosition == (getChildrenCount(groupPosition) - 1)) {
                childViewHolder.lastV.setVisibility(View.VISIBLE);
            } else {
                childViewHolder.lastV.setVisibility(View.GONE);
            }

            return convertView;
        }

        // Works on the childViewHolder field that getChildView set just before the call. The dot
        // is shown only for status 1, and the not-committed mark is shown on every row.
        private void updateStatus(final Map<String, JsonNode> properties, int groupPosition,
                int childPosition) {
            childViewHolder.roundIV.setVisibility(View.INVISIBLE);
            childViewHolder.notCommitb.setVisibility(View.VISIBLE);
            // status 1:未读
            JsonNode statusNode = properties.get("status");
            switch (statusNode.asInt()) {
            case 1:
                childViewHolder.roundIV.setVisibility(View.VISIBLE);
                break;
            default:
                break;
            }
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            int childCount = data.get(sorted[groupPosition]).size();
            // Example: 5 jobs give 2 while collapsed and 5 once expanded, and a group of 2 or
            // fewer always shows all its jobs. expands must hold an entry for the group, because a
            // missing value cannot be unboxed.
            return expands.get(groupPosition) || childCount <= LIMITCOUNT ? childCount
                    : LIMITCOUNT;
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

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                ViewGroup parent) {
            if (convertView == null) {
                groupViewHolder = new HGroupViewHolder();
                convertView = View.inflate(getActivity(), R.layout.fragment_homework_all_elv_group,
                        null);
                groupViewHolder.titleTVGroup = (TextView) convertView.findViewById(R.id.tv_title);
                groupViewHolder.totalStatusTVGroup = (TextView) convertView
                        .findViewById(R.id.tv_total_status);
                convertView.setTag(groupViewHolder);
            } else {
                groupViewHolder = (HGroupViewHolder) convertView.getTag();
            }
            String key = (String) getGroup(groupPosition);
            Log.d("qwe", "第" + groupPosition + "个key :  " + key);
            // The key must contain _DIVIDER_, and the text after the first divider becomes the
            // title; a key without it makes array[1] fail.
            String[] array = key.split("_DIVIDER_");
            // 设置小标题
            groupViewHolder.titleTVGroup.setText(array[1]);
            // 设置全班提交状态
            int total = data.get(sorted[groupPosition]).size();

            // The count is the full number of jobs in the group, not the number visible.
            groupViewHolder.totalStatusTVGroup.setText("0/" + total);
            // Each group is expanded as it is drawn, so no group appears closed; extra jobs are
            // hidden by getChildrenCount instead.
            elv.expandGroup(groupPosition);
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

    private View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
            case R.id.other_homework_ll:
                int groupOfShouldExpand = (Integer) view
                        .getTag(R.layout.fragment_homework_all_elv_group);
                // Marks the group as fully shown and notifies the adapter, so getChildrenCount
                // returns the whole list and the more-row is no longer drawn.
                expands.put(groupOfShouldExpand, true);
                elv.expandGroup(groupOfShouldExpand, false);
                adapter.notifyDataSetChanged();
                break;
            }
        }        
    };
}
