/*
 * A compound view that inflates a layout with a label, a second text field shown through its hint,
 * a divider line and a hidden placeholder block, and configures them from XML attributes.
 * showEmptyMark swaps the second text field for the placeholder and records this in isEmptyMark;
 * removeEmptyMark swaps them back.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

public class CourseIssueView extends RelativeLayout{
	
	private TextView view_course_issue_tv1;
	private TextView view_course_issue_tv2;
	private View view_line;
	private LinearLayout ly_empty;
	
	private void initUI(Context context){
		View view =  View.inflate(context, R.layout.view_course_issue,this);
		view_course_issue_tv1 = (TextView) view.findViewById(R.id.view_course_issue_tv1);
		view_course_issue_tv2 = (TextView) view.findViewById(R.id.view_course_issue_tv2);
		view_line = view.findViewById(R.id.view_line);
		ly_empty = (LinearLayout) view.findViewById(R.id.view_course_issue_empty);
		ly_empty.setVisibility(View.GONE);
	}
	
	public CourseIssueView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initUI(context);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.courseIssue);
		// Styleable values are read by index: 0 is the label text, 1 the hint, and 2 an integer
		// used directly as the line's visibility, defaulting to 0, which is View.VISIBLE.
		view_line.setVisibility(typedArray.getInteger(2,0));
		view_course_issue_tv1.setText(typedArray.getString(0));
		view_course_issue_tv2.setHint(typedArray.getString(1));
		typedArray.recycle();
	}
	/** 是否显示空白底纹*/
	private boolean isEmptyMark;
	/**
	 * 显示空白底纹
	 * @param text 底纹内容，为null则不处理
	 */
	public void showEmptyMark(String text){
		if (text!=null) {
			view_course_issue_tv2.setVisibility(View.GONE);
			ly_empty.setVisibility(View.VISIBLE);
			// Child 1 of the placeholder layout must be a TextView, or this cast throws.
			TextView tv = (TextView) ly_empty.getChildAt(1);
			tv.setText(text);
			this.isEmptyMark = true;
		}
	}
	
	
	public boolean isEmptyMark() {
		return isEmptyMark;
	}

	/**
	 * 移除空白底纹
	 */
	public void removeEmptyMark(){
		// Resets unconditionally, so it is harmless when no placeholder is showing.
		view_course_issue_tv2.setVisibility(View.VISIBLE);
		ly_empty.setVisibility(View.GONE);
		isEmptyMark = false;
	}
}
