/*
 * Shows a teacher's published courses in a list, filtered by the integer passed in the launching
 * intent's "type" extra. Loading starts in setLayout. initData resets the lists and reads the
 * filter, then one or two Usergrid requests run: the review-status request runs only for the
 * COURSE_ISSUE_ZHAOSHOUZHONG filter, and the published-course request always runs. Each callback
 * turns entities into string maps, stages them in its own list and appends them to list_datas, the
 * shared backing list of the adapter. Each row's "doJobContent" label decides both how getView
 * draws it and which screen a tap opens.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.ProgressShow;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.SoundUtil;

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

public class CenterIssueActivity extends BaseActivity{

	private String TAG = "CenterIssueActivity";

	private ListView centerIssueLV;
	/**
	 * Backing list of CenterIssueAdapter. Both response callbacks append to it, and the click
	 * listener and onActivityResult index rows by their position in it.
	 */
	private List<Map<String, Object>> list_datas;
	private BaseAdapter centerIssueAdapter;

	private Intent intent;

	/**
	 * Rows built from courses whose authed_status is 1 or 2, sorted by status before being
	 * appended to list_datas.
	 */
	private List<Map<String, Object>> list_unauthed;

	private String userUUID;

	/**
	 * Filter read from the "type" extra, 0 when the extra is absent. It is compared with the
	 * Constantable.COURSE_ISSUE_* values.
	 */
	private int course_judge = 0;
	/**
	 * Rows built from the published-course response that pass the filter.
	 */
	private List<Map<String, Object>> list_authed;
	/**
	 * 0 until the adapter is created on the first initListView call, then 1.
	 */
	private int count = 0;
	protected static final Object String = null;
	/**
	 * Position of the last tapped row, which onActivityResult removes. It is -1 before any tap.
	 */
	int clickWhich = -1;

	private TextView tv_empty;

	/**
	 * Creates the list view and adapter on the first call and only refreshes them afterwards.
	 * Whichever callback appends rows first builds the adapter, and the other only notifies it.
	 */
	private void initListView() {
		if (count == 0) {
			initIssueListView();
			count = 1;
		} else if (count == 1) {
			centerIssueAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void setLayout() {
		setContentView(R.layout.teacher_center_issue);
		// The progress dialog is prepared after the content view is set, and both response
		// callbacks close it.
		ProgressShow.initProgressDialog(this, R.layout.progress_show);
		initCenterIssueView();
	}

	/**
	 * initData must run first because the callbacks add to the lists it creates and read
	 * course_judge.
	 */
	private void initCenterIssueView() {
		initData();
		if (course_judge == Constantable.COURSE_ISSUE_ZHAOSHOUZHONG) {
			respUnauthedCourses();
		}

		// Blocks the calling thread for 500 ms between issuing the review-status request and the
		// published-course request. The two responses can still arrive in either order.
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

		requestIssueData();

	}

	private void respUnauthedCourses() {

		VHApplication.getUGClient().getCourseAsync(
				new ApiResponseCallback() {

					@Override
					public void onException(Exception e) {
						Log.d(TAG, "-----Exception:" + e);
					}

					@Override
					public void onResponse(ApiResponse response) {

						// The dialog is closed only on a non-null response. A null response only
						// logs.
						if(response != null){
							ProgressShow.closeProgressDialog();
						}else{
							Log.d(TAG, "response == null");
						}

						if (response != null) {
							List<Entity> list = response.getEntities();

							for (int i = 0; i < list.size(); i++) {
								Map<String, Object> mapToData = new HashMap<String, Object>();
								Entity entity = list.get(i);
								Map<String, JsonNode> property = entity
										.getProperties();
								String course_name = entity
										.getStringProperty("course_name");
								String course_UUID = entity
										.getStringProperty("uuid");
								Log.d(TAG, "----course_name:" + course_name
										+ "+++++course_UUID:" + course_UUID);

								Map<String, JsonNode> properties = entity
										.getProperties();

								String category = entity.getStringProperty("category");
								// Entities with no category or with category "活动" are skipped, the
								// same filter requestIssueData applies.
								if (category != null&&!"活动".equals(category)) {
									
									JsonNode tempJsonNode = properties.get("authed_status");

									Log.d(TAG, "-----properties:" + property);
									// Only entities that carry authed_status with value 1 or 2
									// become rows. Any other value, or a missing property, drops
									// the entity.
									if (tempJsonNode != null) {
										Log.d(TAG, "authed_status:" + tempJsonNode);

										// The node text is parsed as an int, so a non-numeric
										// value throws NumberFormatException out of the callback.
										int iAuthed_status = Integer.parseInt(tempJsonNode
												.asText());

										if (iAuthed_status == 1||iAuthed_status == 2) {
											String doJobContent = null;
											if (iAuthed_status == 1) {
												doJobContent = "审核中";
											}else if (iAuthed_status == 2) {
												doJobContent = "审核未通过";
											}

											// Stored as an Integer so the sort below can cast it
											// back.
											mapToData.put("authed_status", iAuthed_status);

											mapToData.put("doJobContent", doJobContent);

											JsonNode tempJsonNode1 = properties.get("number_of_lessons");
											String tempString = tempJsonNode1 != null ? tempJsonNode1.asText() : null;	//课程课时
											// total_hours is left out when number_of_lessons is
											// absent. Otherwise "12" becomes "12课时".
											if (tempString != null) {//查看是否有此属性
												Log.d(TAG, "total_hours:"
														+ tempString + "课时");
												int number_of_lessons = Integer.parseInt(tempString);
												mapToData
												.put("total_hours",
														number_of_lessons
														+ "课时");
											}

											// Both course_start_date and course_end_date must
											// exist on the entity. They are read without a null
											// check and stored reformatted with dots.
											String course_start_date = property
													.get("course_start_date")
													.asText();
											// format: yyyy-MM-dd
											String course_end_date = property
													.get("course_end_date").asText();
											mapToData
											.put("course_start_time",
													year_month_dayTo(course_start_date));
											mapToData
											.put("course_end_time",
													year_month_dayTo(course_end_date));

											mapToData.put("course_UUID",
													course_UUID);

											mapToData.put("course_name",
													course_name);

											list_unauthed.add(mapToData);

										}
									}
								}
							}

							Log.d(TAG, "list_unauthed:" + list_unauthed);

							// Bidirectional bubble sort on authed_status, descending, so status 2
							// rows come before status 1 rows. The forward pass moves the smallest
							// status toward high, and the backward pass moves the largest toward
							// low, narrowing the range from both ends. Rows are swapped by copying
							// map contents through tmpAuthed with putAll, not by swapping list
							// slots. Example with statuses [1, 2, 1]: forward j=0 swaps to [2, 1,
							// 1] and j=1 does nothing; high becomes 1; the backward pass finds
							// nothing; low becomes 1 and the loop ends with [2, 1, 1].
							int high = list_unauthed.size() - 1;
							for (int low = 0; low < high; low++) {
								Map<String, Object> tmpAuthed = new HashMap<String, Object>();
								for (int j = low; j < high; j++) {
									if (((Integer) list_unauthed.get(j).get("authed_status")) < ((Integer) list_unauthed.get(j + 1).get("authed_status"))) {
										tmpAuthed.putAll(list_unauthed.get(j));
										list_unauthed.get(j).putAll(
												list_unauthed.get(j + 1));
										list_unauthed.get(j + 1).putAll(
												tmpAuthed);
									}
								}
								high--;
								for (int j = high; j > low; j--) {
									if (((Integer) list_unauthed.get(j).get("authed_status")) > ((Integer) list_unauthed.get(j - 1).get("authed_status"))) {
										tmpAuthed.putAll(list_unauthed.get(j));
										list_unauthed.get(j).putAll(
												list_unauthed.get(j - 1));
										list_unauthed.get(j - 1).putAll(
												tmpAuthed);
									}
								}
							}

							// addAll returns true only when list_unauthed is non-empty, so the
							// list view is built or refreshed only if a row was added.
							boolean flag = list_datas
									.addAll(list_unauthed);

							if (flag) {
								initListView();
							}
						}
					}

				}, userUUID, null);

	}

	/**
	 * Turns a dash-separated date into dot-separated parts, so yyyy-MM-dd becomes yyyy.MM.dd. Only
	 * the first three parts are kept, and fewer than three parts throws
	 * ArrayIndexOutOfBoundsException.
	 */
	private String year_month_dayTo(String course_time) {
		String sTime = null;

		String[] time = course_time.split("-");
		sTime =  time[0] + "." + time[1] + "." + time[2];
		return sTime;
	}

	private void requestIssueData() {

		VHApplication.getUGClient().getTeachAsync(

				new ApiResponseCallback() {

					@Override
					public void onException(Exception e) {
						// On failure the progress dialog closes and the empty-state text shows
						// "网络异常" where the list would be.
						Log.d(TAG, "Exception:------:" + e);
						ProgressShow.closeProgressDialog();
						tv_empty.setText("网络异常");
						tv_empty.setVisibility(View.VISIBLE);
					}

					@Override
					public void onResponse(ApiResponse response) {

						// A null response shows the same text as onException, plus a toast.
						if(response == null){
							ProgressShow.closeProgressDialog();
							Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
							tv_empty.setText("网络异常");
							tv_empty.setVisibility(View.VISIBLE);
						}else if(response != null){


							ProgressShow.closeProgressDialog();

							List<Entity> list_Issue = response.getEntities();

							// An empty result shows the generic "您暂时没有发布课程" text whatever the
							// filter is.
							if (list_Issue.size() == 0) {
								tv_empty.setText("您暂时没有发布课程");
								tv_empty.setVisibility(View.VISIBLE);

							}else{											

								if (list_Issue.size() > 0) {

									for (int i = 0; i < list_Issue.size(); i++) {

										String category = list_Issue.get(i).getStringProperty("category");
										
										// Same category filter as respUnauthedCourses.
										if (category != null&&!"活动".equals(category)) {
											
											Map<String, JsonNode> properties = list_Issue
													.get(i).getProperties();
											Map<String, Object> mapToDate = new HashMap<String, Object>();

											// Start and end dates are required here too. The raw
											// yyyy-MM-dd strings are kept for the status check
											// below and stored reformatted with dots.
											String course_start_time = properties
													.get("course_start_date").asText();
											// format: yyyy-MM-dd
											mapToDate.put("course_start_time",
													year_month_dayTo(course_start_time));
											String course_end_time = properties
													.get("course_end_date").asText();
											mapToDate.put("course_end_time",
													year_month_dayTo(course_end_time));


											try {
												String doJobContent = null;
												CountTimeUtil ctu = new CountTimeUtil();
												// Classifies the course from its start and end dates
												// into one of the COURSE_ISSUE_* states.
												int click_condition = ctu.judgeCenterIssueCondtion(
														course_start_time, course_end_time);

												// For any filter other than
												// COURSE_ISSUE_QUANBUCOURSES, a course whose state
												// differs is skipped. continue leaves the try block
												// and moves to the next entity, so nothing from this
												// entity is stored.
												if (course_judge != Constantable.COURSE_ISSUE_QUANBUCOURSES && course_judge != click_condition) {
													continue;
												}

												if (click_condition == Constantable.COURSE_ISSUE_ZHAOSHOUZHONG) {
													doJobContent = "招收中";
												} else if (click_condition == Constantable.COURSE_ISSUE_JIAOXUEZHONG) {
													doJobContent = "教学中";
												} else if (click_condition == Constantable.COURSE_ISSUE_YIJIESHU) {
													doJobContent = "已结束";
												}
												mapToDate.put("doJobContent",
														doJobContent);
											} catch (ParseException e) {
												// If the dates fail to parse, the row is still built
												// but without "doJobContent", so no status branch in
												// getView or in the click listener matches it.
												e.printStackTrace();
											}


											JsonNode jsonTemp = properties
													.get("teacher");

											String stringTemp;
											if (jsonTemp != null) {
												stringTemp = jsonTemp.asText();
												if (stringTemp != null) {
													mapToDate.put("teacher_uuid",
															stringTemp);
													Log.d(TAG, "teacher_uuid:" + stringTemp);
												}
											}

											stringTemp = list_Issue.get(i)
													.getStringProperty("uuid");
											if (stringTemp != null) {
												mapToDate.put("course_UUID",
														stringTemp);
												Log.d(TAG, "course_UUID:" + stringTemp);
												// Stores the raw entity in the shared
												// VHApplication.entity map under its uuid.
												VHApplication.entity.put(stringTemp, list_Issue
														.get(i));
												Log.d(TAG, "course_UUID:" + stringTemp + " list_Issue:i:"+i );

											}

											// The display name comes from "course_name", falling
											// back to "name" only when "course_name" is absent.
											jsonTemp = properties.get("course_name");
											
											if (jsonTemp != null) {
												stringTemp = jsonTemp.asText();
												if (stringTemp != null) {
													mapToDate.put("course_name",
															stringTemp);
													Log.d(TAG, "course_name:" + stringTemp);
												}
											} else {
												jsonTemp = properties.get("name");
												if (jsonTemp != null) {
													stringTemp = jsonTemp.asText();
													if (stringTemp != null) {
														mapToDate.put("course_name",
																stringTemp);
														Log.d(TAG, "name:" + stringTemp);
													}
												}
											}

											// Defaults to 1 when number_of_lessons is absent, so
											// weeksToDates below is asked for one lesson and
											// total_hours stays unset.
											int number_of_lessons = 1; // 课程课时
											jsonTemp = properties.get("number_of_lessons");
											if (jsonTemp != null) {
												stringTemp = jsonTemp.asText();
												if (stringTemp != null) {
													Log.d(TAG, "total_hours:"
															+ stringTemp + "课时");
													number_of_lessons = Integer.parseInt(stringTemp);
													mapToDate
													.put("total_hours",
															stringTemp
															+ "课时");
												}
											}

											// The start date is read again and split into integer
											// year, month and day for the CountTimeUtil
											// constructor. It must have three numeric
											// dash-separated parts.
											String year_month_day = list_Issue
													.get(i)
													.getStringProperty("course_start_date");

											String[] year_Month_Day = year_month_day
													.split("-");

											int startYear = Integer
													.parseInt(year_Month_Day[0]);
											int startMonth = Integer
													.parseInt(year_Month_Day[1]);
											int startDay = Integer
													.parseInt(year_Month_Day[2]);


											CountTimeUtil countTimeUtil = new CountTimeUtil(startYear,
													startMonth, startDay);
											
											// One slot per weekday, where -1 means no lesson that
											// day.
											int[] weeks = new int[7];
											weeks[0] = -1;
											weeks[1] = -1;
											weeks[2] = -1;
											weeks[3] = -1;
											weeks[4] = -1;
											weeks[5] = -1;
											weeks[6] = -1;

											Map<String, JsonNode> mapMap = list_Issue.get(i).getProperties();
											JsonNode jsonTempMap = mapMap.get("course_date_time");
											JsonNode jsonTempListMap = jsonTempMap != null ? jsonTempMap.get("date_times") : null;
											Iterator<JsonNode> iterMap = jsonTempListMap != null ? jsonTempListMap.iterator() : new ArrayList<JsonNode>().iterator();
											JsonNode iterIter = null;
											int index = 0;

											// Each "date" d in 1..6 sets weeks[d-1] = d, while 7
											// sets weeks[6] = 0 rather than 7. Dates 1, 3 and 7
											// give [1, -1, 3, -1, -1, -1, 0]. A missing
											// course_date_time or date_times leaves every slot at
											// -1.
											while (iterMap.hasNext()) {
												iterIter = (JsonNode) iterMap.next();
												index = Integer.parseInt(iterIter.get("date").asText());
												// 1:星期一；2：星期二；3：星期三；4：星期四；5：星期五；6：星期六；7：星期天
												if (index == 7) {
													// 1:星期一；2：星期二；3：星期三；4：星期四；5：星期五；6：星期六；0：星期天
													weeks[6] = 0;
													continue;
												}
												weeks[index - 1] = index;
											}

											// Returns one string per lesson. The text before the
											// first comma of each is parsed as yyyy-MM-dd below.
											String[] dateS = countTimeUtil.weeksToDates(weeks,number_of_lessons);

											int timeClass = 0;
											SimpleDateFormat sdfFormat = new SimpleDateFormat("yyyy-MM-dd");
											long nowTime = System.currentTimeMillis();
											// Counts lessons whose date, taken at the start of
											// that day, is at or before now, so a lesson dated
											// today already counts as held. With 10 lesson dates
											// of which 3 are today or earlier, had_total_hours
											// becomes "3". A date that fails to parse is not
											// counted.
											for (int k = 0; k < dateS.length; k++) {
												String year_month_day_SS = dateS[k].split(",")[0];
												try {
													if (sdfFormat.parse(year_month_day_SS).getTime() <= nowTime) {
														timeClass++;
														Log.i(TAG,
																"timeClass:"
																		+ timeClass);
													}
												} catch (ParseException e) {
													e.printStackTrace();
												}
												Log.i(TAG,
														"regist_close_time > nowTime");
											}

											Log.i(TAG, "mapToDate");
											mapToDate.put("had_total_hours",
													timeClass + "");


											// Only the first entry of date_times is shown. Its
											// date selects a Chinese numeral, so date 3 reads
											// NUM_TO_CHINESE[2], and its start_time and end_time
											// form specific_time. With no entries, both fields get
											// the "未定" placeholder texts.
											JsonNode list_time = properties
													.get("course_date_time");

											Iterator<JsonNode> list = list_time != null && list_time.get("date_times") != null ? list_time
													.get("date_times").iterator() : null;
											Log.d(TAG, "list" + list);
											if (list == null || !list.hasNext()) {
												mapToDate.put("week_day",
														"星期几未定");
												mapToDate.put("specific_time",
														"具体时间未定");
											} else {
												JsonNode list_each = list.next();
												int dateInt = Integer.parseInt(list_each
														.get("date").asText());
												Log.d(TAG, list_each
														.get("date").asText());
												String dateString = Constantable.NUM_TO_CHINESE[dateInt - 1];

												mapToDate.put("week_day",
														"周" + dateString);

												String startTime = list_each
														.get("start_time")
														.asText();
												String endTime = list_each
														.get("end_time")
														.asText();
												mapToDate.put(
														"specific_time",
														startTime
														+ "-"
														+ endTime);
											}

											Log.d(TAG,mapToDate + "");
											list_authed.add(mapToDate);
										}
									}

									Log.d(TAG, "list_authed:" + list_authed);

									// As in the review-status callback, the list view is built or
									// refreshed only when at least one row was added.
									boolean flag = list_datas
											.addAll(list_authed);
									if (flag) {
										initListView();
									}

									Message msg = new Message();
									// The empty-state message matches the filter. It shows only
									// when list_datas is still empty, and that count includes rows
									// already appended by the review-status callback.
									if (course_judge == Constantable.COURSE_ISSUE_QUANBUCOURSES) {
										//all

										if (list_datas.size() == 0) {
											tv_empty.setVisibility(View.VISIBLE);
											tv_empty.setText("您暂时没有发布课程");
										}

									}else if (course_judge == Constantable.COURSE_ISSUE_ZHAOSHOUZHONG) {
										//招收中

										if (list_datas.size() == 0) {
											tv_empty.setVisibility(View.VISIBLE);
											tv_empty.setText("您暂时没有招收中课程");
										}

									}else if (course_judge == Constantable.COURSE_ISSUE_JIAOXUEZHONG) {
										//教学中

										if (list_datas.size() == 0) {
											tv_empty.setVisibility(View.VISIBLE);
											tv_empty.setText("您暂时没有教学中课程");
										}

									}else if (course_judge == Constantable.COURSE_ISSUE_YIJIESHU) {
										//已结束

										if (list_datas.size() == 0) {
											tv_empty.setVisibility(View.VISIBLE);
											tv_empty.setText("您暂时没有已结束课程");
										}

									}

								} else {
									tv_empty.setVisibility(View.VISIBLE);
									tv_empty.setText("您暂时没有发布课程");

								}

							}
						}
					}

				}, userUUID, null);	

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG,"onActivityResultSubmit-----------requestCode:" + requestCode+ " resultCode:" + resultCode+ " clickWhich:" + clickWhich+ " data:" +data);
		// A result code of 101 removes the last tapped row and refreshes the list. Other codes
		// leave the list unchanged.
		if (resultCode == 101) {
			list_datas.remove(clickWhich);
			initListView();
		}
	}

	/**
	 * 初始化 数据
	 */
	private void initData() {
		// Creates all three lists anew, so each call starts with empty data.
		tv_empty = (TextView) findViewById(R.id.center_issue_empty_textview);

		list_datas = new ArrayList<Map<String, Object>>();
		list_unauthed = new ArrayList<Map<String, Object>>();

		list_authed = new ArrayList<Map<String, Object>>();

		// The user uuid is read from shared preferences under "useruuid", defaulting to "user",
		// and is passed to both requests.
		userUUID = VHApplication.sp.getString("useruuid", "user");

		intent = getIntent();
		course_judge = intent.getIntExtra("type", 0);
		Log.d(TAG, "course_judge:" + course_judge);
		

		// The action bar title follows the filter. Any other value leaves the title unchanged.
		if (course_judge == Constantable.COURSE_ISSUE_QUANBUCOURSES) {
			ActionBar.action_bar_definition_title_tv.setText("已发布");
		}
		else if (course_judge == Constantable.COURSE_ISSUE_ZHAOSHOUZHONG) {
			ActionBar.action_bar_definition_title_tv.setText("未开始");
		}else if (course_judge == Constantable.COURSE_ISSUE_JIAOXUEZHONG) {
			ActionBar.action_bar_definition_title_tv.setText("进行中");
		}else if (course_judge == Constantable.COURSE_ISSUE_YIJIESHU) {
			ActionBar.action_bar_definition_title_tv.setText("已结束");
		}
	}

	/**
	 * Runs once, from the first initListView call, after a callback has already added rows.
	 */
	private void initIssueListView() {
		centerIssueLV = (ListView) findViewById(R.id.center_issue_relative_overall_listview);
		centerIssueLV.setDividerHeight(0);
		centerIssueAdapter = new CenterIssueAdapter();
		centerIssueLV.setAdapter(centerIssueAdapter);
		centerIssueLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				clickWhich = position;
				SoundUtil.playSound();						//播放提示音
				// The tap is dispatched only on the row's "doJobContent". A row without it plays
				// the sound and nothing more.
				String doJobContent = (String) list_datas.get(position).get("doJobContent");
				Log.d(TAG,"onItemClickdoJobContent:"+doJobContent);

				Intent intentPost = new Intent();

				// The three date-based states reuse the activity's own launch intent, so its
				// existing extras travel with it and "type" is overwritten with the current
				// filter.
				if ("招收中".equals(doJobContent)) {
					Toast.makeText(getApplicationContext(), "招收中",
							Toast.LENGTH_SHORT).show();

					intent.putExtra("transitionID", 10);
					intent.putExtra("course_UUID",
							(String) list_datas.get(position).get("course_UUID"));
					intent.putExtra("category", "课程");
					intent.putExtra("type", course_judge);
					Log.d(TAG, "type:" + course_judge);
					intent.setClass(CenterIssueActivity.this,BeautifulDetailActivity.class);

					// Started for result with request code 0, so onActivityResult can remove this
					// row when the screen returns 101.
					startActivityForResult(intent, 0);
				}
				else if ("教学中".equals(doJobContent)) {
					Toast.makeText(getApplicationContext(), "教学中",
							Toast.LENGTH_SHORT).show();

					intent.putExtra("transitionID", 12);

					intent.putExtra("type", course_judge);
					Log.d(TAG, "type:" + course_judge);
					intent.putExtra("course_name",
							(String) list_datas.get(position).get("course_name"));
					intent.putExtra("course_UUID", (String) list_datas.get(position)
							.get("course_UUID"));
					intent.setClass(CenterIssueActivity.this,ConversationActivity.class);

					// Started without a result, so returning from this screen never removes a row.
					startActivity(intent);

				}
				else if ("已结束".equals(doJobContent)) {
					Toast.makeText(getApplicationContext(), "已结束",
							Toast.LENGTH_SHORT).show();
					intent.putExtra("transitionID", 15);
					intent.putExtra("course_name",
							(String) list_datas.get(position).get("course_name"));
					intent.putExtra("course_UUID", (String) list_datas.get(position)
							.get("course_UUID"));
					intent.setClass(CenterIssueActivity.this,ConversationActivity.class);

					startActivity(intent);
				}
				else if ("审核中".equals(doJobContent)) {
					Toast.makeText(getApplicationContext(), "审核中课程",
							Toast.LENGTH_SHORT).show();

					// toString is called on course_UUID, so the row must have one.
					String course_UUID = list_datas.get(position).get("course_UUID").toString();
					intentPost.putExtra("transitionID", 402);
					intentPost.putExtra("category", "课程");
					intentPost.putExtra("course_UUID",
							course_UUID);
					intentPost.setClass(CenterIssueActivity.this,BeautifulDetailActivity.class);

					startActivityForResult(intentPost, 0);

				}
				else if ("审核未通过".equals(doJobContent)) {
					Toast.makeText(getApplicationContext(), "审核未通过课程",
							Toast.LENGTH_SHORT).show();

					String course_UUID = list_datas.get(position).get("course_UUID").toString();
					intentPost.putExtra("transitionID", 401);
					intentPost.putExtra("category", "课程");
					intentPost.putExtra("course_UUID",
							course_UUID);
					intentPost.setClass(CenterIssueActivity.this,BeautifulDetailActivity.class);
					startActivityForResult(intentPost, 0);
				}
			}
		});
		centerIssueAdapter.notifyDataSetChanged();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Closes the screen without setting a result.
	 */
	@Override
	public void onBack() {
		finish();
	}

	/**
	 * Per-row cache of the child views, plus the text colors captured when the row was inflated.
	 */
	private class CenterIssueHolder {
		private TextView courseNameHolder;
		private TextView weekDayHolder;
		private TextView totalHoursHolder;
		private TextView specificTimeHolder;
		private TextView doJobHolder;
		private RelativeLayout doJobRelativHolder;
		private ColorStateList courseNameColors;
		private ColorStateList weekDayColors;
		private ColorStateList totalHoursColors;
	}

	private class CenterIssueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list_datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			CenterIssueHolder ciHolder = null;

			// New rows are inflated and their default text colors saved. Recycled rows reuse the
			// holder stored in the view's tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(CenterIssueActivity.this)
						.inflate(R.layout.center_issue_item, parent, false);

				ciHolder = new CenterIssueHolder();

				ciHolder.courseNameHolder = (TextView) convertView
						.findViewById(R.id.center_issue_item_course_name);
				ciHolder.weekDayHolder = (TextView) convertView
						.findViewById(R.id.center_issue_item_week_day);
				ciHolder.totalHoursHolder = (TextView) convertView
						.findViewById(R.id.center_issue_item_total_hours);
				ciHolder.specificTimeHolder = (TextView) convertView
						.findViewById(R.id.center_issue_item_specific_time);
				ciHolder.doJobHolder = (TextView) convertView
						.findViewById(R.id.center_issue_item_do_job);
				ciHolder.doJobRelativHolder = (RelativeLayout) convertView
						.findViewById(R.id.center_issue_item_do_job_relative);
				ciHolder.courseNameColors = ciHolder.courseNameHolder.getTextColors();
				ciHolder.weekDayColors = ciHolder.weekDayHolder.getTextColors();
				ciHolder.totalHoursColors = ciHolder.totalHoursHolder.getTextColors();
				convertView.setTag(ciHolder);
			} else {
				ciHolder = (CenterIssueHolder) convertView.getTag();
			}

			ciHolder.courseNameHolder.setText((String) list_datas.get(position)
					.get("course_name"));

			String doJobContent = (String) list_datas.get(position).get("doJobContent");
			// Default colors are restored on every bind because "已结束" rows switch three fields to
			// center_issue_item_do_job_relative_yijieshu, which a recycled view would otherwise
			// keep.
			ciHolder.courseNameHolder.setTextColor(ciHolder.courseNameColors);
			ciHolder.weekDayHolder.setTextColor(ciHolder.weekDayColors);
			ciHolder.totalHoursHolder.setTextColor(ciHolder.totalHoursColors);

			// Each status fills the weekday and hours fields differently. Only "教学中" shows the
			// specific-time field, and the other statuses hide it.
			if ("招收中".equals(doJobContent)) {
				ciHolder.doJobHolder.setText("招收中");
				ciHolder.weekDayHolder.setText((String) list_datas.get(position)
						.get("course_start_time"));
				ciHolder.totalHoursHolder.setText((String) list_datas.get(position)
						.get("total_hours"));
				ciHolder.specificTimeHolder.setVisibility(View.GONE);
				ciHolder.doJobRelativHolder
				.setBackgroundResource(R.drawable.center_issue_item_do_job_shape);
			}
			else if ("教学中".equals(doJobContent)) {
				ciHolder.doJobHolder.setText("教学中");
				// Shows held lessons against the total, so had_total_hours "3" and total_hours
				// "10课时" give "3/10课时".
				ciHolder.totalHoursHolder.setText((String) list_datas.get(position)
						.get("had_total_hours")
						+ "/"
						+ (String) list_datas.get(position).get("total_hours"));
				ciHolder.weekDayHolder.setText((String) list_datas.get(position)
						.get("week_day"));
				ciHolder.specificTimeHolder.setText((String) list_datas.get(position)
						.get("specific_time"));
				ciHolder.specificTimeHolder.setVisibility(View.VISIBLE);
				ciHolder.doJobRelativHolder
				.setBackgroundResource(R.drawable.center_issue_item_do_job_jiaoxuezhong);
			}
			else if ("已结束".equals(doJobContent)) {
				ciHolder.doJobHolder.setText("已结束");
				ciHolder.doJobRelativHolder
				.setBackgroundResource(R.drawable.center_issue_item_do_job_yijieshu);

				ciHolder.weekDayHolder.setText((String) list_datas.get(position)
						.get("course_start_time")
						+ "-"
						+ (String) list_datas.get(position).get("course_end_time"));
				ciHolder.totalHoursHolder.setText((String) list_datas.get(position)
						.get("total_hours"));

				ciHolder.specificTimeHolder.setVisibility(View.GONE);

				ciHolder.courseNameHolder.setTextColor(getApplicationContext()
						.getResources().getColor(
								R.color.center_issue_item_do_job_relative_yijieshu));
				ciHolder.weekDayHolder.setTextColor(getApplicationContext()
						.getResources().getColor(
								R.color.center_issue_item_do_job_relative_yijieshu));
				ciHolder.totalHoursHolder.setTextColor(getApplicationContext()
						.getResources().getColor(
								R.color.center_issue_item_do_job_relative_yijieshu));
			}
			else if ("审核中".equals(doJobContent)) {
				ciHolder.specificTimeHolder.setVisibility(View.GONE);
				ciHolder.doJobHolder.setText("审核中");
				ciHolder.totalHoursHolder.setText((String) list_datas.get(position)
						.get("total_hours"));

				ciHolder.weekDayHolder.setText((String) list_datas.get(position)
						.get("course_start_time")
						+ "-"
						+ (String) list_datas.get(position).get("course_end_time"));
				ciHolder.doJobRelativHolder
				.setBackgroundResource(R.drawable.center_issue_item_do_job_authed_ing);

			}
			else if ("审核未通过".equals(doJobContent)) {
				ciHolder.specificTimeHolder.setVisibility(View.GONE);
				ciHolder.doJobHolder.setText("审核未通过");
				ciHolder.totalHoursHolder.setText((String) list_datas.get(position)
						.get("total_hours"));

				ciHolder.weekDayHolder.setText((String) list_datas.get(position)
						.get("course_start_time")
						+ "-"
						+ (String) list_datas.get(position).get("course_end_time"));
				ciHolder.doJobRelativHolder
				.setBackgroundResource(R.drawable.center_issue_item_do_job_authed_unpress);

			}
			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog so it does not outlive the activity when no response has
		// arrived yet.
		ProgressShow.closeProgressDialog();
	}
}
