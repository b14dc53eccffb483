/*
 * Lists the current user's courses that are under review or were rejected, together with the
 * user's own activities, and sends a tapped row to a detail or conversation screen based on its
 * status label. onCreate builds the views, shows a progress dialog and then sends two Usergrid
 * requests. getCourseAsync fills data_unauthed with courses whose status is 1 or 2, and
 * getTeachAsync fills data_authed with entities that carry a category, each given a time-based
 * label. Each callback sorts its own list, appends it to the shared data_issue list and calls
 * initListView, which binds IssueAdapter once and afterwards only refreshes it. A result code of
 * 101 from a launched screen removes the last tapped row.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.ProgressShow;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.SoundUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.UGClient;
import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * 发起模块：显示用户发起的活动，以及审核中、审核未通过的活动
 */
public class ActivityIssueActivity extends Activity {

	private String TAG = "ActivityIssueActivity";

	private UGClient client;// usergrid 客户端
	/**
	 * Attached to issue_listview by the first initListView call; it reads its rows straight from
	 * data_issue.
	 */
	private BaseAdapter issue_adAdapter;
	/**
	 * Each row is a map with keys such as course_name, course_UUID, sJudge, date, start_end_time
	 * and course_start_date; rows are added only by the two callbacks and removed only on result
	 * 101.
	 */
	private ArrayList<Map<String, Object>> data_issue;// 存放发起活动和未认证状态的ArrayList
	private ArrayList<Map<String, Object>> data_unauthed;// 未认证的
	/**
	 * Each entry here also holds lTime, the key that orders this list.
	 */
	private ArrayList<Map<String, Object>> data_authed;// 已认证
	private ListView issue_listview;
	private Intent issue_intent;
	private String userUUID;// 当前用户的uuid
	private TextView issue_empty;// 显示listview空数据时用到的TextView
	/**
	 * Position of the last tapped row, -1 until the first tap; onActivityResult removes this index
	 * from data_issue.
	 */
	private int clickWhich = -1;
	/**
	 * Stays 0 until initListView first binds the adapter and click listener, then becomes 1 so
	 * later calls only refresh.
	 */
	private int count = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_activity_issue);
		// Runs before the requests so that issue_listview, issue_empty and the adapter exist when
		// a callback uses them.
		initRelative();
		ProgressShow.initProgressDialog(ActivityIssueActivity.this,
				R.layout.progress_show);
		// Sets client, userUUID and the three lists; the requests below pass userUUID and add to
		// these lists, so this call must come first.
		initIntent();
		respUnauthedCourses();// 先获取未认证的
		try {
			// Blocks the calling thread for half a second between sending the unauthed request and
			// the authed one.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		initApiResponse();// 后获取已认证的
	}

	private void initIntent() {
		client = VHApplication.getUGClient();
		userUUID = VHApplication.sp.getString("useruuid", "user");
		data_issue = new ArrayList<Map<String, Object>>();
		data_authed = new ArrayList<Map<String, Object>>();
		data_unauthed = new ArrayList<Map<String, Object>>();
		issue_intent = getIntent();
		initActionBar();
	}

	// 获取未认证的
	private void respUnauthedCourses() {
		// Asks for the courses of userUUID; only entities whose authed_status is 1 or 2 become
		// rows, each labelled by its status.
		VHApplication.getUGClient().getCourseAsync(new ApiResponseCallback() {

			@Override
			public void onException(Exception paramException) {
				Log.d(TAG, "-----Exception:" + paramException);
			}

			@Override
			public void onResponse(ApiResponse r) {
				// A null response shows the network-error text in issue_empty instead of rows; the
				// progress dialog is closed only on the non-null path.
				if (r != null) {
					ProgressShow.closeProgressDialog();
					List<Entity> list = r.getEntities();
					for (int i = 0; i < list.size(); i++) {
						Map<String, Object> mapToData = new HashMap<String, Object>();
						Entity e = list.get(i);
						Map<String, JsonNode> properties_2 = e.getProperties();
						Log.d(TAG, "-----properties:" + properties_2);
						String course_name = e.getStringProperty("course_name");
						String course_UUID = e.getStringProperty("uuid");
						Log.d(TAG, "----course_name:" + course_name
								+ "+++++course_UUID:" + course_UUID);
						Map<String, JsonNode> properties = e.getProperties();
						// Every returned entity is cached in VHApplication.entity under its uuid
						// before the status filter, so entities with other statuses are cached as
						// well.
						VHApplication.entity.put(course_UUID, e);
						JsonNode authedTemp = properties.get("authed_status");
						if (authedTemp != null) {
							Log.d(TAG, "authed_status:" + authedTemp);
							// authed_status must be numeric text, or NumberFormatException is
							// thrown inside the callback; entities that lack the property are
							// skipped.
							int iAuthed_status = Integer.parseInt(authedTemp
									.asText());
							if (iAuthed_status == 1 || iAuthed_status == 2) {
								String sJudge = null;
								if (iAuthed_status == 1) {// 待审核
									sJudge = "\u5ba1\u6838\u4e2d";
								} else if (iAuthed_status == 2) {// 拒绝通过
									sJudge = "\u5ba1\u6838\u672a\u901a\u8fc7";
								}
								mapToData.put("authed_status", iAuthed_status);
								mapToData.put("sJudge", sJudge);
								String course_start_date = properties.get(
										"course_start_date").asText();
								properties.get("course_end_date").asText();
								// Stores the start date with dots in place of dashes.
								mapToData.put("course_start_date",
										year_month_dayTo(course_start_date));
								JsonNode date_time = properties
										.get("course_date_time");
								// course_date_time must exist and hold date_times, because
								// Jackson's get returns null for a missing key and the next call
								// would then fail.
								JsonNode date_times = date_time.get("date_times");
								Iterator<JsonNode> itr = date_times.iterator();
								// 只取第一条时间信息进行显示
								if (itr.hasNext()) {
									JsonNode date_foot = itr.next();
									// date is a weekday number that starts at 1: a date of 3 reads
									// NUM_TO_CHINESE[2], while 0 or a value past the array's
									// length throws.
									int iDate = Integer.parseInt(date_foot.get("date").asText());
									String sDate = Constantable.NUM_TO_CHINESE[iDate - 1];
									String date = "\u661f\u671f" + sDate;
									mapToData.put("date", date);
									String start_time = date_foot.get(
											"start_time").asText();
									String end_time = date_foot.get("end_time")
											.asText();
									// For example, a start_time of 09:00 and an end_time of 10:30
									// give 09:00-10:30.
									mapToData.put("start_end_time", start_time
											+ "-" + end_time);
								}
								mapToData.put("course_UUID", course_UUID);
								mapToData.put("course_name", course_name);
								data_unauthed.add(mapToData);
							}
						}
					}
					Log.d(TAG, "data_unauthed:" + String.valueOf(data_unauthed));
					// 冒泡排序
					int high = data_unauthed.size() - 1;
					int low;
					int j;
					for (low = 0; low < high; low++) {
						Map<String, Object> tmpAuthed = new HashMap<String, Object>();
						for (j = low; j < high; j++) {
							if (((Integer) (data_unauthed.get(j)
									.get("authed_status"))) < ((Integer) (data_unauthed
									.get(j + 1).get("authed_status")))) {
								tmpAuthed.putAll(data_unauthed.get(j));
								data_unauthed.get(j).putAll(
										data_unauthed.get(j + 1));
								data_unauthed.get(j + 1).putAll(tmpAuthed);
							}
						}
						high--;
						for (j = high; j > low; j--) {
							if (((Integer) (data_unauthed.get(j)
									.get("authed_status"))) > ((Integer) (data_unauthed
									.get(j - 1).get("authed_status")))) {
								tmpAuthed.putAll(data_unauthed.get(j));
								data_unauthed.get(j).putAll(
										data_unauthed.get(j - 1));
								data_unauthed.get(j - 1).putAll(tmpAuthed);
							}
						}
					}
					// 拼接获取到的List
					boolean flag = data_issue.addAll(data_unauthed);
					// addAll returns false when data_unauthed is empty, so an empty result neither
					// binds the list nor changes issue_empty.
					if (flag) {// ListView数据填充完毕后，调用此方法填充ListView数据
						initListView();
					}
				} else {
					Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u5f02\u5e38",
							Toast.LENGTH_LONG).show();
					issue_empty.setText("\u7f51\u7edc\u5f02\u5e38");
					issue_empty.setVisibility(View.VISIBLE);
				}
			}
		}, userUUID, null);
	}

	/**
	 * Joins the first three dash-separated parts with dots: a-b-c becomes a.b.c, a-b-c-d also
	 * becomes a.b.c, and fewer than three parts throw ArrayIndexOutOfBoundsException.
	 */
	private String year_month_dayTo(String course_time) {
		String[] time = course_time.split("-");
		String s2 = time[0] + "." + time[1] + "." + time[2];
		return s2;
	}

	// 获取当前用户发起的活动
	private void initApiResponse() {
		Log.d(TAG, "initApiResponse");
		// Asks for the activities of userUUID; entities that have a category become rows whose
		// label comes from CountTimeUtil.
		VHApplication.getUGClient().getTeachAsync(
				new ClientCallback<ApiResponse>() {

					@Override
					public void onResponse(ApiResponse apr) {
						if (apr == null) {
							ProgressShow.closeProgressDialog();
							Toast.makeText(getApplicationContext(), "\u7f51\u7edc\u5f02\u5e38",
									Toast.LENGTH_LONG).show();
							issue_empty.setText("\u7f51\u7edc\u5f02\u5e38");
							issue_empty.setVisibility(View.VISIBLE);
						} else if (apr != null) {
							ProgressShow.closeProgressDialog();
							List<Entity> list_issue = apr.getEntities();// 我发起的活动
							// An empty result only shows a message and leaves data_issue as it is.
							if (list_issue.size() == 0) {
								issue_empty.setText("\u60a8\u6ca1\u6709\u53d1\u8d77\u7684\u6d3b\u52a8");
								issue_empty.setVisibility(View.VISIBLE);
							} else if (list_issue.size() > 0) {
								boolean isExistFlag = false;
								for (int i = 0; i < list_issue.size(); i++) {
									Map<String, JsonNode> properties = list_issue
											.get(i).getProperties();
									JsonNode jsontemp = properties
											.get("category");
									Log.d(TAG, "jsonTemp:category:"
											+ jsontemp);
									// Entities without a category are skipped; isExistFlag records
									// whether at least one entity had one.
									if (jsontemp != null) {
										if (jsontemp != null) {
											jsontemp.asText();
											isExistFlag = true;
											String date = null;
											String start_time = null;
											String end_time = null;
											String course_name = null;
											Map<String, Object> mapToData = new HashMap<String, Object>();
											String course_UUID = list_issue
													.get(i).getStringProperty(
															"uuid");
											Log.d(TAG, "course_UUID:"
													+ course_UUID);
											mapToData.put("course_UUID",
													course_UUID);
											JsonNode course_name_node = properties
													.get("course_name");
											Log.d(TAG, "course_name_node:"
													+ course_name_node);
											// Falls back to the name property when course_name is
											// missing; if both are missing, asText is called on
											// null.
											if (course_name_node != null) {// 课程名称
												course_name = course_name_node
														.asText();
											} else if (course_name_node == null) {
												// 活动名称
												course_name = properties.get(
														"name").asText();
											}
											Log.d(TAG, "course_name:"
													+ course_name);
											mapToData.put("course_name",
													course_name);
											String course_start_date = properties
													.get("course_start_date")
													.asText();
											String course_end_date = properties
													.get("course_end_date")
													.asText();
											mapToData
													.put("course_start_date",
															year_month_dayTo(course_start_date));
											JsonNode date_time = properties
													.get("course_date_time");
											JsonNode date_times = date_time
													.get("date_times");
											Iterator<JsonNode> itr = date_times
													.iterator();
											JsonNode date_foot;
											// 取出第一条时间信息进行显示
											if (itr.hasNext()) {
											// Only the first date_times entry is used; when the
											// array is empty, date and start_end_time are never
											// put, and start_time and end_time stay null for the
											// checks below.
											date_foot = itr.next();
											int iDate = Integer
													.parseInt(date_foot.get(
															"date").asText());
											String sDate = Constantable.NUM_TO_CHINESE[iDate - 1];
											date = "\u661f\u671f" + sDate;
											mapToData.put("date", date);
											start_time = date_foot.get(
													"start_time").asText();
											end_time = date_foot.get("end_time")
													.asText();
											mapToData.put("start_end_time",
													start_time + "-" + end_time);
											}
											CountTimeUtil ctu = new CountTimeUtil();
											int iJudge = 0;
											mapToData.put("lTime", Long.MIN_VALUE);
											try {
												long lTime = ctu
														.judgeDayYtt(
																course_start_date,
																start_time,
																end_time);
												Log.d(TAG, "i:" + i + " lTime:"
														+ lTime);
												// lTime is the sort key below; it keeps the lowest
												// value unless judgeDayYtt returns normally.
												mapToData.put("lTime", lTime);
												// judgeDayYTT returns 0, 1 or 2, and each value maps
												// to one label below. iJudge stays 0 if either call
												// throws ParseException, and any other value leaves
												// sJudge null.
												iJudge = ctu.judgeDayYTT(
														course_start_date,
														start_time,
														course_end_date,
														end_time, course_name);
											} catch (ParseException e) {
												e.printStackTrace();
											}
											String sJudge = null;
											if (iJudge == 0) {
												sJudge = "\u672a\u5f00\u59cb";
											} else if (iJudge == 1) {
												sJudge = "\u8fdb\u884c\u4e2d";
											} else if (iJudge == 2) {
												sJudge = "\u5df2\u7ed3\u675f";
											}
											mapToData.put("sJudge", sJudge);
											Log.d(TAG, "\u6d3b\u52a8:mapToData:"
													+ mapToData);
											data_authed.add(mapToData);
										}
									}
								}
								// 冒泡排序
								int high = data_authed.size() - 1;
								int low;
								int j;
								for (low = 0; low < high; low++) {
									Map<String, Object> tmp = new HashMap<String, Object>();
									for (j = low; j < high; j++) {
										if ((Long) (data_authed.get(j)
												.get("lTime")) < (Long) (data_authed
												.get(j + 1).get("lTime"))) {
											tmp.putAll(data_authed.get(j));
											data_authed.get(j).putAll(
													data_authed.get(j + 1));
											data_authed.get(j + 1).putAll(tmp);
										}
									}
									high--;
									for (j = high; j > low; j--) {
										if ((Long) (data_authed.get(j)
												.get("lTime")) > (Long) (data_authed
												.get(j - 1).get("lTime"))) {
											tmp.putAll(data_authed.get(j));
											data_authed.get(j).putAll(
													data_authed.get(j - 1));
											data_authed.get(j - 1).putAll(tmp);
										}
									}
								}
								Log.d(TAG, "\u975e\u6d3b\u52a8:isExistFlag:" + isExistFlag);
								// Reached only when the response was non-empty but no entity had a
								// category.
								if (!isExistFlag) {
									issue_empty.setText("\u60a8\u6ca1\u6709\u62a5\u540d\u53c2\u52a0\u7684\u6d3b\u52a8");
									issue_empty.setVisibility(View.VISIBLE);
								} else if (isExistFlag) {
									// Authed rows go after whatever data_issue already holds, so
									// they follow the unauthed rows whenever that callback has
									// already run.
									boolean flag = data_issue
											.addAll(data_authed);
									if (flag) {
										initListView();
									}
								}
							}
						}
					}

					@Override
					public void onException(Exception paramException) {
						Log.d(TAG, "onException:" + paramException);
						// Unlike the unauthed request, a failure here closes the progress dialog
						// and shows the network-error text.
						ProgressShow.closeProgressDialog();
						issue_empty.setText("\u7f51\u7edc\u5f02\u5e38");
						issue_empty.setVisibility(View.VISIBLE);
					}
				}, userUUID, null);
	}

	// 填充ListView数据
	private void initListView() {
		// The adapter and the click listener are attached only on the first call; later calls,
		// after more rows arrive or a row is removed, just refresh the list.
		if (count == 0) {
			issue_listview.setAdapter(issue_adAdapter);
			issue_listview.setDividerHeight(0);
			issue_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int poistion, long id) {
					// Kept so that onActivityResult knows which row to drop.
					clickWhich = poistion;
					String sJudge = (String) data_issue.get(poistion).get(
							"sJudge");
					Log.d(TAG, "onItemClick:-------------sJudge:" + sJudge);
					//声音播放
					SoundUtil.playSound();
					Intent intent = new Intent();
					// Branches on the row's label. The two review labels open
					// BeautifulDetailActivity with its matching constants, and the label for
					// iJudge 0 opens it with transitionID 10. Every other label, null included,
					// opens ConversationActivity. All of these use request code 0.
					if ("\u5ba1\u6838\u672a\u901a\u8fc7".equals(sJudge)) {
						String course_UUID = (String) data_issue.get(poistion)
								.get("course_UUID").toString();
						intent.putExtra("transitionID", BeautifulDetailActivity.COURSE_CHECK_NOT_PASSED);
						intent.putExtra("category", "\u6d3b\u52a8");
						intent.putExtra("course_UUID", course_UUID);
						intent.setClass(ActivityIssueActivity.this,
								BeautifulDetailActivity.class);
						startActivityForResult(intent, 0);
					} else if ("\u5ba1\u6838\u4e2d".equals(sJudge)) {
						String course_UUID = (String) data_issue.get(poistion)
								.get("course_UUID").toString();
						intent.putExtra("transitionID", BeautifulDetailActivity.COURSE_CHECKING);
						intent.putExtra("category", "\u6d3b\u52a8");
						intent.putExtra("course_UUID", course_UUID);
						intent.setClass(ActivityIssueActivity.this,
								BeautifulDetailActivity.class);
						startActivityForResult(intent, 0);
					} else if ("\u672a\u5f00\u59cb".equals(sJudge)) {// 未开始
						String course_UUID = data_issue.get(poistion)
								.get("course_UUID").toString();
						intent.putExtra("transitionID", 10);
						intent.putExtra("category", "\u6d3b\u52a8");
						intent.putExtra("course_UUID", course_UUID);
						intent.setClass(ActivityIssueActivity.this,
								BeautifulDetailActivity.class);
						startActivityForResult(intent, 0);
					} else {// 进行状态、已结束状态
						// Only this branch also passes course_name; type and transitionID are both
						// 202.
						intent.putExtra("type", 202);
						intent.putExtra("transitionID", 202);
						intent.putExtra(
								"course_UUID",
								(String) data_issue.get(poistion).get(
										"course_UUID"));
						intent.putExtra("course_name",
								(String) data_issue.get(poistion).get(
										"course_name"));
						intent.setClass(ActivityIssueActivity.this,
								ConversationActivity.class);
						startActivityForResult(intent, 0);
					}
				}
			});
			issue_adAdapter.notifyDataSetChanged();
			count = 1;
		} else if (count == 1) {
			issue_adAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResultIssue-----------requestCode:"
				+ requestCode + " resultCode:" + resultCode + " clickWhich:"
				+ clickWhich + " data:" + data);
		// Removes the row at clickWhich, the position from the last tap, and then refreshes the
		// list through initListView.
		if (resultCode == 101) {// 移除选中的项后进行ListView刷新
			Log.d(TAG, "onActivityResultIssue--------resultCode == 101-----");
			data_issue.remove(clickWhich);
			initListView();
		}
	}

	private void initActionBar() {
		// Sets the listener on the static back view held by ActionBar, which replaces any listener
		// set on it before.
		ActionBar.action_bar_definition_back
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean concernNotification = getIntent()
								.getBooleanExtra("concernNotification", false);
						if (concernNotification) {// 从关注通知进入时，返回个人中心
							Intent intent = new Intent();
							intent.setClass(ActivityIssueActivity.this,
									CoursePersonalCentre.class);
							intent.putExtra("concernNotification", true);
							startActivity(intent);
						} else {
							// Otherwise plays the click sound and clears
							// VHApplication.courseModel.
							SoundUtil.playSound();
							VHApplication.courseModel = null;
						}
						// The screen finishes on both paths.
						ActivityIssueActivity.this.finish();
					}
				});
	}

	private void initRelative() {
		issue_empty = (TextView) findViewById(R.id.activity_issue_empty_textview);
		issue_listview = (ListView) findViewById(R.id.activity_issue_listview);
		// Created here but attached to the list only in initListView.
		issue_adAdapter = new IssueAdapter();
	}

	/**
	 * Reads data_issue directly, so the row count and content follow every change to that list
	 * once notifyDataSetChanged is called.
	 */
	private class IssueAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return data_issue.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActivityIssueHolder activityIssueHolder = null;
			String sJudge = (String) data_issue.get(position).get("sJudge");
			// New views are inflated and their child views cached in a holder; recycled views
			// reuse the holder stored as their tag.
			if (convertView == null) {
				convertView = LayoutInflater
						.from(getApplicationContext())
						.inflate(
								R.layout.user_activity_issue_listview_item,
								parent, false);
				activityIssueHolder = new ActivityIssueHolder();
				activityIssueHolder.courseNameHolder = (TextView) convertView
						.findViewById(R.id.user_issue_item_course_name);
				activityIssueHolder.weekDayHolder = (TextView) convertView
						.findViewById(R.id.user_issue_item_week_day);
				activityIssueHolder.yearMonthDayHolder = (TextView) convertView
						.findViewById(R.id.user_issue_item_year_month_day_time);
				activityIssueHolder.specificTimeHolder = (TextView) convertView
						.findViewById(R.id.user_issue_item_total_hours);
				activityIssueHolder.doJobHolder = (TextView) convertView
						.findViewById(R.id.user_issue_item_do_job);
				activityIssueHolder.doJobRelativHolder = (RelativeLayout) convertView
						.findViewById(R.id.user_issue_item_do_job_relative);
				convertView.setTag(activityIssueHolder);
			} else {
				activityIssueHolder = (ActivityIssueHolder) convertView
						.getTag();
			}
			activityIssueHolder.courseNameHolder.setText((CharSequence) data_issue
					.get(position).get("course_name"));
			activityIssueHolder.weekDayHolder.setText((CharSequence) data_issue.get(
					position).get("date"));
			activityIssueHolder.yearMonthDayHolder
					.setText((CharSequence) data_issue.get(position).get(
							"course_start_date"));
			activityIssueHolder.specificTimeHolder
					.setText((CharSequence) data_issue.get(position).get(
							"start_end_time"));
			Log.d(TAG, "sJudge:" + sJudge);
			// The background of the status area is chosen from five labels; any other label leaves
			// the background unchanged.
			if ("\u672a\u5f00\u59cb".equals(sJudge)) {
				activityIssueHolder.doJobRelativHolder
						.setBackgroundResource(R.drawable.center_issue_item_do_job_shape);
			} else if ("\u8fdb\u884c\u4e2d".equals(sJudge)) {
				activityIssueHolder.doJobRelativHolder
						.setBackgroundResource(R.drawable.center_issue_item_do_job_jiaoxuezhong);
			} else if ("\u5df2\u7ed3\u675f".equals(sJudge)) {
				activityIssueHolder.doJobRelativHolder
						.setBackgroundResource(R.drawable.center_issue_item_do_job_yijieshu);
			} else if ("\u5ba1\u6838\u4e2d".equals(sJudge)) {
				activityIssueHolder.doJobRelativHolder
						.setBackgroundResource(R.drawable.center_issue_item_do_job_authed_ing);
			} else if ("\u5ba1\u6838\u672a\u901a\u8fc7".equals(sJudge)) {
				activityIssueHolder.doJobRelativHolder
						.setBackgroundResource(R.drawable.center_issue_item_do_job_authed_unpress);
			}
			// The status text is the label itself, so a row with a null sJudge shows no text.
			activityIssueHolder.doJobHolder.setText(sJudge);
			return convertView;
		}
	}

	// item holder
	private class ActivityIssueHolder {
		private TextView courseNameHolder;
		private TextView weekDayHolder;
		private TextView yearMonthDayHolder;
		private TextView specificTimeHolder;
		private TextView doJobHolder;
		private RelativeLayout doJobRelativHolder;
	}

	@Override
	protected void onDestroy() {
		// 关闭对话框
		super.onDestroy();
		// Closes the progress dialog so that it does not outlive the screen when no callback has
		// closed it.
		ProgressShow.closeProgressDialog();
	}
}
