/*
 * Lists the courses the current user has registered for, fetched asynchronously through the
 * UGClient. Each returned entity that has a "category" property is flattened into a map holding
 * its name, first weekday, time span, location, status label and a sort key "lTime". The maps are
 * sorted by lTime in descending order and shown through SubmitAdapter. Tapping a not-yet-started
 * course opens its detail screen for a result. A result with err_code 0 or 1 removes that row,
 * while other statuses open a conversation instead.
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
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 *报名活动 
 */
public class ActivitySubmitActivity extends Activity {
	
	/**报名——————————————————————————————————————————————————————————*/

	private Intent submit_intent;
	/**
	 * Read from shared preferences, with "user" as the fallback, and passed as the owner to the
	 * registration query.
	 */
	private String userUUID;
	private UGClient client;
	private ListView submit_listview;//活动界面的listview
	/**
	 * Each map is one row, keyed by the strings that getView, the click handler and the sort read.
	 */
	private ArrayList<Map<String, Object>> data_submit;
	private BaseAdapter submit_adAdapter;
	private TextView submit_empty;
	private String TAG = "ActivitySubmitActivity";
	/**
	 * count tracks whether the list has been wired (0 means not yet, 1 means done). iPosition is
	 * the last clicked row, or -1 before any click.
	 */
	private int count = 0,iPosition=-1;
	

	/**
	 * The first call attaches the adapter and the click listener, and later calls only refresh the
	 * rows.
	 */
	private void initListView() {
		if (count == 0) {//初始化时
			submit_listview.setAdapter(submit_adAdapter);
			submit_listview.setDividerHeight(0);
			submit_listview
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(
								AdapterView<?> parent, View view,
								int position, long id) {
							SoundUtil.playSound();
							// Remembered so that onActivityResult can remove this row when the
							// detail screen reports a change.
							iPosition = position;
							Log.d(TAG,"----------------onItemClick:"+data_submit.get(position).get("sJudge"));
							Intent intent = new Intent();
							intent.putExtra("type", 201);
							intent.putExtra("course_UUID", (String)data_submit.get(position).get("course_UUID"));
							intent.putExtra("course_name", (String)data_submit.get(position).get("course_name"));
							intent.putExtra("latitude", (Double)data_submit.get(position).get("latitude"));
							intent.putExtra("longitude", (Double)data_submit.get(position).get("longitude"));
							
							// Only not-started courses go to the detail screen under request code
							// 31, whose result can remove the row. Running and finished courses
							// open the conversation with no result.
							if (("未开始").equals(data_submit.get(position).get("sJudge"))) {  //点击item跳转到活动详情
								intent.putExtra("category","活动");
								intent.putExtra("transitionID", BeautifulDetailActivity.MULTI_COURSE_CANCEL);
								intent.setClass(ActivitySubmitActivity.this,
										BeautifulDetailActivity.class);
								startActivityForResult(intent, 31);
							} else {
								intent.putExtra("transitionID", 201);//点击item跳转到聊天
								intent.setClass(ActivitySubmitActivity.this, ConversationActivity.class);
								startActivity(intent);
								
							}
							
							
						}
					});
			submit_adAdapter.notifyDataSetChanged();//如果数据源发生变化则会调用适配器的数据更新方法
			count = 1;
		} else if (count == 1) {//更新界面
			submit_adAdapter.notifyDataSetChanged();
			
		}

	}
	/**列表项控件持有类*/
	private class ActivitySubmitHolder {
		/**
		 * Caches the row's child views so getView on a recycled row skips findViewById.
		 */
		private TextView courseNameHolder;
		private TextView weekDayHolder;
		private TextView yearMonthDayHolder;
		private TextView specificTimeHolder;
		private TextView doJobHolder;
		private RelativeLayout doJobRelativHolder;
	}
	/**报名活动列表适配器*/
	private class SubmitAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The row count comes straight from data_submit, so the adapter must be notified after
			// every add or remove.
			return data_submit.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the row's map.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ActivitySubmitHolder activitySubmitHolder;
			if (convertView == null) {// 如果等于null重新布局，Holder获得控件findviewbyid,单个控件找到
				convertView = LayoutInflater
						.from(getApplicationContext())
						.inflate(
								R.layout.user_activity_submit_listview_item,
								parent, false);
				activitySubmitHolder = new ActivitySubmitHolder();
				activitySubmitHolder.courseNameHolder = (TextView) convertView
						.findViewById(R.id.user_submit_item_course_name);
				activitySubmitHolder.weekDayHolder = (TextView) convertView
						.findViewById(R.id.user_submit_item_week_day);
				activitySubmitHolder.yearMonthDayHolder = (TextView) convertView
						.findViewById(R.id.user_submit_item_year_month_day_time);
				activitySubmitHolder.specificTimeHolder = (TextView) convertView
						.findViewById(R.id.user_submit_item_total_hours);
				activitySubmitHolder.doJobHolder = (TextView) convertView
						.findViewById(R.id.user_submit_item_do_job);
				activitySubmitHolder.doJobRelativHolder = (RelativeLayout) convertView
						.findViewById(R.id.user_submit_item_do_job_relative);

				convertView.setTag(activitySubmitHolder);// getTag要设置好Tag
			} else {
				activitySubmitHolder = (ActivitySubmitHolder) convertView
						.getTag();
			}

			activitySubmitHolder.courseNameHolder.setText((String) data_submit.get(position).get("course_name"));
			activitySubmitHolder.weekDayHolder.setText((String) data_submit.get(position).get("date"));
			activitySubmitHolder.yearMonthDayHolder.setText((String) data_submit.get(position).get("course_start_date"));
			activitySubmitHolder.specificTimeHolder.setText((String) data_submit.get(position).get("start_end_time"));
			
			// An empty label gets none of the three backgrounds, so a recycled row keeps whatever
			// background it was last given.
			String sJudge = (String) data_submit.get(position).get("sJudge");
			Log.d(TAG, "sJudge:"+sJudge);
			if ("未开始".equals(sJudge)) {
				activitySubmitHolder.doJobRelativHolder.setBackgroundResource(R.drawable.center_issue_item_do_job_shape);
			} else if ("进行中".equals(sJudge)) {
				activitySubmitHolder.doJobRelativHolder.setBackgroundResource(R.drawable.center_issue_item_do_job_jiaoxuezhong);
			} else if ("已结束".equals(sJudge)) {
				activitySubmitHolder.doJobRelativHolder.setBackgroundResource(R.drawable.center_issue_item_do_job_yijieshu);
				
			}
			activitySubmitHolder.doJobHolder.setText(sJudge);

			return convertView;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);//super代表父类
		setContentView(R.layout.user_activity_submit);  //指定当前的view，可以自己定义一个view
		// Must run first, because the response callbacks use submit_empty and the adapter created
		// there.
		initRelative();
		// The dialog is closed by whichever response callback runs, and again in onDestroy.
		ProgressShow.initProgressDialog(ActivitySubmitActivity.this, R.layout.progress_show);
		initIntent();
		initApiResponse();
	}
	/**初始化意图和返回按钮*/
	private void initIntent() {
		// Created before the request starts, so the callback always has a list to fill.
		data_submit = new ArrayList<Map<String, Object>>();
		submit_intent = getIntent();
		userUUID = VHApplication.sp.getString("useruuid", "user"); // 获取useruuid
		initActionBar();
	}

	private void initActionBar() {
		ActionBar.action_bar_definition_back
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {  //监听到点击事件
						// When opened from a notification, back goes to the personal centre.
						// Otherwise it clears the shared course model before finishing.
						if (getIntent().getBooleanExtra("concernNotification",false)) {
							Intent intent = new Intent();
							intent.setClass(
									ActivitySubmitActivity.this,
									CoursePersonalCentre.class);
							intent.putExtra("concernNotification", true);
							startActivity(intent);
							
						} else {
							SoundUtil.playSound();
							VHApplication.courseModel = null; // 清空数据
						}
						finish();	
					
					}
				});
	}

	/**判断是否是报名参加的活动+添加数据至data_submit+刷新+设置点击事件跳转到聊天界面*/
	private void initApiResponse() {
		// 获取报名的活动
		VHApplication.getUGClient().getCoursesRegisterAsync(userUUID,new ApiResponseCallback() {
					// A request failure shows the error text in the empty-state view instead of
					// the list.
					@Override
				public void onException(Exception e) {
					Log.d(TAG, "Exception:------:" + e);
					ProgressShow.closeProgressDialog();
					submit_empty.setText("网络异常");
					submit_empty.setVisibility(View.VISIBLE);
				}
					@Override
				public void onResponse(ApiResponse response) {
					Log.d(TAG, "initApiResponse");
					Map<String, JsonNode> property;
					// A null response is treated like a network failure.
					if (response == null) {
						ProgressShow.closeProgressDialog();
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_LONG).show();
						submit_empty.setText("网络异常");
						submit_empty.setVisibility(View.VISIBLE);
					} else if (response != null) {
						ProgressShow.closeProgressDialog();
						List<Entity> list_submit = response.getEntities(); // 获取报名活动界面活动列表
						// An empty entity list is reported without touching the list view.
						if (list_submit.size() == 0) {//判断用户的活动列表数量
							Toast.makeText(getApplicationContext(), "您没有报名参加的活动", Toast.LENGTH_LONG).show();
							submit_empty.setText("您没有报名参加的活动");
							submit_empty.setVisibility(View.VISIBLE);
						} else if (list_submit.size() > 0) {
							JsonNode jsonTemp;
							boolean isExistFlag = false;
							for (int i = 0; i < list_submit.size(); i++) {
								property = list_submit.get(i).getProperties();
								jsonTemp = property.get("category");  //只处理带category字段的条目
								Log.d(TAG, "jsonTemp:category:"+jsonTemp);
								// Entities with no category are skipped entirely and never become
								// rows.
								if (jsonTemp == null) {
									continue;
								}
								if (jsonTemp != null) {
									if (jsonTemp != null) {
										jsonTemp.asText();
									}
									// Set once any entity qualifies, and used below to decide
									// between the list and the empty message.
									isExistFlag = true;
									Map<String, Object> mapToData = new HashMap<String,Object>();
									JsonNode jn = list_submit.get(i).getProperties().get("location"); 
									if (jn != null) {
										JsonNode latitudeJn = jn.get("latitude");
										JsonNode longitudeJn = jn.get("longitude");
										// Coordinates are stored only when both are present.
										// Otherwise the keys are absent and the click handler
										// passes null extras.
										if (latitudeJn != null && longitudeJn != null) {
											mapToData.put("latitude",latitudeJn.asDouble());
											mapToData.put("longitude",longitudeJn.asDouble());
										}
									}

									String course_UUID = list_submit.get(i).getStringProperty("uuid");//获取活动uuid
									Log.d(TAG, "course_UUID:"+course_UUID);
									// Caches the raw entity under its uuid in the application-wide
									// map, presumably for later screens.
									VHApplication.entity.put(course_UUID,list_submit.get(i));
									mapToData.put("course_UUID",course_UUID);
									// 活动名称
									JsonNode course_name_node = property.get("course_name");
									String course_name = null;
									if (course_name_node != null) {
										Log.d(TAG, "course_name_node:"+course_name_node);
										course_name = course_name_node.asText();
									} else if (course_name_node == null) {//活动名称为空时使用name
										// Falls back to the "name" property when there is no
										// course_name.
										course_name = property.get("name").asText();
									}
									mapToData.put("course_name", course_name);
									// 获取json的course_start_date
									String course_start_date = property.get("course_start_date").asText();
									// 获取json的course_end_date
									String course_end_date = property.get("course_end_date").asText();
									mapToData.put("course_start_date", course_start_date);
									// Only the first date_times entry is used for the weekday and
									// time span.
									JsonNode date_times = property.get("course_date_time").get("date_times"); 
									Iterator<JsonNode> itr = date_times.iterator();
									JsonNode detail = null;
									String start_time = null;
									String end_time = null;
									// With no entries, the "date" and "start_end_time" keys are
									// missing and null times are passed to CountTimeUtil below.
									if (itr.hasNext()) {
									detail = itr.next();
									int iDate = Integer.parseInt(detail.get("date").asText());
			
									// The weekday number is 1-based, so date "3" reads index 2 of
									// the lookup table.
									String sDate = Constantable.NUM_TO_CHINESE[iDate - 1];
									String date = "星期" + sDate;
									mapToData.put("date", date);
									// 获取活动的开始时间
									start_time = detail.get("start_time").asText();
									// 活动的结束时间
									end_time = detail.get("end_time").asText(); 
									mapToData.put("start_end_time", start_time + "-" + end_time);
									}
									
									CountTimeUtil ctu = new CountTimeUtil();
									long lTime = 0;
									int iJudge = 0;
									String sJudge = "";
								
									// lTime is stored in both paths because the sort below casts
									// every row's lTime to Long. On a ParseException iJudge stays
									// 0, which labels the row as not started.
									try {
										lTime = ctu.judgeDayYtt(course_start_date,start_time, end_time);
										Log.d(TAG, "i:" + i + " lTime:" + lTime);
										mapToData.put("lTime", lTime);
										iJudge = ctu.judgeDayYTT(course_start_date, start_time, course_end_date,end_time, course_name);
									} catch (ParseException e) {
										mapToData.put("lTime", lTime);
										e.printStackTrace();
									}
									// Status codes 0, 1 and 2 map to three labels, and any other
									// code leaves the label empty.
									if (iJudge == 0) {
										sJudge = "未开始";
									} else if (iJudge == 1) {
										sJudge = "进行中";
									} else if (iJudge == 2) {
										sJudge = "已结束";
									}
									mapToData.put("sJudge", sJudge);
									Log.d(TAG, "活动:mapToData:"+ mapToData);
					
									data_submit.add(mapToData);// 获取要显示到视图的数据
								}
							}
							//根据lTime对活动进行降序排序
							int high = data_submit.size() - 1;
							for (int low = 0; low < high; low++) {
								Map<String, Object> tmp;
								for (int j = low; j < high; j++) {
									if ((Long) data_submit.get(j).get("lTime") < ((Long) data_submit.get(j + 1).get("lTime"))) {
										tmp = data_submit.get(j);
										data_submit.set(j, data_submit.get(j + 1));
										data_submit.set(j + 1, tmp);
									}
								}

								// The slot at high now holds its final value, so the range shrinks
								// before the backward pass.
								high--;
								for (int j = high; j > low; j--) {
									if ((Long) data_submit.get(j).get("lTime") > ((Long) data_submit.get(j - 1).get("lTime"))) {
										tmp = data_submit.get(j);
										data_submit.set(j, data_submit.get(j - 1));
										data_submit.set(j - 1, tmp);
									}
								}
								
							}

							Log.d(TAG, "非活动:isExistFlag:"+ isExistFlag);
							// Reached when every entity lacked a category.
							if (!isExistFlag) {
								Toast.makeText(ActivitySubmitActivity.this, "您没有报名参加的活动",Toast.LENGTH_SHORT).show();
								submit_empty.setText("您没有报名参加的活动");
								submit_empty.setVisibility(View.VISIBLE);
								return;
							}
					
							if (isExistFlag) {
								initListView();
							}
							return;
						}
					}
				}
		});
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResultiPosition:"+iPosition);
		// Only acts after a row click, since that click set the position being removed.
		if (iPosition>-1) {
			if (data != null) {
				int judge = data.getIntExtra("err_code", -1);
				Log.d(TAG, "judge:"+judge);
				// err_code 0 or 1 removes the clicked row. A missing code defaults to -1 and keeps
				// it.
				if (judge == 0 || judge == 1) {
					// The list is not re-sorted between the click and the result, so the stored
					// position still points at the same row.
					data_submit.remove(iPosition);
					submit_adAdapter.notifyDataSetChanged();
					if (data_submit.size() == 0) {
						Toast.makeText(ActivitySubmitActivity.this, "您没有报名参加的活动",Toast.LENGTH_SHORT).show();
						
						submit_empty.setText("您没有报名参加的活动");
						submit_empty.setVisibility(View.VISIBLE);
					}
				}
			}
		}
	}
	private void initRelative() {
		submit_empty = (TextView) findViewById(R.id.activity_submit_empty_textview);
		submit_listview = (ListView) findViewById(R.id.activity_submit_listview);
		
		// Created here but only attached to the list in initListView, after the first successful
		// response.
		submit_adAdapter = new SubmitAdapter();// 实例化适配器
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Closes the progress dialog in case the activity is destroyed before a response arrives.
		ProgressShow.closeProgressDialog();
	}

}
