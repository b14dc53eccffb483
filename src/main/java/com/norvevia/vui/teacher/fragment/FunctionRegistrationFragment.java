/*
 * Shows one course's class sessions as a grid of cards, each carrying a sign-in or roll-call
 * state, in one of two modes chosen by the "Identification" argument: "issue" gives the teacher's
 * roll-call view and "submit" the student's sign-in view. A worker thread loads the course from
 * VHApplication.entity or the UGClient and expands its weekly schedule into dated sessions with
 * CountTimeUtil.weekToCalendar. It appends one map per session to data_regist and then posts
 * messages 6 and 1 to the handler, which hides the progress view and builds RegistrationAdapter.
 * Delayed runnables later rewrite a session's "canClickContent" at its start and end times and
 * send message 4 to redraw the grid. A location listener keeps isDistance current, and a student's
 * sign-in tap reads it to choose between a direct check-in POST and QR scanning.
 */
package com.norvevia.vui.teacher.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.fasterxml.jackson.databind.JsonNode;
import com.scanner.android.CaptureActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ProgressShow;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.activity.CoinsActivity;
import com.norvevia.vui.teacher.activity.ConversationActivity;
import com.norvevia.vui.teacher.activity.SignTableActivity;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.DistanceUtil;
import com.norvevia.vui.teacher.util.LocalRegistService;
import com.norvevia.vui.teacher.util.NumberToHanYu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * Fields here are shared across threads: the loader threads, the check-in thread and the delayed
 * runnables write data_regist and the position fields, and the adapter reads them on the UI thread
 * after message 1 or 4.
 */
public class FunctionRegistrationFragment extends Fragment{
	private String TAG = "FunctionRegistrationFragment";
	/**
	 * Single cached instance handed out by newInstanec, so its fields and arguments persist
	 * between uses of the returned fragment.
	 */
	private static FunctionRegistrationFragment functionRegistration;
	private View viewRegistration;
	private GridView registrationGridView;
	private BaseAdapter registrationAdapter;
	private UGClient client;
	private String courseUUID;
	/**
	 * Either "issue" or "submit"; onCreateView runs a loader only for these two values, and the
	 * adapter picks the row layout with the same test.
	 */
	private String judgeCondition;
	private Intent signIntent;
	private View notHaveDataI;
	private Dialog loadBar;
	/**
	 * True when the arguments carry isStudentsManifestation; then the user identity comes from the
	 * arguments, the people-count area is hidden and a signed-in row today shows a cancel button
	 * instead of a stamp.
	 */
	private boolean isStudentsManifestation;
	private String courseName;
	private String userPhone;
	private String userName;
	private String userUUID;
	private String teacherUUID;
	private final static String ORG_NAME = "norvevia";
	private final static String APP_NAME = "VANGHECLASS";
	private int transitionID;
	private View progressI;
	private CountTimeUtil ctu = new CountTimeUtil();
	/**
	 * Request code for CaptureActivity; it is also sent as the SCANNER extra, and onActivityResult
	 * only treats a result as a scan when the request code matches it.
	 */
	public static final int SCANNER_CODE = 0x1111;
	public static final String SCANNER = "scanner";   
	/**
	 * -1 marks a missing classroom coordinate; DistanceListener computes a distance only when both
	 * coordinates are above -1, otherwise distance stays -1 and isDistance stays false.
	 */
	private double latitudeClassRoom = -1; 
	private double longitudeClassRoom = -1;
	private LocationClient  mLocationClient=null;
	/**
	 * One map per session, where index i is session number i+1; keys include class_which,
	 * people_all (String), people_has (Integer), class_open_time, judgeConditionDay and, for
	 * today's session, canClickContent; the submit path also adds judgeRegist.
	 */
	private ArrayList<Map<String, Object>> data_regist;
	/**
	 * Created with the no-argument constructor, so it binds to the looper of the thread that
	 * constructs the fragment; worker threads send codes here: 1 builds the grid, 2 shows the
	 * empty text, 3 hides the progress view, 4 dismisses the dialog and redraws, 5 runs the reward
	 * flow, 6 hides progress and the empty hint, 7 reports a failed check-in.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch(msg.what) {
			case 1:
				initRegistrationtGridView();
				break;
			case 2:
				TextView tv_empty = (TextView)viewRegistration.findViewById(R.id.textView_registration_empty_textview);
				tv_empty.setVisibility(View.VISIBLE);
				Toast.makeText(getActivity().getApplicationContext(), "没有数据", Toast.LENGTH_SHORT).show();
				break;
			case 3:
				progressI.setVisibility(View.GONE);
				break;
			case 4:
				// Message 4 also comes from the delayed state timers, which run without
				// showProgress ever having been called, so loadBar may still be null here.
				if(loadBar != null && loadBar.isShowing()) {
					loadBar.dismiss();
				}
				registrationAdapter.notifyDataSetChanged();
				break;
			case 5:
				signSucceed();
				break;
			case 6:
				// Message 6 may carry null when the submit loader's request fails; the size check
				// then leaves the "no data" hint visible.
				Map<String, JsonNode> properties_Total = (Map<String, JsonNode>)msg.obj;
				progressI.setVisibility(View.GONE);
				if(properties_Total != null && properties_Total.size() > 0) {
					notHaveDataI.setVisibility(View.GONE);
				}
				break;
			case 7:
				// Message 7 is only sent by the check-in thread, which starts after showProgress
				// has assigned loadBar.
				if(loadBar.isShowing()) {
					loadBar.dismiss();
				}
				Toast.makeText(getActivity(), "请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		};
	/**
	 * Records today's sign-in in the "course_activity_issue" preferences and opens CoinsActivity
	 * with a task text and 50 coins; it is reached through message 5 after a direct check-in and
	 * from onActivityResult after a successful scan.
	 */
	public void signSucceed() {
		// Local instance that shadows the ctu field; only its calendar lookups are used.
		CountTimeUtil ctu = new CountTimeUtil();
		int year = ctu.returnCalender("year");
		int month = ctu.returnCalender("month");
		int day = ctu.returnCalender("day");
		// Parts are joined with "-" exactly as returnCalender gives them, without zero padding, so
		// month 3 day 7 yields "<year>-3-7".
		String regist_time = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
		boolean regist_judge = true;
		Log.d(TAG,"regist_time:"+regist_time+"--------regist_judge:"+regist_judge);
		SharedPreferences preferences = getActivity().getSharedPreferences("course_activity_issue",Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putString("regist_time", regist_time);
		editor.putBoolean("regist_judge", regist_judge);
		// commit writes synchronously on the UI thread before the reward activity starts.
		editor.commit();
		Intent intent = new Intent(getActivity(),CoinsActivity.class);
		intent.putExtra("task", "签到成功");
		intent.putExtra("coins", 50);
		getActivity().startActivity(intent);
	} 
	/**
	 * Lazily creates the shared instance on the first call; every later call returns that same
	 * fragment.
	 */
	public static FunctionRegistrationFragment newInstanec() {
		if(functionRegistration == null) {
			functionRegistration = new FunctionRegistrationFragment();
		}
		return functionRegistration;
	}

	/**
	 * Reads the session context from arguments, resolves whose identity signs in, inflates the
	 * layout and starts the loader for the current mode; the loader later fills the grid through
	 * the handler.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		client = VHApplication.getUGClient();
        // With no fragment arguments the host activity must be a ConversationActivity, whose
        // arguments are used instead; the cast fails for any other host.
        final Bundle bundle = getArguments() == null?((ConversationActivity)getActivity()).getArguments():getArguments();
        // Absent coordinates default to -1, which turns off the distance check and forces scanning
        // for a student signing in for themselves.
        latitudeClassRoom = bundle.getDouble("latitude", -1);
        longitudeClassRoom = bundle.getDouble("longitude", -1);
        judgeCondition = bundle.getString("Identification");
		transitionID = bundle.getInt("transitionID");
		// Acting on a student's behalf takes phone, id and name from the arguments; otherwise the
		// signed-in user's values come from shared preferences with fallbacks "phone" and "user",
		// and a failing getUser leaves userName null.
		if(bundle.getBoolean("isStudentsManifestation")==true){
			userPhone = bundle.getString("phone");
			userUUID = bundle.getString("userid");
			userName = bundle.getString("username");
			isStudentsManifestation = true;
		}else{
			userPhone = VHApplication.sp.getString("phone", "phone");
			userUUID = VHApplication.sp.getString("useruuid", "user");
			isStudentsManifestation = false;
			try {
				userName = VHApplication.getUGClient().getUser().getName();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		Log.d(TAG,"userUUID:"+userUUID);
		Log.d(TAG,"getUGClient:userName:"+userName);
		courseUUID = bundle.getString("course_UUID");
		courseName = bundle.getString("course_Name");
				Log.i(TAG,"judgeCondition:"+judgeCondition+" transitionID:userUUID:"+userUUID+transitionID+" courseUUID"+courseUUID);
		// Inflated before the loader starts because the handler cases later look up views inside
		// viewRegistration.
		viewRegistration = inflater.inflate(R.layout.teacher_function_registration_issue, container, false);
		 progressI  = viewRegistration.findViewById(R.id.progress_bar_i);
		TextView textNotHomeKey = (TextView) viewRegistration.findViewById(R.id.not_homework_hint_tv);
		textNotHomeKey.setText("还没有学生签到");
		notHaveDataI =   viewRegistration.findViewById(R.id.not_have_data_i);
		// Any other Identification value starts no loader, so data_regist stays null and the grid
		// is never built.
		if("issue".equals(judgeCondition)){
			initIssueRegistrationView();
		}else if("submit".equals(judgeCondition)){
			initSubmitRegistrationView();
		}
		return viewRegistration;
	}
	/**
	 * A successful scan carrying a position marks that session signed in, adds one to its count
	 * and shows the reward; any other result that carries data, such as the roll-call screen
	 * started with request code 100, overwrites the session's count with its has_people extra.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == SCANNER_CODE && resultCode == Activity.RESULT_OK) {
			int position = data.getIntExtra("position", -1);
			if(position > -1) {
				data_regist.get(position).put("judgeRegist", "已签到");
				// The cast holds because the loaders store people_has as an autoboxed int.
				int people = (Integer)data_regist.get(position).get("people_has") + 1;
				data_regist.get(position).put("people_has", people);
				registrationAdapter.notifyDataSetChanged();
				signSucceed();
			}
		}else if(data != null) {
			// Both extras default to 0, so a result without a position updates the first session.
			int has_people = data.getIntExtra("has_people", 0);
			int position = data.getIntExtra("position", 0);
			data_regist.get(position).put("people_has", has_people);
			registrationAdapter.notifyDataSetChanged();
			Log.d(TAG,"reigsitfragment:---------requestCode:"+requestCode+" resultCode:"+resultCode+" has_people:"+has_people+" position:"+position);
		}
}
	/**
	 * Clears the list before the issue loader runs so it fills a fresh one.
	 */
	private void initIssueRegistrationView() {
		initIssueData();
		requestIssueRegistrationtData();
	}

	/**
	 * Called through message 1 after the loader has appended every session; the adapter reads
	 * data_regist directly, so its size at this point is the row count.
	 */
	private void initRegistrationtGridView() {
		Log.i(TAG, "initRegistrationtGridView");
		registrationGridView = (GridView) viewRegistration.findViewById(R.id.teacher_function_registration_gridView);
		registrationAdapter = new RegistrationAdapter();
		registrationGridView.setAdapter(registrationAdapter);
		registrationAdapter.notifyDataSetChanged();
	}
	/**
	 * Teacher loader on a worker thread: gets the course (cache, else
	 * users/{userUUID}/teach/courses/{courseUUID}), expands the schedule, counts registered
	 * students and per-session presences, sets each today-session's roll-call state with timers,
	 * then posts 6 and 1.
	 */
	private void requestIssueRegistrationtData() {
					new Thread() {
						public void run() {
							Log.i(TAG,"requestIssueRegistrationtData");
					        ApiResponse respIssue = null;
					        Map<String, JsonNode> properties = null;
					        if(VHApplication.entity.get(courseUUID) != null){
								Log.d(TAG, "本地entity");
								Entity entity = VHApplication.entity.get(courseUUID);
								properties = entity.getProperties();
							}else{
								Log.d(TAG, "网络");
								Log.d(TAG, "userUUID:"+userUUID+"courseUUID:"+courseUUID);
								respIssue = client.apiRequest("GET", null, null, ORG_NAME, APP_NAME,"users",
										userUUID, "teach", "courses", courseUUID);
								// Without a response nothing is built: message 3 hides the
								// progress view and the thread ends.
								if(respIssue == null) {
									handler.sendEmptyMessage(3);
									ProgressShow.closeProgressDialog();
									return ; 
								} else if(respIssue != null) {
									properties = respIssue.getFirstEntity().getProperties();
								}
							}
							// Reached by both the cache and network paths, so the progress dialog
							// closes either way.
							ProgressShow.closeProgressDialog();
							 
							 // course_start_date must have three "-"-separated numeric parts; a
							 // shorter string throws an index error on this thread.
							 int number_of_lessons = Integer.parseInt(properties.get("number_of_lessons").asText());
							    String course_start_date = properties.get("course_start_date").asText();
							    String[] year_month_day = course_start_date.split("-");
							    int startYear = Integer.parseInt(year_month_day[0]);
							    int startMonth = Integer.parseInt(year_month_day[1]);
							    int startDay = Integer.parseInt(year_month_day[2]);
							    
							    // Seven weekday slots where -1 means no class; a date value of 1
							    // to 6 is stored at slot value-1, and 7 is stored as 0 in the last
							    // slot; days not listed keep the default times 08:00 to 10:30.
							    // Example: {date:"3", start_time:"14:00", end_time:"15:30"} sets
							    // weeks[2]=3, detail_time_start[2]="14:00" and
							    // detail_time_end[2]="15:30".
							    int weeks[] = {-1,-1,-1,-1,-1,-1,-1};
							    String[] detail_time_start = {"08:00","08:00","08:00","08:00","08:00","08:00","08:00"}; 
							    String[] detail_time_end = {"10:30","10:30","10:30","10:30","10:30","10:30","10:30"};
							    
							    JsonNode course_date_time = properties.get("course_date_time");
							    for (Iterator<JsonNode> iter = course_date_time.get("date_times").iterator(); iter.hasNext(); ) {
									JsonNode jsonTemp = iter.next();
									String start_detail_time = jsonTemp.get("start_time").asText();
									String end_detail_time = jsonTemp.get("end_time").asText();
									Log.i(TAG, "start_detail_time:"+start_detail_time+"end_detail_time:"+end_detail_time);
									int index = Integer.parseInt(jsonTemp.get("date").asText());
									if (index == 7) {
									    weeks[6]=0;
									    detail_time_start[6] = start_detail_time;
									    detail_time_end[6] = end_detail_time;
									} else {
									    weeks[index-1]=index;
									    detail_time_start[index-1] = start_detail_time;
									    detail_time_end[index-1] = end_detail_time;
									}
							    }
							    // Prefers the live count of users linked by beRegisteredBy; only
							    // when that request returns null does it fall back to the course's
							    // stored already_register_student property.
							    int already_register_student = 0;
							    Log.i(TAG, "issue");
							    ApiResponse respAllRegist = client.apiRequest("GET", null, null, ORG_NAME, APP_NAME,"courses",
										courseUUID, "beRegisteredBy", "users");
							    if(respAllRegist != null) {
							    	already_register_student = respAllRegist.getEntities().size();
							    } else if(respAllRegist == null) {
							    	already_register_student = Integer.parseInt(properties.get("already_register_student").asText());
							    }
							    Log.i(TAG, "already_register_student:"+already_register_student);
							    CountTimeUtil countTimeUtil = new CountTimeUtil(startYear,startMonth,startDay);
							    // A course with zero lessons is expanded as if it had one.
							    if(number_of_lessons==0){
							    	number_of_lessons=1;
							    }
							    // Each entry is comma-separated: field 0 is the session date
							    // "year-month-day" and fields 2 and 3 are its start and end times;
							    // field 1 is not read.
							    String[] dateS = countTimeUtil.weekToCalendar(weeks, number_of_lessons, detail_time_start,detail_time_end);
							    NumberToHanYu nth = new NumberToHanYu();
							    for (int i=0; i<dateS.length; i++) {
							    	int people_has = 0;
							    	Log.d(TAG, "dateS:"+(i+1)+":"+dateS[i]);
							    	Map<String,Object> mapToData = new HashMap<String,Object>();
							    	// Row label for session i+1, made by
							    	// NumberToHanYu.numberToHan.
							    	String class_which = nth.numberToHan(i+1);
							    	mapToData.put("class_which",class_which);
							    	mapToData.put("people_all",new StringBuilder().append(already_register_student).toString());
							    	String class_open_time = dateS[i].split(",")[0];
							    	String[] year_month_day_data = class_open_time.split("-");
							    	int  year = Integer.parseInt(year_month_day_data[0]);
							    	int  month = Integer.parseInt(year_month_day_data[1]);
							    	int   day = Integer.parseInt(year_month_day_data[2]);
							    	// Integer parsing drops leading zeros, so a date field of
							    	// "03-07" is shown as "3.7" after the year.
							    	mapToData.put("class_open_time",new StringBuilder().append(year).append(".").append(month).append(".").append(day).toString());
							    	String course_start_detail = dateS[i].split(",")[2];
							    	String course_end_detail = dateS[i].split(",")[3];
							    	mapToData.put("course_start_detail", course_start_detail);
							    	mapToData.put("course_end_detail", course_end_detail);
							    	int judgeClass;
									try {
										// judgeClassTime compares dates only: 0 future, 1 today, 2
										// past.
										judgeClass = judgeClassTime(class_open_time);
										if(judgeClass == 1 || judgeClass == 2) {
											// Attendance is fetched only for today and past
											// sessions; the detail id is courseUUID plus "_" plus
											// the one-based session number, so index 0 uses
											// "<courseUUID>_1".
											ApiResponse respHasRegist = client.apiRequest("GET", null, null, ORG_NAME, APP_NAME,"course_details",
													courseUUID+"_"+(i+1), "has_many", "presences");
											if(respHasRegist != null) {
            							    	people_has = respHasRegist.getEntities().size();
            							    }
										}
										// Stays 0 for future sessions or when the presences
										// request returns null.
										mapToData.put("people_has",people_has);
										
									String judgeConditionDay = null;
									if(judgeClass==0) {
										judgeConditionDay = "未来";
									} else if(judgeClass==1) {
										// Records which row is today's; the timers read this field
										// when they fire rather than capturing i, so they update
										// the row it names at that moment.
										issuePosition = i;
										judgeConditionDay = "今天";
										Log.d(TAG, "issuePosition:"+issuePosition);
											String canClickContent = null;
											int judgeCanClick = 0;
											Log.d(TAG, "judgeCanClick:"+judgeCanClick);
											mapToData.put("class_start_time",new StringBuilder().append(class_open_time).append(":").append(course_start_detail).toString());
											mapToData.put("class_end_time",new StringBuilder().append(class_open_time).append(":").append(course_end_detail).toString());
											// Delays used with postDelayed, so read as
											// milliseconds: [0] until the roll call opens and [1]
											// until it closes; only values above -1 schedule a
											// timer.
											final long[] differenceTime = ctu.differenceTime(class_open_time, course_start_detail, course_end_detail);
											Log.d(TAG, "long:differenceTime:"+differenceTime[0]+"   "+differenceTime[1]+"   "+differenceTime[2]);
											// Outcomes map to labels: 0 not started, 1 in
											// progress, 2 ended, 3 bad condition.
											judgeCanClick = ctu.judgeDetailTime(class_open_time, course_start_detail,course_end_detail);
											if(judgeCanClick == 0)  {
												canClickContent = "点名未开始";
												if(differenceTime[0]>-1){
													Log.d(TAG, "点到未开始  进入正进行issuePosition:"+issuePosition);
													// Before the start, two timers are queued: at start
													// the row turns to "点名正进行", at the end to "点名已结束",
													// and each redraws through message 4.
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {
															if(issuePosition  > -1) {
																((Map<String,Object>)data_regist.get(issuePosition)).put("canClickContent", "点名正进行");
															} 
															handler.sendEmptyMessage(4);
														}
													}, differenceTime[0]);
												}
												if(differenceTime[1]>-1){
													Log.d(TAG, "点名正进行   进入已结束issuePosition:"+issuePosition);
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {
															if(issuePosition  > -1) {
																((Map<String,Object>)data_regist.get(issuePosition)).put("canClickContent", "点名已结束");
															} 
															handler.sendEmptyMessage(4);
														}
													}, differenceTime[1]);
												}
											}else if(judgeCanClick == 1){
												canClickContent = "点名正进行";
												Log.d(TAG, "canClickContent:startServeer");
												// The worker may finish after the fragment is
												// detached, so the service starts only while an
												// activity is attached.
												Activity activity = getActivity();
												if(activity != null) {
													activity.startService(new Intent(activity, LocalRegistService.class).putExtra("userUUID", userUUID));
												}
												if(differenceTime[1]>-1){
												Log.d(TAG, "点名正进行   进入已结束issuePosition:"+issuePosition);
												handler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if(issuePosition  > -1) {
															((Map<String,Object>)data_regist.get(issuePosition)).put("canClickContent", "点名已结束");
														} 
														handler.sendEmptyMessage(4);
													}
												}, differenceTime[1]);
											}
											}else if(judgeCanClick == 2){
												canClickContent = "点名已结束";
											}else if(judgeCanClick == 3){
												canClickContent = "判断条件不对";
											}else{
												Log.d(TAG, "canClickContent:else"+canClickContent);
											}
											Log.d(TAG, "dddddddddddddddcanClickContent:"+canClickContent);
											// Only today's session gets canClickContent; the
											// adapter reads it only on rows marked "今天".
											mapToData.put("canClickContent",canClickContent);
										}else if(judgeClass==2) {
											judgeConditionDay = "过去";
										}
										mapToData.put("judgeConditionDay",judgeConditionDay);
									} catch (ParseException e) {
										e.printStackTrace();
										Log.d(TAG, "e:"+e);
									}
							    	Log.d(TAG,"mapToData"+mapToData);
									data_regist.add(mapToData);
								 
								}
							    // Both messages go through the same handler queue in order, so the
							    // progress view is handled before the grid is built.
							    Message message = new Message();
								message.what=6;
								message.obj = properties;
								handler.sendMessage(message);
							    handler.sendEmptyMessage(1);
						}
					}.start();

					 
	}
	/**
	 * Both stay -1 until a loader finds a session dated today; the timers skip their update while
	 * the value is -1.
	 */
	int issuePosition = -1;
	int submitPosition = -1;
	/**
	 * A new list each time, so timers from an earlier load write into whatever list the field
	 * names when they fire.
	 */
	private void initIssueData() {
		data_regist = new ArrayList<Map<String, Object>>();
	
	}
	private void initSubmitRegistrationView() {
				initSubmitData();
				requestSubmitRegistrationtData();
	}
	private void initSubmitData() {
		data_regist = new ArrayList<Map<String, Object>>();
	}
	/**
	 * Student loader on a worker thread: like the teacher loader, but it fetches
	 * courses/{courseUUID}, remembers the teacher, and for today and past sessions checks whether
	 * this user appears among the presences.
	 */
	private void requestSubmitRegistrationtData() {
								Log.i(TAG,"requestSubmitRegistrationtData");
						Thread	submitThread = new Thread(new Runnable() {
							@Override
							public void run() {
								Entity entity = null;
								 Map<String, JsonNode> properties = null;
							    ApiResponse respIssue = null;
								if(VHApplication.entity.get(courseUUID) != null){
									Log.i(TAG, "VHApplication.entity.get(courseUUID) != null");
									 entity = VHApplication.entity.get(courseUUID);
								}else if(VHApplication.entity.get(courseUUID) == null){
									Log.i(TAG, "VHApplication.entity.get(courseUUID) == null");
									 respIssue =  VHApplication.getUGClient().apiRequest(
											"GET", null, null,
											ORG_NAME, APP_NAME, "courses", courseUUID);
									// A failed request sends message 6 with null properties, which
									// only hides the progress view and leaves the grid unbuilt.
									if(respIssue == null) {
										Message message = new Message();
										message.what=6;
										message.obj = properties;
										handler.sendMessage(message);
										return;
									}
									 entity = respIssue.getFirstEntity();
								}
								    properties = entity.getProperties();
								    ProgressShow.closeProgressDialog();
								    // Remembered for the check-in thread, which logs it.
								    teacherUUID = properties.get("teacher").asText();
								    Log.i(TAG, "teacherUUID:"+teacherUUID);
								    int number_of_lessons = Integer.parseInt(properties.get("number_of_lessons").asText());
								    String course_start_date = properties.get("course_start_date").asText();
								    String[] year_month_day = course_start_date.split("-");
								    int startYear = Integer.parseInt(year_month_day[0]);
								    int startMonth = Integer.parseInt(year_month_day[1]);
								    int startDay = Integer.parseInt(year_month_day[2]);
									 
								    int[] weeks = {-1,-1,-1,-1,-1,-1,-1};
								    String[] detail_time_start = {"08:00","08:00","08:00","08:00","08:00","08:00","08:00"}; 
								    String[] detail_time_end = {"10:30","10:30","10:30","10:30","10:30","10:30","10:30"};
								    JsonNode course_date_time = properties.get("course_date_time");
								    for (Iterator<JsonNode> iter = course_date_time.get("date_times").iterator(); iter.hasNext(); ) {
										JsonNode jsonTemp = iter.next();
										String start_detail_time = jsonTemp.get("start_time").asText();
										String end_detail_time = jsonTemp.get("end_time").asText();
										int index = Integer.parseInt(jsonTemp.get("date").asText());
										if (index == 7) {
										    weeks[weeks.length-1]=0;
										    detail_time_start[detail_time_start.length-1] = start_detail_time;
										    detail_time_end[detail_time_end.length-1] = end_detail_time;
										} else {
										    weeks[index-1]=index;
										    detail_time_start[index-1] = start_detail_time;
										    detail_time_end[index-1] = end_detail_time;
										}
								    }
								    int already_register_student = 0;
								    ApiResponse respAllRegist = client.apiRequest("GET", null, null, ORG_NAME, APP_NAME,
											"courses", courseUUID, "beRegisteredBy", "users");
								    if(respAllRegist != null) {
								    	already_register_student = respAllRegist.getEntities().size();
								    } else if(respAllRegist == null) {
								    	already_register_student = Integer.parseInt(properties.get("already_register_student").asText());
								    }
								    Log.i(TAG, "already_register_student:"+already_register_student);
								    CountTimeUtil countTimeUtil = new CountTimeUtil(startYear,startMonth,startDay);
								    if(number_of_lessons==0){
								    	number_of_lessons=1;
								    }
								    String[] dateS = countTimeUtil.weekToCalendar(weeks, number_of_lessons, detail_time_start,detail_time_end);
								    NumberToHanYu nth = new NumberToHanYu();
								    for (int i=0; i<dateS.length; i++) {
								    	int people_has = 0;
								    	// A TreeMap here versus a HashMap in the teacher loader
								    	// makes no difference to get or put; only the logged
								    	// ordering differs.
								    	Map<String,Object> mapToData = new TreeMap<String,Object>();
								    	String class_which = nth.numberToHan(i+1);
								    	mapToData.put("class_which",class_which);
								    	mapToData.put("people_all",new StringBuilder().append(already_register_student).toString());
								    	String class_open_time = dateS[i].split(",")[0];
								    	String course_start_detail = dateS[i].split(",")[2];
								    	String course_end_detail = dateS[i].split(",")[3];
								    	String[] year_month_day_data = class_open_time.split("-");
								    	int   year = Integer.parseInt(year_month_day_data[0]);
								    	int  month = Integer.parseInt(year_month_day_data[1]);
								    	int   day = Integer.parseInt(year_month_day_data[2]);
								    mapToData.put("class_open_time",new StringBuilder().append(year).append(".").append(month).append(".").append(day).toString());
								    // Starts at 0 and the ParseException is swallowed, so an
								    // unparseable date is treated as a future session.
								    int judgeClass = 0;
									try {
										judgeClass = judgeClassTime(class_open_time);
									} catch (ParseException e) {}
									if(judgeClass == 1 || judgeClass == 2) {
										ApiResponse respHasRegist = client.apiRequest("GET", null, null, ORG_NAME, APP_NAME,"course_details",
												courseUUID+"_"+(i+1), "has_many", "presences");
										// judgeRegist is set only when the presences request
										// succeeds: "已签到" if any entry's student_uuid equals
										// userUUID, else "未签到"; on a null response the key is
										// absent and the adapter only logs the row.
										boolean flag = false;
										if(respHasRegist != null) {
        							    	people_has = respHasRegist.getEntities().size();
        							    	List<Entity> listHasRegist = respHasRegist.getEntities();
        							    	for(int s=0; s<listHasRegist.size(); s++){
        							    		Entity	entityTemp = listHasRegist.get(s);
        							    		String student_uuid = ((Entity)entityTemp).getStringProperty("student_uuid");
        							    		Log.d(TAG, "useruuid:"+userUUID+" student_uuid:"+student_uuid);
        							    		if(student_uuid.equals(userUUID)){
        							    			flag = true;
        							    			break;
        							    		}
        							    	}
        							    	if(flag){
        							    		mapToData.put("judgeRegist", "已签到");
        							    	}else 	if(!flag){
        							    		mapToData.put("judgeRegist", "未签到");
        							    	}
										}
										Log.d(TAG, "respHasRegist != null:flag:"+flag);
									}
									mapToData.put("people_has",people_has);
									String judgeConditionDay = "";
									if(judgeClass==0) {
										judgeConditionDay = "未来";
									} else if(judgeClass==1) {
										// Mirrors issuePosition for the student timers.
										submitPosition = i;
										judgeConditionDay = "今天";
										int judgeCanClick = 0;
										String canClickContent = null;
										try {
											judgeCanClick = ctu.judgeDetailTime(class_open_time, course_start_detail,course_end_detail);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										long[] differenceTime = null;
										try {
											differenceTime = ctu.differenceTime(class_open_time, course_start_detail, course_end_detail);
										} catch (ParseException e) {
											e.printStackTrace();
										}
										Log.d(TAG, "long:differenceTime:"+differenceTime[0]+"   "+differenceTime[1]+"   "+differenceTime[2]);
										// Same state machine as the roll call, with sign-in
										// labels: before the window two timers move the row to in
										// progress and then ended; during it only the end timer is
										// needed.
										if(judgeCanClick == 0)  {
											canClickContent = "签到未开始";
											if(differenceTime[0]>-1){
												handler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if(submitPosition  > -1) {
															((Map<String,Object>)data_regist.get(submitPosition)).put("canClickContent", "签到正进行");
														} 
														handler.sendEmptyMessage(4);
														Log.d(TAG, "签到未开始  进入正进行submitPosition:"+submitPosition);
													}
												}, differenceTime[0]);
											}
											if(differenceTime[1]>-1){
												handler.postDelayed(new Runnable() {
													@Override
													public void run() {
														if(submitPosition  > -1) {
															((Map<String,Object>)data_regist.get(submitPosition)).put("canClickContent", "签到已结束");
														} 
														handler.sendEmptyMessage(4);
														Log.d(TAG, "签到正进行   进入已结束submitPosition:"+submitPosition);
													}
												}, differenceTime[1]);
											}
										}else if(judgeCanClick == 1){
											canClickContent = "签到正进行";
											Log.d(TAG, "submitPosition:"+submitPosition);
												if(differenceTime[1]>-1){
													handler.postDelayed(new Runnable() {
														@Override
														public void run() {
															if(submitPosition > -1) {
																((Map<String,Object>)data_regist.get(submitPosition)).put("canClickContent", "签到已结束");
															} 
															handler.sendEmptyMessage(4);
															Log.d(TAG, "签到正进行   进入已结束submitPosition:"+submitPosition);
														}
													}, differenceTime[1]);
											}
										}else if(judgeCanClick == 2){
											canClickContent = "签到已结束";
										}else if(judgeCanClick == 3){
											canClickContent = "判断条件不对";
										}
										Log.d(TAG, "canClickContent:" + canClickContent);
										mapToData.put("canClickContent",canClickContent); 
									}else if(judgeClass==2) {
										judgeConditionDay = "过去";
									}
									mapToData.put("judgeConditionDay",judgeConditionDay);
								     // Every session is appended whatever its state, so row
								     // positions match session numbers minus one.
								     data_regist.add(mapToData);
								    }
								    Message message = new Message();
									message.what=6;
									message.obj = properties;
									handler.sendMessage(message);
								    handler.sendEmptyMessage(1);
							}
						});
						submitThread.start();
					
	}
	 /**
	  * Creates the dialog through PublicDialog on the first call; later calls re-show it only if
	  * hidden.
	  */
	 private void showProgress() {
			   if (loadBar == null) {
			    loadBar = PublicDialog.initProgressDialog(getActivity(), R.layout.progress_bar);
			   } else if(!loadBar.isShowing()) {
			    loadBar.show();
			   }
			  }
	// 0: class day is in the future, 1: today, 2: in the past
	private int judgeClassTime(String classOpenDay) throws ParseException {
		// Today's date is rebuilt as "y-M-d" text and both dates are parsed with the same pattern,
		// so both become local midnights and the time of day drops out; today "…-3-7" and
		// "…-03-07" give equal millis and return 1.
		SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH)+1;
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		String year_month_day = new StringBuilder().append(year).append("-").append(month).append("-").append(day).toString();
		long nowTime = sdfFormat.parse(year_month_day).getTime();
		long class_open_day = sdfFormat.parse(classOpenDay).getTime();
		if(nowTime < class_open_day) {
			return 0;
		} else if(nowTime == class_open_day) {
			return 1;
		} else if(nowTime > class_open_day) {
			return 2;
		}
		return 0;
	}

	/**
	 * Location request settings applied in InitLocation: high-accuracy mode and "bd09ll"
	 * coordinates.
	 */
	private LocationClientOption.LocationMode tempMode = LocationClientOption.LocationMode.Hight_Accuracy;
	private String tempcoor="bd09ll";
	/**
	 * Upper bound on the value from DistanceUtil.GetShortDistance for isDistance to hold.
	 */
	private int d=500;

	/**
	 * Builds the location client with a 5000 ms scan span and address lookup; it must run before
	 * onStart, which starts the client.
	 */
	private void InitLocation(){
	    mLocationClient = new LocationClient(getActivity());
	    mLocationClient.registerLocationListener( new DistanceListener() );
	    LocationClientOption option = new LocationClientOption();
	    option.setLocationMode(tempMode);
	    option.setCoorType(tempcoor);
	    int span=5000;
	    option.setScanSpan(span);
	    option.setIsNeedAddress(true);
	    mLocationClient.setLocOption(option);
	}
	/**
	 * Creating the location client here guarantees it exists before onStart and onStop use it.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		InitLocation();
	}
	@Override
	public void onStart() {
	    // Location updates run only between onStart and onStop.
	    mLocationClient.start();
		super.onStart();
	}
	@Override
	public void onStop() {
	    mLocationClient.stop();
		super.onStop();
	}
	/**
	 * Written by each location fix and read when the student taps sign-in; it starts false, so
	 * until a fix arrives the scan path is used.
	 */
	private boolean isDistance = false;
	/**
	 * Handles each location fix: measures the distance to the classroom when its coordinates are
	 * known, updates isDistance and redraws the grid if it exists.
	 */
	class DistanceListener implements BDLocationListener{
		@Override
		public void onReceiveLocation(BDLocation location) {
			double latitude = location.getLatitude();
		    double longitude = location.getLongitude();
		    double distance = -1;
		    if( longitudeClassRoom > -1 && latitudeClassRoom > -1) {
		    	distance = DistanceUtil.GetShortDistance(longitude, latitude, longitudeClassRoom, latitudeClassRoom);
		    }
		    Log.d(TAG, "________________________________________________________longitude:"+longitude+" latitude:"+latitude+
		    		" longitudeClassRoom:"+longitudeClassRoom+" latitudeClassRoom:"+latitudeClassRoom);
		    // Inside means 0 to 500 inclusive: 320 gives true, 800 false, and the -1 sentinel
		    // false.
		    if(distance>d||distance<0){
		    	isDistance= false;
		    }else{
		    	isDistance = true;
		    }
		    // The fix can arrive before message 1 has built the adapter.
		    if(registrationAdapter != null) {
		    	registrationAdapter.notifyDataSetChanged();
		    }
		}
	}
	/**
	 * Caches a row's views: fields starting with i belong to the issue layout and those with s to
	 * the submit layout; only one set is filled per row.
	 */
	class RegisterationHolder{
	    private LinearLayout number_of_people_ll;
		private TextView itv_ClassWhich;
		private TextView itv_HasPeople;
		private TextView itv_AllPeople;
		private TextView itv_ClassOpenTime;
		private ImageView iiv_Lock;
		private Button 	  ibu_fun;
		
		private TextView stv_ClassWhich;
		private TextView stv_HasPeople;
		private TextView stv_AllPeople;
		private TextView stv_ClassOpenTime;
		private ImageView siv_Lock;
		private Button 	  sbu_fun; 
		private ImageView siv_QianDao;
		private ImageView siv_WeiQianDao;
		
	}
	/**
	 * Renders data_regist rows; getItem returns the position itself, and getView wires buttons
	 * whose listeners capture that position.
	 */
	class RegistrationAdapter extends BaseAdapter {
		
		/**
		 * One holder field reused across calls; getView reassigns it before use, so it always
		 * names the current row's holder.
		 */
		RegisterationHolder registerationHolder = null;

		@Override
		public int getCount() {
			return data_regist.size();
		}

		@Override
		public Object getItem(int position) {			
			return position;
		}

		@Override
		public long getItemId(int position) {			
			return position;
		}	
		/**
		 * Inflates the mode's layout when no view is recycled, then resets and fills widgets from
		 * the row map according to judgeConditionDay and, in submit mode, judgeRegist.
		 */
		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				registerationHolder = new RegisterationHolder();
				final LayoutInflater inflater = LayoutInflater.from(getActivity().getApplicationContext());
				if("submit".equals(judgeCondition)) {
					convertView = inflater.inflate(R.layout.teacher_function_registration_submit_item_new, parent, false);
					registerationHolder.number_of_people_ll = (LinearLayout) convertView.findViewById(R.id.number_of_people_ll);
					registerationHolder.stv_ClassWhich      =    (TextView)convertView.findViewById(R.id.teacher_function_registration_submit_item_classWhich);
					registerationHolder.stv_HasPeople       =     (TextView)convertView.findViewById(R.id.teacher_function_registration_submit_item_people_has);
					registerationHolder.stv_AllPeople       =     (TextView)convertView.findViewById(R.id.teacher_function_registration_submit_item_people_all);
					registerationHolder.stv_ClassOpenTime   =    (TextView)convertView.findViewById(R.id.teacher_function_registration_submit_item_class_open_time);
					registerationHolder.siv_QianDao         =    (ImageView)convertView.findViewById(R.id.teacher_function_registration_submit_item_qiandao) ;
					registerationHolder.siv_WeiQianDao      =    (ImageView)convertView.findViewById(R.id.teacher_function_registration_submit_item_wei_qiandao);
					registerationHolder.siv_Lock            =    (ImageView)convertView.findViewById(R.id.teacher_function_registration_submit_item_lock);
					registerationHolder.sbu_fun             =    (Button) convertView.findViewById(R.id.teacher_function_registration_submit_item_fun_button);
				}else if("issue".equals(judgeCondition)) {
					convertView = inflater.inflate(R.layout.teacher_function_registration_issue_item, parent, false);
					registerationHolder.number_of_people_ll = (LinearLayout) convertView.findViewById(R.id.number_of_people_ll);
					registerationHolder.itv_ClassWhich      =    (TextView)convertView.findViewById(R.id.teacher_function_registration_issue_item_classWhich);
					registerationHolder.itv_HasPeople       =     (TextView)convertView.findViewById(R.id.teacher_function_registration_issue_item_people_has);
					registerationHolder.itv_AllPeople       =     (TextView)convertView.findViewById(R.id.teacher_function_registration_issue_item_people_all);
					registerationHolder.itv_ClassOpenTime   =    (TextView)convertView.findViewById(R.id.teacher_function_registration_issue_item_class_open_time);
					registerationHolder.iiv_Lock            =    (ImageView)convertView.findViewById(R.id.teacher_function_registration_issue_item_lock);
					registerationHolder.ibu_fun             =    (Button) convertView.findViewById(R.id.teacher_function_registration_issue_item_fun_button);
				}
				convertView.setTag(registerationHolder);
			} else {
				registerationHolder = (RegisterationHolder)convertView.getTag();
			}
			// Recycled views keep this GONE once set, which holds because the flag is fixed for
			// the fragment.
			if(isStudentsManifestation){
				registerationHolder.number_of_people_ll.setVisibility(View.GONE);
			}
			// All optional widgets are hidden first because recycled rows carry over the previous
			// row's visibility.
			if("submit".equals(judgeCondition)) {
				registerationHolder.siv_QianDao.setVisibility(View.GONE);
				registerationHolder.siv_WeiQianDao.setVisibility(View.GONE);
				registerationHolder.siv_Lock.setVisibility(View.GONE);
				registerationHolder.sbu_fun.setVisibility(View.GONE);
				registerationHolder.stv_ClassWhich.setText((String)data_regist.get(position).get("class_which"));
				registerationHolder.stv_HasPeople.setText(data_regist.get(position).get("people_has") + "/");
				registerationHolder.stv_AllPeople.setText((String)data_regist.get(position).get("people_all") + "人");
				registerationHolder.stv_ClassOpenTime.setText((String)data_regist.get(position).get("class_open_time"));
				// Past sessions only show a signed or unsigned stamp.
				if("过去".equals((String)data_regist.get(position).get("judgeConditionDay"))){
					if(data_regist.get(position).get("judgeRegist")!=null){
						if("已签到".equals((String)data_regist.get(position).get("judgeRegist"))) {
							registerationHolder.siv_QianDao.setVisibility(View.VISIBLE);
						}else if("未签到".equals((String)data_regist.get(position).get("judgeRegist"))) {
							registerationHolder.siv_WeiQianDao.setVisibility(View.VISIBLE);
						}
					}else if(data_regist.get(position).get("judgeRegist")==null){
						Log.i(TAG, "过去:judgeRegist == null:"+(position+1));
					}
				}else 	if("今天".equals((String)data_regist.get(position).get("judgeConditionDay"))) {
					// Today's row acts on judgeRegist: signed in shows a cancel button or stamp,
					// "确认未签到" shows the unsigned stamp, "未签到" depends on the sign-in window.
					if(data_regist.get(position).get("judgeRegist")!=null){
						Log.d(TAG, "judgeRegist:"+data_regist.get(position).get("judgeRegist"));
						if("已签到".equals((String)data_regist.get(position).get("judgeRegist"))) {
							// On a student's behalf a signed-in row offers cancel, which runs
							// cancelSignIn behind the progress dialog.
							if(isStudentsManifestation){
								
								registerationHolder.sbu_fun.setVisibility(View.VISIBLE);
								registerationHolder.sbu_fun.setText("取消签到");
								registerationHolder.sbu_fun.setBackgroundResource(R.drawable.register_qiandao);
								registerationHolder.sbu_fun.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										showProgress();
										cancelSignIn(position,data_regist);
									}
								});
							}else{
								registerationHolder.siv_QianDao.setVisibility(View.VISIBLE);
							}
						}else if("确认未签到".equals((String)data_regist.get(position).get("judgeRegist"))) {
							// Set by the ended-window check below once the server confirms no
							// presence.
							registerationHolder.siv_WeiQianDao.setVisibility(View.VISIBLE);
						}else if("未签到".equals((String)data_regist.get(position).get("judgeRegist"))){
							// The submit loader sets this key on today's row, which is the only
							// row reaching here.
							String canClickContent = data_regist.get(position).get("canClickContent").toString();
							Log.d(TAG,"canClickContent:"+canClickContent);
							if("签到未开始".equals(canClickContent)) {
								registerationHolder.sbu_fun.setVisibility(View.VISIBLE);
								registerationHolder.sbu_fun.setText("签到未开始");
								registerationHolder.sbu_fun.setBackgroundResource(R.drawable.register_qiandao);
								registerationHolder.sbu_fun.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Toast.makeText(getActivity(), "签到未开始", Toast.LENGTH_SHORT).show();
									}
								});
							}else if("签到正进行".equals(canClickContent)) {
								// The click handler reads isDistance and the identity fields at
								// click time, not when the row was drawn.
								registerationHolder.sbu_fun.setVisibility(View.VISIBLE);
								registerationHolder.sbu_fun.setText("签到");
								registerationHolder.sbu_fun.setBackgroundResource(R.drawable.register_qiandao);
								registerationHolder.sbu_fun.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View arg0) {
										// Out of range of the classroom: sign in by scanning a code
										if(!isDistance && !isStudentsManifestation){
									   if(signIntent==null){
											signIntent = new Intent();
										}
										signIntent.setClass(getActivity(), CaptureActivity.class);
										signIntent.putExtra(SCANNER, SCANNER_CODE);
										signIntent.putExtra("name",userPhone);
										signIntent.putExtra("student_name",userName);
										signIntent.putExtra("student_uuid",userUUID);
										// Detail id uses the one-based session number, matching
										// the presences lookups.
										signIntent.putExtra("course_detail",courseUUID+"_"+(position+1));
										signIntent.putExtra("course_uuid",courseUUID);
										 signIntent.putExtra("position", position);
										// The scanner reports back through onActivityResult, where
										// the position extra selects the row to update.
										startActivityForResult(signIntent, SCANNER_CODE);
										}else{
											// Shown before the thread starts so message 7 or 4 can
											// dismiss it.
											showProgress();
													new Thread() {
														public void run() {
															super.run();
															Log.d(TAG,"student_name:"+userName+"student_uuid:"+userUUID+"teacherUUID:"+teacherUUID+"userPhone:"+userPhone+"course_detail:"+courseUUID+"_"+position+"1");
															// Check-in payload; date and time come from the
															// device clock as "yyyy-MM-dd" and "HH:mm" in the
															// default locale.
															Map<String,Object> datas = new HashMap<String,Object>();
															datas.put("action", "checkin");
															datas.put("name", userPhone);
															datas.put("type", "coursecheckin");
															datas.put("student_name", userName);
															datas.put("student_uuid", userUUID);
															Date currentTime = new Date();
															SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
															String dateString = formatter.format(currentTime);
															SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm", Locale.getDefault());
															String time = formatterTime.format(currentTime);
															datas.put("date",dateString);
															datas.put("time", time);
															datas.put("from", userPhone);
															datas.put("course_uuid", courseUUID);
															datas.put("course_detail", courseUUID+"_"+(position+1));
															datas.put("present_type", "student_app_present");
															// Posts the payload as a message to a fixed queue
															// path; any non-null response is treated as success.
															ApiResponse respApply = VHApplication.getUGClient().apiRequest("POST", null, datas, "norvevia","VANGHECLASS","queues", "users", "1e74302a-80e3-11e4-be22-6fc6e226692f", "messages");
															Log.i(TAG,"send_register_message:"+"respApply"+respApply);
															// Success updates the row on this worker thread,
															// redraws via 4 and, only for the user's own
															// sign-in, triggers the reward via 5; a null
															// response sends 7.
															if(respApply != null) {
																Log.d(TAG, "----------respApply:"+respApply);
																data_regist.get(position).put("judgeRegist", "已签到");
																int people = (Integer)data_regist.get(position).get("people_has") + 1;
																data_regist.get(position).put("people_has", people);
																handler.sendEmptyMessage(4);
																if(!isStudentsManifestation){
																	handler.sendEmptyMessage(5);
																}
															} else  {
																handler.sendEmptyMessage(7);
															}
														}
													}.start();
										}
									}
								});
							
							}else if("签到已结束".equals(canClickContent)) {
								Log.d(TAG, "签到已结束AsyncTask");
								// After the window ends, each draw of a still-unsigned row starts
								// this check; its result replaces "未签到", so the branch and the
								// check stop once it has run.
								new AsyncTask<Void, Void, Boolean>() {
									@Override
									protected Boolean doInBackground(Void... arg0) {
										ApiResponse respHasRegist = client.apiRequest("GET", null, null, ORG_NAME, APP_NAME,"course_details",
												courseUUID+"_"+(position+1), "has_many", "presences");
										Log.d(TAG, "position:+1"+position+"1");
										boolean flag_regist = false;
										if(respHasRegist != null) {
											Log.d(TAG, "签到已结束");
        							    	List<Entity> list = respHasRegist.getEntities();
        							    	// Refreshes the row count from the server list as an
        							    	// Integer, matching the cast in onActivityResult.
        							    	data_regist.get(position).put("people_has", list.size());
        							    	for(int i=0; i<list.size(); i++){
        							    		String student_name = list.get(i).getStringProperty("student_name");
        							    		String student_uuid = list.get(i).getStringProperty("student_uuid");
        							    		Log.d(TAG, "student_name:"+student_name+" student_uuid:"+student_uuid);
        							    		if(student_uuid.equals(userUUID)){
        							    			flag_regist = true;
        							    			break;
        							    		}
        							    	}
        							    	Log.d(TAG, "flag_regist:"+flag_regist);
        							  }else {
        							      Log.d(TAG,"签到已结束网络异常"); 
        							 }
										return flag_regist;
									}
									// A null response also yields false, so a failed request marks
									// the row "确认未签到".
									@Override
									protected void onPostExecute(Boolean result) {
										super.onPostExecute(result);
										if(result){
											data_regist.get(position).put("judgeRegist", "已签到");
										}else if(!result){
											data_regist.get(position).put("judgeRegist", "确认未签到");
											Log.d(TAG, "确认未签到:"+position);
										} 
										handler.sendEmptyMessage(4);
									}
								}.execute();
							} else if("判断条件不对".equals(canClickContent)){
									Log.d(TAG, "判断条件不对:"+canClickContent);
								}
							}else{Log.d(TAG, "judgeRegist:"+data_regist.get(position).get("judgeRegist"));}
					}else if(data_regist.get(position).get("judgeRegist")==null){
						Log.i(TAG, "今天:judgeRegist == null:"+(position+1));
					}
				}else if("未来".equals((String)data_regist.get(position).get("judgeConditionDay"))) {
					// Future sessions show a locked, non-clickable "未开课" button.
					registerationHolder.sbu_fun.setVisibility(View.VISIBLE);
					registerationHolder.siv_Lock.setVisibility(View.VISIBLE);
					registerationHolder.sbu_fun.setText("未开课");
					registerationHolder.sbu_fun.setBackgroundResource(R.drawable.register_wei_qiandao);
					registerationHolder.sbu_fun.setClickable(false);
				}
			}else if("issue".equals(judgeCondition)) {
				// Issue rows always show the button; each state below sets its text and action.
				registerationHolder.iiv_Lock.setVisibility(View.GONE);
				registerationHolder.ibu_fun.setVisibility(View.VISIBLE);
				registerationHolder.itv_ClassWhich.setText((String)data_regist.get(position).get("class_which"));
				registerationHolder.itv_HasPeople.setText(data_regist.get(position).get("people_has") + "/");;
				registerationHolder.itv_AllPeople.setText((String)data_regist.get(position).get("people_all") + "人");
				registerationHolder.itv_ClassOpenTime.setText((String)data_regist.get(position).get("class_open_time"));
				// Past sessions open SignTableActivity read-only, with judgeTran 0 and the
				// one-based session number.
				if("过去".equals((String)data_regist.get(position).get("judgeConditionDay"))) {
											registerationHolder.ibu_fun.setBackgroundResource(R.drawable.regist_cha_kan);
											registerationHolder.ibu_fun.setText("查看");
											registerationHolder.ibu_fun.setOnClickListener(new View.OnClickListener() {
												@Override
												public void onClick(View v) {
													Intent intent = new Intent();
													intent.putExtra("judgeTran", 0);
													intent.putExtra("course_Name", courseName);
													intent.putExtra("course_UUID", courseUUID);
													intent.putExtra("class_Which", (String) data_regist.get(position).get("class_which"));
													intent.putExtra("class_which_position", position+1);
													Log.d(TAG, "-----------------------:class_which_position:"+(position+1));
													intent.setClass(getActivity(), SignTableActivity.class);
													startActivity(intent);
												}
											});
						}else if("今天".equals((String)data_regist.get(position).get("judgeConditionDay"))) {
							// The teacher loader sets this key on today's row, which is the only
							// row reaching here.
							String canClickContent = data_regist.get(position).get("canClickContent").toString();
							Log.d(TAG, "---teacher---canClickContent:"+position+"  -------:"+canClickContent);
							Log.d(TAG, "-----------time:"+data_regist.get(position).get("class_open_time")+" "+data_regist.get(position).get("course_start_detail")+" "+data_regist.get(position).get("course_end_detail"));
								if("点名未开始".equals(canClickContent)) {
									Log.d(TAG, "点名未开始:");
									Log.d(TAG, "-getview-canClickContent:"+canClickContent);
									registerationHolder.ibu_fun.setBackgroundResource(R.drawable.register_qiandao);
									registerationHolder.ibu_fun.setText("点名未开始");
									registerationHolder.ibu_fun.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Toast.makeText(getActivity(), "点名未开始", Toast.LENGTH_SHORT).show();
										}
									});
								}else if("点名正进行".equals(canClickContent)) {
									// Opens the roll-call screen with judgeTran 1; request code
									// 100 routes its has_people result to the count update in
									// onActivityResult.
									registerationHolder.ibu_fun.setBackgroundResource(R.drawable.register_qiandao);
									registerationHolder.ibu_fun.setText("点名");
									registerationHolder.ibu_fun.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View arg0) {
											Intent intent = new Intent();
											intent.putExtra("judgeTran", 1);
											intent.putExtra("class_which_position", position+1);
											Log.d(TAG, "-----------------------:class_which_position:"+(position+1));
											intent.putExtra("course_UUID", courseUUID);
											intent.putExtra("course_Name", courseName);
											intent.putExtra("class_Which", (String) data_regist.get(position).get("class_which"));
											intent.putExtra("class_open_time", (CharSequence) data_regist.get(position).get("class_open_time"));
											intent.setClass(getActivity(), SignTableActivity.class);
											startActivityForResult(intent, 100);
											Toast.makeText(getActivity(), "点名功能", Toast.LENGTH_SHORT).show();
										}
									});
							}else if("点名已结束".equals(canClickContent)) {
								// After the roll call ends, the row opens the same read-only view
								// as past sessions.
								registerationHolder.ibu_fun.setBackgroundResource(R.drawable.regist_cha_kan);
								registerationHolder.ibu_fun.setText("点名已结束");
								registerationHolder.ibu_fun.setOnClickListener(new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										Intent intent = new Intent();
										intent.putExtra("judgeTran", 0);
										intent.putExtra("course_Name", courseName);
										intent.putExtra("course_UUID", courseUUID);
										intent.putExtra("class_Which", (String) data_regist.get(position).get("class_which"));
										intent.putExtra("class_which_position", position+1);
										Log.d(TAG, "-----------------------:class_which_position:"+(position+1));
										intent.setClass(getActivity(), SignTableActivity.class);
										startActivity(intent);
										Toast.makeText(getActivity(), "查看功能", Toast.LENGTH_SHORT).show();
									}
								});
								}else if("判断条件不对".equals(canClickContent)) {
									Log.d(TAG, "canClickContent:"+canClickContent);
								}
					}else if("未来".equals((String)data_regist.get(position).get("judgeConditionDay"))) {
						// Future sessions lock the button, like the student view.
						registerationHolder.ibu_fun.setBackgroundResource(R.drawable.register_wei_qiandao);
						registerationHolder.ibu_fun.setText("未开课");
						registerationHolder.iiv_Lock.setVisibility(View.VISIBLE);
						registerationHolder.ibu_fun.setClickable(false);
					}
				}
		return convertView;
		}
	}
	/**
	 * Removes this user's presence for the session in two DELETEs: first its link under the course
	 * detail, then the presence entity, whose id is the detail id followed by userUUID, such as
	 * "<course>_2<user>". The row is reset to "未签到" and redrawn without checking either response.
	 */
	private void cancelSignIn(final int position,final ArrayList<Map<String,Object>> data_regist) {
		new Thread() {
			public void run() {
				client.apiRequest("DELETE", null, null,ORG_NAME, APP_NAME, "course_details",
						courseUUID+"_"+(position+1), "has_many", "presences",courseUUID+"_"+(position+1)+userUUID);
			  client.apiRequest("DELETE", null, null,ORG_NAME, APP_NAME, "presences",
							courseUUID+"_"+(position+1)+userUUID);
			  	data_regist.get(position).put("judgeRegist", "未签到");
			   handler.sendEmptyMessage(4);
			}
		}.start();
	}
}
