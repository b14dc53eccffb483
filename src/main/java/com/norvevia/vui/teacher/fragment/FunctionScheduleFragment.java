/*
 * Shows one course's lesson schedule as a list in one of two modes, "issue" or "submit", picked by
 * an argument passed in from the hosting activity. In either mode, onCreateView reads the
 * arguments, makes an empty row list, binds the adapter to the list view, and then asks the
 * application's client for the course entity. The callback turns the entity's weekday settings and
 * lesson count into dated rows and posts a handler message so the adapter refreshes on the
 * handler's thread. While binding each row, getView sorts its date into future, today or past, and
 * stores that label in the row map. The item click listener later reads that label to choose which
 * detail screen to open.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.teacher.view.pull.PullableListView;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.BeautifulDetailActivity;
import com.norvevia.vui.teacher.activity.ConversationActivity;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.NumberToHanYu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;

/**
 * The fields hold state shared between onCreateView, the network callback, the adapter and the
 * click listener. The data list is created in an init method, filled by the callback, and read by
 * the adapter and the click handler.
 */
public class FunctionScheduleFragment extends Fragment {
    private static final String TAG = "FunctionScheduleFragment";

    private BaseAdapter scheduleAdapter;
    private View viewSchedule; //下发日程视图
    private ListView scheduleListView; //日程list
    /**
     * Passed in by the hosting activity. getView uses its range to choose the row layout: 10 to 20
     * selects the issue layout, and above 49 selects the submit layout.
     */
    private int transitionID;
    /**
     * Each row is a TreeMap whose keys are CourseStartTime, WeekDay, CourseName, WhichChapter,
     * SpecificTime and, once the row is bound, judgeContent.
     */
    private List<Map<String, Object>> data;
    /**
     * Holds "issue" or "submit", which selects both the init path and the transitionID values sent
     * on click; any other value builds no list.
     */
    private String judgeCondition;
    private String userUUID;
    private String courseUUID;
    /**
     * The three values are what judgeStartTime returns: 0 for a future date, 1 for today and 2 for
     * a past date.
     */
    private int CLICK_CONDITION_WEILAI=0;
    private int CLICK_CONDITION_JINTIAN=1;
    private int CLICK_CONDITION_GUOQU=2;
    private int click_condition = CLICK_CONDITION_WEILAI;
    private static FunctionScheduleFragment functionSchedule = null;
    /**
     * Keeps one cached instance in a static field, so every call after the first returns the same
     * fragment with whatever state it already holds.
     */
    public static FunctionScheduleFragment newInstanec(){
        if (functionSchedule == null) {
            functionSchedule = new FunctionScheduleFragment();
        }
        return functionSchedule;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        viewSchedule = inflater.inflate(R.layout.teacher_function_schedule_issue,container,false);
        
        // The arguments come from a getArguments method on ConversationActivity, not from the
        // fragment's own arguments, so this fragment only works inside that activity.
        Bundle args = ((ConversationActivity) getActivity()).getArguments();
        // When the key is missing, type defaults to 301. It is forwarded only when a future row is
        // clicked.
        type = args.getInt("type", 301);
        judgeCondition = args.getString("Identification");
        transitionID = args.getInt("transitionID");
        // Read from the application's shared preferences, with "user" as the default. Here it is
        // only logged.
        userUUID = VHApplication.sp.getString("useruuid", "user");
        courseUUID = args.getString("course_UUID");
        Log.i(TAG, "judgeCondition:"+judgeCondition+" transitionID:"
                +"userUUID:"+userUUID+transitionID+" courseUUID"+courseUUID);
      //初始化日程视图:下发
        if ("issue".equals(judgeCondition)) {
            initIssueScheduleView();
        }else if ("submit".equals(judgeCondition)) {
                    initSubmitScheduleView();
            }
        return viewSchedule;
    }
    //初始化下发日程
    private void initIssueScheduleView() {
        initIssueData();
        //初始化日程
        initScheduleListView();
        //HTTP request
        requestIssueScheduleData();
        
    }
    private void initIssueData(){
        data = new ArrayList<Map<String, Object>>();
    }
    /**
     * The fields are read from the course entity fetched by courseUUID. Any missing field, or any
     * non-numeric value among the parsed ones, throws inside the callback before a single row is
     * added.
     */
    private void requestIssueScheduleData(){
        Log.i(TAG, "requestIssueScheduleData");
      //获取当前课程所有的信息
        VHApplication.getUGClient().getAllCourseAsync(new ClientCallback<Entity>(){
            @Override
            public void onResponse(Entity response) {
                if (response!=null) {
                    Map<String, JsonNode> properties = response.getProperties();
                    int number_of_lessons = Integer.parseInt(properties.get("number_of_lessons").asText());
                    String course_start_date = properties.get("course_start_date").asText();
                    String course_end_date = properties.get("course_end_date").asText();
                    // The start date is split on "-" into year, month and day for CountTimeUtil.
                    // This path parses the day part whole, so a day field with extra characters
                    // after the digits fails here.
                    String[] year_month_day = course_start_date.split("-");
                    int year = Integer.parseInt(year_month_day[0]);
                    int month = Integer.parseInt(year_month_day[1]);
                    String sday = year_month_day[2];
                    int day = Integer.parseInt(sday);
                    Log.i(TAG, "year"+year+"month"+month+"day"+day);
                    CountTimeUtil countTimeUtil = new CountTimeUtil(year, month, day);
                    // Slots 0 to 6 stand for Monday to Sunday, and -1 means no class that day. For
                    // example, date entries "1" and "7" give {1,-1,-1,-1,-1,-1,0}.
                    int weeks[] = {-1, -1, -1, -1, -1, -1, -1};//代表从周一到周日设置的上课时间，值代表的是1，2，3，4，5，6，0，
                                                            //便于countTimeUtil工具类使用
                    //日程设置可以有多个不同日期,一个日期有自己的上课时间。
                    ArrayList<String> startTimeList = new ArrayList<String>();//存储所有的started_time-end_time数据
                    JsonNode course_date_time = properties.get("course_date_time");
                    JsonNode list = course_date_time.get("date_times");
                    Iterator<JsonNode> itr = list.iterator();
                    while (itr.hasNext()) {
                        JsonNode element = itr.next();
                        // A value of 7 is stored as 0 in the last slot, and 1 to 6 are stored as
                        // themselves one slot lower. A value outside 1 to 7 overruns the array.
                        int index = Integer.parseInt(element.get("date").asText());
                        if (index==7){
                            weeks[6]=0;
                        }else{
                            weeks[index-1]=index;
                        }
                        Log.i(TAG, "index:"+index);
                        String startTime = element.get("start_time").asText();
                        String endTime = element.get("end_time").asText();
                        // Time ranges are collected in the order the entries arrive, as
                        // "start-end". Later they are handed to lessons in turn, not matched by
                        // weekday.
                        startTimeList.add(startTime+"-"+endTime);
                        Log.i(TAG, "startTime endTime:"+startTime+"-"+endTime);
                    }
                    Log.i(TAG, "weeks:"+weeks[0]+":"+weeks[1]+":"+weeks[2]+":"+weeks[3]+":"+weeks[4]+
                            ":"+weeks[5]+":"+weeks[6]+":");
                    // Each returned string is split on "," into a date part and a weekday part.
                    // The number of rows follows the array's length.
                    String date[] = countTimeUtil.weeksToDates(weeks, number_of_lessons);
                    int j = 0;
                    NumberToHanYu nth = new NumberToHanYu();
                    for (int i = 0; i < date.length; i++) {
                        Log.i(TAG, "date:"+i+":"+date[i]);
                        Map<String, Object> mapToDate = new TreeMap<String, Object>();
                        String[] everyDate = date[i].split(",");
                        String dayS = everyDate[0];
                        String weekS = everyDate[1];
                        // j cycles through the collected time ranges. With two ranges, lessons 1
                        // to 5 get ranges 0,1,0,1,0. With no ranges, no row gets a SpecificTime
                        // key.
                        if (j < startTimeList.size()) {
                            mapToDate.put("SpecificTime", startTimeList.get(j));
                            if (j == startTimeList.size() - 1) {
                                j = 0;
                            }else{
                                j++;
                            }
                        }
                        Log.i(TAG, "day:"+day+"week:"+weekS);
                        mapToDate.put("CourseStartTime", dayS);
                        String courseName = null;
                        // "course_name" is preferred, and "name" is used only when that key is
                        // absent.
                        JsonNode jsonName = properties.get("course_name");
                        if (jsonName!=null) {
                            courseName = jsonName.asText();
                        }else {
                            courseName = properties.get("name").asText();
                        }
                        Log.d(TAG, "courseName:"+courseName);
                        mapToDate.put("CourseName", courseName);
                        mapToDate.put("WeekDay", weekS);
                        // The row's position, counted from 1, is passed to numberToHan for the
                        // chapter label.
                        String class_which = nth.numberToHan(i+1);
                        mapToDate.put("WhichChapter", class_which);
                        Log.d(TAG, "mapToDate:"+mapToDate);
                        data.add(mapToDate);
                    }
                    Log.i(TAG, "data:"+data);
                    // The callback only fills the list. The refresh is posted to the handler,
                    // which runs it on the thread that created the fragment.
                    handler.sendEmptyMessage(HANDLER_CODE_INIT_ECHEDULE_SAVE_DATA);
                }
                
            }

            @Override
            public void onException(Exception e) {
                // A failed request is only logged, so the list stays empty and no message is sent.
                Log.d(TAG, "FunctionScheduleFragmentException:------:"+e);
            }
            
        }, courseUUID);
        
    }
  //下发日程:初始化ListView
    private void initScheduleListView() {
        // The view is cast to PullableListView but kept as a plain ListView. Only standard list
        // methods are used here.
        scheduleListView = (PullableListView) viewSchedule.findViewById(R.id.teacher_function_schedule_listview);
        scheduleAdapter = new ScheduleAdapter();
        scheduleListView.setAdapter(scheduleAdapter);
        scheduleListView.setDividerHeight(0);
        //item点击事件
        scheduleListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                
                Intent intent = new Intent();
                // For a future row, transitionID is 13 in issue mode or 18 in submit mode, and
                // type is sent only in this branch.
                if ("未来".equals(data.get(position).get("judgeContent"))) {//未来
                    //用于判断进入哪个课程信息
                    if ("issue".equals(judgeCondition)) {
                        intent.putExtra("transitionID", 13);
                    }else if("submit".equals(judgeCondition)){
                        intent.putExtra("transitionID", 18);
                    }
                    intent.putExtra("course_UUID", courseUUID);
                    intent.putExtra("type", type);
                    intent.setClass(getActivity().getApplicationContext(),BeautifulDetailActivity.class);
                    startActivity(intent);
                }else if ("今天".equals(data.get(position).get("judgeContent"))){
                    intent.putExtra("transitionID", 14);
                    intent.putExtra("course_UUID", courseUUID);
                    intent.setClass(getActivity().getApplicationContext(),BeautifulDetailActivity.class);
                    startActivity(intent);
                    
                }else if ("过去".equals(data.get(position).get("judgeContent"))) {
                    // For a past row, issue mode sends 16 and submit mode sends 20.
                    if ("issue".equals(judgeCondition)) {
                        intent.putExtra("transitionID", 16);
                    }else if ("submit".equals(judgeCondition)) {
                        if (type==102) {
                            intent.putExtra("transitionID", 20);
                        }else {
                            intent.putExtra("transitionID", 20);
                        }
                        
                    }
                    
                    intent.putExtra("course_UUID", courseUUID);
                    intent.setClass(getActivity().getApplicationContext(),BeautifulDetailActivity.class);
                    startActivity(intent);
                    
                }
                
            }
            
        });
    }
    
        
    
    /**
     * Only code 1 is sent in the shown code. Codes 2 and 3 show the empty-state text and toasts
     * when they are received.
     */
    private static final int HANDLER_CODE_INIT_ECHEDULE_SAVE_DATA=1;
    private static final int HANDLER_CODE_INIT_ECHEDULE_INIT_DATA=2;
    private static final int HANDLER_CODE_INIT_ECHEDULE_NETWORK=3;
    /**
     * Created with no looper argument, so the handler is tied to the looper of the thread that
     * constructs the fragment.
     */
    private Handler handler = new Handler(){

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            
            case HANDLER_CODE_INIT_ECHEDULE_SAVE_DATA:
                // Makes the list view call getCount again and rebind the visible rows from the
                // newly filled data.
                scheduleAdapter.notifyDataSetChanged();
                break;
            case HANDLER_CODE_INIT_ECHEDULE_INIT_DATA:
                // Reveals the empty-state text view in the inflated layout and shows a short
                // toast.
                TextView tv_empty = (TextView) viewSchedule.findViewById(R.id.textView_schedule_empty_textview);
                tv_empty.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity().getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
                break;
            case HANDLER_CODE_INIT_ECHEDULE_NETWORK:
                Toast.makeText(getActivity().getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
            }
        }
        
    };

    //重写getView,实现自定义布局
    class ScheduleAdapter extends  BaseAdapter{

        @Override
        public int getCount() {
            // Reads the shared list, so the row count grows once the callback has added rows and
            // the adapter has been notified.
            return data.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the row map. Callers read rows from data
            // directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ScheduleHolder scheduleHolder = null;
            // A new view is inflated only when none can be recycled, and its holder is saved as
            // the tag. Because transitionID does not change for a fragment, recycled views always
            // have the matching layout.
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
                scheduleHolder = new ScheduleHolder();
                //判断:用于区分日程下发和已发布的Item
                if (transitionID>9&&transitionID<21) {
                    Log.i(TAG, "transitionID>9&&transitionID<21");
                    convertView = inflater.inflate(R.layout.teacher_function_schedule_listview_item, parent,false);
                    scheduleHolder.tv_CourseStartTime = (TextView) convertView.findViewById(R.id.center_issue_schedfule_course_start_time);
                    scheduleHolder.tv_WeekDay = (TextView) convertView.findViewById(R.id.center_issue_schedfule_week_day);
                    scheduleHolder.tv_CourseName = (TextView) convertView.findViewById(R.id.center_issue_schedfule_course_name);
                    scheduleHolder.tv_WhichChapter = (TextView) convertView.findViewById(R.id.center_issue_schedfule_which_chapter);
                    scheduleHolder.tv_SpecificTime = (TextView) convertView.findViewById(R.id.center_issue_schedfule_specific_time);
                    scheduleHolder.image_Yuanxing = (ImageView) convertView.findViewById(R.id.center_course_issue_yuanxing);
                    scheduleHolder.image_BigYuanxing = (ImageView) convertView.findViewById(R.id.center_course_issue_dayuanxing);
                    
                }else if (transitionID>49) {
                    Log.i(TAG, "transitionID >49");
                    convertView = inflater.inflate(R.layout.teacher_function_schedule_item_submit, parent,false);
                    scheduleHolder.tv_CourseStartTime = (TextView) convertView.findViewById(R.id.center_submit_schedfule_course_start_time);
                    scheduleHolder.tv_WeekDay = (TextView) convertView.findViewById(R.id.center_submit_schedfule_week_day);
                    scheduleHolder.tv_CourseName = (TextView) convertView.findViewById(R.id.center_submit_schedfule_course_name);
                    scheduleHolder.tv_WhichChapter = (TextView) convertView.findViewById(R.id.center_submit_schedfule_which_chapter);
                    scheduleHolder.tv_SpecificTime = (TextView) convertView.findViewById(R.id.center_submit_schedfule_specific_time);
                    scheduleHolder.image_Yuanxing = (ImageView) convertView.findViewById(R.id.center_course_submit_yuanxing);
                    scheduleHolder.image_BigYuanxing = (ImageView) convertView.findViewById(R.id.center_course_submit_dayuanxing);
                }
                
                convertView.setTag(scheduleHolder);
            }else{
                scheduleHolder = (ScheduleHolder)convertView.getTag();
            }
            // If the date cannot be parsed, judge stays 0 and the row is styled and labelled as
            // future.
            int judge = 0;
            try {
                judge = judgeStartTime(data.get(position).get("CourseStartTime").toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }
            scheduleHolder.tv_CourseStartTime.setText((CharSequence) data.get(position).get("CourseStartTime"));
            scheduleHolder.tv_WeekDay.setText((CharSequence)data.get(position).get("WeekDay"));
            scheduleHolder.tv_CourseName.setText((CharSequence)data.get(position).get("CourseName"));
            scheduleHolder.tv_WhichChapter.setText((CharSequence)data.get(position).get("WhichChapter"));
            // Concatenating with "" turns a missing SpecificTime into the text "null" instead of
            // throwing on a cast.
            scheduleHolder.tv_SpecificTime.setText(""+(CharSequence)data.get(position).get("SpecificTime"));
            // Colors and icon visibility are reset on every bind. Without this, a recycled view
            // could keep the large today icon or today's colors from an earlier row.
            scheduleHolder.tv_CourseName.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_temorrow));
            scheduleHolder.tv_WhichChapter.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_temorrow));
            scheduleHolder.tv_SpecificTime.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_before_today));
            scheduleHolder.image_Yuanxing.setVisibility(View.VISIBLE);
            scheduleHolder.image_BigYuanxing.setVisibility(View.GONE);
            String judgeContent = null;
            if (judge==CLICK_CONDITION_WEILAI) {
                judgeContent = "未来";
                scheduleHolder.tv_CourseName.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_temorrow));
                scheduleHolder.tv_WhichChapter.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_temorrow));
                scheduleHolder.image_Yuanxing.setImageDrawable(getResources().getDrawable(R.drawable.brown_small_oval));
            }else if (judge==CLICK_CONDITION_JINTIAN) {
                judgeContent = "今天";
                scheduleHolder.tv_CourseName.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_today));
                scheduleHolder.tv_WhichChapter.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_today));
                scheduleHolder.tv_SpecificTime.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_today));
                scheduleHolder.image_Yuanxing.setVisibility(View.GONE);
                scheduleHolder.image_BigYuanxing.setVisibility(View.VISIBLE);
            }else if(judge==CLICK_CONDITION_GUOQU){
                judgeContent = "过去";
                scheduleHolder.tv_CourseName.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_before_today));
                scheduleHolder.tv_WhichChapter.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_before_today));
                scheduleHolder.tv_SpecificTime.setTextColor(getActivity().getApplicationContext().getResources().getColor(R.color.center_issue_schedfule_before_today));
                scheduleHolder.image_Yuanxing.setImageDrawable(getResources().getDrawable(R.drawable.gray_small_oval));
            }
            // The label is written back into the shared row map, which is where the click listener
            // reads it.
            data.get(position).put("judgeContent",judgeContent);
            // A chapter label longer than three characters caps the course name at 6 ems instead
            // of 7, leaving room in the row.
            if(scheduleHolder.tv_WhichChapter.getText().length()>3){
                scheduleHolder.tv_CourseName.setMaxEms(6);
            }else{
                scheduleHolder.tv_CourseName.setMaxEms(7);
            }
            return convertView;
        }
        
    }
    /**
     * Caches one row's child views so recycled rows skip repeated findViewById calls.
     * image_Yuanxing is the small oval, recolored for future and past rows.
     */
    private class ScheduleHolder{
        private TextView tv_CourseStartTime;//课程上课日期
        private TextView tv_WeekDay;//星期几
        private TextView tv_CourseName;//课程名称
        private TextView tv_WhichChapter;//某一章
        private TextView tv_SpecificTime;//上课时间:11:30--12:20
        private ImageView  image_Yuanxing;
        private ImageView  image_BigYuanxing;//当天后面图片
    }
    
    //判断课程日期是在今天之后、今天还是今天之前
    private int judgeStartTime(String s) throws ParseException{
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        // Today is built without zero padding, for example year-3-5. Numeric fields in
        // SimpleDateFormat still parse it, because the "-" separators bound each field.
        String now = year+"-"+month+"-"+day;
        
        SimpleDateFormat sdfFormat=new SimpleDateFormat("yyyy-MM-dd");
        long currentT = sdfFormat.parse(now).getTime();//当前时间
        // parse reads only a leading date in this form, so anything after the day in s is ignored.
        // If the start does not match, ParseException is thrown to the caller.
        long startT = sdfFormat.parse(s).getTime();//课程开始时间
        
        if ((startT - currentT)>0) {
            click_condition = CLICK_CONDITION_WEILAI;
        }else if ((startT - currentT)==0) {
            click_condition = CLICK_CONDITION_JINTIAN;
            
        }else if ((startT - currentT)<0) {
            
            click_condition = CLICK_CONDITION_GUOQU;
            
        }
        // The result is also left in the click_condition field, which is overwritten on every
        // call.
        return click_condition;
         
        
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        
        
    }
    /**
     * Starts at 0 and is overwritten in onCreateView from the "type" argument before any row can
     * be clicked.
     */
    int type =0;
   
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from launched screens are only logged and do not reload the schedule.
        Log.d(TAG, "onActivityResult-----schedule:"+requestCode+" resultCode:"+resultCode+" data:"+data);
        
        
    }
  //初始化已发布日程
    private void initSubmitScheduleView() {
        initSubmitData();
        //初始化日程
        initScheduleListView();
        //HTTP request 
        requestSubmitScheduleData();
    }
  //请求已发布日程界面数据
    private void requestSubmitScheduleData(){
        Log.i(TAG, "requestSubmitScheduleData");
        //获取当前课程所有的信息
        VHApplication.getUGClient().getAllCourseAsync(new ClientCallback<Entity>(){
            @Override
            public void onResponse(Entity response) {
                if (response!=null) {
                    Map<String, JsonNode> properties = response.getProperties();
                    int number_of_lessons = Integer.parseInt(properties.get("number_of_lessons").asText());
                    String course_start_date = properties.get("course_start_date").asText();
                    String course_end_date = properties.get("course_end_date").asText();
                    String[] year_month_day = course_start_date.split("-");
                    int year = Integer.parseInt(year_month_day[0]);
                    int month = Integer.parseInt(year_month_day[1]);
                    String sday = year_month_day[2];
                    int day;
                    // A day field of three or more characters keeps only its first two, so a day
                    // followed by more text still parses. For example, "05" plus a suffix becomes
                    // 5.
                    if (sday.length()>=3) {
                        day = Integer.parseInt(sday.substring(0, 2));
                    }else {
                        day = Integer.parseInt(sday);
                    }
                    
                    Log.i(TAG, "year"+year+"month"+month+"day"+day);
                    CountTimeUtil countTimeUtil = new CountTimeUtil(year, month, day);
                    // The slot layout is the same as in the issue path: Monday to Sunday, -1 for
                    // no class, and Sunday stored as 0.
                    int weeks[] = {-1, -1, -1, -1, -1, -1, -1};//代表从周一到周日设置的上课时间，值代表的是1，2，3，4，5，6，0，便于countTimeUtil工具类使用
                    //日程设置可以有多个不同日期,一个日期有自己的上课时间。
                    ArrayList<String> startTimeList = new ArrayList<String>();//存储所有的started_time-end_time数据
                    JsonNode course_date_time = properties.get("course_date_time");
                    JsonNode list = course_date_time.get("date_times");
                    Iterator<JsonNode> itr = list.iterator();
                    while (itr.hasNext()) {
                        JsonNode element = itr.next();
                        int index = Integer.parseInt(element.get("date").asText());
                        if (index==7){
                            weeks[6]=0;
                        }else{
                            weeks[index-1]=index;
                        }
                        String startTime = element.get("start_time").asText();
                        String endTime = element.get("end_time").asText();
                        startTimeList.add(startTime+"-"+endTime);
                        Log.i(TAG, "startTime endTime:"+startTime+"-"+endTime);
                    }
                    String date[] = countTimeUtil.weeksToDates(weeks, number_of_lessons);
                    NumberToHanYu nth = new NumberToHanYu();
                    int j = 0;
                    for (int i = 0; i < date.length; i++) {
                        Log.i(TAG, "date:"+i+":"+date[i]);
                        Map<String, Object> mapToDate = new TreeMap<String, Object>();
                        String[] everyDate = date[i].split(",");
                        String dayS = everyDate[0];
                        String weekS = everyDate[1];
                        // Time ranges are handed out round-robin by lesson order, exactly as in
                        // the issue request.
                        if (j < startTimeList.size()) {
                            mapToDate.put("SpecificTime", startTimeList.get(j));
                            if (j == startTimeList.size() - 1) {
                                j = 0;
                            }else{
                                j++;
                            }
                        }
                        Log.i(TAG, "day:"+day+"week:"+weekS);
                        mapToDate.put("CourseStartTime", dayS);
                        String courseName = null;
                        JsonNode jsonName = properties.get("course_name");
                        if (jsonName!=null) {
                            courseName = jsonName.asText();
                        }else if (jsonName==null) {
                            courseName = properties.get("name").asText();
                        }
                        Log.i(TAG, "courseName:"+courseName);
                        mapToDate.put("CourseName", courseName);
                        mapToDate.put("WeekDay", weekS);
                        String class_which = nth.numberToHan(i+1);
                        mapToDate.put("WhichChapter", class_which);
                        Log.d(TAG, "mapToDate:"+mapToDate);
                        data.add(mapToDate);
                    }
                    // Posts the refresh to the handler's thread, because the callback only changes
                    // the list.
                    handler.sendEmptyMessage(HANDLER_CODE_INIT_ECHEDULE_SAVE_DATA);
                }
                
            }

            @Override
            public void onException(Exception e) {
                // A failed request is only logged, and the list stays as it was.
                Log.d(TAG, "学生:Exception:"+e);
            }
            
        }, courseUUID);
        
    }
    private void initSubmitData() {
        // Replaces any earlier list, because the cached singleton may be shown again. The adapter
        // reads the field on each call, so it sees this new list.
        data = new ArrayList<Map<String, Object>>();
        
    }
  
        
}
