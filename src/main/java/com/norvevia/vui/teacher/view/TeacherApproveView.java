/*
 * Fills a row from view_teacher_approve with three texts from the teacherApprove styleable. Index
 * 0 is the requested item's title, 1 its description and 2 the content the teacher submitted
 * earlier.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

/**
 * 该类表述的老师提交的信息在界面上显示的view
 */

public class TeacherApproveView extends RelativeLayout {

    private TextView view_teacher_approve_title;
    private TextView view_teacher_approve_description;
    private TextView view_teacher_approve_content;



    private void initView(Context context){
        View view = View.inflate(context, R.layout.view_teacher_approve,this);

        view_teacher_approve_title = (TextView) view.findViewById(R.id.view_teacher_approve_title);
        view_teacher_approve_description = (TextView) view.findViewById(R.id.view_teacher_approve_description);
        view_teacher_approve_content = (TextView) view.findViewById(R.id.view_teacher_approve_content);
    }


    public TeacherApproveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Must run before the attributes are read, because the TextViews are null until inflation;
        // inflating with this as parent attaches the row to this layout.
        initView(context);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.teacherApprove);
        // 设置信息申请填写什么样的信息
        view_teacher_approve_title.setText(ta.getString(0));
        view_teacher_approve_description.setText(ta.getString(1));
        // 设置老师之前已提交的信息以及状态信息
        view_teacher_approve_content.setText(ta.getString(2));
        ta.recycle();
    }
}
