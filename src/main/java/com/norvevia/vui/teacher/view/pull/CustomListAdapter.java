/*
 * Binds a list of string-keyed maps, one per course, to rows of the center_submit_item layout,
 * caching a view holder in each row's tag. The map's "doJobContent" value is compared against
 * three status strings. Each branch sets the status label and the row background, and chooses
 * which keys fill the week-day, hours and specific-time fields. Rows are recycled, so getView
 * first restores the text colors captured at inflation, because only the third branch changes
 * them.
 */
package com.norvevia.vui.teacher.view.pull;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CustomListAdapter extends BaseAdapter{
	private LayoutInflater mInflater;
	private Context context;
	/**
	 * The constructor never leaves this null, and getCount and getView read it directly on each
	 * call.
	 */
	public List<HashMap<String, Object>> mList;
	
	/**
	 * Holds the row's child views plus their original text colors, so a recycled row can be reset
	 * before rebinding.
	 */
	private static class CenterSubmitHolder{
		private TextView courseNameHolder;
		private TextView weekDayHolder;
		private TextView totalHoursHolder;
		private TextView specificTimeHolder;
		private TextView doJobHolder;
		private RelativeLayout doJobRelativHolder;
		/**
		 * Captured from the freshly inflated layout, before any status branch has recolored the
		 * views.
		 */
		private ColorStateList courseNameColors;
		private ColorStateList weekDayColors;
		private ColorStateList totalHoursColors;
	}
	
	public CustomListAdapter(Context context, List<HashMap<String, Object>> pList){
		mInflater=LayoutInflater.from(context);
		this.context = context;
		// A null list becomes an empty one, so getCount returns 0 instead of throwing.
		if(pList!=null){
			mList =pList;
		}else{
			mList = new ArrayList<HashMap<String, Object>>();
		}
	}
	
	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		System.out.println("getItemId = "+position);
		// The id is the position itself, so ids shift when items are inserted or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
        if (getCount() != 0){
        	System.out.println("position = "+position);
        	if(convertView==null){
        		// Passing the parent with attachToRoot false lets the parent's layout params apply
        		// while the list itself attaches the row.
        		convertView = mInflater.inflate(R.layout.center_submit_item, parent, false);
        		// A holder is built only once per inflated row, and later binds reuse it through
        		// the tag.
        		CenterSubmitHolder ciHolder = new CenterSubmitHolder();
        		ciHolder.courseNameHolder = (TextView) convertView.findViewById(R.id.center_submit_item_course_name);
        		ciHolder.weekDayHolder = (TextView) convertView.findViewById(R.id.center_submit_item_week_day);
        		ciHolder.totalHoursHolder = (TextView) convertView.findViewById(R.id.center_submit_item_total_hours);
        		ciHolder.specificTimeHolder = (TextView) convertView.findViewById(R.id.center_submit_item_specific_time);
		     	ciHolder.doJobHolder = (TextView) convertView.findViewById(R.id.center_submit_item_do_job);
		     	ciHolder.doJobRelativHolder = (RelativeLayout) convertView.findViewById(R.id.center_submit_item_do_job_relative);
		     	ciHolder.courseNameColors = ciHolder.courseNameHolder.getTextColors();
		     	ciHolder.weekDayColors = ciHolder.weekDayHolder.getTextColors();
		     	ciHolder.totalHoursColors = ciHolder.totalHoursHolder.getTextColors();
		     	
		     	convertView.setTag(ciHolder);
		     	
        	}
        	CenterSubmitHolder ciHolder = (CenterSubmitHolder) convertView.getTag();
        	
        	ciHolder.courseNameHolder.setText((CharSequence)mList.get(position).get("course_name"));
        	String doJobContent = (String)mList.get(position).get("doJobContent");
        	// Colors are reset on every bind, because a recycled row last shown with the third
        	// status would otherwise keep that status's colors.
        	ciHolder.courseNameHolder.setTextColor(ciHolder.courseNameColors);
        	ciHolder.weekDayHolder.setTextColor(ciHolder.weekDayColors);
        	ciHolder.totalHoursHolder.setTextColor(ciHolder.totalHoursColors);
        	// The constant is on the left, so a null doJobContent matches no branch and the row
        	// gets only its course name and default colors.
        	if("招收中".equals(doJobContent)){
        		ciHolder.doJobHolder.setText("招收中");
        		// Map values are cast to CharSequence, so they must be strings or null, or a
        		// ClassCastException is thrown.
        		ciHolder.weekDayHolder.setText((CharSequence)mList.get(position).get("course_start_time"));
        		ciHolder.totalHoursHolder.setText((CharSequence)mList.get(position).get("total_hours"));
        		// Rows are recycled, so every branch sets the specific-time visibility explicitly,
        		// and only the second branch shows it.
        		ciHolder.specificTimeHolder.setVisibility(View.GONE);
        		ciHolder.doJobRelativHolder.setBackgroundResource(R.drawable.center_issue_item_do_job_shape);
        	}else if("教学中".equals(doJobContent)){
        		ciHolder.doJobHolder.setText("教学中");
        		// With had_total_hours "12" and total_hours "30" this shows "12/30"; a missing
        		// value is concatenated as the text "null".
        		ciHolder.totalHoursHolder.setText((CharSequence)mList.get(position).get("had_total_hours")+"/"+mList.get(position).get("total_hours"));
        		
        		ciHolder.weekDayHolder.setText((CharSequence) mList.get(position).get("week_day"));
        		ciHolder.specificTimeHolder.setText((CharSequence) mList.get(position).get("specific_time"));
        		ciHolder.specificTimeHolder.setVisibility(View.VISIBLE);
        		
        		ciHolder.doJobRelativHolder.setBackgroundResource(R.drawable.center_issue_item_do_job_jiaoxuezhong);
        	}else if("已结束".equals(doJobContent)){
        		ciHolder.doJobHolder.setText("已结束");
        		ciHolder.doJobRelativHolder.setBackgroundResource(R.drawable.center_issue_item_do_job_yijieshu);
        		// The week-day field shows a start-end range here, such as the start time, a
        		// hyphen, then the end time.
        		ciHolder.weekDayHolder.setText((CharSequence)mList.get(position).get("course_start_time")+"-"+mList.get(position).get("course_end_time"));
        		ciHolder.totalHoursHolder.setText((CharSequence)mList.get(position).get("total_hours"));
        		
        		ciHolder.specificTimeHolder.setVisibility(View.GONE);
        		
        		// All three main text fields switch to one shared color resource that marks this
        		// status.
        		ciHolder.courseNameHolder.setTextColor(context.getResources().getColor(R.color.center_issue_item_do_job_relative_yijieshu));
        		ciHolder.weekDayHolder.setTextColor(context.getResources().getColor(R.color.center_issue_item_do_job_relative_yijieshu));
        		ciHolder.totalHoursHolder.setTextColor(context.getResources().getColor(R.color.center_issue_item_do_job_relative_yijieshu));
        	}
			
           return convertView;
        }else {
        	return null;
		}
        
	}
	
}
