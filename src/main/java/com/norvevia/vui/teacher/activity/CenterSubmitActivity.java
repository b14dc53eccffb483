/*
 * Shows the current user's registered courses in a pull-to-refresh list, filtered by a status read
 * from the launching intent. setLayout reads the intent and user id, then starts an asynchronous
 * request. Its callback turns each returned course entity into a map of display strings (dates,
 * status label, lesson counts, weekday and time) and appends it to list_datas, the list the
 * adapter shows. Pull-to-refresh calls loadData, which rebuilds the rows on a worker thread
 * through getData and posts them to mHandler, which puts them into the adapter. Tapping a row
 * opens a screen chosen by its status label, and a result carrying err_code 0 or 1 removes the
 * tapped row.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.MissingNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.ProgressShow;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.model.CourseInfo;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.SoundUtil;
import com.norvevia.vui.teacher.view.pull.CustomListAdapter;
import com.norvevia.vui.teacher.view.pull.CustomListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * List screen of registered courses; the rows are built by requestSubmitData on first load and by
 * getData on refresh, with the same parsing in both.
 */
public class CenterSubmitActivity extends BaseActivity {
 

	/**
	 * Log tag used for every log call in this class.
	 */
	private String TAG = "CenterSubmitActivity";

	/**
	 * Made visible with a message on a network error or when no rows match the filter; nothing in
	 * this class hides it again.
	 */
	private TextView tv_empty;
	
	/**
	 * Row data shared with the adapter; each map holds course_start_time, course_end_time,
	 * doJobContent, course_UUID, course_name, total_hours, had_total_hours, specific_time and
	 * week_day, plus latitude and longitude when the entity has both.
	 */
	private List<HashMap<String, Object>> list_datas;
	/**
	 * Read from shared preferences with "user" as the fallback, and used as a path segment of both
	 * requests.
	 */
	private  String userUUID;

	/**
	 * Looked up only in setAdapter, so it stays null until the first response with entities binds
	 * the list.
	 */
	private CustomListView centerSubmitLV;
	private CustomListAdapter centerSubmitAdapter;

	/**
	 * The launching intent, also reused for every outgoing start: each tap adds extras and changes
	 * its class, so the "type" extra and earlier extras stay on it.
	 */
	private Intent intent;
	/**
	 * Page counter: a refresh resets it to 10 and type 1 raises it by 10, but getData does not
	 * read it.
	 */
	private int mCount = 10;

	/**
	 * Message codes that tell mHandler whether the posted list is appended (LOAD) or replaces the
	 * rows (REFRESH).
	 */
	private static final int LOAD_DATA_FINISH = 10;
	private static final int REFRESH_DATA_FINISH = 11;

	/**
	 * Read from the "type" extra with default 0; it picks the title, which rows are kept and which
	 * empty message appears.
	 */
	private int course_judge = 0;// 0表示已报名 100表示招收中 101教学中 102已结束
	/**
	 * 0 until the adapter is first bound, then 1; initListView uses it to bind only once.
	 */
	private int count = 0;

	/**
	 * Index into list_datas of the last tapped row, -1 until a tap; onActivityResult removes the
	 * row at this index.
	 */
	private int iPosition = -1;

	@Override
	public void setLayout() {
		setContentView(R.layout.teacher_center_submit);
		initData();
		initCenterSubmitView();
       
		ProgressShow.initProgressDialog(CenterSubmitActivity.this,
				R.layout.progress_show);
	
		requestSubmitData();
	}

	/**
	 * Called after the response rows are added: the first call binds the list view and listeners,
	 * and later calls only ask the adapter to redraw.
	 */
	private void initListView() {

		// 绑定适配器
		if (count == 0) {
			setAdapter();
			count = 1;
		} else if (count == 1) {
			centerSubmitAdapter.notifyDataSetChanged();
		}
	}

	private void initView() {

		// The refresh listener is set only from setAdapter, so pull-to-refresh works only after a
		// response that returned at least one entity.
		centerSubmitLV.setOnRefreshListener(new CustomListView.OnRefreshListener() {

			@Override
			public void onRefresh() {

				Log.e(TAG, "onRefresh");
				// Type 0 is a full reload that replaces the rows.
				loadData(0);
			}
		});
	}

	/**
	 * Type 0 posts REFRESH_DATA_FINISH and type 1 posts LOAD_DATA_FINISH; any other type builds no
	 * list and posts no message.
	 */
	public void loadData(final int type) {

		new Thread() {

			@Override
			public void run() {

				List<HashMap<String, Object>> _List = null;

				switch (type) {

				case 0:
					mCount = 10;
					_List = new ArrayList<HashMap<String, Object>>();
					getData(_List);
					break;

				case 1:
					_List = new ArrayList<HashMap<String, Object>>();
					// With mCount at 10 this gives 20, which is stored after getData; the fetched
					// rows do not depend on it.
					int _Index = mCount + 10;
					
			
					getData(_List);
					mCount = _Index;
					break;
				}

				// getData fills _List before it returns. The two-second wait
				// comes before the list is posted.
				try {
					Thread.sleep(2 * 1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				// mHandler belongs to the thread that built the activity, so the list reaches the
				// adapter on that thread and not on this worker.
				if (type == 0) {

					Message _Msg = mHandler.obtainMessage(REFRESH_DATA_FINISH,
							_List);
					mHandler.sendMessage(_Msg);
				} else if (type == 1) {

					Message _Msg = mHandler.obtainMessage(LOAD_DATA_FINISH,
							_List);
					mHandler.sendMessage(_Msg);
				}
			}

		}.start();
	}

	/**
	 * Repeats the parsing in requestSubmitData with a blocking request on the calling thread, adding
	 * matches to the given list. The return value is always false.
	 */
	private boolean getData(final List<HashMap<String, Object>> list) {

		// The anonymous thread's run is called directly rather than start, so the body runs inside
		// getData and the list is complete when getData returns.
		new Thread() {

			@Override
			public void run() {
				

				// GET on the path built from these segments and the user's uuid, with no query or
				// body.
				List<Entity> list_Submit = VHApplication.getUGClient().apiRequest(
										"GET",
										null,
										null,
										new String[] { "norvevia", "VANGHECLASS", "users",
												userUUID,
												"register", "courses" }).getEntities();
				for (int i = 0; i < list_Submit.size(); i++) {
					CourseInfo courseInfo = new CourseInfo();
					
					// Entries with no category, or with the category "活动", are skipped and produce
					// no row.
					String category = list_Submit.get(i).getStringProperty("category");//类型
					if(category == null || "活动".equals(category)){
						continue;
					}
					
				    HashMap<String,Object> mapToDate = new HashMap<String,Object>();
					
				    
						Map<String, JsonNode> map = list_Submit.get(i)
								.getProperties();
						
						CountTimeUtil ctu = new CountTimeUtil();
						
						// course_start_date and course_end_date must be present, because asText is
						// called on the map lookup directly.
						String course_start_time = map.get("course_start_date").asText();
						mapToDate.put("course_start_time",course_start_time);
						String course_end_time = map.get("course_end_date").asText();
						mapToDate.put("course_end_time",course_end_time);
						
						// Stays 0 if judgeCenterSubmitCondtion throws ParseException.
						int click_condition =0;
						try {
							 click_condition = ctu.judgeCenterSubmitCondtion(course_start_time, course_end_time);
						} catch (ParseException e1) {
							e1.printStackTrace();
						}
						Log.i(TAG, new StringBuilder("click_condition:").append(click_condition).toString());
						// The same status filter as in requestSubmitData's callback.
						if(course_judge != Constantable.COURSE_SUBMIT_QUANBUCOURSES && course_judge != click_condition){
							continue;
						}
						
						String doJobContent = null;
				     
					    // The label is what onItemClick branches on; a condition matching none of
					    // the three leaves it null, and tapping such a row does nothing.
					    if(click_condition == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG){
					    	
					    	doJobContent = "招收中";
					    }else if(click_condition == Constantable.COURSE_SUBMIT_JIAOXUEZHONG){
					    	
					    	doJobContent = "教学中";
					    }else if(click_condition == Constantable.COURSE_SUBMIT_YIJIESHU){
					    	
					    	doJobContent = "已结束";
					    }
					    
				     
					    Log.i(TAG,new StringBuilder("doJobContent:").append(doJobContent).toString());
					    mapToDate.put("doJobContent",doJobContent);
					    
					    String course_UUID = list_Submit.get(i).getStringProperty("uuid");

						// Stored in the application-wide entity map by course uuid, so a later
						// entity with the same uuid replaces the earlier one.
						VHApplication.entity.put(course_UUID, list_Submit.get(i));
						
						Log.d(TAG,new StringBuilder("course_UUID:").append(course_UUID)
					    		.append(" list_Submit:i:").append(i).toString());
				
						mapToDate.put("course_UUID", course_UUID);//存放course_UUID
					    
						// Falls back to the "name" property when course_name is absent.
						String course_name = list_Submit.get(i).getStringProperty("course_name");
						if(course_name == null){
							course_name = list_Submit.get(i).getStringProperty("name");
						}
						Log.i(TAG,new StringBuilder("course_name:").append(course_name).toString());
						mapToDate.put("course_name",course_name);
				    
				    
						// For a value of "12" this stores total_hours as "12课时".
						int number_of_lessons = Integer.parseInt(map.get("number_of_lessons").asText());
						mapToDate.put("total_hours", new StringBuilder(String.valueOf(number_of_lessons)).append("课时").toString());
						
						
					    	String year_month_day = list_Submit.get(i).getStringProperty("course_start_date");
							// The start date must have at least three hyphen-separated integer
							// parts, taken as year, month and day.
							String[] year_Month_Day = year_month_day.split("-");
							int startYear= Integer.parseInt(year_Month_Day[0]);
							int startMonth= Integer.parseInt(year_Month_Day[1]);
							int startDay= Integer.parseInt(year_Month_Day[2]);
							CountTimeUtil countTimeUtil = new CountTimeUtil(startYear,startMonth,startDay);
				    	
							// Each day 1 to 6 in date_times sets weeks[day-1] to the day number,
							// day 7 sets weeks[6] to 0, and days not listed stay -1; dates 2 and 7
							// give {-1,2,-1,-1,-1,-1,0}.
							int[] weeks  = new int[7];
							weeks[0] = -1;
							weeks[1] = -1;
							weeks[2] = -1;
							weeks[3] = -1;
							weeks[4] = -1;
							weeks[5] = -1;
							weeks[6] = -1;
							Map<String, JsonNode> mapMap = list_Submit.get(i).getProperties();
							JsonNode jsonTempMap = mapMap.get("course_date_time");
							// path gives a MissingNode when date_times is absent, and a
							// MissingNode yields no elements, so the loop is skipped and all seven
							// stay -1.
							JsonNode jsonTempListMap = jsonTempMap != null ? jsonTempMap.path("date_times") : MissingNode.getInstance();
							Iterator<JsonNode> iterMap = jsonTempListMap.iterator();
							while(iterMap.hasNext()){//遍历,可能有多天有上课
								JsonNode iterIter = iterMap.next();
								int index = Integer.parseInt(iterIter.get("date").asText());
								if(index == 7){
									weeks[6]=0;
									continue;
								}
								weeks[index-1]=index;
							}
							// Counts the lesson dates from weeksToDates that fall on or before
							// now, taking each date as the text before its first comma and parsing
							// it as yyyy-MM-dd at midnight. A lesson today therefore counts, and a
							// date that fails to parse stays 0 and counts too. For example, 12
							// dates with 4 not after now store had_total_hours "4".
							String [] dateS= countTimeUtil.weeksToDates(weeks,number_of_lessons);
							int timeClass =0 ;
							SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
							long nowTime = System.currentTimeMillis();
							for (int k = 0; k < dateS.length; k++) {
								String year_month_day_SS = dateS[k].split(",")[0];
								long regist_close_time = 0 ;
								try {
									 regist_close_time = sdfFormat.parse(year_month_day_SS).getTime();
								} catch (ParseException e) {
									e.printStackTrace();
								}
								if(regist_close_time <=nowTime){
									timeClass++;
								}
								Log.i(TAG,"regist_close_time > nowTime");
							
							}
							Log.i(TAG,"mapToDate");
							mapToDate.put("had_total_hours", new StringBuilder(String.valueOf(timeClass)).toString());
						
						
						// A new iterator reads only the first date_times entry, so the weekday and
						// time shown come from that entry alone.
						Iterator<JsonNode> tempIter = jsonTempListMap.iterator();
						JsonNode temp = tempIter.hasNext() ? tempIter.next() : null;
						if(temp == null){
							Log.i(TAG,"iter.next() == null");
							mapToDate.put("specific_time","具体时间");
						    mapToDate.put("week_day","周几未定");
						}else{
							
							String date = temp.get("date").asText();
							int intDate = Integer.parseInt(date);
							String srartTime = temp.get("start_time").asText();
							String endTime = temp.get("end_time").asText();
							
							Log.i(TAG,new StringBuilder("date:").append(date).append("srartTime:").append(srartTime)
									.append("endTime:").append(endTime).append("intDate:").append(intDate).toString());
							
							mapToDate.put("specific_time",new StringBuilder(String.valueOf(srartTime)).append("-").append(endTime).toString());
						    
							// A date of 1 to 7 indexes NUM_TO_CHINESE at 0 to 6.
							String week = Constantable.NUM_TO_CHINESE[intDate-1];
							mapToDate.put("week_day",new StringBuilder("周").append(week).toString());
						}
						   
						// Rows go into the list passed in here, while the callback adds them to
						// list_datas directly.
						if(course_judge == Constantable.COURSE_SUBMIT_QUANBUCOURSES ){ 
							list.add(mapToDate);
							Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_QUANBUCOURSES");
						}else if(course_judge == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG ){
							
							if("招收中".equals(doJobContent)){
								
								list.add(mapToDate);
								Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG");
							}				
						}else if(course_judge == Constantable.COURSE_SUBMIT_JIAOXUEZHONG ){
							
							if("教学中".equals(doJobContent)){
								list.add(mapToDate);
								Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_JIAOXUEZHONG");
							}
							
						}else if(course_judge == Constantable.COURSE_SUBMIT_YIJIESHU ){
							
							if("已结束".equals(doJobContent)){
								list.add(mapToDate);
								Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_YIJIESHU");
							}	
						}
					}
			}
		}.run();
		
		return false;
	}

	/**
	 * The rows are built and list_datas is filled in the callback; setLayout calls this once per
	 * screen creation.
	 */
	private void requestSubmitData() {
		Log.d(TAG,"requestSubmitData");
		VHApplication.getUGClient().getRegistAsync(
				new ApiResponseCallback() {

					@Override
					public void onException(Exception e) {

						// Any exception from the request ends loading with the network error text
						// and binds no list.
						Log.d(TAG, "Exception:------:"+ e);
						ProgressShow.closeProgressDialog();
						tv_empty.setVisibility(View.VISIBLE);
						tv_empty.setText("网络异常");
					}

					@Override
					public void onResponse(ApiResponse response) {
						
						// A null response shows the network error. The progress dialog is closed
						// in both cases.
						if (response == null) {
							ProgressShow.closeProgressDialog();
							Toast.makeText(CenterSubmitActivity.this
									.getApplicationContext(), "网络异常", 0).show();
							tv_empty.setVisibility(View.VISIBLE);
							tv_empty.setText("网络异常");
						}else if(response != null){
								ProgressShow.closeProgressDialog();
							
							// A response with zero entities shows the "no registered courses" text
							// and never calls initListView.
							List<Entity> list_Submit = response.getEntities();
							if (list_Submit.size() == 0) {
								tv_empty.setVisibility(View.VISIBLE);
								tv_empty.setText("您暂时没有报名课程");
							} else if (list_Submit.size() > 0) {
								
								for (int i = 0; i < list_Submit.size(); i++) {
								
									String category = list_Submit.get(i).getStringProperty("category");//类型
									if(category == null || "活动".equals(category)){
										continue;
									}
									
								    HashMap<String,Object> mapToDate = new HashMap<String,Object>();
								    // Latitude and longitude are stored as doubles only when both
								    // are present; onItemClick sends -1.0 for each when either is
								    // missing.
								    JsonNode jn = (JsonNode)list_Submit.get(i).getProperties().get("location");
								    if(jn!=null){
								    	JsonNode latitudeJn = jn.get("latitude");//单个课程的经纬度,
									    JsonNode longitudeJn = jn.get("longitude");
									    if(latitudeJn!=null && longitudeJn!=null){
									    	 mapToDate.put("latitude", latitudeJn.asDouble());
									    	 mapToDate.put("longitude", longitudeJn.asDouble());
									    
									    }
								    }
								    
								    
										Map<String, JsonNode> map = list_Submit.get(i)
												.getProperties();
										
										CountTimeUtil ctu = new CountTimeUtil();
										
										String course_start_time = map.get("course_start_date").asText();
										mapToDate.put("course_start_time",course_start_time);
										String course_end_time = map.get("course_end_date").asText();
										mapToDate.put("course_end_time",course_end_time);
										
										int click_condition =0;
										try {
											 click_condition = ctu.judgeCenterSubmitCondtion(course_start_time, course_end_time);
										} catch (ParseException e1) {
											e1.printStackTrace();
										}
										Log.i(TAG, new StringBuilder("click_condition:").append(click_condition).toString());
										// With course_judge 0 every entry goes on; otherwise only
										// entries whose computed condition equals
										// course_judge go on. A parse failure above leaves the
										// condition at 0.
										if(course_judge != Constantable.COURSE_SUBMIT_QUANBUCOURSES && course_judge != click_condition){
											continue;
										}
										
										String doJobContent = null;
								     
									    if(click_condition == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG){
									    	
									    	doJobContent = "招收中";
									    }else if(click_condition == Constantable.COURSE_SUBMIT_JIAOXUEZHONG){
									    	
									    	doJobContent = "教学中";
									    }else if(click_condition == Constantable.COURSE_SUBMIT_YIJIESHU){
									    	
									    	doJobContent = "已结束";
									    }
									    
								     
									    Log.i(TAG,new StringBuilder("doJobContent:").append(doJobContent).toString());
									    mapToDate.put("doJobContent",doJobContent);
									    
									    String course_UUID = list_Submit.get(i).getStringProperty("uuid");

										// Stored in the application-wide entity map by course
										// uuid.
										VHApplication.entity.put(course_UUID, list_Submit.get(i));
										
										Log.d(TAG,new StringBuilder("course_UUID:").append(course_UUID)
									    		.append(" list_Submit:i:").append(i).toString());
								
										mapToDate.put("course_UUID", course_UUID);//存放course_UUID
									    
										String course_name = list_Submit.get(i).getStringProperty("course_name");
										if(course_name == null){
											course_name = list_Submit.get(i).getStringProperty("name");
										}
										Log.i(TAG,new StringBuilder("course_name:").append(course_name).toString());
										mapToDate.put("course_name",course_name);
								    
								    
										int number_of_lessons = Integer.parseInt(map.get("number_of_lessons").asText());
										mapToDate.put("total_hours", new StringBuilder(String.valueOf(number_of_lessons)).append("课时").toString());
										
										
									    	// The start date must split into year, month and day
									    	// parts on "-", as in getData.
									    	String year_month_day = list_Submit.get(i).getStringProperty("course_start_date");
											String[] year_Month_Day = year_month_day.split("-");
											int startYear= Integer.parseInt(year_Month_Day[0]);
											int startMonth= Integer.parseInt(year_Month_Day[1]);
											int startDay= Integer.parseInt(year_Month_Day[2]);
											CountTimeUtil countTimeUtil = new CountTimeUtil(startYear,startMonth,startDay);
								    	
											int[] weeks  = new int[7];
											weeks[0] = -1;
											weeks[1] = -1;
											weeks[2] = -1;
											weeks[3] = -1;
											weeks[4] = -1;
											weeks[5] = -1;
											weeks[6] = -1;
											Map<String, JsonNode> mapMap = list_Submit.get(i).getProperties();
											JsonNode jsonTempMap = mapMap.get("course_date_time");
											// As in getData, a missing course_date_time gives an
											// empty iterator, so weeks stays all -1.
											JsonNode jsonTempListMap = jsonTempMap != null ? jsonTempMap.path("date_times") : MissingNode.getInstance();
											Iterator<JsonNode> iterMap = jsonTempListMap.iterator();
											while(iterMap.hasNext()){//遍历,可能有多天有上课
												JsonNode iterIter = iterMap.next();
												int index = Integer.parseInt(iterIter.get("date").asText());
												if(index == 7){
													weeks[6]=0;
													continue;
												}
												weeks[index-1]=index;
											}
											Log.i(TAG,new StringBuilder("weeks:").append(weeks[0]).append(":").append(weeks[1])
													.append(":").append(weeks[2]).append(":").append(weeks[3])
													.append(":").append(weeks[4]).append(":").append(weeks[5])
													.append(":").append(weeks[6]).append(":").append("number_of_lessons:")
													.append(number_of_lessons).toString());
											
											// Counts lesson dates on or before now into
											// had_total_hours, as in getData.
											String [] dateS= countTimeUtil.weeksToDates(weeks,number_of_lessons);
											int timeClass =0 ;
											SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
											long nowTime = System.currentTimeMillis();
											for (int k = 0; k < dateS.length; k++) {
												String year_month_day_SS = dateS[k].split(",")[0];
												long regist_close_time = 0 ;
												try {
													 regist_close_time = sdfFormat.parse(year_month_day_SS).getTime();
												} catch (ParseException e) {
													e.printStackTrace();
												}
												if(regist_close_time <=nowTime){
													timeClass++;
												}
												Log.i(TAG,"regist_close_time > nowTime");
											
											}
											Log.i(TAG,"mapToDate");
											mapToDate.put("had_total_hours", new StringBuilder(String.valueOf(timeClass)).toString());
										
										
										// Only the first date_times entry feeds the weekday and
										// time shown.
										Iterator<JsonNode> tempIter = jsonTempListMap.iterator();
										JsonNode temp = tempIter.hasNext() ? tempIter.next() : null;
										if(temp == null){
											Log.i(TAG,"iter.next() == null");
											mapToDate.put("specific_time","具体时间");
										    mapToDate.put("week_day","周几未定");
										}else{
											
											String date = temp.get("date").asText();
											int intDate = Integer.parseInt(date);
											String srartTime = temp.get("start_time").asText();
											String endTime = temp.get("end_time").asText();
											
											Log.i(TAG,new StringBuilder("date:").append(date).append("srartTime:").append(srartTime)
													.append("endTime:").append(endTime).append("intDate:").append(intDate).toString());
											
											mapToDate.put("specific_time",new StringBuilder(String.valueOf(srartTime)).append("-").append(endTime).toString());
										    
											String week = Constantable.NUM_TO_CHINESE[intDate-1];
											mapToDate.put("week_day",new StringBuilder("周").append(week).toString());
										}
										   
										if(course_judge == Constantable.COURSE_SUBMIT_QUANBUCOURSES ){ 
											// Adding into list_datas changes the adapter's rows
											// directly, since the adapter wraps this same list.
											list_datas.add(mapToDate);
											Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_QUANBUCOURSES");
										}else if(course_judge == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG ){
											
											if("招收中".equals(doJobContent)){
												
												list_datas.add(mapToDate);
												Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG");
											}				
										}else if(course_judge == Constantable.COURSE_SUBMIT_JIAOXUEZHONG ){
											
											if("教学中".equals(doJobContent)){
												list_datas.add(mapToDate);
												Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_JIAOXUEZHONG");
											}
											
										}else if(course_judge == Constantable.COURSE_SUBMIT_YIJIESHU ){
											
											if("已结束".equals(doJobContent)){
												list_datas.add(mapToDate);
												Log.d(TAG,"course_judge == Constantable.COURSE_SUBMIT_YIJIESHU");
											}	
										}
									}
							// Binds the adapter once all entities are processed, so the list is
							// drawn with the full set of rows.
							initListView();
							// The empty text names the active filter, and each branch returns once
							// it is chosen.
							if(course_judge == Constantable.COURSE_SUBMIT_QUANBUCOURSES){
								if (list_datas.size() == 0) {
								 tv_empty.setText("您暂时没有报名课程");
								 tv_empty.setVisibility(View.VISIBLE);
								}
								return;
							}else if(course_judge == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG){
								if(list_datas.size()==0){
									tv_empty.setVisibility(View.VISIBLE);
									tv_empty.setText("您暂时没有招收中课程");
									
								}
								return;
							}else if(course_judge == Constantable.COURSE_SUBMIT_JIAOXUEZHONG){
								if(list_datas.size()==0){
									tv_empty.setVisibility(View.VISIBLE);
									tv_empty.setText("您暂时没有教学中课程");
									
								}
								return;
							}else if(course_judge == Constantable.COURSE_SUBMIT_YIJIESHU){
								if(list_datas.size()==0){
									tv_empty.setVisibility(View.VISIBLE);
									tv_empty.setText("您暂时没有已结束课程");
									
								}
								return;
							}
							
						}
						
						
					}
					}
					
				},userUUID,null);
	}

	/**
	 * Finds the empty view, reads the user id and filter, sets the title on the shared action bar
	 * view and creates list_datas before the adapter is built.
	 */
	private void initData() {
		tv_empty = (TextView) findViewById(R.id.center_submit_empty_textview);
	    // Key "useruuid" in the application's shared preferences; "user" is the value when it is
	    // unset.
	    userUUID = VHApplication.sp.getString("useruuid", "user");
		
		intent = getIntent();
		course_judge = intent.getIntExtra("type", 0);
		Log.d(TAG, "course_judge:" + course_judge);
		if (course_judge == Constantable.COURSE_SUBMIT_QUANBUCOURSES) {
			ActionBar.action_bar_definition_title_tv.setText("已报名");
		} else if (course_judge == Constantable.COURSE_SUBMIT_ZHAOSHOUZHONG) {
			ActionBar.action_bar_definition_title_tv.setText("未开始");// 招生中
		} else if (course_judge == Constantable.COURSE_SUBMIT_JIAOXUEZHONG) {
			ActionBar.action_bar_definition_title_tv.setText("进行中");
		} else if (course_judge == Constantable.COURSE_SUBMIT_YIJIESHU) {
			ActionBar.action_bar_definition_title_tv.setText("已结束");
		}
		// Must exist before initCenterSubmitView, since the adapter keeps this list reference.
		list_datas = new ArrayList<HashMap<String, Object>>();
		
		Log.i(TAG, "initData");
		initCenterSubmitView();
	}

	private void initCenterSubmitView() {
		// The adapter keeps the list_datas reference; code that replaces list_datas must also
		// update the adapter's mList, as the refresh handler does.
		centerSubmitAdapter = new CustomListAdapter(CenterSubmitActivity.this,
				list_datas);
	}

	private void setAdapter() {
		// Looked up here, so centerSubmitLV is only set once setAdapter has run.
		centerSubmitLV = (CustomListView) findViewById(R.id.center_submit_relative_overall_listview);
		// 设置监听事件
		centerSubmitLV
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						
						// List positions are one ahead of list_datas indexes, so position 1 is row
						// 0; this index is saved for onActivityResult.
						iPosition = position - 1;
						int which = position - 1;
						Log.d(TAG,"position:"+position+" which:"+which);
						SoundUtil.playSound();
						
						// The status label picks the target screen and whether a result is
						// awaited.
						String doJobContent = (String)list_datas.get(which).get("doJobContent");
						if ("招收中".equals(doJobContent)) {//招收中
							// A recruiting course opens the detail screen with request code 4; the
							// result may remove the row.
							intent.putExtra("transitionID", BeautifulDetailActivity.MULTI_COURSE_CANCEL);
							intent.putExtra("course_UUID",(String)list_datas.get(which).get("course_UUID"));
							intent.setClass(CenterSubmitActivity.this,
									BeautifulDetailActivity.class);
							
							CenterSubmitActivity.this.startActivityForResult(intent, 4);
							
						} else if ("教学中".equals(doJobContent)) {//教学中
							
							HashMap<String,Object> mapToDate = list_datas.get(which);
							
							// A teaching course opens the conversation screen without a result,
							// passing the stored coordinates or -1.0 for both.
							intent.putExtra("transitionID", 52);
							intent.putExtra("course_name",(String)mapToDate.get("course_name"));
							intent.putExtra("course_UUID",(String)mapToDate.get("course_UUID"));
							
							Object latitude = mapToDate.get("latitude");
							Object longitude = mapToDate.get("longitude");
							if(longitude !=null&&latitude!=null){
								intent.putExtra("latitude", ((Double)latitude).doubleValue());
							    intent.putExtra("longitude", ((Double)longitude).doubleValue());
							}else{
								 intent.putExtra("latitude", -1.0);
						         intent.putExtra("longitude", -1.0);
							}
						
							intent.setClass(CenterSubmitActivity.this,
									ConversationActivity.class);
							CenterSubmitActivity.this.startActivity(intent);
						} else if ("已结束".equals(doJobContent)) {//已结束
							
							// An ended course opens the conversation screen with request code 3.
							intent.putExtra("transitionID", 55);
							intent.putExtra("course_name",(String)list_datas.get(which).get("course_name"));
							intent.putExtra("course_UUID",(String)list_datas.get(which).get("course_UUID"));
							intent.setClass(CenterSubmitActivity.this,
									ConversationActivity.class);
							CenterSubmitActivity.this.startActivityForResult(intent, 3);
						}
					}
				});
		centerSubmitLV.setDividerHeight(0);
		// Sets the adapter built in initCenterSubmitView, then registers the refresh listener
		// through initView.
		centerSubmitLV.setAdapter(centerSubmitAdapter);
		centerSubmitAdapter.notifyDataSetChanged();
		initView();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		if(iPosition>-1){
			if(data!=null){
				int judge = data.getIntExtra("err_code", -1);
				if(judge == 1 || judge ==0){
					
					// Removing from list_datas changes the adapter's rows too, since both refer to
					// the same list.
					list_datas.remove(iPosition);
					
					centerSubmitAdapter.notifyDataSetChanged();
					if (list_datas.size() == 0) {
					 tv_empty.setVisibility(View.VISIBLE);
					 tv_empty.setText("您暂时没有报名课程");
					}
				}
			}
			
		}
	}

	@Override
	public void onBack() {
		// Back closes the screen without setting a result.
		finish();
	}

	/**
	 * Applies lists built by loadData on this activity's thread, then tells the list view the load
	 * or refresh has finished.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			case LOAD_DATA_FINISH:

				if (centerSubmitAdapter != null) {
					// HashMap equality compares contents, so rows equal to received ones are
					// removed first and the received rows are then appended at the end.
					centerSubmitAdapter.mList.removeAll((ArrayList<HashMap<String, Object>>) msg.obj);
					centerSubmitAdapter.mList.addAll((ArrayList<HashMap<String, Object>>) msg.obj);
					centerSubmitAdapter.notifyDataSetChanged();
				}
				centerSubmitLV.onLoadMoreComplete();
				break;

			case REFRESH_DATA_FINISH:

				if (centerSubmitAdapter != null) {
					// The adapter's list and list_datas both point to the new list, so taps and
					// onActivityResult index the rows that are shown.
					centerSubmitAdapter.mList =	(ArrayList<HashMap<String, Object>>) msg.obj;
					list_datas = (ArrayList<HashMap<String, Object>>) msg.obj;
					centerSubmitAdapter.notifyDataSetChanged();
				}
			
				centerSubmitLV.onRefreshComplete();
				
				break;

			}
		}
	};
	@Override
	protected void onRestart() {
		super.onRestart();
		// Redraws with the current rows when the screen comes back from being stopped.
		centerSubmitAdapter.notifyDataSetChanged();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog in case the screen ends before the request callback closes
		// it.
		ProgressShow.closeProgressDialog();
	}
}
