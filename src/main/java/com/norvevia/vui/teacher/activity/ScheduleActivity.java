/*
 * Shows the signed-up courses as an expandable list, with one group per year and one row per class
 * session. init asks RequestServersUtil for the current user's applied courses, with this activity
 * as the listener. onResponse then takes the years list and the year-to-rows map held by
 * RequestServersUtil, attaches the adapter and expands every group. The adapter reads those two
 * shared collections on every call, so each year in years needs an entry in maps. Each row's
 * status picks one of three colour sets.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 报考课程--我的课程表
 */
public class ScheduleActivity extends BaseActivity implements RequestServersUtil.DataResultListener {
    /**
     * Groups are the year strings in years. Children are the maps stored under that year, read by
     * the keys "monthAndDay", "week", "nameAndPosition", "time" and "status".
     */
    private BaseExpandableListAdapter adapter = new BaseExpandableListAdapter() {
        // One holder of each kind, reassigned on every view call.
        ViewHolderGroup viewHolderGroup;
        ViewHolderChild viewHolderChild;

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Rows are display-only and cannot be selected.
            return false;
        }

        @Override
        public boolean hasStableIds() {
            // All ids are 0 and reported as unstable.
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            Log.d("requestData", "getGroupView");
            // Inflates a row only when the list offers no recycled view; otherwise it reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                viewHolderGroup = new ViewHolderGroup();
                convertView = View.inflate(ScheduleActivity.this, R.layout.schedule_group, null);
                viewHolderGroup.tv = (TextView) convertView.findViewById(R.id.schedule_group_tv);
                convertView.setTag(viewHolderGroup);
            } else {
                viewHolderGroup = (ViewHolderGroup) convertView.getTag();
            }

            // 设置值和样式
            viewHolderGroup.tv.setText(getGroup(groupPosition).toString());
            // The first group gets the highlighted colour and background, and every later group
            // shares the other style. Both branches set colour and background, so a recycled view
            // never keeps the other style.
            switch (groupPosition) {
            case 0:
                viewHolderGroup.tv.setTextColor(getResources().getColor(R.color.reach_the_summit_tv));
                viewHolderGroup.tv.setBackgroundResource(R.drawable.reach_the_summit_bg);
                break;
            default:
                viewHolderGroup.tv.setTextColor(getResources().getColor(R.color.under_way_tv));
                viewHolderGroup.tv.setBackgroundResource(R.drawable.year_bg);
                break;
            }

            // Expanding here keeps each group open whenever it is drawn.
            elv.expandGroup(groupPosition);
            return convertView;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return 0;
        }

        @Override
        public int getGroupCount() {
            return years.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return years.get(groupPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Looks the year up in maps, so every year must have a row list there.
            return maps.get(getGroup(groupPosition)).size();
        }

        @SuppressLint("ResourceAsColor")
        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Log.d("requestData", "getChildView");
            if (convertView == null) {
                viewHolderChild = new ViewHolderChild();
                convertView = View.inflate(ScheduleActivity.this, R.layout.schedule_child, null);
                viewHolderChild.monthDayTV = (TextView) convertView.findViewById(R.id.schedule_child_tv_month_day);
                viewHolderChild.weekTV = (TextView) convertView.findViewById(R.id.schedule_child_tv_week);
                viewHolderChild.nameAndPositionTV = (TextView) convertView.findViewById(R.id.schedule_child_tv_name_position);
                viewHolderChild.timeTV = (TextView) convertView.findViewById(R.id.schedule_child_tv_time);
                viewHolderChild.roundIV = (ImageView) convertView.findViewById(R.id.schedule_child_iv_round);
                viewHolderChild.timeIV = (ImageView) convertView.findViewById(R.id.schedule_child_iv_time);
                viewHolderChild.bodyLL = (LinearLayout) convertView.findViewById(R.id.schedule_child_body);
                convertView.setTag(viewHolderChild);
            } else {
                viewHolderChild = (ViewHolderChild) convertView.getTag();
            }

            // 设置值和样式
            HashMap<String, Object> map = (HashMap<String, Object>) getChild(groupPosition, childPosition);
            // Each text value is turned into a string and "status" is unboxed as an Integer, so
            // none of these keys may be missing.
            viewHolderChild.monthDayTV.setText(map.get("monthAndDay").toString());
            viewHolderChild.weekTV.setText(map.get("week").toString());
            viewHolderChild.nameAndPositionTV.setText(map.get("nameAndPosition").toString());
            viewHolderChild.timeTV.setText(map.get("time").toString());
            int status = (Integer) map.get("status");
            // Status 0, 1 and 2 pick the not started, under way and ended styles; any other value
            // changes no colours.
            switch (status) {
            case NOT_START:
                viewHolderChild.bodyLL.setBackgroundResource(R.drawable.not_start_bg);
                viewHolderChild.monthDayTV.setTextColor(getResources().getColor(R.color.not_start_tv));
                viewHolderChild.nameAndPositionTV.setTextColor(getResources().getColor(R.color.not_start_tv));
                viewHolderChild.timeTV.setTextColor(getResources().getColor(R.color.not_start_tv));
                viewHolderChild.roundIV.setImageResource(R.drawable.round_gray);
                viewHolderChild.timeIV.setImageResource(R.drawable.time_green);
                break;
            case UNDER_WAY:
                viewHolderChild.bodyLL.setBackgroundResource(R.drawable.in_class_bg);
                viewHolderChild.monthDayTV.setTextColor(getResources().getColor(R.color.not_start_tv));
                viewHolderChild.nameAndPositionTV.setTextColor(getResources().getColor(R.color.under_way_tv));
                viewHolderChild.timeTV.setTextColor(getResources().getColor(R.color.not_start_tv));
                viewHolderChild.roundIV.setImageResource(R.drawable.round_green);
                viewHolderChild.timeIV.setImageResource(R.drawable.time_green);
                break;
            case ALREADY_END:
                viewHolderChild.bodyLL.setBackgroundResource(R.drawable.already_end_bg);
                viewHolderChild.monthDayTV.setTextColor(getResources().getColor(R.color.already_end_tv));
                viewHolderChild.nameAndPositionTV.setTextColor(getResources().getColor(R.color.already_end_tv));
                viewHolderChild.timeTV.setTextColor(getResources().getColor(R.color.already_end_tv));
                viewHolderChild.roundIV.setImageResource(R.drawable.round_gray);
                viewHolderChild.timeIV.setImageResource(R.drawable.time_gray);
                break;
            default:
                break;
            }
            return convertView;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return 0;
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return maps.get(getGroup(groupPosition)).get(childPosition);
        }
    };
    /**
     * The list plus two overlays, one for loading progress and one for the no-data hint.
     */
    private ExpandableListView elv;
    private View progressBarI;
    private View notHaveDataI;
    class ViewHolderChild {
        TextView monthDayTV;
        TextView weekTV;
        TextView nameAndPositionTV;
        TextView timeTV;
        ImageView roundIV;
        ImageView timeIV;
        LinearLayout bodyLL;
    }

    class ViewHolderGroup {
        TextView tv;
    }

    @Override
    public void setLayout() {
        setContentView(R.layout.activity_schedule);
        init();
    }
    /**
     * Filled from RequestServersUtil in onResponse and null until then; the adapter is attached
     * only after a successful response.
     */
    private ArrayList<String> years;
    private HashMap<String, ArrayList<HashMap<String, Object>>> maps;
    /**
     * Values of the "status" key in a row map.
     */
    private static final int NOT_START = 0;
    private static final int UNDER_WAY = 1;
    private static final int ALREADY_END = 2;

    /**
     * The request starts as soon as the layout is set, and its result arrives through onResponse.
     */
    private void init() {
        progressBarI = findViewById(R.id.progress_bar_i);
        notHaveDataI = findViewById(R.id.not_have_data_i);
        elv = (ExpandableListView) findViewById(R.id.activity_schedule_elv);
        ((TextView) findViewById(R.id.not_homework_hint_tv)).setText("您还没有报名任何课程");

        // Asks for the courses of the signed-in user, identified by its uuid.
        RequestServersUtil.requestCourseOfAlreadyApply(this, VHApplication.getUGClient().getUser().getUuid(), ScheduleActivity.this);
    }

    @Override
    public void onBack() {
        finish();
    }

    @Override
    public void onResponse(boolean isSuccess) {
        // On success, hides both overlays and binds the data. On failure, only the progress bar is
        // hidden and the list gets no adapter.
        if (isSuccess) {
            notHaveDataI.setVisibility(View.GONE);
            progressBarI.setVisibility(View.GONE);

            years = RequestServersUtil.years;
            maps = RequestServersUtil.maps;

            // Expands every group right after binding, without waiting for each group to be drawn.
            elv.setAdapter(adapter);
            // 展开列表
            for (int i = 0; i < years.size(); i++) {
                elv.expandGroup(i);
            }
        } else {
            progressBarI.setVisibility(View.GONE);
        }
    }

}
