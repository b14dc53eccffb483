/*
 * Builds the teacher's personal-centre screen: it fills in the avatar, name, points and daily
 * sign-in state, and turns taps into launches of other screens. The views are created in init()
 * during onCreate. The logged-in user is read next, and onStart refreshes what can change while
 * the screen is away. One Intent field is reused for most launches, so extras set by one launch
 * stay on it for the next. The daily sign-in sends a server request. On success it updates the
 * sign-in button, saves a local timestamp, adds to the user's "daycheckin" point entry and opens
 * CoinsActivity.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.Constants;
import com.norvevia.vui.course.activity.PersonalInfoActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.NetConnectivityUtil;
import com.norvevia.vui.teacher.util.SoundUtil;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

public class CoursePersonalCentre extends Activity implements View.OnClickListener {
	private User user;
	private ImageView ivPersonalImage;
	private ImageView[] ivRank;
	private TextView tvName;
	private TextView tvInfoPect;
	private TextView tvIntegral;
	private View lyEdit;
	private View lyInfoPect;
	private View lyIntegral;
	private View lyDate;
	private View lyRank;
	private TextView tvSign;
	private View lyLevel;
	private View viewPost;
	private View viewMyStudent;
	private View viewJoin;
	private View viewMyJob;
	private View viewSchedule;
	private View viewEvaluate;
	private ActionBar ab;
	/**
	 * Shared by onClick and the sign-in callback; each launch only calls setClass on it, so extras
	 * put by earlier launches (such as "coins" and "task") are still present.
	 */
	private Intent intent = new Intent();
	/**
	 * Created and registered lazily on the first tap of the edit-profile row, and unregistered in
	 * onDestroy only if it exists.
	 */
	private IntegralBroadcastReceiver integralReceiver;
	/**
	 * Cached point total shown in integral; it stays 0 when there is no user or no network.
	 */
	private int point;
	private TextView integral;
	public static IntegralListener listener;
	/**
	 * True once onStart finds a sign-in for today; it decides whether tapping the sign-in button
	 * sends a request or only shows a toast.
	 */
	private boolean signToday;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_personal_centre);
		init();
		// Read after init(), so the views exist before any text is set. The point display is only
		// filled when the device reports connectivity.
		user = VHApplication.getUGClient().getLoggedInUser();
		if (NetConnectivityUtil.isConnectivity(this)) {
			if (user != null) {
				point = user.getPoint();
			}
			integral.setText(point + "");
			if (VHApplication.is_autheds == null) {
				try {
					// Runs inside try/catch because user can still be null here; the resulting
					// exception is printed and is_autheds stays null.
					VHApplication.is_autheds = user.getIs_autheds();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
		// Done in onStart rather than onCreate so the avatar, name and sign-in state refresh each
		// time the screen becomes visible again, for example after returning from the profile
		// editor.
		VHApplication.getUGClient().displayUserImage(ivPersonalImage, 2);
		if (user != null) {
			String name = user.getName();
			if (name != null) {
				tvName.setText(name);
			}
			//检查签到状态
			long signMills = CountTimeUtil.getDailySignInfo(VHApplication.getUGClient().getUser());
			// Only switches the button to the signed state; it never switches it back, so a later
			// day needs a new activity instance to show it as unsigned.
			signToday = CountTimeUtil.isSignToday(signMills);
			if (signToday)
				signViewChange();
		}
	}

	private void init() {
		// The action bar must be set up before initView, and both must run before onCreate or
		// onStart touch any view field.
		initActionbar();
		initView();
		com.norvevia.vui.teacher.model.User tUser = VHApplication.getUGClient().getUser();
		if(tUser!=null){
			CountTimeUtil.getDailySignInfo(tUser);
		}
	}

	private void initActionbar() {
		// The listener is put on a static back button held by ActionBar, before this screen's own
		// action bar is looked up.
		ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When opened from a notification with "concernNotification" set, back re-opens
				// HomeActivity and passes the same flag on; otherwise it only plays the click
				// sound. The screen finishes in both cases.
				if (getIntent().getBooleanExtra("concernNotification", false)) {
					Intent intent = new Intent();
					intent.setClass(CoursePersonalCentre.this, HomeActivity.class);
					intent.putExtra("concernNotification", true);
					startActivity(intent);
				} else {
					SoundUtil.playSound();
				}
				CoursePersonalCentre.this.finish();
			}
		});
		ab = (ActionBar) findViewById(R.id.personal_centre_actionbar);
		tvSign = (TextView) ab.findViewById(R.id.tv_sign);
		tvSign.setVisibility(View.VISIBLE);
		tvSign.setOnClickListener(this);
	}

	private void initView() {
		ivPersonalImage = (ImageView) findViewById(R.id.iv_personal_image);
		// Exactly five star slots; setRank relies on this length.
		ivRank = new ImageView[5];
		ivRank[0] = (ImageView) findViewById(R.id.iv_rank_0);
		ivRank[1] = (ImageView) findViewById(R.id.iv_rank_1);
		ivRank[2] = (ImageView) findViewById(R.id.iv_rank_2);
		ivRank[3] = (ImageView) findViewById(R.id.iv_rank_3);
		ivRank[4] = (ImageView) findViewById(R.id.iv_rank_4);
		tvName = (TextView) findViewById(R.id.tv_user_name);
		tvInfoPect = (TextView) findViewById(R.id.tv_info_pect);
		tvIntegral = (TextView) findViewById(R.id.tv_integral);
		integral = (TextView) findViewById(R.id.personal_centre_tv_integral);
		lyInfoPect = findViewById(R.id.ly_info_pect);
		lyIntegral = findViewById(R.id.ly_integral);
		lyDate = findViewById(R.id.ly_date);
		lyInfoPect.setOnClickListener(this);
		lyIntegral.setOnClickListener(this);
		lyDate.setOnClickListener(this);
		lyEdit = findViewById(R.id.ly_edit);
		lyRank = findViewById(R.id.ly_rank);
		lyLevel = findViewById(R.id.ly_three_level);
		// Rank and level rows start hidden; they keep their click listener, but onClick takes no
		// action for them.
		lyRank.setVisibility(View.GONE);
		lyLevel.setVisibility(View.GONE);
		lyEdit.setOnClickListener(this);
		lyRank.setOnClickListener(this);

		// Each row comes from makeItem(int) and has no tag, so onClick tells rows apart by object
		// identity rather than by tag or id.
		LinearLayout lyItem = (LinearLayout) findViewById(R.id.ly_item);//activity part
	
		viewJoin = makeItem(R.string.my_join_activity);//参与的活动 
		viewMyJob = makeItem(R.string.my_job);//我的作业 
		viewSchedule = makeItem(R.string.schedule);//我的日程
		viewEvaluate = makeItem(R.string.evaluate);//课程评价
		
		viewJoin.setOnClickListener(this);
		viewMyJob.setOnClickListener(this);
		viewSchedule.setOnClickListener(this);
		viewEvaluate.setOnClickListener(this);

		lyItem.addView(viewJoin);
		lyItem.addView(viewMyJob);
		lyItem.addView(viewSchedule);
		lyItem.addView(viewEvaluate);
		

		//activity_part_over-----------------------------------------------------------------------------

		LinearLayout lyItemTeacher = (LinearLayout) findViewById(R.id.ly_item_teacher);
		viewPost = makeItem(R.string.my_post_activity);//我发布的活动 
		viewMyStudent = makeItem(R.string.my_student);//我的学生 

		viewPost.setOnClickListener(this);
		viewMyStudent.setOnClickListener(this);

		lyItemTeacher.addView(viewPost);
		lyItemTeacher.addView(viewMyStudent);
	}

	/**
	 * Builds three groups keyed by their Chinese labels. Each group maps "title" to its sub-item
	 * labels, "class_name" to target class names and "item_type" to 0, 1 or 2. makeItems then
	 * inflates one row per label and attaches its group map as the row's tag, which
	 * startItemsActivity later reads.
	 */
	public void addView(LinearLayout lyItem) {

		List<String> strs = new ArrayList<String>();
		feedString(strs);

		Map<String, Map<String, Object>> map = new HashMap<String, Map<String, Object>>();

		List<String> itemsAdd = new ArrayList<String>();
		feedItemAdds(itemsAdd);

		List<String> addClassName = new ArrayList<String>();
		feedItemAddClassNames(addClassName);

		Map<String, Object> map_0 = new HashMap<String, Object>();

		map_0.put("title", itemsAdd);
		map_0.put("class_name", addClassName);
		map_0.put("item_type", 0);
		map.put("已报课程", map_0);

		List<String> itemsAdd1 = new ArrayList<String>();
		feedItemAdds1(itemsAdd1);

		List<String> addClassName1 = new ArrayList<String>();
		feedItemAddClassNames1(addClassName1);

		Map<String, Object> map_1 = new HashMap<String, Object>();

		map_1.put("title", itemsAdd1);
		map_1.put("class_name", addClassName1);
		map_1.put("item_type", 1);
		map.put("我的活动", map_1);

		List<String> itemsAdd2 = new ArrayList<String>();
		feedItemAdds2(itemsAdd2);

		List<String> addClassName2 = new ArrayList<String>();
		feedItemAddClassNames2(addClassName2);

		Map<String, Object> map_2 = new HashMap<String, Object>();

		map_2.put("title", itemsAdd2);
		map_2.put("class_name", addClassName2);
		map_2.put("item_type", 2);
		map.put("我是老师", map_2);

		makeItems(strs, map, lyItem);
	}

	/**
	 * makeItems(strs, map, lyItem)
	 * @param strs         mainList
	 * @param map          map(mainList.get(i) , content)
	 * @param lyItem	   insert by mainList.get(i)
	 */
	private void makeItems(List<String> strs, Map<String, Map<String, Object>> map, LinearLayout lyItem) {
		// Rows are added in the order of strs, not in the HashMap's order; a label with no entry
		// in map gives a row with a null tag.
		for (String str : strs) {
			View v = makeItem(str, map.get(str));
			v.setOnClickListener(this);
			lyItem.addView(v);
		}
	}

	private void feedString(List<String> strs) {
		strs.add("已报课程");
		strs.add("我的活动");
		strs.add("我是老师");

	}

	private void feedItemAdds(List<String> items) {
		items.add("未开始");
		items.add("进行中");
		items.add("已结束");
		items.add("我的评价");
		items.add("我的老师");

	}

	private void feedItemAddClassNames(List<String> items) {
		items.add("com.norvevia.vui.teacher.activity.CenterSubmitActivity");
		items.add("com.norvevia.vui.teacher.activity.CenterSubmitActivity");
		items.add("com.norvevia.vui.teacher.activity.CenterSubmitActivity");
	}

	private void feedItemAdds1(List<String> items) {
		items.add("已报名");
		items.add("已发起");
	}

	private void feedItemAddClassNames1(List<String> items) {
		items.add("com.norvevia.vui.teacher.activity.ActivitySubmitActivity");
		items.add("com.norvevia.vui.teacher.activity.ActivityIssueActivity");
		items.add("com.norvevia.vui.teacher.activity.CourseReleaseActivity");
	}

	private void feedItemAdds2(List<String> items) {
		items.add("未开始");
		items.add("进行中");
		items.add("已结束");
	}

	private void feedItemAddClassNames2(List<String> items) {
		items.add("com.norvevia.vui.teacher.activity.CenterIssueActivity");
		items.add("com.norvevia.vui.teacher.activity.CenterIssueActivity");
		items.add("com.norvevia.vui.teacher.activity.CenterIssueActivity");
		items.add("com.norvevia.vui.teacher.activity.CourseReleaseActivity");
	}

	/**
	 * Produces a row without a tag, for the fixed menu entries; the layout's first child must be
	 * the TextView.
	 */
	private View makeItem(int resid) {
		RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_custom_item, null);
		TextView tv = (TextView) v.getChildAt(0);
		tv.setText(resid);
		return v;
	}

	/**
	 * Same row layout as makeItem(int), but the group map is stored as the tag for
	 * startItemsActivity.
	 */
	private View makeItem(String text, Map<String, Object> map) {
		RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.view_custom_item, null);
		TextView tv = (TextView) v.getChildAt(0);
		tv.setText(text);
		v.setTag(map);
		return v;
	}

	private CharSequence getTextTitle(View v) {
		RelativeLayout ry = (RelativeLayout) v;
		TextView tv = (TextView) ry.getChildAt(0);
		return tv.getText();
	}

	@Override
	public void onClick(View v) {
		// The click sound plays before dispatch, even for taps that start nothing, such as
		// viewMyStudent or the info, integral and date rows.
		SoundUtil.playSound();
		if (v == viewJoin) {
			intent.setClass(this, ActivitySubmitActivity.class);
			startActivity(intent);
		} else if (v == viewPost) {
			intent.setClass(this, ActivityIssueActivity.class);
			startActivity(intent);
		} else if (v == viewMyJob) {
			intent.setClass(this, MyHomeworkActivity.class);
			startActivity(intent);
		} else if (v != viewMyStudent) {
			if(v==viewSchedule){
				intent.setClass(this, ScheduleActivity.class);
				startActivity(intent);
			}else if(v==viewEvaluate){
				intent.setClass(this, MyEvaluateActivity.class);
				startActivity(intent);
			}
			switch (v.getId()) {
			case R.id.tv_sign:// 签到
				if (!signToday) 
					signToday(10);
				else 
					toast("您今天已经签到了，明天再来吧");				
				break;
			case R.id.ly_edit:// 编辑资料
				// Registered before the profile editor opens, so a point update broadcast sent
				// while editing reaches this screen and shows the reward.
				if (integralReceiver == null) {
					integralReceiver = new IntegralBroadcastReceiver();
					registerReceiver(integralReceiver,
							new IntentFilter("android.intent.action.integral.update"));
				}
				intent.setClass(this, PersonalInfoActivity.class);
				startActivity(intent);
				break;
	
			default:
				break;
			}

		}
	}

	private void startItemsActivity(Intent intent, View v) {
		intent.setClass(this, CoursePersonalCenterItems.class);
		// These extras are removed first because the Intent passed in may be the shared one and
		// may still carry values from an earlier item launch.
		intent.removeExtra("type");
		intent.removeExtra("title");
		intent.removeExtra("btn_add");
		intent.removeExtra("items");
		intent.removeExtra("class_name");
		intent.removeExtra("item_type");
		intent.removeExtra("btn_add_class_name");
		CharSequence title = getTextTitle(v);
		intent.putExtra("title", title);
		intent.putExtra("type", 0);

		// Requires a row built by makeItem(String, Map). A row from makeItem(int) has no tag, and
		// map.get would then throw.
		Map<String, Object> map = (Map<String, Object>) v.getTag();

		List<String> title_ = (List<String>) map.get("title");
		List<String> btnAddClassName = (List<String>) map.get("class_name");
		Integer item_type = (Integer) map.get("item_type");

		// Empty or missing lists are not put at all, so the receiving screen sees no "items" or
		// "class_name" extra instead of an empty list.
		if (title_ != null && title_.size() > 0) {
			intent.putStringArrayListExtra("items",(ArrayList<String>) title_);
		}

		if (btnAddClassName != null && btnAddClassName.size() > 0) {
			intent.putStringArrayListExtra("class_name",(ArrayList<String>) btnAddClassName);
		}

		if (item_type != null) {
			intent.putExtra("item_type", item_type);
		}

		startActivity(intent);
	}

	public void toast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Fills the first rank slots with the filled image and the rest with the empty one. For
	 * example, rank 3 fills slots 0 to 2 and empties slots 3 and 4. Values outside 0 to 5 leave
	 * the stars unchanged.
	 */
	public void setRank(int rank) {
		if (rank > 5 || rank < 0) {
			return;
		}
		for (int i = 0; i < rank; i++) {
			ivRank[i].setImageResource(R.drawable.teacher_rank_1);
		}
		for (int i = rank; i < 5; i++) {
			ivRank[i].setImageResource(R.drawable.teacher_rank_2);
		}
	}

	public void integralOnClick(View v) {//积分 按钮
		Intent integralIntent = new Intent();
		integralIntent.setClass(this, IntegralActivity.class);
		// Request code 0 is also used by the receiver's CoinsActivity launch; onActivityResult
		// branches only on resultCode, so both return paths are handled alike.
		startActivityForResult(integralIntent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		// Prefers the user object's point value; the "point" extra is read only when there is no
		// user, and it defaults to the current cached value.
		case Constants.UPDATEPOINT:
			if (user != null) {
				point = user.getPoint();
			} else if(data != null){
				point = data.getIntExtra("point", point);
			}
			integral.setText(point + "");
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (integralReceiver != null) {
			unregisterReceiver(integralReceiver);
		}
	}

	class IntegralBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent arg1) {
			// A broadcast with no "addPoint" extra still opens the reward screen, with 0 coins.
			int addPoint = arg1.getIntExtra("addPoint", 0);

			Intent intent = new Intent();
			intent.putExtra("coins", addPoint);
			intent.putExtra("skipFlag", Constants.PERSONALINFO);
			intent.setClass(CoursePersonalCentre.this, CoinsActivity.class);
			intent.putExtra("task", "完善个人信息");
			startActivityForResult(intent, 0);
		}
	}
	
	/**
	 * Checks the stored sign-in time again before sending, so a second sign-in for the same day
	 * sends no request. The user's username is sent as the phone argument of
	 * send_register_message.
	 */
	private void signToday(int coins){
		if (VHApplication.getUGClient().getUser() != null) {
			long sign = CountTimeUtil
					.getDailySignInfo(VHApplication.getUGClient().getUser());
			boolean isToday = CountTimeUtil.isSignToday(sign);
			if (!isToday) {
				String phone = VHApplication.getUGClient().getUser()
						.getUsername();
				VHApplication.getUGClient().send_register_message(phone,
						new ClientCallback<ApiResponse>() {
							@Override
							public void onResponse(ApiResponse response) {
								// A null response or a response carrying an error leaves the
								// button, the stored time and the points unchanged, and
								// onException below does nothing, so failures give no feedback.
								if (response != null) {
									if (response.getError() == null) {
										
										signViewChange();
										SharedPreferences.Editor edit = VHApplication.sp
												.edit();
										// Saves the current time under "sign_mills" in the shared
										// preferences held by VHApplication.
										edit.putLong("sign_mills",
												System.currentTimeMillis());
										edit.commit();
										Map<String, Object> point = VHApplication
												.getUGClient().getUser()
												.getPoint();
										Date todayDate = new Date(System
												.currentTimeMillis());
										SimpleDateFormat sdf = new SimpleDateFormat(
												"yyyy-MM-dd");
										if (point == null) {
											point = new HashMap<String, Object>();
											VHApplication.getUGClient()
													.getUser().setPoint(point);
										}
										// "daycheckin" is kept as a two-element list of [date
										// string, running total]. The total always grows by 10
										// here, whatever coins was passed. For example, [earlier
										// date, 20] becomes [today, 30], and a missing or empty
										// entry becomes [today, 10].
										Object checkin = point
												.get("daycheckin");
										if (checkin == null
												|| ((List) checkin).isEmpty()) {
											checkin = new ArrayList<Object>();
											((List) checkin).add(sdf
													.format(todayDate));
											((List) checkin).add(10);
										} else {
											Integer tmp = (Integer) ((List<Object>) checkin)
													.get(1);
											tmp = tmp + 10;
											((List) checkin).clear();
											((List) checkin).add(sdf
													.format(todayDate));
											((List) checkin).add(tmp);
										}
										point.put("daycheckin", checkin);
										if (intent == null)
											intent = new Intent();
										intent.putExtra("coins", coins);// 金币
										intent.putExtra("task", "今日脚印");// 任务
										// CoinsActivity receives the coins amount, a task label
										// and the EVERYDAYSIGNIN flag; the coins value is not
										// added to points here.
										intent.putExtra("skipFlag", Constants.EVERYDAYSIGNIN);
										intent.setClass(
												CoursePersonalCentre.this,
												CoinsActivity.class);
										startActivity(intent);
									}
								}

							}

							@Override
							public void onException(Exception e) {
							}
						});
			}
		}
	}
	
	/**
	 * Only changes the label and background; it does not set the signToday field.
	 */
	private void signViewChange() {
		tvSign.setText("已签到");
		tvSign.setBackgroundResource(R.drawable.sign_un);
	}
	/**
	 * Callback that passes a new point total to whoever implements it; it is held in the static
	 * listener field.
	 */
	public interface IntegralListener {
		void onIntegralChanged(int points);
	}
}
