/*
 * Lets the user pick the weekdays, class time, start date and end date for a course held in the
 * shared VHApplication.courseModel, then writes them back to that model. onCreate reads the model,
 * fills the four rows, and enables saving if the model already has a schedule. Each row opens a
 * picker activity, and onActivityResult puts the returned text back into the row. Once all four
 * rows are filled, saving picks a strategy by the model's category, converts the row texts back
 * into model values, and returns a summary string with result code 5. The field c is assigned in
 * saveOperate and then reused by saveActivityData and getClassHour, so those two only work after
 * saveOperate has run.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseDateTime;
import com.norvevia.vui.teacher.model.DateTimes;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.regex.PatternSyntaxException;

/**
 * 排课
 */
public class CourseSchedulingActivity extends Activity implements
        View.OnClickListener {
    /**
     * Each address-named view is a row container; the label and value TextViews below are looked
     * up inside these rows.
     */
    private LinearLayout activity_attend_class_address_back;
    private TextView activity_attend_class_address_title;
    private View activity_attend_class_address_province;
    private View activity_attend_class_address_site;
    private View activity_attend_class_address_particular;
    private TextView activity_attend_class_address_save;
    private View activity_attend_class_address_definition;
    private CourseDateTime course_date_time;
    private TextView time_tv1;
    private TextView time_tv2;
    private TextView week_tv1;
    private TextView week_tv2;
    /**
     * Holds the first weekday entry of a loaded schedule; its start and end time fill the time
     * row.
     */
    private DateTimes dateTimes2;
    private StringBuffer sb;
    private TextView end_date_tv1;
    private TextView end_date_tv2;
    /**
     * Comes from the "type" extra, default 0; the value 13 opens the screen read-only.
     */
    private int flag;
    private TextView start_date_tv1;
    private TextView start_date_tv2;
    private String courseStartDate;
    /**
     * Calendar set in saveOperate and reused by saveActivityData and getClassHour.
     */
    private Calendar c;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scheduling_course);
        // Read before initView, because initView uses flag to decide whether to attach click
        // listeners.
        flag = getIntent().getIntExtra("type", 0);
        initView();
        courseStartDate = VHApplication.courseModel.getCourse_start_date();
        course_date_time = VHApplication.courseModel.getCourse_date_time();
        // Runs after initView so the row TextViews exist, and after the model reads so the loaded
        // dates can be shown.
        initDataForCourseView();
    }

    /**
     * 初始化视图的 数据
     */
    private void initDataForCourseView() {
        activity_attend_class_address_title.setText(R.string.scheduling);
        week_tv1.setText(R.string.week);
        week_tv2.setHint(R.string.please_select_attend_class_date);
        time_tv1.setText(R.string.time);
        time_tv2.setHint(R.string.please_select_attend_class_time);
        start_date_tv1.setText(R.string.start_date);
        start_date_tv2.setHint("");
        end_date_tv1.setText(R.string.end_date);
        end_date_tv2.setHint("");
        if (courseStartDate != null)
            start_date_tv2.setText(courseStartDate.replace("-", "."));
        String courseEndDate = VHApplication.courseModel.getCourse_end_date();
        if (courseEndDate != null)
            end_date_tv2.setText(courseEndDate.replace("-", "."));
        if (course_date_time != null) {
            resolveData();
        }
    }

    /**
     * Index 0 and index 7 both give the Sunday character, so both Calendar-minus-one numbering (0
     * = Sunday) and the model's numbering (7 = Sunday) resolve.
     */
    private String convertWeekNumberToString(int week) {
        String[] weeks = new String[]{"日", "一", "二", "三", "四", "五", "六", "日"};
        return weeks[week];
    }

    /**
     * 转换week字符串
     */
    private String convertWeekNumberToChinese(String s) {
        char c = s.charAt(0);
        // Turns the first digit character into its number by subtracting the code of '0', e.g. "7"
        // gives 55 - 48 = 7, then the Sunday character.
        int c1 = c - 48;
        return convertWeekNumberToString(c1);
    }

    private void resolveData() {
        // A schedule loaded from the model counts as complete, so saving is allowed right away.
        enableSaveStatus();
        List<DateTimes> dateTimes = course_date_time.getDate_times();
        sb = new StringBuffer();
        for (DateTimes dt : dateTimes) {
            String week = convertWeekNumberToChinese(dt.getDate());
            sb.append(week).append("、");
        }
        // Drops the trailing "、" left by the loop, e.g. "一、三、" becomes "一、三".
        sb.setLength(sb.length() - 1);
        week_tv2.setText(sb.toString());
        // Only the first entry's times are shown, because the time row holds a single start-end
        // pair.
        dateTimes2 = dateTimes.get(0);
        time_tv2.setText(dateTimes2.getStart_time() + "-"
                + dateTimes2.getEnd_time());

    }

    private void initView() {
        activity_attend_class_address_back = (LinearLayout) findViewById(R.id.activity_attend_class_address_back);
        activity_attend_class_address_back.setOnClickListener(this);
        activity_attend_class_address_title = (TextView) findViewById(R.id.activity_attend_class_address_title);
        activity_attend_class_address_province = findViewById(R.id.activity_attend_class_address_province);
        activity_attend_class_address_definition = findViewById(R.id.activity_attend_class_address_definition);

        // All four rows reuse one layout, so each row's label and value share the ids
        // view_course_issue_tv1 and view_course_issue_tv2 and must be found inside their own row.
        end_date_tv2 = (TextView) activity_attend_class_address_definition
                .findViewById(R.id.view_course_issue_tv2);
        week_tv1 = (TextView) activity_attend_class_address_province
                .findViewById(R.id.view_course_issue_tv1);
        week_tv2 = (TextView) activity_attend_class_address_province
                .findViewById(R.id.view_course_issue_tv2);
        end_date_tv1 = (TextView) activity_attend_class_address_definition
                .findViewById(R.id.view_course_issue_tv1);

        activity_attend_class_address_site = findViewById(R.id.activity_attend_class_address_site);
        time_tv1 = (TextView) activity_attend_class_address_site
                .findViewById(R.id.view_course_issue_tv1);
        time_tv2 = (TextView) activity_attend_class_address_site
                .findViewById(R.id.view_course_issue_tv2);

        activity_attend_class_address_particular = findViewById(R.id.activity_attend_class_address_particular);
        activity_attend_class_address_particular.setVisibility(View.VISIBLE);
        start_date_tv1 = (TextView) activity_attend_class_address_particular
                .findViewById(R.id.view_course_issue_tv1);
        start_date_tv2 = (TextView) activity_attend_class_address_particular
                .findViewById(R.id.view_course_issue_tv2);

        activity_attend_class_address_save = (TextView) findViewById(R.id.activity_attend_class_address_save);
        Log.d("CourseSchedulingActivity", flag + "");
        // With flag 13 only the back button gets a listener, so the rows and the save button stay
        // inert and the save text is blanked.
        if (flag != 13) {
            activity_attend_class_address_save.setOnClickListener(this);
            activity_attend_class_address_province.setOnClickListener(this);
            activity_attend_class_address_definition.setOnClickListener(this);
            activity_attend_class_address_site.setOnClickListener(this);
            activity_attend_class_address_particular.setOnClickListener(this);
        } else {
            activity_attend_class_address_save.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        Intent skipIntent = null;
        Intent skipSiteIntent;
        switch (v.getId()) {
            case R.id.activity_attend_class_address_back:// 回退
                // The save button is enabled only after enableSaveStatus, so leaving through back
                // saves only when a complete schedule exists.
                if (activity_attend_class_address_save.isEnabled()) {
                    saveOperate();
                }
                finish();
                break;
            case R.id.activity_attend_class_address_save:// 排课保存
                saveOperate();
                finish();
                break;
            case R.id.activity_attend_class_address_province:// 选星期
                skipIntent = new Intent();
                skipIntent.setClass(this, WeekActivity.class);
                // The current dates go under "startDate" and "endDate" so the weekday picker sees
                // the date range already chosen.
                skipIntent = dataTransmit(skipIntent, "startDate", "endDate");
                startActivityForResult(skipIntent, 0);
                break;
            case R.id.activity_attend_class_address_site:// 选时间
                skipSiteIntent = new Intent();
                skipSiteIntent.setClass(this, TimeSelectorActivity.class);
                if (time_tv2.getText().length() > 0)
                    skipSiteIntent.putExtra("time", time_tv2.getText()
                            .toString());
                startActivityForResult(skipSiteIntent, 0);
                break;
            case R.id.activity_attend_class_address_particular:// 起始时间
                // The start date is passed as "originalValue" because it is the value being
                // edited; skipFlag 3 matches result code 3 handled in onActivityResult.
                initSkipIntent("originalValue", "endDate", 3);
                break;
            case R.id.activity_attend_class_address_definition:// 课程截止时间
                // The end date is sent as "originalValue" for editing, and skipFlag 4 matches
                // result code 4.
                initSkipIntent("startDate", "originalValue", 4);
                break;
            default:
                break;
        }
    }

    private void saveOperate() {
        // Converts the dotted display date back to the model's dash form.
        String startDate = start_date_tv2.getText().toString().replace(".", "-");
        String time = time_tv2.getText().toString();
        // The time text has the form start-end, as written by resolveData, so times[0] is the
        // start and times[1] the end.
        String[] times = time.split("-");
        c = Calendar.getInstance();
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Register open date is today, with month and day padded to two digits, e.g. month 3 and
        // day 5 become "03" and "05".
        VHApplication.courseModel.setRegister_open_date(c.get(Calendar.YEAR)
                + "-" + (month < 10 ? ("0" + month) : month) + "-"
                + (day < 10 ? ("0" + day) : day));

        String category = VHApplication.courseModel.getCategory();
        String result;
        // Category is set by onActivityResult: "活动" for a single day, "多次活动" for a date range,
        // "长期活动" for an open-ended course; any other value takes the long-activity path.
        if ("多次活动".equals(category)) {
            result = saveCourseData(startDate, times);
        } else if ("活动".equals(category)) {
            result = saveActivityData(startDate, time, times);
            VHApplication.courseModel.setNumber_of_lessons(1);
        } else {
            result = saveLongActivityData(startDate, times);
            VHApplication.courseModel.setNumber_of_lessons(9999);
        }
        VHApplication.courseModel.setCourse_start_date(startDate);
        // Result code 5 carries the summary string that each save method builds.
        setResult(5, new Intent().putExtra("result", result));
    }

    /**
     * 日期选择跳转
     */
    private void initSkipIntent(String startDate, String endDate, int skipFlag) {
        Intent skipIntent;
        skipIntent = new Intent();
        skipIntent.setClass(this, DateSelectorActivity.class);
        skipIntent = dataTransmit(skipIntent, startDate, endDate);
        skipIntent.putExtra("skipFlag", skipFlag);
        startActivityForResult(skipIntent, 0);
    }

    /**
     * Adds only non-empty values, under the key names the caller supplies, so a picker can tell a
     * missing value from an empty one; the weekday text always goes under "weeks".
     */
    private Intent dataTransmit(Intent skipIntent, String startDate, String endDate) {
        if (start_date_tv2.getText().length() > 0)
            skipIntent.putExtra(startDate, start_date_tv2.getText()
                    .toString());
        if (end_date_tv2.getText().length() > 0)
            skipIntent.putExtra(endDate, end_date_tv2.getText()
                    .toString());
        if (week_tv2.getText().length() > 0)
            skipIntent.putExtra("weeks", week_tv2.getText()
                    .toString());
        return skipIntent;
    }

    private String saveActivityData(String startDate, String time,
                                    String[] times) {
        List<DateTimes> date_times = new ArrayList<DateTimes>();
        DateTimes dateTime = new DateTimes();
        String week;
        String[] split = startDate.split("-");
        // Reuses c, which saveOperate has just set, and moves it to the start date; Calendar
        // months count from 0, hence the minus one.
        c.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1,
                Integer.parseInt(split[2]));
        int i = c.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar numbering (Sunday 1, Monday 2) to the model's numbering (Monday 1 to
        // Sunday 7), e.g. Sunday 1 becomes 7 and Tuesday 3 becomes 2.
        i = (i == 1) ? i + 6 : i - 1;
        week = i + "";
        dateTime.setDate(week);
        dateTime.setStart_time(times[0]);
        dateTime.setEnd_time(times[1]);
        date_times.add(dateTime);

        String result = startDate + " / " + time;
        CourseDateTime courseDateTime = new CourseDateTime();
        courseDateTime.setDate_times(date_times);
        VHApplication.courseModel.setCourse_date_time(courseDateTime);
        // A single-day activity closes registration and ends on its own start date.
        VHApplication.courseModel.setRegister_close_date(startDate);
        VHApplication.courseModel.setCourse_end_date(startDate);
        return result;
    }

    private String saveLongActivityData(String startDate, String[] times) {
        String[] strs;
        DateTimes dateTime;
        try {
            // The week row lists weekday characters separated by "、", as built by resolveData or
            // set_once_activity.
            strs = week_tv2.getText().toString().split("、");
        } catch (PatternSyntaxException ex) {
            strs = new String[]{week_tv2.getText().toString()};
        }
        List<DateTimes> date_times = new ArrayList<DateTimes>();
        for (int i = 0; i < strs.length; i++) {
            dateTime = new DateTimes();
            // Maps each weekday character to the model's number, Monday "1" to Sunday "7"; an
            // unmatched token is still added, with no date set.
            if (strs[i].equals("一")) {
                dateTime.setDate("1");
            } else if (strs[i].equals("二")) {
                dateTime.setDate("2");
            } else if (strs[i].equals("三")) {
                dateTime.setDate("3");
            } else if (strs[i].equals("四")) {
                dateTime.setDate("4");
            } else if (strs[i].equals("五")) {
                dateTime.setDate("5");
            } else if (strs[i].equals("六")) {
                dateTime.setDate("6");
            } else if (strs[i].equals("日")) {
                dateTime.setDate("7");
            }
            dateTime.setStart_time(times[0]);
            dateTime.setEnd_time(times[1]);
            date_times.add(dateTime);
        }
        VHApplication.courseModel.setNumber_of_lessons(9999);
        CourseDateTime courseDateTime = new CourseDateTime();
        courseDateTime.setDate_times(date_times);
        VHApplication.courseModel.setCourse_date_time(courseDateTime);
        // A long activity has no real end date, so the end date field gets the literal label, and
        // registration closes on a fixed far-future date.
        VHApplication.courseModel.setCourse_end_date("长期活动");
        VHApplication.courseModel.setRegister_close_date("2099-09-09");
        String result = week_tv2.getText() + " / " + time_tv2.getText().toString();
        return result;
    }

    private String saveCourseData(String startDate, String[] times) {
        String[] strs;
        DateTimes dateTime;
        try {
            strs = week_tv2.getText().toString().split("、");
        } catch (PatternSyntaxException ex) {
            strs = new String[]{week_tv2.getText().toString()};
        }
        // Index 0 to 6 stand for Monday to Sunday and hold that day's Calendar.DAY_OF_WEEK value
        // when selected, 0 otherwise, which is the input getClassHour expects.
        int[] weeks = new int[7];
        List<DateTimes> date_times = new ArrayList<DateTimes>();
        for (int i = 0; i < strs.length; i++) {
            dateTime = new DateTimes();
            if (strs[i].equals("一")) {
                dateTime.setDate("1");
                // Monday is Calendar.DAY_OF_WEEK 2; the other branches follow, up to Sunday, which
                // is 1.
                weeks[0] = 2;
            } else if (strs[i].equals("二")) {
                dateTime.setDate("2");
                weeks[1] = 3;
            } else if (strs[i].equals("三")) {
                dateTime.setDate("3");
                weeks[2] = 4;
            } else if (strs[i].equals("四")) {
                dateTime.setDate("4");
                weeks[3] = 5;
            } else if (strs[i].equals("五")) {
                dateTime.setDate("5");
                weeks[4] = 6;
            } else if (strs[i].equals("六")) {
                dateTime.setDate("6");
                weeks[5] = 7;
            } else if (strs[i].equals("日")) {
                dateTime.setDate("7");
                weeks[6] = 1;
            }
            dateTime.setStart_time(times[0]);
            dateTime.setEnd_time(times[1]);
            date_times.add(dateTime);
        }
        String endDate = end_date_tv2.getText().toString().replace(".", "-");

        /**
         * 计算课时数
         */
        int classHour = getClassHour(weeks, startDate, endDate);
        Log.d("qwe", "classHour : " + classHour);
        Log.d("qwe", "startDate : " + startDate);
        Log.d("qwe", "endDate : " + endDate);
        Log.d("qwe", "weeks.leng : " + weeks.length);
        for (int week : weeks) {
            Log.d("qwe", "week : " + week);
        }
        VHApplication.courseModel.setNumber_of_lessons(classHour);
        CourseDateTime courseDateTime = new CourseDateTime();
        courseDateTime.setDate_times(date_times);
        VHApplication.courseModel.setCourse_date_time(courseDateTime);
        VHApplication.courseModel.setCourse_end_date(endDate);
        //截止报名日期取起始日期后三天，如晚于截止日期则取截止日期
        VHApplication.courseModel.setRegister_close_date(getStopApplyDate(startDate, endDate));
        String result = week_tv2.getText() + " / " + time_tv2.getText().toString();
        return result;
    }

    /**
     * 获取截止报名时间
     */
    private String getStopApplyDate(String startDate, String endDate) {
        String stopApplyDate;
        String[] split = startDate.split("-");
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.set(Integer.parseInt(split[0]), Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
        // Adds three days through DAY_OF_YEAR; the lenient Calendar rolls past month and year
        // ends, e.g. the 30th of a 31-day month becomes the 2nd of the next month.
        startCalendar.set(Calendar.DAY_OF_YEAR, startCalendar.get(Calendar.DAY_OF_YEAR) + 3);
        String[] split2 = endDate.split("-");
        Calendar endCalendar = Calendar.getInstance();
        // Both calendars keep the current time of day from getInstance, so the comparison in
        // effect compares the dates alone.
        endCalendar.set(Integer.parseInt(split2[0]), Integer.parseInt(split2[1]) - 1, Integer.parseInt(split2[2]));
        if (startCalendar.getTimeInMillis() > endCalendar.getTimeInMillis()) {
            // When start plus three days is later than the end, registration closes on the end
            // date, passed back in its original form.
            stopApplyDate = endDate;
        } else {
            int month = startCalendar.get(Calendar.MONTH) + 1;
            int day = startCalendar.get(Calendar.DAY_OF_MONTH);
            // Pads month and day to two digits so the result matches the yyyy-MM-dd form used
            // elsewhere.
            String m = (month < 10) ? "0"+month: String.valueOf(month) ,s =(day < 10)? "0"+day: String.valueOf(day);
            stopApplyDate = startCalendar.get(Calendar.YEAR) + "-" + m +"-" + s;
        }
        return stopApplyDate;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            String result = data.getStringExtra("result");
            // Result codes: 1 weekdays, 2 time, 3 start date, 4 end date. A null data intent, such
            // as a cancelled picker, changes nothing.
            switch (resultCode) {
                case 1:
                    week_tv2.setText(result);
                    break;
                case 2:
                    time_tv2.setText(result);
                    break;
                case 3:
                    start_date_tv2.setText(result);
                    // The end text is read before it might be filled below, so the long-activity
                    // check uses the previous end value.
                    String endDate = end_date_tv2.getText().toString();
                    if ("".equals(endDate)) {
                        end_date_tv2.setText(result);
                    }
                    // Matching start and end dates make a single-day activity, whose weekday is
                    // derived from the date.
                    if (start_date_tv2.getText().equals(end_date_tv2.getText())) {
                        set_once_activity(start_date_tv2.getText().toString());
                    } else if ("长期活动".equals(endDate)) {
                        //长期活动不改类别
                    } else {
                        VHApplication.courseModel.setCategory("多次活动");
                    }
                    break;
                case 4:
                    end_date_tv2.setText(result);
                    // The picker can return the long-activity label instead of a date; the start
                    // date is then left alone.
                    if ("长期活动".equals(result)) {
                        //长期活动情况
                        VHApplication.courseModel.setCategory("长期活动");
                    } else {
                        //起始日期未选择时取截止日期
                        if ("".equals(start_date_tv2.getText().toString())) {
                            start_date_tv2.setText(result);
                        }
                        //双项相同时
                        if (start_date_tv2.getText().equals(end_date_tv2.getText())) {
                            set_once_activity(start_date_tv2.getText().toString());
                        } else {
                            VHApplication.courseModel.setCategory("多次活动");
                        }
                    }
                    break;
                default:
                    break;
            }
            // Saving is enabled once all four rows have text; nothing here disables it again.
            if (time_tv2.getText().length() > 0
                    && start_date_tv2.getText().length() > 0
                    && week_tv2.getText().length() > 0
                    && end_date_tv2.getText().length() > 0) {
                enableSaveStatus();
            }
        }
    }

    /**
     * 一次性活动周显示
     * date 格式 yyyy.MM.dd
     */
    private void set_once_activity(String date) {
        Calendar cal = Calendar.getInstance();
        // The date is in dotted display form, and "." must be escaped because split takes a regex.
        String[] sd = date.split("\\.");
        int year = Integer.parseInt(sd[0]);
        int month = Integer.parseInt(sd[1]);
        int day = Integer.parseInt(sd[2]);
        cal.set(year, month - 1, day);
        // DAY_OF_WEEK minus one puts Sunday at 0, e.g. Saturday 7 gives index 6, the Saturday
        // character.
        week_tv2.setText(convertWeekNumberToString(cal.get(Calendar.DAY_OF_WEEK) - 1));
        VHApplication.courseModel.setCategory("活动");
    }

    private void enableSaveStatus() {
        // Enabling the button also makes the back button save, because onClick checks isEnabled.
        activity_attend_class_address_save
                .setTextColor(getResources().getColor(
                        R.color.activity_address_checked));
        activity_attend_class_address_save.setEnabled(true);
    }

    /**
     * 计算课时数
     *
     * @param weeks 各星期对应的 Calendar.DAY_OF_WEEK 值，未选为 0
     */
    public int getClassHour(int[] weeks, String startDate, String endDate) {
        int classHour = 0;
        String[] sd = startDate.split("-");
        int year = Integer.parseInt(sd[0]);
        int month = Integer.parseInt(sd[1]);
        int day = Integer.parseInt(sd[2]);

        String[] ed = endDate.split("-");
        int yea = Integer.parseInt(ed[0]);
        int mon = Integer.parseInt(ed[1]) - 1;
        int da = Integer.parseInt(ed[2]);

        Calendar ca = Calendar.getInstance();
        ca.set(yea, mon, da);
        // Uses the field c, which saveOperate must have assigned, as the cursor that walks day by
        // day from the start date.
        c.set(year, month - 1, day);
        // The >= check includes the end date; e.g. only Monday selected, from one Monday to the
        // next, counts 2.
        while (ca.getTimeInMillis() >= c.getTimeInMillis()) {
            int i = c.get(Calendar.DAY_OF_WEEK);
            // The month length is read before day is advanced, so the manual rollover below moves
            // to the 1st of the next month at the right point.
            int maximum = c.getActualMaximum(Calendar.DAY_OF_MONTH);
            // Unselected slots hold 0, which never equals a DAY_OF_WEEK value of 1 to 7, so only
            // chosen weekdays are counted.
            if (i == weeks[0]) {            //星期一
                classHour++;
            } else if (i == weeks[1]) {    //星期二
                classHour++;
            } else if (i == weeks[2]) {    //星期三
                classHour++;
            } else if (i == weeks[3]) {     //星期四
                classHour++;
            } else if (i == weeks[4]) {     //星期五
                classHour++;
            } else if (i == weeks[5]) {     //星期六
                classHour++;
            } else if (i == weeks[6]) {     //星期天
                classHour++;
            }
            day++;
            if (day > maximum) {
                day = 1;
                month++;
                if (month > 12) {
                    month = 1;
                    year++;
                }
            }
            // c is re-set from the hand-tracked year, month and day rather than advanced through
            // Calendar.add.
            c.set(year, month - 1, day);
        }
        return classHour;
    }

}
