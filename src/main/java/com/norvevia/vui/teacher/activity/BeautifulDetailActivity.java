/*
 * Shows one course or activity and drives its status-dependent actions: registering, cancelling,
 * editing, republishing, deleting into drafts, calling the teacher and sharing. onCreate binds the
 * views first, then initBeautifulView reads transitionID, category and the course UUID from either
 * a link's query or the intent extras, and viewShow sets labels and buttons from those values.
 * Outside preview mode, myCourseDetailTask fetches the course entity and fills the views, the
 * makeSure_* fields and the shared VHApplication.courseModel, while a background thread
 * periodically asks handlerCourse to refresh the registered count. Unregistering is sent as a
 * queue message, and its outcome comes back as an EventBus event that closes the screen through
 * handlerCourse.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.Constants;
import com.norvevia.vui.course.controller.CourseController;
import com.norvevia.vui.course.util.AdvancedCountdownTimer;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.model.CourseDateTime;
import com.norvevia.vui.teacher.model.CourseDetail;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.CoursePhotos;
import com.norvevia.vui.teacher.model.DateTimes;
import com.norvevia.vui.teacher.model.UnauthedReason;
import com.norvevia.vui.teacher.model.UnregisterCourseEvent;
import com.norvevia.vui.teacher.util.AbstractBaseAdapter;
import com.norvevia.vui.teacher.util.BeautifulDetailUtil;
import com.norvevia.vui.teacher.util.DensityUtil;
import com.norvevia.vui.teacher.util.ParserUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;
import com.norvevia.vui.teacher.util.SoundUtil;
import com.norvevia.vui.teacher.view.CustomDialog;
import com.norvevia.vui.teacher.view.CustomImageView;
import com.norvevia.vui.teacher.view.ResilientScrollView;
import com.norvevia.vui.teacher.view.banner.SliderBanner;
import com.norvevia.vui.teacher.view.banner.SliderBannerController;
import com.galdedex.imageload.Imageloader;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.Entity;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single onClick serves every button, so clicks are routed both by comparing against the
 * bottom-bar text views bound at run time and by switching on the view id.
 */
public class BeautifulDetailActivity extends Activity implements View.OnClickListener {

	/**
	 * Section heading views that yuLanShowView and myCourseDetailTask relabel with the
	 * single-activity titles when the category is "活动".
	 */
	TextView jianjie;
	TextView anpai;
	TextView jiage;
	
	/**
	 * Not referenced by name. The guest login launch in onCourseDetailFunctionButtonClicked passes
	 * the literal 1.
	 */
	private static final int LOGIN_REQUEST = 1;
	/**
	 * Request code for MakeSureActivity. A result code of 91 with data returns an err_code and the
	 * new registered count to onActivityResult.
	 */
	private static final int SURE_REQUEST = 2;
	/**
	 * These values, like the bare numbers tested in viewShow and onClick, are matched against
	 * transitionID. The register pair (30 and 61) and the cancel pair (31 and 62) take the same
	 * path in most branches, and switchPlat writes 61 or 30 into share links.
	 */
	public static final int COURSE_CHECK_NOT_PASSED = 301;// 审核未通过
	public static final int COURSE_CHECKING = 302; // 审核中
	public static final int MULTI_COURSE_REGISTER = 30; // 多次活动报名
	public static final int MULTI_COURSE_CANCEL = 31; // 多次活动退出
	/**
	 * 单次活动报名
	 */
	public static final int SINGLE_COURSE_REGISTER = 61;
	/**
	 * 单次活动退出
	 */
	public static final int SINGLE_COURSE_CANCEL = 62;
	/**
	 * Assigned at the start of initBeautifulView. viewShow reads the "type" extra from it, so it
	 * has to be set before viewShow runs.
	 */
	private Intent intentActivity;
	/**
	 * initActionBar clears this for the category "长期活动". The function button then reads "电话咨询" and
	 * opens the call dialog instead of any registration flow.
	 */
	private boolean isCanRegister = true;
	// The registration countdown, cancelled when the screen is destroyed.
	private AdvancedCountdownTimer timeDown;
	/**
	 * Either the string extra, or "多次活动"/"活动" mapped from a link's category value 0/1. Several
	 * places test it against "活动" to choose single-activity wording, prices and banners.
	 */
	private String category;
	private CustomImageView evaluatePhotoIV;
	/**
	 * Filled by requestedListener from the user entity: real name first, then nickname, then
	 * username. It is passed on to TotalEvaluateActivity.
	 */
	private CharSequence teacherName;
	private TextView evaluateNameTV;
	private TextView comprehensiveFractionTV;
	private TextView scheduleFractionTV;
	private TextView mannerFractionTV;
	private TextView efficiencyFractionTV;
	private String TAG = "BeautifulDetailActivity";
	/**
	 * Base URL that each relative photo path is appended to when building full image URLs.
	 */
	private String Norvevia_URL = Constants.USERGRID_API_URL;
	/**
	 * Selects the screen mode. For example, 1 is preview, 10 and 13 are editable courses, 301/302
	 * and 401/402 are review states, and 30/31/61/62 are register or cancel modes.
	 */
	protected int transitionID;
	/**
	 * Set only when a UUID came from the link or the extras. It keys the course fetch, the cached
	 * entity map and the unregister payload.
	 */
	private String courseUUID;
	private CourseDetail courseDetail;
	/**
	 * Set by each course entity response. Until the first one arrives it is null and showShare
	 * does nothing.
	 */
	private CourseModel courseModel;
	private int err_code = -1;
	TextView tvRepublish;
	/**
	 * The network state is sampled once in initBeautifulView. Later checks of ni use that
	 * snapshot, not the current connectivity.
	 */
	private ConnectivityManager cm;
	private NetworkInfo ni;
	/**
	 * Loading dialog built in onCreate. It is dismissed when the course data arrives or when an
	 * unregister reply fails, and it is shown again by judgeDeleteSuccess.
	 */
	private Dialog loadBar;
	/**
	 * Volatile because the main thread writes it and MyAlreadyRegistThread reads it. The loop only
	 * re-tests it after a sleep and a posted refresh.
	 */
	private volatile boolean isRun = true;
	/**
	 * Label for the function button, chosen branch by branch in viewShow and written once at the
	 * end of it.
	 */
	private String bu_Show = "活动报名";
	/**
	 * The user UUID and phone come from shared preferences. They stay null if the "useruuid"
	 * preference is missing, and onCourseDetailFunctionButtonClicked reloads them before
	 * registration.
	 */
	private String userUUID;
	private String userPhone;
	TextView tvEdit;
	/**
	 * Full URLs fed to the banner. imageUrl holds the same photos as relative paths. Both lists
	 * are appended to as photos are parsed and are never cleared there.
	 */
	private ArrayList<String> imageResUrl = new ArrayList<String>();
	private ArrayList<String> imageUrl = new ArrayList<String>();
	private ViewPager viewPager;
	private ImageView vp_iv;
	private int currentItem = 0;
	/**
	 * Set to 1 once the detail response carries already_register_student. MyAlreadyRegistThread
	 * only sleeps and posts refreshes after that.
	 */
	private volatile int judgePeople = 0;// 用于判断人数是否加载成功
	/**
	 * Starts at 1, meaning registration is open. It becomes 0 when the count equals maxPeople or
	 * countDownTime finds the registration window over, and the function button then shows the
	 * closed message.
	 */
	private int judgeCanEnter = 1;// 判断可以进入或者报名
	/**
	 * Becomes 1 after a successful register or cancel result, or when judgeSubmitCourseExist finds
	 * the user already registered. The polling interval then grows from 2 to 5 minutes.
	 */
	private int judgeDoFun = 0;// 是否报名了多次活动，或退出了
	private int judgeFunSuccess = 1; // 是否报名成功或者，退出成功
	/**
	 * Becomes 1 when BeautifulDetailUtil.judgeIssueCourseExist matches the course's teacher. The
	 * function button then only shows "您发布的活动".
	 */
	private int judgeIssue = 0; // 是否是发布的活动
	/**
	 * Lets only the first what-5 message show the toast and store the count. Any later one just
	 * finishes again.
	 */
	private boolean isWindowClosed = false;
	/**
	 * Runs on the main thread. What 1 from the polling thread refreshes the registered count. What
	 * 5 follows a successful unregister message, updates the cached count and closes the screen.
	 */
	private Handler handlerCourse = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Re-fetches the course entity so the count labels and the full-course state
				// follow the server.
				MyAlreadyRegistTask();
				break;
			case 5:
				if (isWindowClosed) {
					BeautifulDetailActivity.this.finish();
				}
				if (!isWindowClosed) {
					Toast.makeText(getApplicationContext(), "取消报名成功",
							Toast.LENGTH_SHORT).show();
					isWindowClosed = true;
					if (loadBar.isShowing()) {
						loadBar.dismiss();
					}

					int already_people = msg.arg1;

					updateRegisterStudentNumber(already_people);

					BeautifulDetailActivity.this.finish();
				}

				break;
			}
		}
	};

	/**
	 * Keeps the cached entity for this course in VHApplication.entity in step with the new count.
	 * It does nothing when the course is not cached.
	 */
	private void updateRegisterStudentNumber(int already_people) {
		if (VHApplication.entity.get(courseUUID) != null) {
			VHApplication.entity.get(courseUUID).setProperty(
					"already_register_student", already_people);
		}
	}
	
	private LinearLayout buttonLine;// 底部功能性按钮

	/**
	 * For 1, any of the four register/cancel modes greys the function button with btn_done. For 0,
	 * a mode-specific failure toast is shown. Other values, or other modes, change nothing.
	 */
	protected void handle_four(int judgeFunSuccess) {
		// 已报名或已成功退出
		if (judgeFunSuccess == 1) {
			if (transitionID == MULTI_COURSE_REGISTER
					|| transitionID == SINGLE_COURSE_REGISTER) {
				bu_Fun.setBackgroundResource(R.drawable.btn_done);
			} else if (transitionID == MULTI_COURSE_CANCEL
					|| transitionID == SINGLE_COURSE_CANCEL) {
				bu_Fun.setBackgroundResource(R.drawable.btn_done);
			}
		} else if (judgeFunSuccess == 0) {// 若报名失败，或失败取消
			if (transitionID == MULTI_COURSE_REGISTER
					|| transitionID == SINGLE_COURSE_REGISTER) {
				Toast.makeText(getApplicationContext(), "报名失败,请稍后再试...", Toast.LENGTH_SHORT).show();
			} else if (transitionID == MULTI_COURSE_CANCEL
					|| transitionID == SINGLE_COURSE_CANCEL) {
				Toast.makeText(getApplicationContext(), "取消失败,请稍后再试...", Toast.LENGTH_SHORT).show();
			}

		}
	}

	private TextView tv_NameMonth;// 课程名字
	private TextView tv_TimeQuantum;// 课程时间段
	private TextView tv_TotalHours;// 课时共计
	private TextView tv_IntroductionContent;// 课程介绍内容
	private TextView tv_SpecificTime;// 课程具体时间内容
	private TextView tv_NumberSubmit;// 已报名人数
	private TextView tv_NumberOfClass;// 课程总人数
	private ResilientScrollView myCourseScrollView;
	private TextView tv_NumberAndClass;// 多少钱，每多少课时
	private TextView tv_NumberExplain;// 报名者应说明事项内容
	private TextView tv_AddressContent;// 活动地址
	private TextView tv_BeginCondition;
	/**
	 * Second copies of the count and address views placed elsewhere in the layout. Every update
	 * writes both copies.
	 */
	private TextView tv_NumberSubmitAgain;
	private TextView tv_NumberOfClassAgain;
	private TextView tv_AddressContentAgain;// 活动地址
	private LinearLayout line_relative_alarm;// 报名倒计时调用线
	protected Button bu_Fun;// 功能性按钮
	protected Button bu_Sure;// 确认按钮
	protected Button bu_Cancel;// 取消按钮
	private LinearLayout line_makesure;// 确认框
	private RelativeLayout relative_begin_condition;
	private LinearLayout vp_ly;

	/**
	 * Three digit cells with unit labels beside them. onTick switches them between day/hour/minute
	 * and hour/minute/second layouts.
	 */
	private TextView tv_CountDownBai;// 调用百的位置
	private TextView tv_CountDownBaiText;
	private TextView tv_CountDownShi;// 调用十的位置
	private TextView tv_CountDownShiText;
	private TextView tv_CountDownGe;// 调用个的位置
	private TextView tv_CountDownGeText;// 个的位置的文字

	// ---------------报名所需要数据-------------
	private int realSize;
	/**
	 * Copied from the detail response and passed as extras to MakeSureActivity. They are null
	 * until that response arrives, which is why the button handlers first check that properties is
	 * set.
	 */
	private String makeSure_CourseName;
	private String makeSure_TimeQuantum;
	private String makeSure_TotalHours;
	private ArrayList<String> makeSure_SpecificTime;
	private String makeSure_NumberAndClass;
	private String makeSure_AddressContent;
	private String makeSure_MaterialContent;
	/**
	 * Parsed from max_register_student. Both count handlers treat the course as full only when the
	 * count equals it exactly.
	 */
	private int maxPeople;
	private String teacherUUID;
	// The teacher's phone number (the user's username), from the teacher's user entity.
	private String teacherPhone;
	private ScheduledExecutorService scheduledExecutorService;
	BeautifulDetailUtil beautiful;
	private CourseController courseController;
	/**
	 * Pieces of the "registration closed" toast: the reason for being full and the reason tied to
	 * time, set by the count handlers and countDownTime.
	 */
	private String noCanEnter;
	private String noCanEnter_People;
	private String noCanEnter_Time;
	private View apply_info;

	/**
	 * The views must be bound before initBeautifulView, because viewShow and the click wiring
	 * write to them immediately.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.beautiful_course_detail);
		// Needed so that onEventMainThread receives UnregisterCourseEvent. onDestroy unregisters
		// it again.
		EventBus.getDefault().register(this);
		if (loadBar == null) {
			loadBar = PublicDialog.initProgressDialog(this, R.layout.progress_bar);
		} else if (!loadBar.isShowing()) {
			loadBar.show();
		}

		initRelativeControl();

		// Loads the stored user id and phone before the course flow starts.
		initData();

		initBeautifulView();
		if (transitionID == 1) {
			// In preview mode no course response supplies a teacher, so the stored phone is used
			// as the last path segment of the user lookup.
			requestEvaluate(VHApplication.sp.getString("phone", ""));
		}
	}

	private void initData() {
		// "user" is the default returned when no user UUID is stored, so the fields are only
		// filled for a stored login.
		if(!VHApplication.sp.getString("useruuid", "user").equals("user")){
			userUUID = VHApplication.sp.getString("useruuid", "user");
			userPhone = VHApplication.sp.getString("phone", "phone");
		}
	}

	/**
	 * Sets the fixed title and wires the shared action bar. Long-term activities lose registration
	 * here, so this has to run before viewShow, which reads isCanRegister.
	 */
	@SuppressWarnings("unused")
	private void initActionBar() {
		// 标题
		String transitionContent = "活动详情";

		if (category != null) {
			Log.d(TAG, "initActionBar:category:" + category);
			if("长期活动".equals(category)){
				isCanRegister = false;
			}
		}
		Log.d(TAG, "initActionBar:===========:" + category + " :"
				+ transitionContent);
		ActionBar.action_bar_definition_title_tv.setText(transitionContent);

		// Sharing is offered everywhere except preview. The share button's click is wired in every
		// mode.
		if (transitionID != 1) {
			ActionBar.action_bar_share.setVisibility(View.VISIBLE);
		}
		ActionBar.action_bar_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showShare();
			}

		});

		ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						BeautifulDetailActivity.this.finish();
					}
				});

	}

	/**
	 * 按 transitionID 设置状态文字和按钮
	 */
	private void viewShow() {
		// For the review and course-management modes, the standard button row is replaced by one
		// of the republish bars, whose text views onClick then matches by reference.
		Log.d(TAG, "viewShow");

		// Rejected single activity: the reasons list is shown. myCourseDetailTask fills it from
		// unauthed_reason.
		if (transitionID == COURSE_CHECK_NOT_PASSED) {
			tv_BeginCondition.setText("审核未通过");
			bu_Cancel.setBackgroundResource(R.drawable.zan_bu_fa_bu_selector);
			bu_Fun.setVisibility(View.GONE);
			beautiful_listview.setVisibility(View.VISIBLE);
			beautiful_listview.setDividerHeight(0);
			line_makesure.setVisibility(View.VISIBLE);
			bu_Sure.setText("继续修改");
			bu_Cancel.setText("暂不发布");
			bu_Cancel.setTextColor(getResources().getColor(R.color.beautiful_course_detail_button));
			republishTwoNoPassButton();
		} else if (transitionID == COURSE_CHECKING) {
			tv_BeginCondition.setText("审核中");
			republishTwoButton();
			bu_Show = "取消活动";
		} else if (transitionID == 401) {
			tv_BeginCondition.setText("审核未通过");
			bu_Fun.setVisibility(View.GONE);
			beautiful_listview.setVisibility(View.VISIBLE);
			beautiful_listview.setDividerHeight(0);

			bu_Cancel.setBackgroundResource(R.drawable.zan_bu_fa_bu_selector);
			bu_Cancel.setTextColor(getResources().getColor(R.color.beautiful_course_detail_button));
			line_makesure.setVisibility(View.VISIBLE);
			bu_Sure.setText("继续修改");
			bu_Cancel.setText("暂不发布");
		} else if (transitionID == 402) {
			tv_BeginCondition.setText("审核中");
			bu_Show = "取消活动";
		} else if (transitionID == 10) {
			tv_BeginCondition.setText("招收中");
			// The "type" extra defaults to 300 here, 200 for mode 13 and 201 for mode 18. It is
			// forwarded to CourseIssueActivity when editing.
			type = intentActivity.getIntExtra("type", 300);
			Log.d(TAG, "transitionID == 10:type:"
					+ type);
			
			bu_Fun.setVisibility(View.GONE);
			line_makesure.setVisibility(View.VISIBLE);
			bu_Sure.setText("编辑");
			bu_Cancel.setText("删除");
			republishThreeButton();

		} else if (transitionID == 13) {
			tv_BeginCondition.setText("未上课");
			type = intentActivity.getIntExtra("type", 200);
			Log.d(TAG, "transitionID == 13:type:" + type);
			tv_NumberOfClass.setVisibility(View.INVISIBLE);
			tv_NumberOfClassAgain.setVisibility(View.INVISIBLE);
			
			bu_Fun.setVisibility(View.GONE);
			line_makesure.setVisibility(View.VISIBLE);
			bu_Sure.setText("编辑");
			bu_Cancel.setText("删除");
			republishThreeButton();
		} else if (transitionID == 18) {
			tv_BeginCondition.setText("未上课");
			type = intentActivity.getIntExtra("type", 201);
			Log.d(TAG, "transitionID == 18:type:" + type);
			tv_NumberOfClass.setVisibility(View.INVISIBLE);
			tv_NumberOfClassAgain.setVisibility(View.INVISIBLE);
			bu_Show = "退课";
			buttonLine.setVisibility(View.GONE);
		} else if (transitionID == 14) {
			buttonLine.setVisibility(View.GONE);
			tv_BeginCondition.setText("今天上课哦！");
			republishOneButton();
		} else if (transitionID == 15
				|| transitionID == 16) {
			tv_BeginCondition.setText("已结束");
			tv_NumberAndClass.setText("签到人数");
			bu_Show = "再次发布";
			line_relative_alarm.setVisibility(View.INVISIBLE);
			republishOneButton();
		} else if (transitionID == 19) {
			tv_BeginCondition.setText("已结束");
			tv_NumberAndClass.setText("签到人数");
			bu_Show = "/";
			buttonLine.setVisibility(View.GONE);
			line_relative_alarm.setVisibility(View.INVISIBLE);
			republishOneButton();
		} else if (transitionID == 20) {
			tv_BeginCondition.setText("已结束");
			tv_NumberAndClass.setText("签到人数");
			bu_Show = "期望再次开课";
		} else if (transitionID == MULTI_COURSE_REGISTER) {
			// 多次活动 报名
			bu_Show = "活动报名";// 显示出来报名进行状态
			tv_BeginCondition.setText("已确认开课");
		} else if (transitionID == MULTI_COURSE_CANCEL) {
			// 多次活动 退出
			bu_Show = "取消活动";// 显示出来报名进行状态
			tv_BeginCondition.setText("已确认开课");
		} else if (transitionID == 2) {
			bu_Show = "期望开课";
			line_relative_alarm.setVisibility(View.INVISIBLE);
		} else if (transitionID == 4) {
			bu_Show = "活动点赞";
		} else if (transitionID == 1) {
			// 预览
			buttonLine.setVisibility(View.GONE);
			tv_BeginCondition.setText("预览");
			bu_Show = "关闭";
			yuLanShowView();
			if (VHApplication.courseModel.getPhotos() == null) {
				imageEmpty();
			} else {
				if(VHApplication.courseModel.getPhotos().size() > 0){
					Log.d("yougui", "if (VHApplication.courseModel.getPhotos().size() > 0)");
					Log.d("yougui", "VHApplication.courseModel.getPhotos().size() = " + VHApplication.courseModel.getPhotos().size());
					initImageView(VHApplication.courseModel.getPhotos().size());
				}else{
					imageEmpty();
				}
			}
		} else if (transitionID == SINGLE_COURSE_REGISTER) {
			// 单次课报名
			bu_Show = "活动报名";// 显示出来报名进行状态
		} else if (transitionID == SINGLE_COURSE_CANCEL) {
			bu_Show = "取消报名";
		} else {
			bu_Show = "未确定的功能";
		}
		// Applied after every branch, so a long-term activity always reads "电话咨询" whatever its
		// mode.
		if(!isCanRegister){
			bu_Show = "电话咨询";
		}
		bu_Fun.setText(bu_Show);
	}

	/**
	 * Fills the preview from the shared model only and dismisses the loader at once, since no
	 * request is made.
	 */
	private void yuLanShowView() {
		Log.d(TAG, "yuLanShowView");
		CourseModel courseModel = VHApplication.courseModel;

		ActionBar.action_bar_definition_back
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						BeautifulDetailActivity.this.finish();
					}

				});
		
		Log.d(TAG, "Category:" + courseModel.getCategory());

		if (loadBar.isShowing()) {
			loadBar.dismiss();
		}
		String stringTemp = null;
		String transitionContent ;
		String time_start = null;
		// Only viewShow's preview branch calls this, with transitionID 1, so the single-activity
		// titles and the start date alone are used.
		if("活动".equals(courseModel.getCategory())||transitionID==1){
			transitionContent = "活动详情";
			jianjie.setText("活动简介");
			anpai.setText("活动安排");
			jiage.setText("活动价格");
			time_start = courseModel.getCourse_start_date();
			if (time_start != null) {
				tv_TimeQuantum.setText(time_start);
			}
		}else{
			transitionContent = "多次活动详情";
			String course_start_date = courseModel.getCourse_start_date();
			String time_end = courseModel.getCourse_end_date();
			time_start = course_start_date;
			if (course_start_date != null && time_end != null) {
				tv_TimeQuantum.setText(course_start_date + "-" + time_end);
			}
		}
		
		String province_city = courseModel.getProvince_city();
		String site_address = courseModel.getSite_address();
		String oneself_definition_address = courseModel.getOneself_definition_address() ;

		// The three address parts are joined without separators, and missing parts are skipped.
		String address = "";
		if (province_city != null) {
			address = province_city;
		}
		if (site_address != null) {
			address += site_address ;
		}
		if (oneself_definition_address != null) {
			address += oneself_definition_address ;
		}
		tv_AddressContent.setText(address);
		tv_AddressContentAgain.setText(address);

		ActionBar.action_bar_definition_title_tv.setText(transitionContent);

		stringTemp = courseModel.getCourse_name();
		Log.d(TAG, "stringTemp:" + stringTemp);
		if (stringTemp != null) {
			tv_NameMonth.setText(stringTemp);
		}
		// The counts are joined to "", which makes text such as "3" that is shown as "3人" and
		// "/20人".
		stringTemp = courseModel.getAlready_register_student() + "" ;
		if (stringTemp != null) {
			tv_NumberSubmit.setText(stringTemp + "人");
			tv_NumberSubmitAgain.setText(stringTemp + "人");
		}
		stringTemp = courseModel.getMax_register_student() + "" ;
		if (stringTemp != null) {
			tv_NumberOfClass.setText("/" + stringTemp + "人");
			tv_NumberOfClassAgain.setText("/" + stringTemp + "人");
		}
		stringTemp = courseModel.getDescription();
		if (stringTemp != null) {
			tv_IntroductionContent.setText(stringTemp);
		}
		
		String timeOpen = null;
		String timeEnd = null;
		// A negative custom lesson count, such as -1, falls back to the standard
		// number_of_lessons.
		int numberOfLessons = courseModel.getNumber_of_lessons_custom();
		if (numberOfLessons < 0) {
			numberOfLessons = courseModel.getNumber_of_lessons();
		}
		tv_TotalHours.setText(numberOfLessons + "课时");
		
		// A price of 0 shows the "free" string. Otherwise "元" is appended, so a price text of
		// 120.0 with 8 lessons shows "120.0元 / 8课时".
		stringTemp = courseModel.getTotal_price() + "";
		String money = stringTemp;
		if (stringTemp != null) {
			if(Double.parseDouble(money)==0){
				money = getString(R.string.free);
			}else{
				money += "元";
			}
			tv_NumberAndClass.setText(money + " / " + numberOfLessons + "课时");
		}

		
		stringTemp = courseModel.getStudent_describe();
		Log.i(TAG, "getStudent_describe:" + stringTemp);
		if (stringTemp != null) {
			tv_NumberExplain.setText(stringTemp);
		}

		stringTemp = courseModel.getRegister_open_date();
		if (stringTemp != null) {
			timeOpen = stringTemp;
		}

		stringTemp = courseModel.getRegister_close_date();
		if (stringTemp != null) {
			timeEnd = stringTemp;
		}
		// The countdown starts only when both registration dates are present.
		if (timeOpen != null && timeEnd != null) {
			countDownTime(timeOpen, timeEnd);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("abc", "onActivityResult : " + resultCode);
		// Result 46 just closes this screen. Result 101 is also handed to this screen's caller
		// before closing. deleteCourseAsyncBeautiful sets 101 the same way.
		if (resultCode == 46) {
			Log.d("abc", "onActivityResult : " + resultCode);
			finish();
		}else if(resultCode == 101){
			setResult(101);
			Log.d("abc", "onActivityResult : " + resultCode);
			finish();
		}
		else {
			// A result of 91 carries the new count, with -1 meaning absent, and an err_code. Codes
			// 0 and 1 count as success and mark the action done.
			if (resultCode == 91 && data != null) {
				int err_code = data.getIntExtra("err_code", -1);
				int already_people = data.getIntExtra("already_register_student", -1);
				if (already_people != -1) {

					if (VHApplication.entity.get(courseUUID) != null) {
						VHApplication.entity.get(courseUUID).setProperty("already_register_student", already_people);
					}

					if (transitionID == MULTI_COURSE_REGISTER
							|| transitionID == SINGLE_COURSE_REGISTER) {
						tv_NumberSubmit.setText(already_people + "人");
						tv_NumberSubmitAgain.setText(already_people + "人");
					} else if (transitionID == MULTI_COURSE_CANCEL
							|| transitionID == SINGLE_COURSE_CANCEL) {
						tv_NumberSubmit.setText(already_people + "人");
						tv_NumberSubmitAgain.setText(already_people + "人");
					}
				}
				Log.d(TAG, "err_code:" + err_code);

				if (err_code == 0 || err_code == 1) {	
					judgeDoFun = 1;
					judgeFunSuccess = 1;
					handle_four(judgeFunSuccess);
				}

			}
			Log.d(TAG, "onActivityResult");
		}
	}

	/**
	 * Works out the mode and the course, then starts loading, which the rest of the screen depends
	 * on. It also wires the three main buttons and sizes the image frame.
	 */
	@SuppressWarnings("deprecation")
	private void initBeautifulView() {
		intentActivity = getIntent();
		beautiful = new BeautifulDetailUtil();
		String courseUUIDTemp = null;
		intentActivity.getScheme();
		Uri myURI = intentActivity.getData();
		// Share links arrive as a hierarchical data URI with courseid, transitionID and category
		// (0 multi, 1 single), matching what switchPlat builds. Anything else falls back to the
		// intent extras.
		if(myURI!=null && myURI.isHierarchical()){
			courseUUIDTemp = myURI.getQueryParameter("courseid");
			transitionID = parseIntParameter(myURI, "transitionID", 0);	
			int iCategory = parseIntParameter(myURI, "category", -1);
			if(iCategory==0){
				category ="多次活动";
			}else if(iCategory==1){
				category ="活动";
			}
		}else{
			transitionID = intentActivity.getIntExtra("transitionID", 0);
			category = intentActivity.getStringExtra("category");
			courseUUIDTemp = intentActivity.getStringExtra("course_UUID");
		}
		// Runs after category is known, because initActionBar reads it.
		initActionBar();

		if (courseUUIDTemp != null) {
			courseUUID = courseUUIDTemp;
			Log.d(TAG, "-----------courseUUID:" + courseUUID);
			// Makes sure a shared model exists for the detail response to fill. judgeCourseModel
			// becomes 1 when the shared model already holds this same course.
			if (VHApplication.courseModel == null) {
				VHApplication.courseModel = new CourseModel();
			} else if (VHApplication.courseModel != null) {
				boolean flag = courseUUID.equals(VHApplication.courseModel
						.getUuid());
				if (flag) {
					judgeCourseModel = 1;
					Log.d(TAG,
							"judgeCourseModel" + judgeCourseModel + "多次活动和全局多次活动一样");
				}
			}
		}

		viewShow();

		// --------点击后的信息确认----------
		if (judgeCanEnter == 1) {
			if (transitionID == MULTI_COURSE_REGISTER || transitionID == MULTI_COURSE_CANCEL) {
				tv_BeginCondition.setText("已确认开课");
			} else if (transitionID == 2) {
				tv_BeginCondition.setText("等待开课");
			} else if(transitionID == SINGLE_COURSE_REGISTER || transitionID == SINGLE_COURSE_CANCEL){
				tv_BeginCondition.setText("已确认举办");
			}
		}

		// 获取网络连接信息
		cm = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		// Preview makes no requests. Otherwise the detail fetch and the polling thread start
		// together, and without a network only a toast is shown.
		ni = cm.getActiveNetworkInfo();
		if (transitionID == 1) {
			Log.d(TAG, "transitionID:" + transitionID);

		} else if (ni != null) {
			myCourseDetailTask();

			// 人数初始化和多次活动的查看，同时进行
			MyAlreadyRegistThread allR = new MyAlreadyRegistThread();
			allR.start();
		} else if (ni == null) {
			Toast.makeText(BeautifulDetailActivity.this, "请连接网络", Toast.LENGTH_LONG)
					.show();
		}

		// Register modes ask the server whether this user is already registered, so the button can
		// show as done.
		if (transitionID == MULTI_COURSE_REGISTER
				|| transitionID == SINGLE_COURSE_REGISTER) {
			judgeSubmitCourseExist();
		}

		// 点击事件
		bu_Fun.setOnClickListener(this);
		bu_Sure.setOnClickListener(this);
		bu_Cancel.setOnClickListener(this);
		FrameLayout fl = (FrameLayout) findViewById(R.id.beautiful_course_detail_frame_images);
		int width = DensityUtil.widthPixels(BeautifulDetailActivity.this);
		ViewGroup.LayoutParams flp = fl.getLayoutParams();
		// The image frame keeps a 165:360 height-to-width ratio. For example, a 1080 px wide
		// screen gives a 495 px tall frame.
		flp.height = width * 165 / 360;
		fl.requestLayout();
	}
	
	/**
	 * Returns defaultValue when the query parameter is absent or not an integer. For example,
	 * "abc" gives the default and "30" gives 30.
	 */
	private static int parseIntParameter(Uri uri, String name, int defaultValue) {
		String value = uri.getQueryParameter(name);
		if (value == null) {
			return defaultValue;
		}
		try {
			return Integer.parseInt(value);
		} catch (NumberFormatException e) {
			return defaultValue;
		}
	}
	
	/**
	 * Course type read from the intent in modes 10, 13 and 18, and forwarded to
	 * CourseIssueActivity for editing.
	 */
	private int type;
	/**
	 * Opens the course editor in "again_release" mode. No result is expected back.
	 */
	private void republish(){
		Log.v("courseModel","courseModel:"+courseModel);
		
		Intent intent = new Intent();
		intent.putExtra("requestFlag", 0);
		intent.putExtra("type", 0);
		intent.putExtra("skipFlag", "again_release");
		intent.setClass(this, CourseIssueActivity.class);
		startActivity(intent);
	}
	
	TextView tvCloseOrCancel;
	/**
	 * The bottom-bar text views are compared first. Those fields are null unless a republish bar
	 * was built, so they only match in those modes. The id switch then runs for every click as
	 * well.
	 */
	@Override
	public void onClick(View view) {
		SoundUtil.playSound();
		final CourseModel courseModel = VHApplication.courseModel;
		if(tvRepublish == view){
			republish();
		}else if(tvCloseOrCancel == view){
			// Modes 10 and 13 only show a contact toast. Other modes delete the course into drafts
			// with flag 202.
			if(transitionID==10||transitionID==13){
				Toast.makeText(getApplicationContext(), "联系我们客服 电话:01000000001 张小姐  01000000002 李先生", Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(getApplicationContext(), "取消活动功能", Toast.LENGTH_SHORT).show();
				deleteCourseAsyncBeautiful(courseModel, 202, userUUID, courseUUID);
			}
		}else if(tvEdit == view){
			if(transitionID==10){
				
			}
			Intent intent = new Intent();
			intent.putExtra("requestFlag", 101);
			intent.putExtra("type", type);
			intent.setClass(this, CourseIssueActivity.class);
			startActivityForResult(intent, 0);
		}
		switch (view.getId()) {
		case R.id.beautiful_course_detail_function_button:
			onCourseDetailFunctionButtonClicked();
			break;
		case R.id.beautiful_course_detail_cancel_button: // 取消活动(取消报名)
			// A null properties means the course details have not arrived yet, so nothing can act
			// on them.
			if (properties == null) {
				Toast.makeText(getApplicationContext(), "网络延迟...请稍后重试",
						Toast.LENGTH_LONG).show();
				break;
			}
			if (transitionID==10||transitionID==13) {
				Toast.makeText(getApplicationContext(),
						"联系我们客服 电话:01000000001 张小姐  01000000002 李先生", Toast.LENGTH_LONG)
						.show();
			} else if (transitionID == COURSE_CHECK_NOT_PASSED) {
				Toast.makeText(getApplicationContext(), "活动:暂不发布，放入草稿箱",
						Toast.LENGTH_SHORT).show();
				deleteCourseAsyncBeautiful(courseModel, 202, userUUID, courseUUID);
			} else if (transitionID == COURSE_CHECKING) {
				bu_Fun.setVisibility(View.VISIBLE);
				line_makesure.setVisibility(View.GONE);
			} else if (transitionID == 401) {
				Toast.makeText(getApplicationContext(), "多次活动:暂不发布，放入草稿箱",
						Toast.LENGTH_SHORT).show();
				deleteCourseAsyncBeautiful(courseModel, 303, userUUID, courseUUID);
			} else if (transitionID == 402) {
				bu_Fun.setVisibility(View.VISIBLE);
				line_makesure.setVisibility(View.GONE);
			}  else {
				bu_Fun.setVisibility(View.VISIBLE);
				line_makesure.setVisibility(View.GONE);
			}
			break;
		case R.id.beautiful_course_detail_sure_button: // 确定
			if (ni != null) {
				Intent intentPost = new Intent();
				if (properties == null) {
					Toast.makeText(getApplicationContext(), "网络延迟...请稍后重试",
							Toast.LENGTH_LONG).show();
					break;
				}
				// The sure button sends modes 10 and 13 to the editor with their own mode as
				// requestFlag. Modes 301 and 401 open it with requestFlag 101 and their mode as
				// the request code.
				if (transitionID == 2) {
					Toast.makeText(getApplicationContext(), "期望开课", Toast.LENGTH_LONG).show();
					break;
				}
				
				if (transitionID == 10) {
					intentPost.putExtra("requestFlag", transitionID);
					intentPost.putExtra("type", type);
					intentPost.setClass(this, CourseIssueActivity.class);
					Log.d("abc", "startActivityForResult");
					startActivityForResult(intentPost, 0);
					Log.d("abc", "startActivityForResult");
					break;
				}
				
				if (transitionID == 13) {
					intentPost.putExtra("requestFlag", transitionID);
					intentPost.putExtra("type", type);
					intentPost.setClass(this, CourseIssueActivity.class);
					startActivityForResult(intentPost, 0);
					break;
				}
					
				if (transitionID == COURSE_CHECK_NOT_PASSED) {// 继续修改
					Toast.makeText(getApplicationContext(), "活动:继续修改，再次提交审核",
							Toast.LENGTH_SHORT).show();
					intentPost.putExtra("requestFlag", 101);
					intentPost.setClass(this, CourseIssueActivity.class);
					startActivityForResult(intentPost, COURSE_CHECK_NOT_PASSED);
				} else if (transitionID == 401) {// 继续修改
					if (properties == null) {
						Toast.makeText(getApplicationContext(), "网络延迟...稍等...",
							Toast.LENGTH_SHORT).show();	
						break;
					}
					if (properties != null) {
						Toast.makeText(getApplicationContext(), "多次活动:继续修改，再次提交审核",
								Toast.LENGTH_SHORT).show();
						intentPost.putExtra("requestFlag", 101);
						intentPost.setClass(this, CourseIssueActivity.class);
						startActivityForResult(intentPost, 401);
					}
					
				}
			}
			break;
		case R.id.beautiful_i_evaluate_head:
			// The avatar currently drawn is turned into JPEG bytes at quality 100 and passed with
			// the four score texts to the evaluation screen.
			evaluatePhotoIV.setDrawingCacheEnabled(true);
			Bitmap bitmap = evaluatePhotoIV.getDrawingCache();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			Intent intent = new Intent(this, TotalEvaluateActivity.class);
			intent.putExtra("overall", comprehensiveFractionTV.getText());
			intent.putExtra("arrangement", scheduleFractionTV.getText());
			intent.putExtra("attitude", mannerFractionTV.getText());
			intent.putExtra("effect", efficiencyFractionTV.getText());
			intent.putExtra("photo", baos.toByteArray());
			intent.putExtra("teacherID", teacherUUID);
			intent.putExtra("teacherName", teacherName);
			startActivity(intent);
			break;
		case R.id.apply_info:
			Intent skipIntent = new Intent(this, ApplyInfoActivity.class);
			// The count is read back from the label by stripping "人", so "12人" gives 12. The
			// course extras are only added when someone has registered.
			int number = Integer.parseInt(tv_NumberSubmit.getText().toString().replace("人", ""));
			if(number!=0){
				skipIntent.putExtra("courseID", courseUUID);
				skipIntent.putExtra("courseName", tv_NameMonth.getText().toString());
			}
			startActivity(skipIntent);
			break;
		}
	}

	/**
	 * The checks run in order: own activity, then long-term (call), then network snapshot, then
	 * details loaded, then guest login, then stored login. Only after that does the mode-specific
	 * action run. Cancel modes open the confirmation dialog with the stored course name.
	 */
	@SuppressWarnings("deprecation")
	private void onCourseDetailFunctionButtonClicked() {


		// judgeIssue is tested before anything else, so the owner never reaches the registration
		// flow.
		if(judgeIssue == 1){
			Toast.makeText(getApplicationContext(), "您发布的活动", Toast.LENGTH_SHORT).show();
		}else if (!isCanRegister) {
			callDialogShow(teacherPhone);
		} else if (ni != null) {
			if (properties == null) {
				Toast.makeText(getApplicationContext(), "网络延迟...稍后再试...",
						Toast.LENGTH_SHORT).show();
			} else if (VHApplication.sp.getString("phone", "guest").equals("guest")) {
				// "guest" is the default for a missing stored phone. In that case an account
				// screen is launched by class name with request code 1.
				Intent intent = new Intent();
				intent.setClassName(BeautifulDetailActivity.this, "eu.pelnemex.conversations.ui.EditAccountActivity");
				startActivityForResult(intent, 1);
				Log.i(TAG, "start:useruuid"+userUUID+"userphone"+userPhone);
			}else if(!VHApplication.sp.getString("useruuid", "kong").equals("kong")){
				userUUID = VHApplication.sp.getString("useruuid", "user");
				userPhone = VHApplication.sp.getString("phone", "phone");
				Log.i(TAG, "ding:useruuid"+userUUID+"userphone"+userPhone+";"+judgeIssue);
				if(judgeIssue==1){
					String cate = "活动";
					if("活动".equals(category)){
						cate = "活动";
					}
					Toast.makeText(getApplicationContext(), "您发布的"+cate, Toast.LENGTH_SHORT).show();
					
				}else if (judgeCanEnter == 0) {
					// Only one missing part is replaced by "". For a full course with no time
					// reason, the toast reads "报名结束\n报名:人数已满  ".
					if(noCanEnter_People == null){
						noCanEnter_People = "";
					}else if(noCanEnter_Time == null){
						noCanEnter_Time = "";
					}
					noCanEnter = "报名结束"+"\n"+"报名:"+noCanEnter_People+" "+noCanEnter_Time+" ";
					Toast.makeText(getApplicationContext(), noCanEnter, Toast.LENGTH_SHORT).show();
				}else if (judgeCanEnter == 1 && judgeDoFun == 0) {
 					// Registration goes through MakeSureActivity with every makeSure_* field. Its
 					// result code 91 comes back to onActivityResult.
 					if(transitionID == MULTI_COURSE_REGISTER || transitionID == SINGLE_COURSE_REGISTER){
						Intent makeSureIntent = new Intent();
						makeSureIntent.putExtra("makeSure_CourseName", makeSure_CourseName);
						makeSureIntent.putExtra("makeSure_TimeQuantum", makeSure_TimeQuantum);
						makeSureIntent.putExtra("makeSure_TotalHours",makeSure_TotalHours);
						makeSureIntent.putStringArrayListExtra("makeSure_SpecificTime", makeSure_SpecificTime);
						makeSureIntent.putExtra("makeSure_NumberAndClass", makeSure_NumberAndClass);
						makeSureIntent.putExtra("makeSure_AddressContent", makeSure_AddressContent);
						makeSureIntent.putExtra("makeSure_MaterialContent", makeSure_MaterialContent);
						makeSureIntent.putExtra("userPhone", userPhone);
						makeSureIntent.putExtra("userUUID", userUUID);
						makeSureIntent.putExtra("teacherUUID", teacherUUID);
						makeSureIntent.putExtra("courseUUID", courseUUID);
						makeSureIntent.putExtra("transitionID", transitionID);
						makeSureIntent.putExtra("category", category);
						makeSureIntent.setClass(this, MakeSureActivity.class);
						startActivityForResult(makeSureIntent, SURE_REQUEST);
					}else if( transitionID == 18 ){
						Toast.makeText(getApplicationContext(), "退课", Toast.LENGTH_SHORT).show();
					}else if(transitionID == 15 || transitionID == 16){
						Toast.makeText(getApplicationContext(), "再次发布", Toast.LENGTH_SHORT).show();
					}else if(transitionID == 20){
						Toast.makeText(getApplicationContext(), "期待再次开课", Toast.LENGTH_SHORT).show();						
					} else if(transitionID == COURSE_CHECKING){
						Toast.makeText(getApplicationContext(), "取消活动功能", Toast.LENGTH_SHORT).show();
						deleteCourseAsyncBeautiful(courseModel, 202, userUUID, courseUUID);
					} else if(transitionID == 402){
						Toast.makeText(getApplicationContext(), "取消多次活动功能", Toast.LENGTH_SHORT).show();
						deleteCourseAsyncBeautiful(courseModel, 303, userUUID, courseUUID);
					} else if (transitionID == MULTI_COURSE_CANCEL || transitionID == SINGLE_COURSE_CANCEL) {
						// 退出
						customDialogShow(category,course_nameAll);
					} else {
						Toast.makeText(getApplicationContext(), "未设置功能", Toast.LENGTH_SHORT).show();
					}
				} else if (judgeDoFun == 1) {
					// The action already succeeded, so only a reminder toast is shown.
					if (transitionID == MULTI_COURSE_REGISTER
							|| transitionID == SINGLE_COURSE_REGISTER) {
						Toast.makeText(getApplicationContext(), "已经报名成功",
								Toast.LENGTH_SHORT).show();
					} else if(transitionID == MULTI_COURSE_CANCEL
								|| transitionID == SINGLE_COURSE_CANCEL){
						Toast.makeText(getApplicationContext(), "已经退出成功",
								Toast.LENGTH_SHORT).show();
					}
				}
			}
		} else if (ni == null) {
			// Without a network at start-up, the button is dimmed to half opacity and a toast is
			// shown.
			bu_Fun.setAlpha(0.5f);
			Toast.makeText(getApplicationContext(), "请连接网络", Toast.LENGTH_LONG)
					.show();
		}
	}
	
	/**
	 * 将课程保存到草稿
	 * @param cm
	 */
	private void addDraftToDb(CourseModel cm){
		// The draft is stored locally under the logged-in username. Nothing is saved when there is
		// no user or the username is empty.
		ClientController client = VHApplication.getUGClient();
		User user = client.getLoggedInUser();
		Log.d("qqqqqqqqqqqqqqqqqq", "courseModel11:"+cm);
		if(user!=null){
			String phone = user.getUsername();
			if(phone!=null&&!"".equals(phone)){
				VHApplication.localStorage.getDraftStorage().addDraft(cm, phone);
			}
		}
	}
	
	/**
	 * Fetches the courses registered by userUUID and marks the action done when one has this
	 * course's UUID. The scan stops at the first match.
	 */
	private void judgeSubmitCourseExist() {
		String tempPeople = null;
		
		ApiResponseCallback apiResponseCallback = new ApiResponseCallback() {

			@Override
			public void onException(Exception e) {
				Log.d(TAG, "Exception:" + e);
			}

			@Override
			public void onResponse(ApiResponse response) {
				if(response!=null){
						List<Entity> list = response.getEntities();
						for (int i = 0; i < list.size(); i++) {
							String courseName = list.get(i).getStringProperty("course_name");
							if(courseName == null){
								courseName = list.get(i).getStringProperty("name");
							}
							String courseUU = list.get(i).getStringProperty("uuid");
							String category = list.get(i).getStringProperty("category");
							if(courseUUID.equals(courseUU)){
								judgeDoFun = 1;
								judgeFunSuccess = 1;
								handle_four(judgeFunSuccess);

								return;
							}
						}
				
				}
			}
		};
		VHApplication.getUGClient().getRegistAsync(apiResponseCallback, userUUID, tempPeople);
	}
	
	/***
	 * 删除活动，并将删除的活动 保存进草稿
	 * @param courseModel
	 * @param category_judge
	 * @param userUUIDT
	 * @param courseUUIDT
	 */
	private void deleteCourseAsyncBeautiful(final CourseModel courseModel, final int category_judge, String userUUIDT, String courseUUIDT){
		// Three steps run in a chain: delete the course, then post it as a draft, then save it
		// locally and open the draft list. Each step starts only after the previous callback
		// returns a non-null response.
		ApiResponseCallback apiResponseCallback = new ApiResponseCallback(){
			@Override
			public void onException(Exception e) {
				Log.d(TAG,"e:"+e);
			}
			
			@Override
			public void onResponse(ApiResponse response) {
				Log.d(TAG,"response:"+response);
				if(response!=null){
					// The draft is named after the course UUID with "-" replaced by "_". For
					// example, "a1-b2" becomes "a1_b2".
					String uuid = courseModel.getUuid().toString().replace("-", "_");
					courseModel.setName(uuid);
					ApiResponseCallback draftApiResponse = new ApiResponseCallback(){

						@Override
						public void onException(Exception e) {
							Log.d(TAG,"草稿处e:"+e);
						}

						@Override
						public void onResponse(ApiResponse draftResponse) {
							Log.d(TAG,"草稿处response:"+draftResponse);
							addDraftToDb(courseModel);//保存到草稿箱/db
							// Result 101 tells the caller that the course left its list. The draft
							// screen receives category_judge, which is 202 for single and 303 for
							// multi-session courses.
							setResult(101);
							finish();
							Log.d(TAG,"Beautiful--------------------finish");
							Intent intentPost = new Intent();
							intentPost.putExtra("requestFlag", category_judge);
							intentPost.setClass(BeautifulDetailActivity.this, CourseDraftActivity.class);
							startActivityForResult(intentPost,0);
							Log.d(TAG,"Beautiful--------------------startActivityForResult");
						}
						
					};
					VHApplication.getUGClient().draftPostAsync(courseModel, draftApiResponse);
				}
			}
		};
		VHApplication.getUGClient().deleteCourseAsync(apiResponseCallback, userUUIDT , courseUUIDT);
	}
	
	/**
	 * Receives the server's reply to send_unregister_message. The body must have handle_result,
	 * handle_message.action, already_register_student and err_code. A missing key throws
	 * JSONException, which is only logged.
	 */
	@Subscribe
	public void onEventMainThread(UnregisterCourseEvent event){
		try {
			String from = event.getFrom();
			String body = event.getBody();
			Log.d(TAG, "beautiful:-----from:"+from+"------------------body:"+body);
			Log.d(TAG, body);
			JSONObject ject_One = new JSONObject(body);
			String handle_result = ject_One.getString("handle_result");
			Log.i(TAG, "handle_result"+handle_result);
			if (ject_One != null) {
				String action = ject_One
						.getJSONObject("handle_message").getString(
								"action");
				Log.i(TAG, "action:"+action);
				
				//获取 已经报名人数
				int already_people = ject_One
						.getInt("already_register_student");
				// Only replies with action "unregister" are acted on. Codes 0 and 1 count as
				// success and hand the new count to handlerCourse what 5. Codes 3, 4 and 5 show
				// the code in a failure toast.
				if ("unregister".equals(action)) {
					Log.i(TAG, "handle_failure");

					int err_code = ject_One.getInt("err_code");
					if (err_code == 0) {
						Message message = handlerCourse.obtainMessage();
						message.arg1 = already_people;
						message.what = 5;
						handlerCourse.sendMessage(message);
					} else if (err_code == 1) {
						Message message = handlerCourse.obtainMessage();
						message.arg1 = already_people;
						message.what = 5;
						handlerCourse.sendMessage(message);
					} else if (err_code == 3) {
						Toast.makeText(getApplicationContext(),
								"取消报名失败:" + err_code, Toast.LENGTH_SHORT)
								.show();
					} else if (err_code == 4) {
						Toast.makeText(getApplicationContext(),
								"取消报名失败:" + err_code, Toast.LENGTH_SHORT)
								.show();
					} else if (err_code == 5) {
						Toast.makeText(getApplicationContext(),
								"取消报名失败:" + err_code, Toast.LENGTH_SHORT)
								.show();
					}
					// On a failure the screen stays, so the wait shown by judgeDeleteSuccess ends.
					if (err_code != 0 && err_code != 1 && loadBar != null) {
						loadBar.dismiss();
					}
					// Every unregister reply sets result 4 with its err_code, whatever the
					// outcome.
					Intent dataA = new Intent();
					Log.i(TAG, "err_code:"+err_code);
					dataA.putExtra("err_code", err_code);
					setResult(4, dataA);
					Log.i(TAG, "位置+CourseDetailActivity");
				}
			}
		} catch (JSONException e1) {
			e1.printStackTrace();
			Log.i(TAG, "e1:"+e1);
		}
	}

	/**
	 * Only cancel modes send the message. The request blocks, so it runs on a new thread, and its
	 * outcome arrives later through onEventMainThread.
	 */
	private void judgeDeleteSuccess() {
		if (transitionID == MULTI_COURSE_CANCEL || transitionID == SINGLE_COURSE_CANCEL) {
			if (loadBar == null) {
				loadBar = PublicDialog.initProgressDialog(this, R.layout.progress_bar);
			} else if (!loadBar.isShowing()) {
				loadBar.show();
			}
			new Thread() {
				public void run() {
					send_unregister_message();
				}

			}.start();
		}
	}

	/**
	 * Posts an unregister request with the student, teacher, phone and course into a fixed user's
	 * message queue, then waits for the response. The return value only says whether any response
	 * came back.
	 */
	private boolean send_unregister_message() {
		Log.i(TAG, "用户已经登陆,退课功能");
		Map<String, Object> data = new HashMap<String, Object>();
		data.put("action", "unregister");
		data.put("student", userUUID);
		data.put("teacher", teacherUUID);
		data.put("from", userPhone);
		data.put("course", courseUUID);
		ApiResponse response = VHApplication
				.getUGClient()
				.apiRequest(
						"POST",
						null,
						data,
						new String[] { "norvevia", "VANGHECLASS", "queues", "users",
								"1e74302a-80e3-11e4-be22-6fc6e226692f", "messages" });
		if (response != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Properties of the last course entity. Null means the details are still loading, which the
	 * button handlers use as a guard.
	 */
	Map<String, JsonNode> properties = null;
	/**
	 * Set to 1 when the shared model already held this course when the screen opened.
	 */
	int judgeCourseModel = 0;

	/**
	 * 获取已经报名人数
	 */
	private void MyAlreadyRegistTask() {
		// Besides the count, each refresh re-parses the whole entity into courseModel and the
		// shared model. Negative counts are ignored.
		ClientCallback<Entity> cb = new ClientCallback<Entity>() {
			@Override
			public void onResponse(Entity response) {
				if (response != null) {
					courseModel = ParserUtil.entityToCourseModel(response);
					VHApplication.courseModel = courseModel;
					JsonNode jsonNodePeople = response.getProperties().get(
							"already_register_student");
					if (jsonNodePeople != null) {
						int arstudent = jsonNodePeople.asInt();
						Log.i(TAG, "already_register_student:" + arstudent);

						if (VHApplication.entity.get(courseUUID) != null) {
							VHApplication.entity.get(courseUUID).setProperty("already_register_student", arstudent);
						}

						if (arstudent >= 0) {
							// Reaching maxPeople exactly closes registration: the status turns
							// grey and the function button shows btn_done. setVisibility(0) is
							// View.VISIBLE.
							if (arstudent == maxPeople) {
								judgeCanEnter = 0;
								noCanEnter_People = "人数已满";
								if (judgeCanEnter == 0) {
									if (transitionID == MULTI_COURSE_REGISTER) {
										tv_BeginCondition.setText("多次活动已结束");
										tv_BeginCondition.setTextColor(0xffdedede);
									} else if (transitionID == SINGLE_COURSE_REGISTER) {
										tv_BeginCondition.setText("活动已结束");
										tv_BeginCondition.setTextColor(0xffdedede);
									}
									bu_Fun.setBackgroundResource(R.drawable.btn_done);
									tv_BeginCondition.setVisibility(0);
								}
							}
							tv_NumberSubmit.setText(arstudent+"人");
							tv_NumberSubmitAgain.setText(arstudent+"人");
						}
					}
				}
			}
			@Override
			public void onException(Exception e) {
				Log.d(TAG, "刷新人数异常:" + e);
			}
		};
		VHApplication.getUGClient().getAllCourseAsync(cb, courseUUID);
	}

	/**
	 * 多次活动、点击 查看 具体详情
	 */
	private void myCourseDetailTask() {
		// Copies each known property into the shared model, courseDetail and the makeSure_*
		// fields, then renders them. It also starts the teacher lookup, the countdown, the banner
		// and the reasons list. Missing properties are skipped one by one.
		ClientCallback<Entity> cb = new ClientCallback<Entity>() {
			@Override
			public void onException(Exception e) {
				Log.d(TAG, "多次活动详情获取数据 异常 e:" + e);
			}
			@SuppressWarnings("deprecation")
			@Override
			public void onResponse(Entity response) {
				if (response != null) {
					courseModel = ParserUtil.entityToCourseModel(response);
					VHApplication.courseModel = courseModel;
					Log.e("courseModel", courseModel.toString());
					if("活动".equals(category)){
						jianjie.setText("活动简介");
						anpai.setText("活动安排");
						jiage.setText("活动价格");
					}
					
					// Storing properties also unblocks the button handlers that wait for the
					// details to load.
					courseDetail = new CourseDetail();
					/* 详细显示模块 */
					properties = response.getProperties();
					if (loadBar.isShowing()) {
						loadBar.dismiss();
					}
					VHApplication.courseModel.setUuid(courseUUID);

					// 取时间
					JsonNode jsonNodeTemp = properties.get("created_local");
					// The local timestamps arrive as text and are parsed to long.
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setCreated_local(Long.parseLong(jsonNodeTemp.asText()));
					}
					jsonNodeTemp = properties.get("modified_local");
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setModified_local(Long.parseLong(jsonNodeTemp.asText()));
					}
					
					// 取分类 :1级/2级/付费方式
					jsonNodeTemp = properties.get("course_category");
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setCourse_category(jsonNodeTemp.asText());
					}
					jsonNodeTemp = properties.get("sub_category");
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setSub_category(jsonNodeTemp.asText());
					}
					jsonNodeTemp = properties.get("charge_category");
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setCharge_category(jsonNodeTemp.asText());
					}

					// teacherUUID
					jsonNodeTemp = properties.get("teacher");
					// The teacher UUID drives the evaluation lookup. In register modes it also
					// decides whether this is the user's own course.
					if (jsonNodeTemp != null) {
						teacherUUID = jsonNodeTemp.asText();
						requestEvaluate(teacherUUID);
						if (transitionID == MULTI_COURSE_REGISTER || transitionID == SINGLE_COURSE_REGISTER) {
							boolean flag = beautiful.judgeIssueCourseExist(teacherUUID);
							if(flag){
								bu_Fun.setBackgroundResource(R.drawable.btn_done);
								judgeIssue = 1;
							}
						}
						VHApplication.courseModel.setTeacher(teacherUUID);
					}

					// courseDescription
					jsonNodeTemp = properties.get("description");
					if (jsonNodeTemp != null) {
						courseDetail.setCourseDescription(jsonNodeTemp.asText());
						VHApplication.courseModel.setDescription(jsonNodeTemp
								.asText());
					}

					// 时间段
					jsonNodeTemp = properties.get("course_start_date");
					// A date such as Y-M-D is shown as Y.M.D. A value with fewer than three parts
					// would throw ArrayIndexOutOfBoundsException inside this callback.
					if (jsonNodeTemp != null) {
						String[] close_data = jsonNodeTemp.asText().split("-");
						String yearE = close_data[0];
						String monthE = close_data[1];
						String dayE = close_data[2];
						courseDetail.setTimequantumStart(yearE + "." + monthE
								+ "." + dayE);

						VHApplication.courseModel.setCourse_start_date(jsonNodeTemp
								.asText());
					}

					jsonNodeTemp = properties.get("course_end_date");
					// String.split never returns null, so the end date keeps its original dashed
					// text.
					if (jsonNodeTemp != null) {
						String close_date_text = jsonNodeTemp.asText();
						String[] close_date = close_date_text.split("-");
						if (close_date == null) {
							String yearE = close_date[0];
							String monthE = close_date[1];
							String dayE = close_date[2];
							courseDetail.setTimequantumEnd(yearE + "." + monthE
									+ "." + dayE);
						} else {
							courseDetail.setTimequantumEnd(close_date_text);
						}

						VHApplication.courseModel.setCourse_end_date(close_date_text);
					}

					// 课程名称

					jsonNodeTemp = properties.get("course_name");
					// Falls back to the "name" property when course_name is missing.
					// course_nameAll, used by the cancel dialog, is only set from course_name.
					if (jsonNodeTemp != null) {
						course_nameAll = jsonNodeTemp.asText();
						Log.d(TAG, "course_name:" + jsonNodeTemp.asText());
						courseDetail.setCourseName(jsonNodeTemp.asText());

						VHApplication.courseModel.setCourse_name(jsonNodeTemp.asText());

					} else if (jsonNodeTemp == null) {
						jsonNodeTemp = properties.get("name");
						if (jsonNodeTemp != null) {
							courseDetail.setCourseName(jsonNodeTemp.asText());

							VHApplication.courseModel.setName(jsonNodeTemp.asText());
						}
					}

					
					CourseDateTime courseDateTime = new CourseDateTime();
					JsonNode jsonNodeTempOnce;
					List<DateTimes> date_times = new ArrayList<DateTimes>();
					// 课程具体安排
					jsonNodeTempOnce = properties.get("course_date_time");
					// Each date_times entry gives a 1-based weekday index into
					// Constantable.NUM_TO_CHINESE (1 selects element 0) and the hour before ':' in
					// start_time, so "09:30" gives 9. The lines from detailOneDay are joined with
					// newlines and no trailing one.
					String timeDetail = "";
					if (jsonNodeTempOnce != null) {
						Iterator<JsonNode> showElements = jsonNodeTempOnce.get("date_times").iterator();
						makeSure_SpecificTime = new ArrayList<String>();
						while (showElements.hasNext()) {
							JsonNode datasetElement = showElements.next();
							Log.i(TAG, "datasetElement:"+datasetElement);
							DateTimes dateTime = new DateTimes();
							String dateTemp = datasetElement.get("date").asText()+"";
							String start_time = datasetElement.get("start_time").asText();
							String end_time = datasetElement.get("end_time").asText();
							dateTime.setDate(dateTemp);
							dateTime.setStart_time(start_time);
							dateTime.setEnd_time(end_time);
							date_times.add(dateTime);
							
							JsonNode dateNode = datasetElement.get("date");
							Log.i(TAG, "dateNode:"+dateNode.asText());
							String date = Constantable.NUM_TO_CHINESE[dateNode.asInt()-1];
							Log.i(TAG, "date:"+date);
							String startTime = datasetElement.get("start_time").asText();
							Log.i(TAG, "startTime:"+startTime);
							String endTime = datasetElement.get("end_time").asText();
							Log.i(TAG, "endTime:"+endTime);
							String judgeHourOnce = startTime.split(":")[0];
							Log.i(TAG, "judgeHourOnce:"+judgeHourOnce);
							int iJudgeHourOnce = Integer.parseInt(judgeHourOnce);
							Log.i(TAG, "iJudgeHourOnce:"+iJudgeHourOnce);
							String timeDetailEach = beautiful.detailOneDay(iJudgeHourOnce,date, startTime, endTime);
							makeSure_SpecificTime.add(timeDetailEach);
						}
						courseDateTime.setDate_times(date_times);
						VHApplication.courseModel.setCourse_date_time(courseDateTime);
						for (int d = 0; d < makeSure_SpecificTime.size(); d++) {
							if (d == makeSure_SpecificTime.size() - 1) {
								timeDetail += makeSure_SpecificTime.get(d);
							} else {
								timeDetail += makeSure_SpecificTime.get(d) + "\n";
							}
						}
						courseDetail.setTimedetail(timeDetail);
					} else {
						courseDetail.setTimedetail("具体时间未定");
					}

					//报名时间
					jsonNodeTemp = properties.get("register_open_date");
					// The countdown needs both registration dates. A missing one leaves the
					// countdown views untouched.
					String timeOpen = null;
					String timeEnd = null;
					if (jsonNodeTemp != null) {
						timeOpen = jsonNodeTemp.asText();
						Log.i(TAG, "timeOpen:" + timeOpen);
						VHApplication.courseModel.setRegister_open_date(jsonNodeTemp.asText());
					}

					jsonNodeTemp = properties.get("register_close_date");
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setRegister_close_date(jsonNodeTemp.asText());
						timeEnd = jsonNodeTemp.asText();
					}

					if (timeOpen != null && timeEnd != null) {
						countDownTime(timeOpen, timeEnd);
					}

					jsonNodeTemp = properties.get("number_of_lessons");
					if (jsonNodeTemp != null) {
						courseDetail.setLessonTime(jsonNodeTemp.asText());
						VHApplication.courseModel.setNumber_of_lessons(jsonNodeTemp.asInt());
					}
					
					//category
					jsonNodeTemp = properties.get("category");
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setCategory(jsonNodeTemp.asText());
						Log.d(TAG, "category:" + jsonNodeTemp.asText());
					}

					jsonNodeTemp = properties.get("max_register_student");
					if (jsonNodeTemp != null) {
						// The maximum is kept both as display text and as maxPeople, which the
						// full-course checks compare against.
						VHApplication.courseModel.setMax_register_student(Integer.parseInt(jsonNodeTemp.asText()));
						courseDetail.setAllPeople(jsonNodeTemp.asText());
						maxPeople = Integer.parseInt(jsonNodeTemp.asText()
								.trim());// 后续人是否已满的判断
					}

					jsonNodeTemp = properties.get("min_register_student");
					if (jsonNodeTemp != null) {
						VHApplication.courseModel.setMin_register_student(Integer.parseInt(jsonNodeTemp.asText()));
					}

					// 报名者说明事项/备注
					jsonNodeTemp = properties.get("student_describe");
					if (jsonNodeTemp != null) {
						courseDetail.setExplain(jsonNodeTemp.asText());
						VHApplication.courseModel.setStudent_describe(jsonNodeTemp.asText());
					}

					// 费用
					jsonNodeTemp = properties.get("total_price");
					if (jsonNodeTemp != null) {
						courseDetail.setSpecificationsMoney(jsonNodeTemp.asText());
						VHApplication.courseModel.setTotal_price(Double.parseDouble(jsonNodeTemp.asText()));
					}

					// 课时
					jsonNodeTemp = properties
							.get("number_of_lessons_custom");
					// A custom lesson count of "-1" means none, so number_of_lessons is shown
					// instead.
					if (jsonNodeTemp != null
							&& !"-1"
									.equals(jsonNodeTemp.asText())) {
						courseDetail.setSpecificationsHour(jsonNodeTemp
								.asText());
					} else {
						jsonNodeTemp = properties.get("number_of_lessons");
						if (jsonNodeTemp != null) {
							courseDetail.setSpecificationsHour(jsonNodeTemp.asText());
						}
					}

					// 活动地点
					String site_address = "";
					// The address parts default to "" so the concatenation never contains "null".
					String oneself_definition_address = "";
					String province_city = "";
					jsonNodeTemp = properties.get("province_city");
					if (jsonNodeTemp != null) {
						province_city = jsonNodeTemp.asText();
						VHApplication.courseModel.setProvince_city(province_city);
					}
					jsonNodeTemp = properties.get("site_address");
					if (jsonNodeTemp != null) {
						site_address = jsonNodeTemp.asText();
						VHApplication.courseModel.setSite_address(site_address);
					}
					jsonNodeTemp = properties.get("oneself_definition_address");
					if (jsonNodeTemp != null) {
						oneself_definition_address = jsonNodeTemp.asText();
						VHApplication.courseModel.setOneself_definition_address(oneself_definition_address);
					}
					String address = province_city + site_address+ oneself_definition_address;
					Log.d(TAG, "address:" + address);
					courseDetail.setAddressContent(address);
					
					// 原始的图片数据
					jsonNodeTemp = properties.get("photos");
					// The model's photo list is rebuilt from scratch. A photos node with no
					// entries still shows the placeholder.
					if (jsonNodeTemp != null) {
						Iterator<JsonNode> photos = jsonNodeTemp.iterator();
						String url = null;
						VHApplication.courseModel.getPhotos().clear();
						while (photos.hasNext()) {
							JsonNode listP = photos.next().get("photo_path");
							// Stored photo paths are relative, so each one gets the API base URL
							// and the "norvevia/VANGHECLASS" segments in front. The relative form
							// goes to imageUrl and the full URL to imageResUrl.
							url = Norvevia_URL + "/" + "norvevia"
									+ "/" + "VANGHECLASS" + "/" + listP.asText();
							
							imageUrl.add(listP.asText());
							imageResUrl.add(url);

							CoursePhotos coursePhotos = new CoursePhotos();
							coursePhotos.setPhoto_path(url);
							VHApplication.courseModel.getPhotos().add(coursePhotos);
						}
						Log.i(TAG, "url:" + url + ";" + imageUrl.size() + ";"
								+ imageResUrl.size());
						if (imageResUrl.size() > 0) {
							initImageView(imageResUrl.size());
						} else {
							imageEmpty();
						}
					} else if(jsonNodeTemp == null){
						imageEmpty();
					}
					
					//区分审核是否通过：带有unauthed_reason 就不通过
					jsonNodeTemp = properties.get("unauthed_reason");
					// Each reason present is added to the list behind the adapter, and
					// notifyDataSetChanged below shows them in the reasons list.
					if(jsonNodeTemp!=null){
						UnauthedReason unauthed_reason = new UnauthedReason();
						JsonNode temp = jsonNodeTemp.get("address");
						if(temp!=null){
							list.add(temp.asText());
							unauthed_reason.setAddress(temp.asText());
						}
						temp = jsonNodeTemp.get("course_name");
						if(temp!=null){
							list.add(temp.asText());
							unauthed_reason.setCourse_name(temp.asText());
						}
						temp = jsonNodeTemp.get("course_open_date");
						if(temp!=null){
							list.add(temp.asText());
							unauthed_reason.setCourse_open_date(temp.asText());
						}
						temp = jsonNodeTemp.get("description");
						if(temp!=null){
							list.add(temp.asText());
							unauthed_reason.setDescription(temp.asText());
						}
						temp = jsonNodeTemp.get("fee");
						if(temp!=null){
							list.add(temp.asText());
							unauthed_reason.setFee(temp.asText());
						}
						temp = jsonNodeTemp.get("pernum");
						if(temp!=null){
							list.add(temp.asText());
							unauthed_reason.setPernum(temp.asText());
						}
						temp = jsonNodeTemp.get("pic");
						if(temp!=null){
							list.add(temp.asText());
							unauthed_reason.setPic(temp.asText());
						}
						VHApplication.courseModel.setUnauthed_reason(unauthed_reason);
					}
					
					abs.notifyDataSetChanged();
					
					Log.d(TAG, "-------------courseModel:" + VHApplication.courseModel);
					/* 显示模块 */
					tv_NameMonth.setText(courseDetail.getCourseName());
					
					makeSure_CourseName = courseDetail.getCourseName();
					
					// Single activities show only the start date and hide the lesson total.
					// Multi-session ones show the start-end range and "共N课时".
					if("活动".equals(category)){
						tv_TimeQuantum.setText(courseDetail.getTimequantumStart());
						makeSure_TimeQuantum = courseDetail.getTimequantumStart();
						tv_TotalHours.setVisibility(View.GONE);
					}else{
						tv_TimeQuantum.setText(courseDetail.getTimequantumStart()
								+ "-" + courseDetail.getTimequantumEnd());
						makeSure_TimeQuantum = courseDetail.getTimequantumStart() + "-" 					
								+ courseDetail.getTimequantumEnd();
						tv_TotalHours.setText("共" + courseDetail.getLessonTime() + "课时");
						makeSure_TotalHours = "共" + courseDetail.getLessonTime() + "课时";
					}
					tv_IntroductionContent.setText(courseDetail.getCourseDescription() + "");
					
					// Skips a time detail that came through as the text "null".
					if (!courseDetail.getTimedetail().equals("null")) {
						tv_SpecificTime.setText(courseDetail.getTimedetail() + "");
					}

					// --------人数少于 0 就不改变；大于0，就改变------
					jsonNodeTemp = properties.get("already_register_student");
					if (jsonNodeTemp != null) {
						int arpeople = Integer.parseInt(jsonNodeTemp.asText());
						Log.i(TAG, "onPostExecute:people:" + arpeople);
						judgePeople = 1;
						if (arpeople >= 0) {
							tv_NumberSubmit.setText(arpeople + "人");
							tv_NumberSubmitAgain.setText(arpeople + "人");
							if (arpeople == maxPeople) {
								judgeCanEnter = 0;
								noCanEnter_People = "人数已满";
								if (judgeCanEnter == 0) {
									if (transitionID == MULTI_COURSE_REGISTER) {
										tv_BeginCondition.setText("多次活动已结束");
										tv_BeginCondition.setTextColor(0xffdedede);
									} else if (transitionID == SINGLE_COURSE_REGISTER) {
										tv_BeginCondition.setText("活动已结束");
										tv_BeginCondition.setTextColor(0xffdedede);
									}
									bu_Fun.setBackgroundResource(R.drawable.btn_done);
									tv_BeginCondition.setVisibility(0);
								}
							}
						}
					}
					tv_NumberOfClass.setText("/" + courseDetail.getAllPeople() + "人");
					tv_NumberOfClassAgain.setText("/" + courseDetail.getAllPeople() + "人");
					if (courseDetail.getExplain() != null) {
						tv_NumberExplain.setText("( " + courseDetail.getExplain() + " )");
					}
					
					// For single activities, any price text starting with "0", such as "0.0",
					// reads "免费". For multi-session ones, the price times 100 is truncated to an
					// int: 0 means free, -100 (a price of -1.0) means "待定", and "25.5" gives 2550
					// and shows "25.5元每人 / N课时".
					if("活动".equals(category)){
						if(courseDetail.getSpecificationsMoney().startsWith("0")){
							tv_NumberAndClass.setText("免费");
							makeSure_NumberAndClass = "免费";
						}else{
							tv_NumberAndClass.setText(courseDetail.getSpecificationsMoney() + "元每人");
							makeSure_NumberAndClass = courseDetail.getSpecificationsMoney() + "元每人";
						}
					}else{
						int price1 = (int)(Double.valueOf(courseDetail.getSpecificationsMoney()) * 100.0);
						if (price1 == 0) {
							tv_NumberAndClass.setText("免费 / " + courseDetail.getSpecificationsHour() + "课时");
							makeSure_NumberAndClass = "免费 / " + courseDetail.getSpecificationsHour() + "课时";
						} else if (price1 == -100) {
							tv_NumberAndClass.setText("待定 / " + courseDetail.getSpecificationsHour() + "课时");
							makeSure_NumberAndClass = "待定 / " + courseDetail.getSpecificationsHour() + "课时";
						} else {
							tv_NumberAndClass.setText(courseDetail
									.getSpecificationsMoney() + "元每人" + " / "
									+ courseDetail.getSpecificationsHour() + "课时");
							makeSure_NumberAndClass = courseDetail
									.getSpecificationsMoney() + "元每人" + " / "
									+ courseDetail.getSpecificationsHour() + "课时";
						}
					}
					
					makeSure_AddressContent = courseDetail.getAddressContent();
					tv_AddressContent.setText(courseDetail.getAddressContent());
					tv_AddressContentAgain.setText(courseDetail.getAddressContent());
					makeSure_MaterialContent = courseDetail.getMaterialContent();
				}

			}
		};
		VHApplication.getUGClient().getAllCourseAsync(cb, courseUUID);
	}
	
	/**
	 * Default course name for the cancel dialog until course_name arrives.
	 */
	String course_nameAll = "名称";

	/**
	 * Handles the user lookup from requestEvaluate. It shows the four evaluation scores, takes the
	 * username as teacherPhone and avatar key, and picks the display name.
	 */
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {
		
		@Override
		public void onResponse(ApiResponse resp) {
			if(resp != null){
				Map<String, JsonNode> properties = resp.getFirstEntity().getProperties();
				JsonNode phoneNode = properties.get("username");
				JsonNode realityNameNode = properties.get("reality_name");
				JsonNode nickNameNode = properties.get("name");
				JsonNode evaluationNode = properties.get("evaluation");
				
				if(evaluationNode != null){
					comprehensiveFractionTV.setText(evaluationNode.get("overall").asText());
					scheduleFractionTV.setText(evaluationNode.get("arrangement").asText());
					mannerFractionTV.setText(evaluationNode.get("attitude").asText());
					efficiencyFractionTV.setText(evaluationNode.get("effect").asText());
				}
				
				
				if(phoneNode != null){
					teacherPhone = phoneNode.asText();
					Imageloader.getInstance().displayAvater(phoneNode.asText(), evaluatePhotoIV);
				}
				
				if(realityNameNode != null){
					teacherName = realityNameNode.asText();
				}else if(nickNameNode != null){
					teacherName = nickNameNode.asText();
				}else if(phoneNode != null){
					teacherName = phoneNode.asText();
				}
				evaluateNameTV.setText(teacherName);
			}
		}
	};
	
	/**
	 * Loads the user entity at norvevia/VANGHECLASS/users/{id} into requestedListener.
	 */
	private void requestEvaluate(String teacherUUID){
		RequestServersUtil.requestServers(this, "GET", null, null, requestedListener, "norvevia", "VANGHECLASS", "users", teacherUUID);
	}

	/**
	 * Shows a static banner when there are no photos. Single activities get activity_banner and
	 * the rest get the generic course image.
	 */
	private void imageEmpty() {
		vp_iv = (ImageView) findViewById(R.id.vp_iv);
		if("活动".equals(category)){
			vp_iv.setImageDrawable(this.getResources().getDrawable(R.drawable.activity_banner));
		}else{
			vp_iv.setImageDrawable(this.getResources().getDrawable(
					R.drawable.beautiful_detail_i_image));
		}
		vp_iv.setVisibility(View.VISIBLE);
	}

	/**
	 * With photos, the slider plays imageResUrl. In preview, listImageCount first replaces that
	 * list with the model's photo paths. With a count of 0, only single activities get a banner
	 * image.
	 */
	private void initImageView(int number) {
		vp_iv = (ImageView) findViewById(R.id.vp_iv);
		if (number == 0) {
			Log.d(TAG, "initImageView:222"+category);
			if("活动".equals(category)){
				Log.d(TAG, "initImageView-----------------------------------");
				vp_iv.setImageDrawable(this.getResources().getDrawable(R.drawable.activity_banner));
			}
			vp_iv.setVisibility(View.VISIBLE);
		} else {
			SliderBanner sliderBanner = (SliderBanner) findViewById(R.id.vp);
	        SliderBannerController sliderBannerController = new SliderBannerController(
	            sliderBanner);
	        listImageCount();
	        sliderBannerController.play(imageResUrl);
		}
	}
	
	/**
	 * Preview has no server photos, so the banner list is rebuilt from the model's photo paths and
	 * null paths are skipped.
	 */
	private void listImageCount(){
		Log.d("yougui", "listImageCount()");
		if(transitionID == 1){//预览时调
			CourseModel cm = VHApplication.courseModel;
			List<CoursePhotos> photos = cm.getPhotos();
			if(photos!=null&&photos.size()>=1){
				imageResUrl.clear();
				for (int i = 0; i < photos.size(); i++) {
					String photo_path = photos.get(i).getPhoto_path();
					Log.d("yougui", i+"、photo_path = " + photo_path);
					if (photo_path != null) {
						imageResUrl.add(photo_path);
					}
				}
			}
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Binds the layout containers before the individual controls.
	 */
	private void initRelativeControl() {//初始化控件
		layoutFond();
		controlFond();
	}

	private void layoutFond() {
		line_relative_alarm = (LinearLayout) findViewById(R.id.beautiful_course_detail_begin_condition_count_down_line);
		line_makesure = (LinearLayout) findViewById(R.id.beautiful_course_detail_introduction_sure_cancel_button_line);
		relative_begin_condition = (RelativeLayout) findViewById(R.id.beautiful_course_detail_begin_condition_relative);
		buttonLine = (LinearLayout) findViewById(R.id.beautiful_course_detail_introduction_button_line);
	}
	
	ListView beautiful_listview = null;
	AbstractBaseAdapter abs = null;
	List<String> list = null;
	/**
	 * Builds the reasons list adapter over the shared list field and binds every view and listener
	 * used elsewhere. Every find here has to run before initBeautifulView.
	 */
	@SuppressWarnings("deprecation")
	private void controlFond() {
		list = new ArrayList<String>();
		beautiful_listview = (ListView) findViewById(R.id.beautiful_course_listview);
		abs = new AbstractBaseAdapter(list, this) {
			
			
			@Override
			protected void setContentView(int position,
					com.norvevia.vui.teacher.util.AbstractBaseAdapter.BaseViewHolder baseViewHolder) {
				baseViewHolder.tv_one.setText((CharSequence)dataList.get(position));
			}
			
			@Override
			protected BaseViewHolder initViewHolder(View convertView) {
				BaseViewHolder holder = new BaseViewHolder();
				holder.tv_one = (TextView) convertView.findViewById(R.id.beautiful_reason_textview);
				return holder;
			}
			
			@Override
			protected View getConvertView() {
				View view = inflater.inflate(
						R.layout.beautiful_event_detail,
						null, false);
				return view;
			}
		};
		beautiful_listview.setAdapter(abs);
		
		apply_info = findViewById(R.id.apply_info);
		apply_info.setOnClickListener(this);
		
		jianjie = (TextView) findViewById(R.id.beautiful_course_detail_course_introduction_textview);
		anpai = (TextView) findViewById(R.id.beautiful_course_detail_course_arragement_textview);
		jiage = (TextView) findViewById(R.id.beautiful_course_detail_course_price_textview);
		tv_NameMonth = (TextView) findViewById(R.id.beautiful_course_detail_course_name);
		
		tv_BeginCondition = (TextView) findViewById(R.id.beautiful_course_detail_begin_condition);
		tv_CountDownBai = (TextView) findViewById(R.id.beautiful_detail_time_bai);
		tv_CountDownBaiText = (TextView) findViewById(R.id.beautiful_detail_time_bai_text);
		tv_CountDownShi = (TextView) findViewById(R.id.beautiful_detail_time_shi);
		tv_CountDownShiText = (TextView) findViewById(R.id.beautiful_detail_time_shi_text);
		tv_CountDownGe = (TextView) findViewById(R.id.beautiful_detail_time_ge);
		tv_CountDownGeText = (TextView) findViewById(R.id.beautiful_detail_time_ge_text);
		
		tv_IntroductionContent = (TextView) findViewById(R.id.beautiful_course_detail_course_introduction_content);
		tv_TimeQuantum = (TextView) findViewById(R.id.beautiful_course_detail_time_quantum_textview);
		tv_TotalHours = (TextView) findViewById(R.id.beautiful_course_detail_total_hours_textview);
		tv_SpecificTime = (TextView) findViewById(R.id.beautiful_course_detail_specific_time_textview);
		myCourseScrollView = (ResilientScrollView) findViewById(R.id.beautiful_course_detail_introduction_scrollview);
		tv_NumberAndClass = (TextView) findViewById(R.id.beautiful_course_detail_number_and_class);

		tv_NumberSubmit = (TextView) findViewById(R.id.beautiful_detail_number_submit);
		tv_NumberSubmitAgain = (TextView)findViewById(R.id.beautiful_course_detail_number_submit);
		tv_NumberOfClass = (TextView) findViewById(R.id.beautiful_detail_number_of_class);
		tv_NumberOfClassAgain = (TextView)findViewById(R.id.beautiful_course_detail_number_of_class);
		
		tv_NumberExplain = (TextView) findViewById(R.id.beautiful_course_detail_number_explain);
		tv_AddressContent = (TextView) findViewById(R.id.beautiful_course_detail_address_content_show);
		tv_AddressContentAgain = (TextView) findViewById(R.id.beautiful_course_detail_address_content);
		
		bu_Fun = (Button) findViewById(R.id.beautiful_course_detail_function_button);
		bu_Sure = (Button) findViewById(R.id.beautiful_course_detail_sure_button);
		bu_Cancel = (Button) findViewById(R.id.beautiful_course_detail_cancel_button);
		
		findViewById(R.id.beautiful_i_evaluate_head).setOnClickListener(this);
		evaluatePhotoIV = (CustomImageView) findViewById(R.id.evaluate_iv_photo);
		evaluateNameTV = (TextView) findViewById(R.id.evaluate_tv_name);
		comprehensiveFractionTV = (TextView) findViewById(R.id.evaluate_tv_comprehensive_fraction);
		scheduleFractionTV = (TextView) findViewById(R.id.evaluate_tv_schedule_fraction);
		mannerFractionTV = (TextView) findViewById(R.id.evaluate_tv_manner_fraction);
		efficiencyFractionTV = (TextView) findViewById(R.id.evaluate_tv_efficiency_fraction);
		
		evaluatePhotoIV.setType(2);
		evaluatePhotoIV.setRoundBorderRadius(10);
	}

	/**
	 * Polls the course entity. Once the count is known, it sleeps 2 minutes while the user has not
	 * acted, or 5 minutes after, and then posts what 1. Until judgePeople becomes 1, the loop only
	 * re-tests the flags.
	 */
	private class MyAlreadyRegistThread extends Thread {
		@Override
		public void run() {
			while (isRun) {
				if (judgePeople == 1) {
					if (judgeDoFun == 0) {
						try {
							Thread.sleep(2 * 60 * 1000);
							Log.i(TAG, "Thread.sleep" + judgeDoFun);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					} else if (judgeDoFun == 1) {
						try {
							Thread.sleep(5 * 60 * 1000);
							Log.i(TAG, "Thread.sleep" + judgeDoFun);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					handlerCourse.sendEmptyMessage(1);
				}
			}
		}
	}

	/**
	 * Re-enables polling. Only initBeautifulView starts a polling thread.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		isRun = true;
	}

	/**
	 * Stopping ends polling after the loop's current sleep and shuts down the executor if one
	 * exists.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		if(scheduledExecutorService!=null){
			scheduledExecutorService.shutdown();
		}
		isRun = false;
	}
	
	/**
	 * Pairs the EventBus registration from onCreate, stops polling and the countdown, and clears
	 * the shared image loader caches.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		
		isRun = false;
		if (timeDown != null) {
			timeDown.cancel();
		}
		Imageloader.getInstance().clearCollections();
		Imageloader.getInstance().clearMemoryCache();
	}

	/**
	 * "是" starts the unregister request through judgeDeleteSuccess. The dialog is left open while
	 * the loader shows.
	 */
	private void customDialogShow(String category_judge, String course_nameT) {
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.builder().setBtnClose();
		customDialog.setTitle("取消报名");
		customDialog.setBodyCourse("你确认要取消", course_nameT, "活动报名吗？");
		customDialog.setBtnRight("是", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Toast.makeText(getApplicationContext(), "正在取消...请稍等...", Toast.LENGTH_SHORT).show();
				judgeDeleteSuccess();
			}
		});
		customDialog.setBtnLeft("否", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}
	
	/**
	 * "是" dials teacherPhone with ACTION_CALL after closing the dialog.
	 */
	private void callDialogShow(final String tel){
		CustomDialog customDialog = new CustomDialog(this);
		customDialog.builder().setBtnClose();
		customDialog.setTitle("拨打电话");
		customDialog.setBody("是否进行电话咨询?");
		customDialog.setBtnRight("是", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
				Intent intent = new Intent();
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + tel));
				startActivity(intent);
			}
		});
		customDialog.setBtnLeft("否", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				customDialog.dismiss();
			}
		});
		customDialog.show();
	}

	/**
	 * Opening day counts from the start of that day and closing day until 23:59:59. Inside the
	 * window a one-second countdown runs until closing. Any other time, including before opening,
	 * hides the timer and closes registration in register modes. A ParseException is only printed.
	 */
	private void countDownTime(String timeOpen, String timeEnd) {
		try {
			Log.i(TAG, "countDownTime");
			long remainTime;
			SimpleDateFormat sdfFormat = new SimpleDateFormat(
					"yyyy-MM-dd:hh:mm:ss");
			timeOpen += ":00:00:00";
			long regist_open_time = sdfFormat.parse(timeOpen).getTime();
			timeEnd += ":23:59:59";
			long regist_close_time = sdfFormat.parse(timeEnd).getTime();
			long nowTime = System.currentTimeMillis();

			// This case only applies when the close time is not after the open time.
			if (regist_close_time <= nowTime
					&& nowTime <= regist_open_time) {
				if (transitionID == MULTI_COURSE_REGISTER
						|| transitionID == SINGLE_COURSE_REGISTER) {
					noCanEnter_Time = "时间问题";
					judgeCanEnter = 0;
					bu_Fun.setBackgroundResource(R.drawable.btn_done);
				}
			} else if (regist_close_time > nowTime
					&& nowTime > regist_open_time) {
				// 报名进行中，开始倒计时
				remainTime = regist_close_time - nowTime;
				timeDown = new AdvancedCountdownTimer(
						remainTime, 1000) {

					@Override
					public void onTick(long mUntilFinished, int percent) {
						// The remaining milliseconds are split into days, hours, minutes and
						// seconds. For example, 90,061,000 ms gives 1 day, 1 hour, 1 minute and 1
						// second, shown as "1" 天, "01" 时, "1" 分. When under an hour is left, the
						// digits stay as they were and only the labels change.
						int day = (int) (mUntilFinished / (24 * 60 * 60 * 1000));
						long tmp = mUntilFinished % (24 * 60 * 60 * 1000);
						int hour = (int) (tmp / (60 * 60 * 1000));
						tmp = tmp % (60 * 60 * 1000);
						int minute = (int) (tmp / (60 * 1000));
						int miao = (int) (tmp % (60 * 1000) / 1000);
						String s;
						if (day > 0) {
							int judgeHour = hour;
							if (judgeHour < 10) {
								s = day + "天" + "0" + hour + "小时" + " " + minute
										+ "分钟";
								tv_CountDownBai.setText(day + "");
								tv_CountDownShi.setText("0" + hour);
								tv_CountDownGe.setText(minute + "");
							} else {
								s = day + "天" + hour + "小时" + " " + minute + "分钟";
								tv_CountDownBai.setText(day + "");
								tv_CountDownShi.setText(hour + "");
								tv_CountDownGe.setText(minute + "");
							}
							tv_CountDownBaiText.setText("天");
							tv_CountDownShiText.setText("时");
							tv_CountDownGeText.setText("分");

						} else if (day <= 0) {
							if (hour > 0) {
								if (hour < 10 && minute < 10) {
									s = "0" + hour + "小时" + " " + "0" + minute
											+ "分钟";
									tv_CountDownBai.setText("0" + hour);
									tv_CountDownShi.setText("0" + minute);
									tv_CountDownGe.setText(miao + "");
								} else if (hour >= 10 && minute < 10) {
									s = hour + "小时" + " " + "0" + minute + "分钟"
											+ miao + "秒";
									tv_CountDownBai.setText(hour + "");
									tv_CountDownShi.setText("0" + minute);
									tv_CountDownGe.setText(miao + "");
								} else if (hour < 10 && minute >= 10) {
									s = "0" + hour + "小时" + " " + minute + "分钟"
											+ miao + "秒";
									tv_CountDownBai.setText("0" + hour);
									tv_CountDownShi.setText(minute + "");
									tv_CountDownGe.setText(miao + "");
								} else if (hour >= 10 && minute >= 10) {
									s = hour + "小时" + " " + minute + "分钟" + miao
											+ "秒";
									tv_CountDownBai.setText(hour + "");
									tv_CountDownShi.setText(minute + "");
									tv_CountDownGe.setText(miao + "");
								}
							}
							tv_CountDownBaiText.setText("时");
							tv_CountDownShiText.setText("分");
							tv_CountDownGeText.setText("秒");
						}
					}

					@Override
					public void onFinish() {
						// The cells spell "已停止报名" on finish, and register modes close registration
						// with the time reason.
						tv_CountDownBai.setText("已");
						tv_CountDownShi.setText("停");
						tv_CountDownGe.setText("止");

						tv_CountDownBaiText.setText("报");
						tv_CountDownShiText.setText("名");
						tv_CountDownGeText.setText("");
						if (transitionID == MULTI_COURSE_REGISTER
								|| transitionID == SINGLE_COURSE_REGISTER) {
							noCanEnter_Time = "时间截至";
							judgeCanEnter = 0;
							bu_Fun.setBackgroundResource(R.drawable.btn_done);
						}
					}
				};
				timeDown.start();
			} else {
				if (transitionID == MULTI_COURSE_REGISTER
						|| transitionID == SINGLE_COURSE_REGISTER) {
					line_relative_alarm.setVisibility(4);
					noCanEnter_Time = "时间截至";
					judgeCanEnter = 0;
					bu_Fun.setBackgroundResource(R.drawable.btn_done);
				}
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	
	private int previousPointEnale = 0;
	/**
	 * Maps the pager position onto realSize indicator dots. With 3 photos, position 7 lights dot 1
	 * and unlights the dot lit before.
	 */
	class ViewPagerChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		}

		@Override
		public void onPageSelected(int position) {
			int newPosition = position % realSize;
			vp_ly.getChildAt(previousPointEnale).setEnabled(false);
			vp_ly.getChildAt(newPosition).setEnabled(true);
			previousPointEnale = newPosition;
		}
	}
	
	/**
	 * Needs courseModel, so it does nothing before the first course response. The per-platform
	 * text, link and image are set in switchPlat.
	 */
	@SuppressWarnings("unused")
	private void showShare() {
		final CourseModel cm = courseModel ;
		if(cm!=null){
			ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback(){

				@Override
				public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
					switchPlat(platform, paramsToShare, cm);
					
				}
				
			});
			oks.setSilent(false);
			oks.setShareFromQQAuthSupport(false);
			oks.setTheme(OnekeyShareTheme.CLASSIC);
			// 令编辑页面显示为Dialog模式
			oks.setDialogMode();
			
			oks.disableSSOWhenAuthorize();
			
			oks.setCallback(new OneKeyShareCallback());
	        
			oks.show(this);
		}
	}
	
	/**
	 * Shows a toast for each share outcome. The listener may run off the main thread, so the
	 * toasts are shown on it.
	 */
	public class OneKeyShareCallback implements PlatformActionListener {

		private static final String TAG = "OneKeyShareCallback";

		public void onComplete(Platform plat, int action, HashMap<String, Object> res) {
			Log.d(getClass().getSimpleName(), res.toString());
			Log.i(TAG, "分享成功！");
			show("分享成功！");
		}

		public void onError(Platform plat, int action, Throwable t) {
			t.printStackTrace();
			Log.i(TAG, "分享失败！");
			show("分享失败！");
		}

		public void onCancel(Platform plat, int action) {
			Log.i(TAG, "取消分享！");
			show("分享取消！");
		}

		private void show(final String text) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(BeautifulDetailActivity.this, text, Toast.LENGTH_LONG).show();
				}
			});
		}
	}

	/**
	 * The local transitionID and category shadow the fields and follow the course kind: single
	 * gives 61 and 1, multi-session gives 30 and 0. These are the values initBeautifulView reads
	 * back from a share link.
	 */
	public void switchPlat(Platform platform, Platform.ShareParams paramsToShare, CourseModel cm) {
		String name = platform.getName();
		String time = null;
		String sCategory = cm.getCategory();
		int transitionID, category;
		if("活动".equals(sCategory)){
			time = cm.getCourse_start_date();
			transitionID = SINGLE_COURSE_REGISTER;
			category = 1;
		}else{
			String courseStartDate = cm.getCourse_start_date();
			String courseEndDate = cm.getCourse_end_date();
			time = courseStartDate+" - "+courseEndDate;
			transitionID = MULTI_COURSE_REGISTER;
			category = 0;
		}
		
		String course_uuid = cm.getUuid();
		String course_name = cm.getCourse_name();
		
		String province_city = cm.getProvince_city();
		if (province_city == null) {
			province_city = "";
		}
		String site_address = cm.getSite_address();
		if (site_address == null) {
			site_address = "";
		}
		String oneself_definition = cm.getOneself_definition_address();
		if (oneself_definition == null) {
			oneself_definition = "";
		}
		
		String lian_jie = "<a href=\"http://127.0.0.1:18034/test.html?courseid="
				+ course_uuid
				+ "&transitionID="
				+ transitionID
				+ "&category="
				+ category
				+ "\">"
				+ "直接打开分享多次活动"
				+ "</a>";
		
		String customText = "我要和你分享 星光课堂app" + "\n" + "1:多次活动介绍:"
				+ "多次活动名:" + course_name + " 时间:" + time+" 地点:"+province_city+site_address+oneself_definition+"\n"
				+ "2:如果你已经安装了星光课堂"+"\n" + lian_jie + "\n"
				+ "3:星光课堂app下载链接:"+Constants.getHtmlUpdateLink();
		
		String skipAppUri = "http://www.school.example/android/test.php?courseid="
				+ cm.getUuid()
				+ "&transitionID="
				+ transitionID
				+ "&category="
				+ category;
		if("ShortMessage".equalsIgnoreCase(name)){
			String message = "直接打开分享多次活动"+skipAppUri;
		}else{
			// Points the share at the first banner image's file in the image cache directory. The
			// file name is taken from the last "/" on, with the slash included.
			if(imageResUrl.size()>0){
				String url = imageResUrl.get(0);
				if(url!=null){
					String filename = url.substring(url.lastIndexOf("/"));
					String imagePath = Environment.getExternalStorageDirectory().toString() + "/Android/" + "data/com.norvevia.vui/cache/pictures/" + filename;
					paramsToShare.setImagePath(imagePath);
				}
			}
			// Wechat gets a clickable link. WechatMoments gets a plain link and a fixed image URL.
			// Other platforms keep the default text.
			if("Wechat".equalsIgnoreCase(name)){
				String lian_jie_one = "<a href=\"http://www.school.example/android/test.php?courseid="
						+ course_uuid
						+ "&transitionID="
						+ transitionID
						+ "&category="
						+ category
						+ "\">"
						+ "直接打开分享多次活动"
						+ "</a>";
				customText = "我要和你分享 星光课堂app" + "\n" + "1:多次活动介绍:"
						+ "多次活动名:" + course_name + " 时间:" + time+" 地点:"+province_city+site_address+oneself_definition+"\n"
						+ lian_jie_one;
			}else if("WechatMoments".equalsIgnoreCase(name)){
				String lian_jie_one = "直接打开分享多次活动"+skipAppUri;
				customText = "我要和你分享 星光课堂app" + "\n" + "1:多次活动介绍:"
						+ "多次活动名:" + course_name + " 时间:" + time+" 地点:"+province_city+site_address+oneself_definition+"\n"
						+ "2:打开多次活动（报名）"+"\n"+lian_jie_one;
				paramsToShare.setImageUrl("http://www.school.example/android/course.png");
			}else if("QQ".equalsIgnoreCase(name)){
				
			}else if("QZone".equalsIgnoreCase(name)){
			
			}
		}
		
		
		//分享
		paramsToShare.setUrl(skipAppUri);
		// These parameters are set for every platform, after the platform-specific text and image.
		paramsToShare.setComment("星光课堂");
		paramsToShare.setSite(getString(R.string.app_name));
		paramsToShare.setSiteUrl("http://www.school.example");
		paramsToShare.setText(customText);
		
		paramsToShare.setTitle(course_name);
		paramsToShare.setTitleUrl(skipAppUri); // 标题的超链接
		
	}
	
	/**
	 * Shows only tv_three as "再次发布". The other two slots are hidden, and tv_one is bound as
	 * tvEdit.
	 */
	public void republishOneButton(){
		findViewById(R.id.beautiful_button_include).setVisibility(View.GONE);
		findViewById(R.id.ly_bottom_btns).setVisibility(View.VISIBLE);
		tvEdit = (TextView)findViewById(R.id.tv_one);
		tvCloseOrCancel = (TextView)findViewById(R.id.tv_two);
		tvRepublish = (TextView) findViewById(R.id.tv_three);
		
		tvEdit.setText("取消课程");
		tvRepublish.setText("再次发布");
		
		tvCloseOrCancel.setVisibility(View.GONE);
		
		tvEdit.setVisibility(View.GONE);
		tvRepublish.setOnClickListener(this);
	}
	
	/**
	 * Binds tv_one as "暂不发布" and tv_three as "继续修改", each with weight 1, and hides tv_two.
	 */
	public void republishTwoNoPassButton(){
		findViewById(R.id.beautiful_button_include).setVisibility(View.GONE);
		findViewById(R.id.ly_bottom_btns).setVisibility(View.VISIBLE);
		tvCloseOrCancel = (TextView)findViewById(R.id.tv_one);
		tvRepublish = (TextView) findViewById(R.id.tv_two);
		tvEdit = (TextView)findViewById(R.id.tv_three);
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvEdit.getLayoutParams();
		lp.weight = 1;
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvCloseOrCancel.getLayoutParams();
		lp1.weight = 1;
		tvCloseOrCancel.requestLayout();
		tvEdit.requestLayout();
		tvEdit.setText("继续修改");
		tvCloseOrCancel.setText("暂不发布");
		tvRepublish.setVisibility(View.GONE);
		tvCloseOrCancel.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
	}
	
	/**
	 * Binds tv_one as "取消课程" and tv_three as "再次发布", each with weight 1, and hides tv_two.
	 */
	public void republishTwoButton(){
		findViewById(R.id.beautiful_button_include).setVisibility(View.GONE);
		findViewById(R.id.ly_bottom_btns).setVisibility(View.VISIBLE);
		tvCloseOrCancel = (TextView)findViewById(R.id.tv_one);
		tvEdit = (TextView) findViewById(R.id.tv_two);
		tvRepublish = (TextView) findViewById(R.id.tv_three);
		
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvCloseOrCancel.getLayoutParams();
		lp.weight = 1;
		LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) tvRepublish.getLayoutParams();
		lp1.weight = 1;
		tvRepublish.requestLayout();
		tvCloseOrCancel.requestLayout();
		
		tvCloseOrCancel.setText("取消课程");
		tvRepublish.setText("再次发布");
		
		tvEdit.setVisibility(View.GONE);
		tvRepublish.setOnClickListener(this);
		tvCloseOrCancel.setOnClickListener(this);
	}
	
	/**
	 * All three slots are visible and clickable: republish, close and edit.
	 */
	public void republishThreeButton(){
		findViewById(R.id.beautiful_button_include).setVisibility(View.GONE);
		findViewById(R.id.ly_bottom_btns).setVisibility(View.VISIBLE);
		tvRepublish = (TextView) findViewById(R.id.tv_one);
		tvCloseOrCancel = (TextView)findViewById(R.id.tv_two);
		tvEdit = (TextView)findViewById(R.id.tv_three);
		
		tvRepublish.setText("再次发布");
		tvCloseOrCancel.setText("关闭");
		tvEdit.setText("编辑");
		
		tvRepublish.setOnClickListener(this);
		tvCloseOrCancel.setOnClickListener(this);
		tvEdit.setOnClickListener(this);
	}
	
	/**
	 * 切换viewpage任务
	 */
	private class ScrollTask implements Runnable {

		/**
		 * Posts an empty message so ViewPageHandler advances the pager on the main thread.
		 */
		public void run() {
			synchronized (viewPager) {
				handlerImage.obtainMessage().sendToTarget();
			}
		}

	}
	
	/**
	 * 接收子线程传递过来的数据
	 */
	private Handler handlerImage = new ViewPageHandler(this);

	/**
	 * Holds the screen through a WeakReference so pending messages do not keep it alive. It moves
	 * the page back and forth: with 3 pages the sequence is 0, 1, 2, 1, 0, 1.
	 */
	static class ViewPageHandler extends Handler{
		
		WeakReference<Activity> mActivityReference;
		boolean isMoveToLeft = false;
	    ViewPageHandler(Activity activity) {
	        mActivityReference= new WeakReference<Activity>(activity);
	    }

		@Override
		public void handleMessage(Message msg) {
			final BeautifulDetailActivity activity = (BeautifulDetailActivity) mActivityReference.get();
		        if (activity != null) {
		        	int currentItem = activity.viewPager.getCurrentItem();
		        	int count = activity.maxViewPageCount;
		        	if(isMoveToLeft){
		        		if(currentItem==0){
		        			isMoveToLeft = false;
		        			currentItem++;
		        		}else{
		        			currentItem--;
		        		}
		        	}else{
		        		if(currentItem==(count-1)){
		        			currentItem--;
		        			isMoveToLeft = true;
		        		}else{
		        			currentItem++;
		        		}
		        	}
		            activity.viewPager.setCurrentItem(currentItem);
		        }
		}
	}
	
	/**
	 * Page count for ViewPageHandler. At Integer.MAX_VALUE the right edge is practically never
	 * reached, so the pages keep moving forward.
	 */
	int maxViewPageCount = Integer.MAX_VALUE;
	
}
