/*
 * Shows a pull-to-refresh list of courses that are fetched from the server ten at a time, newest
 * created first, and opens a course's detail screen when one is tapped. onCreate builds the views
 * and then runs a first load. Pulling down fetches rows created after firstCreated, and pulling up
 * fetches rows created before lastCreated; while firstCreated is still empty, either pull runs a
 * first load instead. Every load goes through loadDatas. Its listener turns each entity into a
 * display map appended to datas, updates the bounds, re-sorts the whole list by registration close
 * date and posts a mode code to handler, which ends the matching pull animation.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.HttpController;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.util.SoundUtil;
import com.norvevia.vui.teacher.view.pull.PullToRefreshLayout;
import com.norvevia.vui.teacher.view.pull.PullableListView;
import com.norvevia.vui.teacher.view.pull.PullableListViewAdapter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class FindActivity extends Activity implements Constantable, AdapterView.OnItemClickListener,
		PullToRefreshLayout.OnRefreshListener {
	private PullToRefreshLayout pullToRefreshLayout;
	private PullableListView pullableListview;
	private PullableListViewAdapter pullListViewAdapter;
	private Intent intent;
	private SoundUtil soundUtil;
	
	/**
	 * Rows shown by the list, one map per course holding display-ready values. Each load appends
	 * rows and none are removed here, and after each load the whole list is re-sorted.
	 */
	private List<Map<String,Object>> datas;
	/**
	 * Created values that bound what has been loaded: firstCreated comes from the first row of the
	 * latest first or refresh load, and lastCreated from the last row of the latest first or
	 * load-more load. An empty firstCreated means nothing has loaded yet.
	 */
	private String firstCreated="";
	private String lastCreated="";
	/**
	 * Reused across loads, and each load overwrites "ql" and "limit" before its request.
	 */
	private Map<String, Object> queryParams;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_find);
		// init must finish before the first load, because the response listener writes into datas
		// and into the adapter that initView creates.
		init();
		loadDatasFirst();
	}
	
	private void init() {
		// The back listener reads soundUtil only when clicked, so assigning soundUtil right after
		// this call is early enough.
		initActionbar();
		initView();
		soundUtil = SoundUtil.getInstances();
	}

	private void initView() {
		pullToRefreshLayout = (PullToRefreshLayout) findViewById(R.id.home_layout);
		pullToRefreshLayout.setOnRefreshListener(this);

		datas = new ArrayList<Map<String, Object>>();

		Map<String, String> headers =new HashMap<String, String>();
		headers.put("Authorization","Bearer "+VHApplication.getUGClient().getAccessToken());
		headers.put("Accept"," image/jpeg");
		pullableListview = (PullableListView) findViewById(R.id.lv_home);
		pullListViewAdapter = new PullableListViewAdapter(datas,this,R.layout.teacher_list_item);
		String token=VHApplication.getUGClient().getAccessToken();
		pullListViewAdapter.setAccessToken(token);
		pullableListview.setAdapter(pullListViewAdapter);
		pullableListview.setOnItemClickListener(this);
	}

	private void initActionbar() {
		ActionBar.action_bar_definition_back.setVisibility(View.GONE);
		ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				soundUtil.play();
				finish();
			}
		});
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Created once and reused, with its class and extras overwritten on each tap.
		if (intent == null) {
			intent = new Intent();
		}
		soundUtil.play();
		intent.setClass(FindActivity.this,BeautifulDetailActivity.class);
		intent.putExtra("transitionID", 2);
		// position indexes datas directly, so this relies on the list showing rows in datas order
		// after each sort.
		intent.putExtra("course_UUID", (String) datas.get(position).get("uuid"));
		startActivity(intent);
	}
	
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		if (queryParams==null) {
			queryParams=new HashMap<String, Object>();
		}
		// With no bound yet, a pull-down cannot ask for newer rows, so it runs the first load.
		if (firstCreated.equals("")) {
			loadDatasFirst();
		}else{
			loadDatasRefresh();
		}
		
	}
	
	private void loadDatasFirst() {
		if (queryParams==null) {
			queryParams=new HashMap<String, Object>();
		}
		queryParams.put("ql", "select * order by created desc");
		queryParams.put("limit", "10");
		// Passing true twice makes the first load set both firstCreated and lastCreated.
		loadDatas(queryParams,GET_DATAS_SUCCEED,true,true);
	}
	private void loadDatasRefresh() {
		// Asks only for rows newer than the newest one seen; for example, firstCreated "1500"
		// gives "select * where created > 1500 order by created desc".
		queryParams.put("ql", "select * where created > "+firstCreated+" order by created desc");
		queryParams.put("limit", "10");
		// Only firstCreated moves on a refresh, so lastCreated still marks the oldest row loaded.
		loadDatas(queryParams,REFRESH_DATAS_SUCCEED,true,false);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		if (queryParams==null) {
			queryParams=new HashMap<String, Object>();
		}
		if (firstCreated.equals("")) {
			loadDatasFirst();
		}else{
			loadDatasMore();
		}
	}

	private void loadDatasMore() {
		queryParams.put("ql", "select * where created < "+lastCreated+" order by created desc");
		queryParams.put("limit", "10");
		// Only lastCreated moves, so the next pull-up continues from the new oldest row.
		loadDatas(queryParams, LOAD_MORE_DATAS_SUCCEED,false,true);
	}
	
	// Negative codes report failures, positive codes the load mode that finished
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case LOAD_MORE_DATAS_NO:
				// Finish code 2 is passed when the server returned nothing new, 1 on failure and 0
				// on success.
				pullToRefreshLayout.loadmoreFinish(2);
				break;
			case REFRESH_DATAS_NO:
				pullToRefreshLayout.refreshFinish(2);
				break;
			case GET_DATAS_FAIL:
				// Both pulls are re-enabled after a failure so either one can be retried.
				pullToRefreshLayout.setCanPullDown(true);
				pullToRefreshLayout.setCanPullUp(true);
				pullToRefreshLayout.refreshFinish(1);
				pullToRefreshLayout.loadmoreFinish(1);
				break;
			case GET_DATAS_SUCCEED:
				pullListViewAdapter.notifyDataSetChanged();
				pullToRefreshLayout.refreshFinish(0);
				pullToRefreshLayout.loadmoreFinish(0);
				break;
			case REFRESH_DATAS_SUCCEED:
				pullListViewAdapter.notifyDataSetChanged();
				pullToRefreshLayout.refreshFinish(0);
				break;
			case LOAD_MORE_DATAS_SUCCEED:
				pullListViewAdapter.notifyDataSetChanged();
				pullToRefreshLayout.loadmoreFinish(0);
				break;

			default:
				break;
			}
		}
	};
	
	private void loadDatas(Map<String, Object> qs, final int mode,final boolean isFirstCreated,final boolean isLastCreated) {
		// An HttpController is made on first use and kept in the static field for later loads.
		if (VHApplication.c==null) {
			VHApplication.c=new HttpController();
		}
		VHApplication.c.getCoursesFromClientAsync(queryParams, null,
				"links/classiccourses/link/courses",
				new HttpController.RequestListener() {
					@Override
					public void onResponse(ApiResponse response) {
						if (response!=null) {
							if (response.getFirstEntity()!=null) {
								// Index where this load's rows begin, used below to read
								// firstCreated.
								int start = datas.size();
								for (int i = 0; i < response.getEntityCount(); i++) {
									parserEntity(response.getEntities().get(i));
								}
								// Both bounds are read before the sort below, from the rows just
								// appended, which are still in the server's created-descending order.
								if (isFirstCreated) {
									firstCreated =(String) datas.get(start).get("created");
								}
								if (isLastCreated) {
									lastCreated =(String) datas.get(datas.size()-1).get("created");
								}
								
								// Compares the date strings as text. Rows built here store a
								// missing date as "", which sorts first, and for yyyy-MM-dd values
								// text order matches date order.
								Collections.sort(datas, new Comparator<Map<String,Object>>(){

									@Override
									public int compare(
											Map<String, Object> lhs,
											Map<String, Object> rhs) {
										return ((String)lhs.get("register_close_date")).compareTo((String)rhs.get("register_close_date"));
									}
									
								});
								
								// told now: a layout pass may run before the handler's message
								pullListViewAdapter.notifyDataSetChanged();
								handler.sendEmptyMessage(mode);
							}else{
								// An empty answer ends the animations this mode drives, so a first
								// load sends both codes.
								if (isFirstCreated) {
									handler.sendEmptyMessage(REFRESH_DATAS_NO);
								}
								if (isLastCreated) {
									handler.sendEmptyMessage(LOAD_MORE_DATAS_NO);
								}
							}
						}else{
							// A null response is handled like an exception.
							handler.sendEmptyMessage(GET_DATAS_FAIL);
						}
					}

					private void parserEntity(Entity entitiy) {
						Map<String, Object> tmp = VHApplication.p.parserCourse(entitiy, "name",
								"total_price", "number_of_lessons",
								"register_close_date", "address","created",
								"already_register_student");
						Log.e("wzh","=-=--"+tmp);
						String uuid = null;
						String name = "";
						String course_cost = "";
						int total_price;
						String course_time = "";
						String course_address = "";
						String already_register_student ="" ;

						String photo_path = "";
						String register_close_date = "";
						String course_count_down = "";
						String created="";

						HashMap<String, Object> datasUnit = new HashMap<String, Object>();
						if (tmp != null) {
							uuid = (String) tmp.get("uuid");
							// Entities without a uuid add no row.
							if (uuid != null) {
								name = (String) tmp.get("name");
								name = name == null ? "" : name;
								String total_pricetemp = (String) tmp
										.get("total_price");
								if (total_pricetemp == null) {
									course_cost = "";
								} else {
									// The price is scaled to hundredths: "0" gives 0 and the first
									// fixed label, "-1" gives -100 and the second fixed label, and
									// "35.5" gives 3550 and keeps "35.5" followed by the per-unit
									// suffix.
									total_price = (int) (Double
											.valueOf(total_pricetemp) * 100);
									if (total_price == 0) {
										total_pricetemp = "免费";
									} else if (total_price == -100) {
										total_pricetemp = "待定";
									} else {
										total_pricetemp += "元/";
									}

									String number_of_lessonstemp = (String) tmp
											.get("number_of_lessons");
									// Without a lesson count the whole cost text is blank, even
									// when a price was given.
									if (number_of_lessonstemp == null) {
										course_cost = "";
									} else {
										number_of_lessonstemp += "课时";
										course_cost = total_pricetemp
												+ number_of_lessonstemp;
									}
								}

								course_address = (String) tmp
										.get("address");
								if (course_address == null) {
									course_address = "";
								}
								
								created=(String) tmp .get("created");
								
								if (created == null) {
									created = "";
								}
								
								List<Map<String, Object>> list = (List<Map<String, Object>>) tmp
										.get("photos");

								if (list == null || list.isEmpty()) {
									photo_path = "";
								} else {
									// Only the first photo is used.
									Map<String, Object> map = list.get(0);
									if (map == null) {
										photo_path = "";
									} else {
										photo_path = (String) map
												.get("photo_path");
										if (photo_path == null) {
											photo_path = "";
										}
										Log.e("wzh",";;;;"+photo_path+";;"+list.get(0)+";"+map.get("photo_path"));
									}
								}

								list = (List<Map<String, Object>>) tmp
										.get("date_times");
								if (list == null || list.isEmpty()) {
									course_time = "";
								} else {
									Map<String, Object> map = list.get(0);
									if (map == null) {
										course_time = "";
									} else {
										String date = (String) map
												.get("date");
										String start_time = (String) map
												.get("start_time");
										String end_time = (String) map
												.get("end_time");
										if (date == null || start_time == null
												|| end_time == null) {
											course_time = "";
										} else {

											// date is a 1-based day number, so "1" picks
											// NUM_TO_CHINESE[0], and the result reads as the
											// weekly prefix, that day, then a time span such as
											// "09:00-10:30".
											date = NUM_TO_CHINESE[Integer
													.valueOf(date) - 1];
											course_time = "每周" + date + " "
													+ start_time + "-"
													+ end_time;
										}
									}
								}

								register_close_date = (String) tmp
										.get("register_close_date");
								if (register_close_date == null) {
									course_count_down = "";
									register_close_date="";
								} else {

									Calendar calendar = Calendar.getInstance();
									try {
										// Appends the end-of-day time so the countdown targets the
										// last second of the close date. If parsing fails,
										// course_count_down stays "".
										calendar.setTime(new SimpleDateFormat(
												"yyyy-MM-ddhh:mm:ss")
												.parse(register_close_date
														+ "23:59:59"));
										course_count_down = getRemainingTime(calendar
												.getTimeInMillis());
										Log.d("asd1",calendar.getTimeInMillis()+";time");
									} catch (ParseException e) {
										e.printStackTrace();
									}

									
								}

								already_register_student =(String) tmp
										.get("already_register_student");
								
									// The raw entity is kept in a shared map under its uuid, next
									// to the display row.
									VHApplication.entity.put(uuid, entitiy);
									datasUnit.put("uuid", uuid);
									datasUnit.put("already_register_student",
											already_register_student);
									datasUnit.put("photo_path", photo_path);
									datasUnit.put("course_count_down",
											course_count_down);
									datasUnit.put("name", name);
									datasUnit.put("course_cost", course_cost);
									datasUnit.put("course_time", course_time);
									datasUnit.put("course_address",
											course_address);
									datasUnit.put("register_close_date",
											register_close_date);
									datasUnit.put("course_count_down",
											course_count_down);
									datasUnit.put("created", created);
									datas.add(datasUnit);
							}

						}
					}

					@Override
					public void onException(Exception e) {
						Log.e("wzh","=-=--"+e);
						// Any exception ends both animations through the failure code.
						handler.sendEmptyMessage(GET_DATAS_FAIL);
					}
				});
	}
	
	private String getRemainingTime(long courseCloseTime) {
		String result = "";

		// Splits the remaining milliseconds into truncated days, hours and minutes. For example,
		// 29 hours 7 minutes gives day 1 and hour 5, shown as the day count, "05" and the hour
		// unit; minutes are dropped while at least a day remains.
		long time = courseCloseTime - System.currentTimeMillis();
		Log.d("asd1",courseCloseTime+";;;;time"+time+";"+System.currentTimeMillis());
		int day = (int) (time / (1000 * 60 * 60 * 24));
		int hour = (int) (time % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
		int minute = (int) (time % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
		if (day > 0) {
			if (hour < 10) {
				result = day + "天" + "0" + hour + "小时 ";
			} else {
				result = day + "天" + hour + "小时 ";
			}
		} else {
			// With less than a day left, hours and minutes are shown. Minutes below 10 are
			// zero-padded, and the hour is not padded in any of these branches.
			if (hour > 0) {
				if (hour < 10 && minute < 10) {
					result = hour + "小时 " + "0" + minute + "分钟";
				}

				if (hour >= 10 && minute < 10) {
					result = hour + "小时 " + "0" + minute + "分钟";
				}

				if (hour < 10 && minute >= 10) {
					result = hour + "小时 " + minute + "分钟";
				}
				if (hour >= 10 && minute >= 10) {
					result = hour + "小时 " + minute + "分钟";
				}
			} else {
				// With less than an hour left but some minutes remaining, a fixed label is
				// returned. Zero or negative remaining time truncates to parts of zero or less and
				// gives "".
				if (minute > 0) {
					return "即将结束";
				}
			}
		}
		return result;
	}

}
