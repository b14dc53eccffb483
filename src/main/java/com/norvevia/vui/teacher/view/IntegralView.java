/*
 * Builds one points-task row from a layout with a title, a points text and an action button,
 * filling title and points from the integ styleable attributes. The constructor uses the title to
 * set the button's state. Profile tasks hide it when the matching is_autheds value is non-zero.
 * "每日签到" checks the last sign time, while "上课签到" and "发布课程" compare dates in the
 * "course_activity_issue" preferences with today. Button clicks go to the static listener together
 * with the title text.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * 积分模块控件
 */

public class IntegralView extends RelativeLayout implements View.OnClickListener{

    private TextView titleTV;
    private TextView gold;
    private Button button;
    /**
     * Static, so one handler is shared by every IntegralView; it must be assigned before any row's
     * button is pressed, or onClick throws NullPointerException.
     */
    public  static OnClickListener listener;
    private Context context;

    /**
     * Receives the row's title text and the clicked view, so a single handler tells rows apart by
     * title.
     */
    public interface OnClickListener{
        public void onClick(String str, View view);
    }

    private void initUI(){
        // Inflates with this as parent, so the three lookups find children of this row; it must
        // run before the constructor's setText calls, which need these fields.
        View view = View.inflate(context, R.layout.oneself_definition_integral, this);
        titleTV = (TextView) view.findViewById(R.id.oneself_definition_integral_tv_title);
        gold = (TextView) view.findViewById(R.id.oneself_definition_integral_tv_gold);
        button = (Button) view.findViewById(R.id.oneself_definition_integral_b);
    }

    public IntegralView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initUI();
        // Index 0 is the title and index 1 the points text; recycle releases the TypedArray once
        // both are read.
        TypedArray ta = context.obtainStyledAttributes(attrs,R.styleable.integ);
        // A missing title attribute gives null; the equals checks below would then throw
        // NullPointerException outside any try.
        String title = ta.getString(0);
        titleTV.setText(title);
        gold.setText(ta.getString(1));
        ta.recycle();


        // 获取按钮状态
        try {
            // A completed profile item hides the button, otherwise this view takes the clicks. An
            // exception here, such as unboxing a missing map key, is printed and leaves the button
            // visible with no click listener.
            if(getButtonStatus(title)){
                button.setVisibility(View.GONE);
            } else{
                button.setOnClickListener(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 每日签到
        if(title.equals("每日签到")){
            long time = CountTimeUtil.getDailySignInfo(VHApplication.getUGClient().getUser());
            boolean flag = CountTimeUtil.isSignToday(time);
            // The button is hidden only when today's sign is recorded and the device is online;
            // offline it stays visible with the text "签到".
            if(flag && NetConnectivityUtil.isConnectivity(context)){
                button.setVisibility(View.GONE);
            }else{
                button.setText("签到");
            }
        }

        // 上课签到
        boolean flag = false;
        if(title.equals("上课签到")){
            flag = judgeRegistSuccess();
            Log.d("qqqqqqqqqqqqq", "上课签到:"+flag);
        }

        // 发布课程
        if(title.equals("发布课程")){
            try {
                flag = postTeachCourse();
                Log.d("qqqqqqqqqqqqq", "发布课程:flag:"+flag);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 上课签到
     */
    private boolean judgeRegistSuccess() {
        // Reads "regist_time" as three dash-separated numbers and shows the button unless they
        // equal today's year, month and day from CountTimeUtil.
        SharedPreferences preferencesP = context.getSharedPreferences("course_activity_issue", Context.MODE_PRIVATE);
        if(preferencesP == null ){
            Log.d("qqqqqqqqqqqq", "--------------preferences == null上课签到");
        } else if(preferencesP != null){
            if(preferencesP.getString("regist_time", "2015-04-01")!=null){
                Log.d("qqqqqqqqqq", "qqqqqqqq");
                CountTimeUtil ctu = new CountTimeUtil();
                int yearC = ctu.returnCalender("year");
                int monthC = ctu.returnCalender("month");
                int dayC = ctu.returnCalender("day");
                String regist_time = preferencesP.getString("regist_time", "2015-04-01");
                Log.d("qqqqqqqqqq", "---------regist_time:"+regist_time);
                // No try covers this, so a value without three numeric parts throws
                // NumberFormatException or ArrayIndexOutOfBoundsException out of the constructor.
                int year = Integer.parseInt(regist_time.split("-")[0]);
                int month = Integer.parseInt(regist_time.split("-")[1]);
                int day = Integer.parseInt(regist_time.split("-")[2]);

                //关闭按钮
                if(yearC == year&&monthC == month&&dayC == day){
                    button.setVisibility(View.GONE);
                }else{
                    button.setVisibility(View.VISIBLE);
                }
            }
        }
        return true;
    }

    /**
     * 发布课程
     * @throws ParseException
     */
    private boolean postTeachCourse() throws ParseException {

        Log.d("qqqqqqqqqqqqq", "-------asasa-------------发布课程");
        // Uses "year_month_day" as the day being counted and "press_time" as how many distinct
        // courses were seen on it.
        SharedPreferences preferencesP = context.getSharedPreferences("course_activity_issue", Context.MODE_PRIVATE);
        if(preferencesP != null )
            if( preferencesP != null){
                if(preferencesP.getString("year_month_day", "2015-03-25")!= null  ){
                    CountTimeUtil ctu = new CountTimeUtil();
                    int yearC = ctu.returnCalender("year");
                    int monthC = ctu.returnCalender("month");
                    int dayC = ctu.returnCalender("day");
                    String year_month_day = preferencesP.getString("year_month_day", "2015-03-25");
                    int year = Integer.parseInt(year_month_day.split("-")[0]);
                    int month = Integer.parseInt(year_month_day.split("-")[1]);
                    int day = Integer.parseInt(year_month_day.split("-")[2]);
                    int press_timeP =preferencesP.getInt("press_time", 0);
                    // Only when the stored day is today and fewer than two courses are counted
                    // does it ask the server for this user's courses.
                    if(yearC == year&&monthC == month&&dayC == day&& press_timeP<2){

                        String user_UUID = VHApplication.sp.getString("useruuid", "user");
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd:hh:mm:ss");
                        // The bounds are final so the callback can capture them; a course counts
                        // only when created lies strictly between them.
                        final long start_time = sdf.parse(year_month_day+":0"+":0"+":0").getTime();
                        final long end_time = sdf.parse(year_month_day+":23"+":59"+":59").getTime();
                        // The response arrives after the visibility decision below has been made,
                        // so the callback can only hide the button later.
                        VHApplication.getUGClient().getTeachAsync(new ApiResponseCallback() {
                            @Override
                            public void onException(Exception e) {
                                Log.d("qqqqqqq", "-------------------e:" + e);
                            }
                            @Override
                            public void onResponse(ApiResponse const_response) {
                                SharedPreferences preferences = context.getSharedPreferences("course_activity_issue", Context.MODE_PRIVATE);
                                List<Entity> list = const_response.getEntities();
                                int press_time;
                                // Walks entities from last to first. Each course created today
                                // with a uuid differing from the stored "course_UUID" adds one to
                                // the count and becomes the stored uuid. From a count of 0, two
                                // different courses raise it to 1 and then 2, which hides the
                                // button and stops the loop.
                                for(int i=list.size()-1;i>-1;i--){
                                    long created = list.get(i).getLongProperty("created");
                                    String course_UUID = list.get(i).getStringProperty("uuid");
                                    String course_name = list.get(i).getStringProperty("course_name");
                                    Log.d("qqqqqqqqqq", "------------course_name:"+course_name);
                                    if(start_time<created && created <end_time){
                                        Log.d("qqqqqqqqqqqq", "是今天的课");
                                        // Read again on each pass so the value committed in the
                                        // previous pass is the one incremented.
                                        press_time =preferences.getInt("press_time", 0);
                                        Log.d("qqqqqqqq", "---------------dsds---press_time:"+press_time);
                                        String de_course_uuid = preferences.getString("course_UUID", "course_UUID");
                                        Log.d("qqqqqq", "de_course_uuid:"+de_course_uuid);
                                        if(de_course_uuid.equals(course_UUID)){
                                            Log.d("qqqqqqqq", "-------------同一课程");
                                        }else{
                                            SharedPreferences.Editor editor = preferences.edit();
                                            press_time +=1;
                                            Log.d("qqqqqqqq", "---------uuuuu---------press_time:"+press_time);
                                            editor.putString("course_UUID", course_UUID);
                                            editor.putInt("press_time", press_time);
                                            editor.commit();
                                            if (press_time==2){
                                                Log.d("qqqqqqqq", "press_time == 2:"+press_time);
                                                button.setVisibility(View.GONE);
                                                break;
                                            }
                                        }
                                    }else{
                                        Log.d("qqqqqqqqqqqq", "不是今天的课");
                                    }
                                }
                            }

                        }, user_UUID, null);
                    }

                    // Decided on the count read before the request: exactly 2 on today's date
                    // hides the button, and any other case shows it.
                    if(yearC == year&&monthC == month&&dayC == day&& press_timeP==2){
                        Log.d("qqqqqqqqqq", "yearC == year&&monthC == month&&dayC == day&& press_timeP == 2");
                        button.setVisibility(View.GONE);
                    }else{
                        button.setVisibility(View.VISIBLE);
                    }
                }
            }

        return true;
    }

    /**
     * Uses the cached VHApplication.is_autheds when present, otherwise the logged-in user's map.
     * Eight titles map to keys, and a non-zero value returns true. Other titles return false, and
     * a missing key throws on unboxing.
     */
    private boolean getButtonStatus(String itemTitle) throws Exception {
        Map<String, Integer> is_autheds;
        // 获得当前用户实体类
        if(VHApplication.is_autheds == null){
            is_autheds = VHApplication.getUGClient().getLoggedInUser().getIs_autheds();
        }else{
            is_autheds = VHApplication.is_autheds;
        }

        if ((itemTitle.equals("完成问卷") && is_autheds.get("survey")!=0) ||
                (itemTitle.equals("填写姓名") && is_autheds.get("reality_name")!=0)) {
            return true;
        }

        if((itemTitle.equals("填写地址") && is_autheds.get("address")!=0) ||
                (itemTitle.equals("设置头像") && is_autheds.get("head_portrait")!=0)) {
            return true;
        }

        if((itemTitle.equals("身份认证") && is_autheds.get("identity_card")!=0) ||
                (itemTitle.equals("出生日期") && is_autheds.get("birthday")!=0)) {
            return true;
        }

        if((itemTitle.equals("填写兴趣") && is_autheds.get("hobby")!=0) ||
                (itemTitle.equals("选择性别") && is_autheds.get("gender")!=0)) {
            return true;
        }

        return false;
    }

    /**
     * 监听按钮点击事件
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Forwards the current title text, so the handler sees any text set after construction.
        listener.onClick(titleTV.getText().toString(),v);
    }
}
