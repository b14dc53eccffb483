/*
 * Drives the screen where a teacher fills in and publishes an activity, with every field kept in
 * the shared VHApplication.courseModel. setLayout reads the intent extras to decide whether the
 * model is loaded from draft JSON, kept as it is, or created fresh. initView then binds the field
 * rows, and resolvingData copies the model's values into them. Tapping a row opens an editor
 * activity, and onActivityResult refreshes that row from the model and clears any matching
 * rejection reason. The apply button validates with isShow, uploads local pictures if there are
 * any, then posts or PUTs the model; going back may store a draft locally and on the server.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.controller.ClientController;
import com.norvevia.vui.teacher.impl.Constantable;
import com.norvevia.vui.teacher.model.CourseDateTime;
import com.norvevia.vui.teacher.model.CourseLocation;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.CoursePhotos;
import com.norvevia.vui.teacher.model.DateTimes;
import com.norvevia.vui.teacher.model.UnauthedReason;
import com.norvevia.vui.teacher.util.CountTimeUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;
import com.norvevia.vui.teacher.view.CourseIssueView;
import com.galdedex.imageload.Imageloader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.usergrid.android.sdk.callbacks.ApiResponseCallback;
import org.apache.usergrid.android.sdk.callbacks.ClientCallback;
import org.apache.usergrid.android.sdk.entities.User;
import org.apache.usergrid.android.sdk.response.ApiResponse;

/**
 * 用来发布活动或课程
 */
public class CourseIssueActivity extends BaseActivity implements
		Constantable, View.OnClickListener {

	/**
	 * Each of these eight rows shows its value in the child view_course_issue_tv2, which initView
	 * caches in the matching *Description field.
	 */
	private CourseIssueView activity_course_issue_name;
	private CourseIssueView activity_course_issue_category;
	private CourseIssueView activity_course_issue_address;
	private CourseIssueView activity_course_issue_price;
	private CourseIssueView activity_course_issue_course_scheduling;
	private CourseIssueView activity_course_issue_number_people;
	private CourseIssueView activity_course_issue_info_intro;
	private CourseIssueView activity_course_issue_selectable_info;
	private Button activity_course_issue_b_apply;
	private TextView nameDescription;
	private TextView categoryDescription;
	private TextView addressDescription;
	private TextView priceDescription;
	private TextView courseSchedulingDescription;
	private TextView numberPeopleDescription;
	private TextView introDescription;
	private TextView selectableInfoDescription;
	private TextView action_bar_definition_title_save;
	/**
	 * Created lazily in onClick and then reused, so extras put for one editor stay on it for the
	 * next, except in the address case, which builds a new Intent.
	 */
	private Intent skipIntent;
	private SimpleAdapter simpleAdapter;
	private Dialog loadBar;
	/**
	 * Built with + "", so a missing extra becomes the string "null" rather than null, and the
	 * equals calls on it in initDataForView and ofDestroyOperate cannot hit a null receiver.
	 */
	private String skipFlag;
	//用来标识是否可从 写草稿 到重新回到草稿
	private final String AGAIN_RELEASE = "again_release";
	/**
	 * Defaults to -100 when the extra is absent; it is only compared with COURSENOTPASS.
	 */
	private int requestFlag;
	// 表示草稿被编辑返回没通过进入到页面
	private final int COURSENOTPASS = 101;
	//标识预发布是否选择了分类
	private int type;
	/**
	 * Set to COURSENOTPASS only in setLayout, when the screen is opened with that requestFlag and
	 * no draft position. It turns on the rejection-reason list, the back path that writes
	 * unauthedReason back to the model, and the block on applying.
	 */
	private int editFlag;
	/**
	 * Copied from the model in setListAdapter. notPassOperate sets it to null once the last reason
	 * is cleared, and ofDestroyOperate stores it back on the model.
	 */
	private UnauthedReason unauthedReason;//非授权发布不通过所有原因
	/**
	 * Only created in setListAdapter, so it stays null unless the rejected mode found reasons;
	 * onClick checks it for null before reading its size.
	 */
	private List<Map<String, Object>> adapterData;
	/**
	 * Looked up in initView only in rejected mode, so it is null in every other mode.
	 */
	private ListView activity_course_issue_lv;// 非授权通过不过时显示不通过原因的listview
	/**
	 * Set true by onActivityResult for result codes 1 to 8, and false after a successful post;
	 * together with isConnected it decides whether going back saves a draft.
	 */
	private boolean isDraftPut;//标识草稿是否修改
	/**
	 * Set by releaseSuccess, and it stops the back path from storing a new draft after a release.
	 */
	private boolean isRelease;//标识是否进行发布
	/**
	 * Defaults to -1; any value above -1 means the model was rebuilt from the draft JSON in the
	 * "datas" extra.
	 */
	private int position;// 用来标识是否为编辑草稿箱进入
	protected Dialog saveDialog;
	protected Dialog notPassDialog;

	/**
	 * The order matters: the model is loaded and type and editFlag are fixed before initView and
	 * initDataForView, because both read them. For example, position 2 with type 4 in the intent
	 * resets type to 0, so the rows stay editable and a later release posts instead of PUTting.
	 */
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_course_issue);
		Log.d("qwe", "intro of not pass: ");
		Intent receivedIntent = getIntent();
		skipFlag = receivedIntent.getStringExtra("skipFlag") + ""; // 用来标识是否可从 写草稿到重新回到草稿
		requestFlag = receivedIntent.getIntExtra("requestFlag", -100);
		position = receivedIntent.getIntExtra("position", -1); // 是否是第一次通过草稿发布
		//来标识是否为预发布进来的
		type = receivedIntent.getIntExtra("type", 0);
		// The draft branch wins; when position is given, requestFlag is ignored and editFlag stays
		// 0.
		if (position > -1) {
			draftValuesOfPrepare();
			type = 0;
		} else {
			if (requestFlag == COURSENOTPASS) {
				type = 0;
				editFlag = requestFlag;
			}
		}
		initView();
		initDataForView();
	}

	/**
	 * 根据草稿箱传过来的数据来给指定的view赋默认值
	 */
	private void draftValuesOfPrepare() {
		try {
			ObjectMapper objectMapper = new ObjectMapper();
			objectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
			objectMapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			Intent intent = getIntent(); 
			String datas = intent.getStringExtra("datas"); 
			VHApplication.courseModel = objectMapper.readValue(datas, CourseModel.class);
		} catch (JsonParseException e) {
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** 对视图的赋值操作 */
	private void initDataForView() {
		// The action-bar button becomes the preview entry and is set active every time the screen
		// opens.
		action_bar_definition_title_save.setText(R.string.preview);
		updateSaveStatus(action_bar_definition_title_save,
				R.color.activity_address_checked, true);
		// A fresh model is built only when no reuse case applies: not a draft, no preset type, not
		// a rejected edit, and not AGAIN_RELEASE. It gets a random UUID with dashes turned into
		// underscores as its name, a price of 0 (shown as free) and 40~60 people.
		if (position == -1 && type == 0 && editFlag != COURSENOTPASS && !skipFlag.equals(AGAIN_RELEASE)) {
			String uuid = UUID.randomUUID().toString().replaceAll("-", "_");
			VHApplication.courseModel = new CourseModel();
			VHApplication.courseModel.setCreated_local(System.currentTimeMillis());
			VHApplication.courseModel.setModified_local(System.currentTimeMillis());
			VHApplication.courseModel.setName(uuid);
			VHApplication.courseModel.setTotal_price(0);
			VHApplication.courseModel.setMin_register_student(40);
			VHApplication.courseModel.setMax_register_student(60);
			//发布了第一个活动就使用第一个活动的地址给此活动初识化
			if (TextUtils.isEmpty(VHApplication.provinceCity)) {
				RequestServersUtil.requestServers(this, "GET",
						null, null, requestedListener, "your_org_name", "YOUR_APP_NAME",
						"classrooms", "r_00001_1");
            } else  {
            	VHApplication.courseModel.setProvince_city(VHApplication.provinceCity);
            	VHApplication.courseModel.setSite_address(null);
            	VHApplication.courseModel.setOneself_definition_address(VHApplication.customAddress);
            	VHApplication.courseModel.setLocation(VHApplication.defaultLocation);
            }
		}
		// Runs in every mode. On a fresh model the async address may not have arrived yet; in that
		// case the address row stays empty until requestedListener sets it.
		resolvingData();
	}

	/**
	 * Used by releaseSuccess to read the current year, month and day.
	 */
	CountTimeUtil ctu = new CountTimeUtil();

	/**
	 * Adds addDay days through DAY_OF_YEAR, which rolls over month and year ends, and a negative
	 * value goes back. For example, 3 added on the 30th of a 31-day month gives the 2nd of the
	 * next month.
	 */
	public static Date getAddDayDate(int addDay) {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.DAY_OF_YEAR, addDay);
		Date date = calendar.getTime();
		return date;
	}

	/**
	 * 根据全局变量来解析活动或课程的各项值来显示在指定view上
	 */
	private void resolvingData() {
		double totalPrice = VHApplication.courseModel.getTotal_price();
		// 简介
		introDescription.setText(VHApplication.courseModel.getDescription());
		// 分类
		String courseCategory = VHApplication.courseModel.getCourse_category();
		// operateForType greys the row before its text is set; it only has an effect when type is
		// above 0.
		operateForType(activity_course_issue_category, categoryDescription);
		if (courseCategory != null) {
			// Shown as "category-subcategory".
			categoryDescription.setText(courseCategory + "-"
					+ VHApplication.courseModel.getSub_category());
		}
		// 价钱
		operateForType(activity_course_issue_price, priceDescription);
		// A positive price shows with 元, for example 25.5 becomes "25.5元". Zero shows the free
		// string. A negative price leaves the row's text untouched, so its hint stays visible.
		if (totalPrice > 0) {
			priceDescription.setText(totalPrice + "元");
		} else if (totalPrice == 0) {
			priceDescription.setText(getString(R.string.free));
		}
		// 调度时间表
		CourseDateTime course_date_time = VHApplication.courseModel.getCourse_date_time();
		// Filled only when the model has a schedule; parseSchedulingData also needs
		// course_start_date to be set.
		if (course_date_time != null) {
			courseSchedulingDescription.setText(parseSchedulingData(course_date_time));
		}
		// 地址
		String name = VHApplication.courseModel.getCourse_name();
		// parseAddress joins province, site and custom parts. If all are empty, the cached default
		// address is shown instead, when there is one.
		StringBuffer sb = parseAddress();
		if (sb.length() > 0) {
			addressDescription.setText(sb.toString());
		} else {
			//发布活动默认携带上一更新时间的地址
			if (!TextUtils.isEmpty(VHApplication.provinceCity)) {
				addressDescription.setText(VHApplication.provinceCity
						+ VHApplication.customAddress);
			}
		}

		// 名称
		int max = VHApplication.courseModel.getMax_register_student();
		operateForType(activity_course_issue_name, nameDescription);
		if (name != null) {
			nameDescription.setText(name);
		}
		// 人数
		if(type == 13){
			operateForType(activity_course_issue_number_people, numberPeopleDescription);
		}
		// For example, min 40 and max 60 show as "40~60人"; a max of 0 or less leaves the hint in
		// place.
		if (max > 0) {
			numberPeopleDescription.setText(VHApplication.courseModel.getMin_register_student()
					+ "~" + max + "人");
		}
		// 书，多媒体
		if (type > 0) {
			operateForType(activity_course_issue_selectable_info, selectableInfoDescription);
		}
		// The reason list is only built in rejected mode, and only when the model carries
		// rejection reasons.
		if (editFlag == COURSENOTPASS
				&& VHApplication.courseModel.getUnauthed_reason() != null) {
			setListAdapter();
		}
	}

	/** 解析调度时间表上的数据 **/
	private String parseSchedulingData(CourseDateTime course_date_time) {
		// Expects course_start_date as dash-separated numbers with at least three parts; otherwise
		// split or parseInt throws.
		String courseStartDate = VHApplication.courseModel.getCourse_start_date();
		String[] split = courseStartDate.split("-");
		Calendar c = Calendar.getInstance();
		c.set(c.YEAR, Integer.parseInt(split[0]));
		c.set(c.MONTH, Integer.parseInt(split[1]) - 1);
		c.set(c.DAY_OF_MONTH, Integer.parseInt(split[2]));


		Calendar c2 = Calendar.getInstance();
		c2.add(c2.DAY_OF_YEAR, 3);
		// Each entry's date is a weekday digit, and 1 to 7 map to the Chinese numerals with 7 as
		// 日; any other string passes through unchanged.
		List<DateTimes> dateTimes = course_date_time.getDate_times();
		StringBuffer sb = new StringBuffer();
		for (DateTimes datetime : dateTimes) {
			String date = datetime.getDate();
			if (date.equals("1")) {
				date = "一";
			}
			if (date.equals("2")) {
				date = "二";
			}
			if (date.equals("3")) {
				date = "三";
			}
			if (date.equals("4")) {
				date = "四";
			}
			if (date.equals("5")) {
				date = "五";
			}
			if (date.equals("6")) {
				date = "六";
			}
			if (date.equals("7")) {
				date = "日";
			}
			sb.append(date).append("、");
		}
		// Drops the trailing "、". This and the get(0) below need at least one entry in the list.
		sb.setLength(sb.length() - 1);
		// Only the first entry's times are shown. For example, dates "1" and "3" with a first
		// entry of 09:00-11:00 give "一、三 / 09:00-11:00".
		DateTimes dateTimes2 = dateTimes.get(0);
		return sb.toString() + " / " + dateTimes2.getStart_time() + "-"
				+ dateTimes2.getEnd_time();
	}

	/** 列表适配器 */
	private void setListAdapter() {
		Log.d("qwe", "intro of not pass: ");
		// For each non-null reason field (name, address, fee, open date, people, description,
		// picture), the matching row is marked with its current value and the reason text is added
		// to the list in that order.
		adapterData = new ArrayList<Map<String, Object>>();
		unauthedReason = VHApplication.courseModel.getUnauthed_reason();
		String nameUnauthedReason = unauthedReason.getCourse_name();
		if (nameUnauthedReason != null) {
			activity_course_issue_name.showEmptyMark(VHApplication.courseModel.getCourse_name());
			addMap(nameUnauthedReason);

		}
		String addressUnauthedReason = unauthedReason.getAddress();
		if (addressUnauthedReason != null) {
			activity_course_issue_address.showEmptyMark(parseAddress()
					.toString());
			addMap(addressUnauthedReason);
		}

		String feeUnauthedReason = unauthedReason.getFee();
		if (feeUnauthedReason != null) {
			activity_course_issue_price.showEmptyMark(VHApplication.courseModel.getTotal_price()
					+ "元");
			addMap(feeUnauthedReason);
		}
		String openDateUnauthedReason = unauthedReason.getCourse_open_date();
		if (openDateUnauthedReason != null) {
			activity_course_issue_course_scheduling.showEmptyMark(parseSchedulingData(VHApplication.courseModel
							.getCourse_date_time()));
			addMap(openDateUnauthedReason);
		}
		String personUnauthedReason = unauthedReason.getPernum();
		if (personUnauthedReason != null) {
			activity_course_issue_number_people.showEmptyMark(VHApplication.courseModel
					.getMin_register_student()
					+ "~"
					+ VHApplication.courseModel.getMax_register_student()
					+ "人");
			addMap(personUnauthedReason);
		}

		String introUnauthedReason = unauthedReason.getDescription();
		if (introUnauthedReason != null) {
			Log.d("qwe",
					"intro of not pass: "
							+ (VHApplication.courseModel.getDescription()));
			activity_course_issue_info_intro
					.showEmptyMark(VHApplication.courseModel.getDescription());
			addMap(introUnauthedReason);
		}
		String pictureUnauthedReason = unauthedReason.getPic();
		if (pictureUnauthedReason != null) {
			activity_course_issue_selectable_info.showEmptyMark("");
			addMap(pictureUnauthedReason);
		}
		activity_course_issue_lv.setVisibility(View.VISIBLE);
		// Binds each map's "textContent" to the reason text view and "iconid" to the circle image.
		simpleAdapter = new SimpleAdapter(this, adapterData,
				R.layout.beautiful_event_detail,
				new String[] { "textContent", "iconid" }, new int[] {
						R.id.beautiful_reason_textview, R.id.imageView_circle });
		activity_course_issue_lv.setAdapter(simpleAdapter);
	}

	/**
	 * Each entry carries the two keys the adapter binds; notPassOperate later finds entries by
	 * searching their textContent.
	 */
	private void addMap(String value) {
		Map<String, Object> unauthedReasonMap = new HashMap<String, Object>();
		unauthedReasonMap.put("textContent", value);
		unauthedReasonMap.put("iconid", R.drawable.circle_show);
		adapterData.add(unauthedReasonMap);
	}

	/**
	 * 根据类型预发布类型不可修改只可查看值
	 * 
	 * @param view
	 *            一个大的视图view的id
	 * @param tv
	 *            此大的视图中具体值的一个视图
	 */
	private void operateForType(View view, TextView tv) {
		// For type above 0, the row is disabled, its title and value are greyed, and its ImageView
		// is hidden. Nothing here undoes this when type is 0, so the rows rely on their initial
		// enabled state.
		if (type > 0) {
			view.setEnabled(false);
			TextView nameTitle = (TextView) view.findViewById(R.id.view_course_issue_tv1);
			nameTitle.setTextColor(getResources().getColor(R.color.tv_save));
			ImageView html = (ImageView) view.findViewById(R.id.view_course_issue_iv);
			html.setVisibility(View.INVISIBLE);
			tv.setTextColor(getResources().getColor(R.color.tv_save));
		}
	}

	/** 找控件 */
	private void initView() {
		// The list is only looked up in rejected mode, which matches the only mode in which
		// setListAdapter runs.
		if (editFlag == COURSENOTPASS)
			activity_course_issue_lv = (ListView) findViewById(R.id.activity_course_issue_lv);
		// The save view is a static field of ActionBar, and this activity registers itself as its
		// click listener.
		action_bar_definition_title_save = ActionBar.action_bar_definition_title_save;
		action_bar_definition_title_save.setVisibility(View.VISIBLE);
		action_bar_definition_title_save.setOnClickListener(this);
		activity_course_issue_name = (CourseIssueView) findViewById(R.id.activity_course_issue_name);
		nameDescription = (TextView) activity_course_issue_name
				.findViewById(R.id.view_course_issue_tv2);
		activity_course_issue_address = (CourseIssueView) findViewById(R.id.activity_course_issue_address);
		addressDescription = (TextView) activity_course_issue_address.findViewById(R.id.view_course_issue_tv2);
		activity_course_issue_price = (CourseIssueView) findViewById(R.id.activity_course_issue_price);
		priceDescription = (TextView) activity_course_issue_price.findViewById(R.id.view_course_issue_tv2);
		activity_course_issue_course_scheduling = (CourseIssueView) findViewById(R.id.activity_course_issue_course_scheduling);
		courseSchedulingDescription = (TextView) activity_course_issue_course_scheduling
				.findViewById(R.id.view_course_issue_tv2);
		activity_course_issue_number_people = (CourseIssueView) findViewById(R.id.activity_course_issue_number_people);
		numberPeopleDescription = (TextView) activity_course_issue_number_people
				.findViewById(R.id.view_course_issue_tv2);
		activity_course_issue_selectable_info = (CourseIssueView) findViewById(R.id.activity_course_issue_selectable_info);
		selectableInfoDescription = (TextView) activity_course_issue_selectable_info
				.findViewById(R.id.view_course_issue_tv2);
		activity_course_issue_b_apply = (Button) findViewById(R.id.activity_course_issue_b_apply);

		// Each row reuses the same layout ids, so the title (tv1) and the value (tv2) are given
		// per row here.
		TextView tv1 = (TextView) activity_course_issue_price
				.findViewById(R.id.view_course_issue_tv1);
		tv1.setText(R.string.total_prices);
		priceDescription.setHint(R.string.write_total_prices);
		activity_course_issue_category = (CourseIssueView) findViewById(R.id.activity_course_issue_category);
		activity_course_issue_category.setVisibility(View.VISIBLE);
		activity_course_issue_category.setOnClickListener(this);
		categoryDescription = (TextView) activity_course_issue_category
				.findViewById(R.id.view_course_issue_tv2);

		ActionBar.action_bar_definition_title_tv
				.setText(R.string.activity_release);
		activity_course_issue_info_intro = (CourseIssueView) findViewById(R.id.activity_course_issue_info_intro);
		activity_course_issue_info_intro.setVisibility(View.VISIBLE);
		activity_course_issue_info_intro.setOnClickListener(this);
		TextView tv11 = (TextView) activity_course_issue_info_intro
				.findViewById(R.id.view_course_issue_tv1);
		tv11.setText(R.string.intro);
		introDescription = (TextView) activity_course_issue_info_intro
				.findViewById(R.id.view_course_issue_tv2);
		introDescription.setHint(R.string.please_write_activity_intro);

		ActionBar.action_bar_definition_title_tv
				.setText(R.string.activity_release);
		TextView tvtime = (TextView) activity_course_issue_course_scheduling
				.findViewById(R.id.view_course_issue_tv1);
		tvtime.setText(R.string.time);
		courseSchedulingDescription
				.setHint(R.string.please_select_activity_time);

		TextView tvnum = (TextView) activity_course_issue_number_people
				.findViewById(R.id.view_course_issue_tv1);
		tvnum.setText(R.string.number_of_people_2);
		numberPeopleDescription.setHint(getString(R.string.activity)
				+ getString(R.string.number_of_people_2));

		// Every row and the apply button send their clicks to onClick, which switches on the view
		// id.
		activity_course_issue_selectable_info.setOnClickListener(this);
		activity_course_issue_name.setOnClickListener(this);
		activity_course_issue_address.setOnClickListener(this);
		activity_course_issue_price.setOnClickListener(this);
		activity_course_issue_course_scheduling.setOnClickListener(this);
		activity_course_issue_number_people.setOnClickListener(this);
		activity_course_issue_b_apply.setOnClickListener(this);
	}

	/**
	 * 监听后退按钮点击事件
	 */
	@Override
	public void onBack() {
		// Back presses go through the same draft-saving logic as ofDestroyOperate.
		ofDestroyOperate();
	}

	/** 处理返回事件 */
	private void ofDestroyOperate() {
		// In AGAIN_RELEASE mode the screen closes with nothing saved.
		if (skipFlag.equals(AGAIN_RELEASE)) {
			finish();
		} else {
			if (editFlag == COURSENOTPASS) {
				// In rejected mode only the trimmed reason set is written back, and the screen
				// then finishes without saving a draft.
				VHApplication.courseModel.setUnauthed_reason(unauthedReason);
			} else {
				// Offline with unsaved edits, the screen stays open behind a discard dialog; the
				// first press creates it, and later presses show it again if it is hidden.
				// saveDialogClickListener makes the final choice.
				if (!isConnected && isDraftPut) {
					if (saveDialog == null) {
						saveDialog = PublicDialog.initPublicDialog(
								CourseIssueActivity.this, saveDialogClickListener, getString(R.string.prompt),
								getString(R.string.edit_go_by_the_board),
								getString(R.string.confirm_discard));
						return;
					} else {
						if (!saveDialog.isShowing())
							saveDialog.show();
						return;
					}
				}
				// A new, unreleased, edited model is stamped and stored while online.
				// created_local is filled if missing because deleteDraftToDb uses it as the local
				// draft key.
				if (isRelease == false && position == -1 && isDraftPut
						&& isConnected) {
					VHApplication.courseModel.setModified(System.currentTimeMillis());
					if (VHApplication.courseModel.getCreated_local() < 1) {
						VHApplication.courseModel.setCreated_local(System.currentTimeMillis());
					}
					draftCreatedStored();
					Toast.makeText(this, R.string.already_deposit_draft,
							Toast.LENGTH_SHORT).show();
				} else if (position > -1 && isDraftPut && isConnected) {
					VHApplication.courseModel.setModified_local(System.currentTimeMillis());
					VHApplication.courseModel.setModified(System.currentTimeMillis());
					updataDraftToDb();
					VHApplication.getUGClient().draftPutAsync(VHApplication.courseModel,
							new ApiResponseCallback() {

								@Override
								public void onException(Exception e) {
								}

								@Override
								public void onResponse(ApiResponse response) {
								}
							});
					VHApplication.editor.putBoolean("isDraft", false).commit();
					Toast.makeText(this, R.string.already_deposit_draft,
							Toast.LENGTH_SHORT).show();
				}
			}
			// Reached on every path that does not return for a dialog.
			finish();
		}
	}

	private View.OnClickListener saveDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			// tv_close only dismisses the dialog and keeps the screen open; any other id finishes
			// it, discarding the edits.
			switch (arg0.getId()) {
			case R.id.tv_close:

				break;

			default:
				finish();
				break;
			}
			saveDialog.dismiss();
		}
	};

	// 新建草稿：保存到本地并上传
	private void draftCreatedStored() {
		// Stores the draft locally first, then posts it to the server asynchronously; the server
		// result is ignored.
		addDraftToDb();
		VHApplication.getUGClient().draftPostAsync(VHApplication.courseModel,
				new ApiResponseCallback() {

					@Override
					public void onException(Exception e) {
					}

					@Override
					public void onResponse(ApiResponse response) {
					}
				});
	}

	/** 各点击事件 */
	@Override
	public void onClick(View view) {
		if (skipIntent == null) {
			skipIntent = new Intent();
		}
		switch (view.getId()) {
		// Opens the preview with transitionID 1 and expects no result back.
		case R.id.action_bar_definition_title_save:// 跳转到预览
			skipIntent.setClass(CourseIssueActivity.this,
					BeautifulDetailActivity.class);
			skipIntent.putExtra("transitionID", 1);
			startActivity(skipIntent);
			break;
		case R.id.activity_course_issue_name:// 进入发布名称
			initSkipIntent(CourseNameActivity.class);
			break;
		case R.id.activity_course_issue_category:// 进入类型界面
			initSkipIntent(CourseCategoryActivity.class);
			break;
		case R.id.activity_course_issue_address:// 进入地址发布界面
			// Only this case uses a new Intent, so the address editor gets no extras left from
			// earlier taps. The other cases reuse skipIntent, which keeps its earlier extras; for
			// example, originalValue from an intro tap is still there when the name editor opens.
			skipIntent = new Intent();
			skipIntent.setClass(CourseIssueActivity.this,
					ActivityAddressActivity.class);
			skipIntent.putExtra("originalValue", addressDescription.getText().toString());
			// Every editor uses request code 0, so onActivityResult tells them apart by result
			// code alone.
			startActivityForResult(skipIntent, 0);
			break;
		case R.id.activity_course_issue_price:// 进入发布价格界面
			initSkipIntent(ActivityPriceActivity.class);
			break;
		case R.id.activity_course_issue_course_scheduling:// 进入发布时间表界面
			initSkipIntent(CourseSchedulingActivity.class);
			break;
		case R.id.activity_course_issue_number_people:// 进入发布人数和最少人数
			skipIntent.setClass(CourseIssueActivity.this,
					CoursePeopleNumActivity.class);
			skipIntent.putExtra("originalValue", numberPeopleDescription
					.getText().toString());
			if (type > 0) {
				skipIntent.putExtra("type", type);
			}
			startActivityForResult(skipIntent, 0);
			break;
		case R.id.activity_course_issue_info_intro:// 进入发布简介
			skipIntent.putExtra("originalValue",
					introDescription.getText().toString());
			skipIntent.setClass(CourseIssueActivity.this, EditBoxActivity.class);
			skipIntent.putExtra("introOrRequire", 1);
			startActivityForResult(skipIntent, 0);
			break;
		case R.id.activity_course_issue_selectable_info:// 进入可选信息界面
			initSkipIntent(OptionalInfoActivity.class);
			break;
		case R.id.activity_course_issue_b_apply:// 执行发布
			// isConnected comes from BaseActivity; when it is false, nothing is validated or sent.
			if (!isConnected) {
				Toast.makeText(this, R.string.please_check_net_status,
						Toast.LENGTH_SHORT).show();
				return;
			}
			// In rejected mode, release is refused while any reason row is left; rows are only
			// removed by editing their field (see notPassOperate).
			if (editFlag == COURSENOTPASS && adapterData != null && adapterData.size() > 0) {
				if (notPassDialog == null) {
					notPassDialog = PublicDialog.initPublicDialog(CourseIssueActivity.this, 
							notPassDialogClickListener, getString(R.string.prompt),
							getString(R.string.dialog_hint_unauthorized),
							getString(R.string.confirm));
					return;
				} else {
					if (!notPassDialog.isShowing())
						notPassDialog.show();
					return;
				}
			}
			// isShow(true) marks every empty field at once instead of stopping at the first one.
			if (isShow(true)) {
				executeRelease();
			}
			break;
		default:
			break;
		}
	}

	/** 不能通过此时点击提示对话框的确认按钮 */
	private View.OnClickListener notPassDialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View arg0) {
			notPassDialog.dismiss();
		}
	};

	/** 执行发布事件 */
	private void executeRelease() {
		String courseStartDate = VHApplication.courseModel.getCourse_start_date();
		// Needs course_start_date as three numeric dash-separated parts; otherwise this throws
		// before the loading dialog appears.
		String[] split = courseStartDate.split("-");
		Date date = new Date(Integer.parseInt(split[0]),
				Integer.parseInt(split[1]) - 1, Integer.parseInt(split[2]));
		date.getTime();
		// The loading dialog is created once and shown again on later attempts; every failure
		// callback dismisses it and re-enables the button.
		if (loadBar == null) {
			loadBar = PublicDialog.initProgressDialog(
					CourseIssueActivity.this, R.layout.progress_bar);
		} else {
			if (!loadBar.isShowing()) {
				loadBar.show();
			}
		}
		// The button is dimmed to alpha 0.5 and disabled so it cannot be tapped again; failure
		// paths restore it to 1.0 and enabled.
		updateButtonStatus(activity_course_issue_b_apply, 0.5f, false);
		// An empty photo list becomes null so it does not count as pictures below, and a lesson
		// count below 1 is raised to 1.
		if (VHApplication.courseModel.getPhotos() != null
				&& VHApplication.courseModel.getPhotos().size() < 1) {
			VHApplication.courseModel.setPhotos(null);
		}
		if (VHApplication.courseModel.getNumber_of_lessons() < 1) {
			VHApplication.courseModel.setNumber_of_lessons(1);
		}

		// With any picture, PostAsync ends in postCourseUnauthed whatever the type. Without
		// pictures, type above 0 PUTs the existing course and other types post a new one.
		if (VHApplication.courseModel != null && ((VHApplication.courseModel.getPhotos() != null && VHApplication.courseModel
				.getPhotos().size() > 0) || VHApplication.courseModel.getCourse_photo() != null)) {
			PostAsync();

		} else {
			if (type > 0) {
				putCourse();
			} else {
				postCourseUnauthed();
			}
		}
	}

	/** 封装的通过Intent跳转的方法 */
	private void initSkipIntent(Class<?> cls) {
		// Adds the current type when it is above 0, so the editor can apply the same locking.
		skipIntent.setClass(CourseIssueActivity.this, cls);
		if (type > 0) {
			skipIntent.putExtra("type", type);
		}
		startActivityForResult(skipIntent, 0);
	}

	/**
	 * 发布成功时进行的操作
	 * 
	 * @param resultFlag
	 */
	private void releaseSuccess(int resultFlag, String courseID, String courseName) {
		// Only result 5 is handled; any other value does nothing. It saves today's date and
		// increments the issue_time counter in "course_activity_issue" (for example, 2 becomes 3),
		// then closes the screen.
		switch (resultFlag) {
		case 5:
			((VHApplication) getApplication()).createConference(courseID, courseName);
			Toast.makeText(this, R.string.release_success, Toast.LENGTH_SHORT)
					.show();
			isRelease = true;
			if (editFlag == COURSENOTPASS)
				setResult(COURSENOTPASS);
			SharedPreferences preferences = getSharedPreferences(
					"course_activity_issue", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = preferences.edit();
			int year = ctu.returnCalender("year");
			int month = ctu.returnCalender("month");
			int day = ctu.returnCalender("day");
			editor.putString("year_month_day", year + "-" + month + "-" + day);
			editor.putInt("issue_time",
					preferences.getInt("issue_time", 0) + 1);
			editor.commit();
			finish();
			break;
		}
	}

	/** 调用REST API发布 非授权活动*/
	private void postCourseUnauthed() {
		// Keeps the current name so every failure path can restore it. The model is then renamed
		// to a new UUID before posting, so each attempt posts under a new name, and the draft
		// delete uses the old name.
		final String name = VHApplication.courseModel.getName();
		String course_end_date = VHApplication.courseModel.getCourse_end_date();
		VHApplication.courseModel.setAuthed_status(1);
		// When the end date equals that literal, this replaces the teacher set earlier by isShow
		// with the logged-in username.
		if ("长期活动".equals(course_end_date)) {
			VHApplication.courseModel.setTeacher(VHApplication.getUGClient()
					.getUser().getUsername());
		}
		String uuid = UUID.randomUUID().toString().replaceAll("-", "_");
		VHApplication.courseModel.setName(uuid);
		VHApplication.getUGClient().postCourseAsync(VHApplication.courseModel,
				new ApiResponseCallback() {

					@Override
					public void onException(Exception e) {
						VHApplication.courseModel.setName(name);
						if (loadBar.isShowing()) {
							loadBar.dismiss();
						}
						updateButtonStatus(activity_course_issue_b_apply,
								1.0f, true);
						Toast.makeText(CourseIssueActivity.this,
								R.string.later_retry, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onResponse(ApiResponse response) {
						// On success, the first returned entity supplies the new course's uuid and
						// course_name for releaseSuccess.
						if (response != null) {
							Map<String, JsonNode> properties = response
									.getFirstEntity().getProperties();
							final String courseID = properties.get("uuid")
									.asText();
							final String courseName = properties.get(
									"course_name").asText();
							isDraftPut = false;
							// From a draft: release finishes after the server draft delete
							// returns. The local copy is deleted only when it succeeds.
							if (position > -1) {
								// Deletes the server draft under its old name. Whatever the
								// result, releaseSuccess(5) runs, but the local copy is only
								// removed on a non-null response.
								VHApplication.getUGClient().draftDeleteAsync(name,
										new ApiResponseCallback() {
									@Override
									public void onException(Exception arg0) {
										Toast.makeText(CourseIssueActivity.this,
												"发布成功,草稿删除失败", Toast.LENGTH_SHORT)
												.show();
										releaseSuccess(5, courseID, courseName);
									}

									@Override
									public void onResponse(ApiResponse arg0) {
										if (arg0 != null) {
											deleteDraftToDb();
											releaseSuccess(5, courseID, courseName);
										} else {
											Toast.makeText(
													CourseIssueActivity.this,
													"发布成功,草稿删除失败",
													Toast.LENGTH_SHORT).show();
											releaseSuccess(5, courseID, courseName);
										}
									}
								});
							} else {
								releaseSuccess(5, courseID, courseName);
							}
							Log.d("releaseSuccess", "" + response);
						} else {
							VHApplication.courseModel.setName(name);
							Toast.makeText(CourseIssueActivity.this,
									R.string.release_failed,
									Toast.LENGTH_SHORT).show();
							updateButtonStatus(activity_course_issue_b_apply,
									1.0f, true);
						}
						// On the draft path this runs before the delete callback arrives, so the
						// loading dialog closes while the delete is still pending.
						if (loadBar.isShowing()) {
							loadBar.dismiss();
						}
					}
				});
	}

	/** 调用REST API发布 授权活动*/
	private void putCourse() {

		// PUT to courses/<uuid>. A non-null response counts as success, and result 46 is returned
		// to the caller.
		VHApplication.getUGClient().putAsync(null, VHApplication.courseModel,
				"courses/" + VHApplication.courseModel.getUuid(),
				new ApiResponseCallback() {

					@Override
					public void onException(Exception arg0) {
						// On an exception the dialog is closed, the button re-enabled and a retry
						// hint shown; the model is left as it was.
						if (loadBar.isShowing()) {
							loadBar.dismiss();
						}
						updateButtonStatus(activity_course_issue_b_apply,
								1.0f, true);
						Toast.makeText(CourseIssueActivity.this,
								R.string.later_retry, Toast.LENGTH_SHORT)
								.show();
					}

					@Override
					public void onResponse(ApiResponse arg0) {
						// The dialog is closed and the button re-enabled before the response is
						// checked, so both outcomes leave the screen usable.
						if (loadBar.isShowing()) {
							loadBar.dismiss();
						}
						updateButtonStatus(activity_course_issue_b_apply,
								1.0f, true);
						if (arg0 == null) {
							Toast.makeText(CourseIssueActivity.this,
									R.string.release_failed, Toast.LENGTH_SHORT)
									.show();
							return;
						}
						Toast.makeText(CourseIssueActivity.this,
								R.string.release_success, Toast.LENGTH_SHORT)
								.show();
						setResult(46);
						finish();

					}
				});
	}

	/** 上传图片 */
	public void PostAsync() {
		// Collects local file paths to upload. The cover photo is added first, so its uploaded
		// path comes back at response index 0.
		List<CoursePhotos> photos = VHApplication.courseModel.getPhotos();
		String course_photo = VHApplication.courseModel.getCourse_photo();
		ArrayList<String> pics = new ArrayList<String>();
		final List<CoursePhotos> uploadedPhotos = new ArrayList<CoursePhotos>();
		if (course_photo != null) {
			// An empty cover path becomes null and is not uploaded.
			if ("".equals(course_photo)) {
				VHApplication.courseModel.setCourse_photo(null);
			} else if (!course_photo.startsWith("pictures")) {
				// Removes the Imageloader.FILE prefix by length to get the file path, so it
				// assumes the path starts with that prefix.
				String filePath = course_photo.substring(Imageloader.FILE
						.length());
				pics.add(filePath);
			}
		}
		if (photos != null && photos.size() > 0) {
			for (int i = 0; i < photos.size(); i++) {
				CoursePhotos cp = photos.get(i);
				String photo_path = cp.getPhoto_path();
				if (photo_path != null) {
					// A path starting with "pictures" counts as already uploaded and is kept
					// as it is, while local paths are still sent.
					if (photo_path.startsWith("pictures")) {
						uploadedPhotos.add(cp);
						continue;
					}
					String filePath = photo_path.substring(Imageloader.FILE
							.length());
					pics.add(filePath);
				}
			}
		}
		// Without local files nothing is uploaded.
		if (pics.isEmpty()) {
			postCourseUnauthed();
		} else {
			VHApplication.getUGClient().uploadImagesFromFile(pics,
					new ClientCallback<List<String>>() {

						@Override
						public void onResponse(List<String> response) {
							if (response != null) {
								// Rebuilds the photo list from the already-uploaded photos
								// followed by the new paths. For example, a local cover, two local
								// photos and one "pictures" photo send 3 paths and get back [a, b,
								// c]: a becomes the cover and the photos become [existing, b, c].
								List<CoursePhotos> photos = new ArrayList<CoursePhotos>(uploadedPhotos);
								String course_photo = VHApplication.courseModel
										.getCourse_photo();
								List<String> responeCourses = new ArrayList<String>();
								int size = 0;
								// A cover that was "" was already set to null above, so it takes
								// no response slot.
								if (course_photo != null && !course_photo.startsWith("pictures")) {
									VHApplication.courseModel
											.setCourse_photo(response.get(0));
									size = 1;
								}
								for (int i = size; i < response.size(); i++) {
									CoursePhotos cp = new CoursePhotos();
									cp.setPhoto_path(response.get(i));
									photos.add(cp);
								}
								// An empty result list is stored as null, matching the
								// normalization in executeRelease.
								if (photos.size() < 1) {
									photos = null;
								}
								VHApplication.courseModel.setPhotos(photos);
								postCourseUnauthed();
							} else {
								// A null upload result closes the dialog, re-enables the button
								// and shows a failure toast; nothing is posted.
								if (loadBar.isShowing()) {
									loadBar.dismiss();
								}
								updateButtonStatus(activity_course_issue_b_apply,
										1.0f, true);
								Toast.makeText(CourseIssueActivity.this,
										"发布失败,请稍后再试", Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void onException(Exception arg0) {
							if (loadBar.isShowing()) {
								loadBar.dismiss();
							}
							updateButtonStatus(activity_course_issue_b_apply,
									1.0f, true);
							Toast.makeText(CourseIssueActivity.this,
									R.string.later_retry, Toast.LENGTH_SHORT).show();
						}
					});
		}
	}

	/** 发布界面回传的数据结果处理 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes 1 to 8 mark the model as edited for the back path and refresh the preview
		// button. The editors write into the shared model, so most cases just read it again.
		if (resultCode > 0 && resultCode < 9) {
			isDraftPut = true;
			updateSaveStatus(action_bar_definition_title_save,
					R.color.activity_address_checked, true);
		}
		switch (resultCode) {
		case 1:// 名称
			nameDescription.setText(VHApplication.courseModel.getCourse_name());
			notPassOperate(activity_course_issue_name,
					getString(R.string.name));
			break;
		case 2:// 发布课程或活动分类
			categoryDescription.setText(VHApplication.courseModel.getCourse_category() + "-" + VHApplication.courseModel.getSub_category());
			notPassOperate(activity_course_issue_category,
					getString(R.string.category));
			break;
		case 3:// 地址
			String provinceAndCity = VHApplication.courseModel.getProvince_city();
			String oneself_definition_address = VHApplication.courseModel.getOneself_definition_address();
			if (!TextUtils.isEmpty(provinceAndCity)) {
				addressDescription.setText(provinceAndCity
						+ oneself_definition_address);
			}
			notPassOperate(activity_course_issue_address,
					getString(R.string.address));
			break;
		case 4:// 价钱
			double totalPrice = VHApplication.courseModel.getTotal_price();
			// Zero shows the free string; any other value, including a negative one, gets 元, for
			// example 30.0 becomes "30.0元".
			if (totalPrice == 0) {
				priceDescription.setText(getString(R.string.free));
			} else {
				priceDescription.setText(totalPrice + "元");
			}
			notPassOperate(activity_course_issue_price, getString(R.string.cost));
			break;
		case 5:// 调度时间表
			// The schedule text comes from the editor's "result" extra, not from the model.
			courseSchedulingDescription.setText(data
					.getStringExtra("result"));
			notPassOperate(activity_course_issue_course_scheduling,
					getString(R.string.open_time));
			break;
		case 6:
			int max = data.getIntExtra("max", -1);
			int min = data.getIntExtra("min", -1);
			// Only applied when both extras are present; otherwise the row shows the model's
			// earlier values again.
			if (max != -1 && min != -1) {
				VHApplication.courseModel.setMin_register_student(min);
				VHApplication.courseModel.setMax_register_student(max);
			}
			numberPeopleDescription.setText(VHApplication.courseModel
					.getMin_register_student()
					+ "~"
					+ VHApplication.courseModel.getMax_register_student()
					+ "人");
			notPassOperate(activity_course_issue_number_people,
					getString(R.string.number_of_people));
			break;
		case 7:
			// The intro text comes from the "result" extra, and the model is not read here.
			introDescription.setText(data
					.getStringExtra("result"));
			notPassOperate(activity_course_issue_info_intro, getString(R.string.definition));
			break;
		case 8:
			notPassOperate(activity_course_issue_selectable_info, getString(R.string.picture));
			break;
		}
	}

	// 字段修改后移除提示标记及对应的不通过原因
	private void notPassOperate(CourseIssueView courseIssueView, String content) {
		// Acts only on a row that carries a mark. It removes the first reason whose text contains
		// the given label string, so the match depends on the reason wording. When the list is
		// empty, it hides the list and clears unauthedReason, which ofDestroyOperate writes back.
		if (courseIssueView.isEmptyMark()) {
			courseIssueView.removeEmptyMark();
			if (editFlag == COURSENOTPASS && unauthedReason != null) {
				for (Map<String, Object> map : adapterData) {
					if (map.get("textContent").toString().contains(content)) {
						adapterData.remove(map);
						break;
					}
				}
				simpleAdapter.notifyDataSetChanged();
				if (adapterData.size() < 1) {
					activity_course_issue_lv.setVisibility(View.GONE);
					unauthedReason = null;
				}
			}
		}
	}

	/**
	 * 处理地址上各域的显示
	 */
	private StringBuffer parseAddress() {
		// Joins the non-null parts with no separator. For example, province_city "AB", a null site
		// and custom "C" give "ABC"; all null gives an empty buffer.
		String provinceAndCity = VHApplication.courseModel.getProvince_city();
		String site_address = VHApplication.courseModel.getSite_address();
		String oneself_definition_address = VHApplication.courseModel
				.getOneself_definition_address();
		StringBuffer sb = new StringBuffer();
		if (provinceAndCity != null) {
			sb.append(provinceAndCity);
		}
		if (site_address != null) {
			sb.append(site_address);
		}
		if (oneself_definition_address != null) {
			sb.append(oneself_definition_address);
		}
		return sb;
	}

	class AddressBroadcastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Refreshes the address row from the model's current parts whenever the broadcast
			// arrives.
			StringBuffer sb = parseAddress();
			addressDescription.setText(sb.toString());
		}

	}

	/**
	 * 草稿修改
	 */
	private void updataDraftToDb() {
		// The username is the storage key, so nothing is written without a logged-in user and a
		// non-empty username.
		ClientController client = VHApplication.getUGClient();
		User user = client.getLoggedInUser();
		if (user != null) {
			String phone = user.getUsername();
			if (phone != null && !"".equals(phone)) {
				// 专门针对课程有效,保存草稿
				VHApplication.localStorage.getDraftStorage()
						.updataDraftOnly(VHApplication.courseModel, phone);
			}
		}

	}

	/**
	 * 草稿删除
	 */
	private void deleteDraftToDb() {
		Log.e("draftpost", "delete1:");
		CourseModel cs = VHApplication.courseModel;
		if (cs != null) {
			long created_local = cs.getCreated_local();
			// The local draft is keyed by created_local as a string; a value of 0 or less skips
			// the delete.
			if (created_local > 0) {
				// 专门针对课程有效,删除草稿
				VHApplication.localStorage.getDraftStorage().deleteDraft(
						String.valueOf(cs.getCreated_local()));
			}
		}

	}

	/**
	 * 草稿存储
	 */
	private void addDraftToDb() {
		Log.e("draftpost", "draft:");
		ClientController client = VHApplication.getUGClient();
		User user = client.getLoggedInUser();
		// As in updataDraftToDb, the draft is stored only under a non-empty username.
		if (user != null) {
			String phone = user.getUsername();
			if (phone != null && !"".equals(phone)) {
				// 专门针对活动有效,保存草稿
				VHApplication.localStorage.getDraftStorage().addDraft(
						VHApplication.courseModel, phone);
			}
		}

	}

	/**
	 * 判断页面上信息是否为空
	 * 
	 * @param isShow
	 *            判断是否需要页面上进行提示 需要为真,不需要为假
	 */
	private boolean isShow(boolean isShow) {
		// Checks every required field without stopping early: each row is marked or cleared, and
		// the result is false if any field is missing.
		boolean result = true;
		if (VHApplication.courseModel.getCourse_name() == null) {
			if (isShow) {
				activity_course_issue_name
						.showEmptyMark(getString(R.string.please_write_name));
			}
			result = false;
		} else {
			activity_course_issue_name.removeEmptyMark();
		}
		// The address passes if any one of its three parts is set.
		if (VHApplication.courseModel.getProvince_city() == null
				&& VHApplication.courseModel.getSite_address() == null
				&& VHApplication.courseModel.getOneself_definition_address() == null) {
			if (isShow) {
				activity_course_issue_address
						.showEmptyMark(getString(R.string.please_set_address));
			}
			result = false;
		} else {
			activity_course_issue_address.removeEmptyMark();
		}
		// Only a price exactly equal to this constant is marked; 0, which new models start with,
		// passes.
		if (VHApplication.courseModel.getTotal_price() == -117.17) {
			if (isShow) {
				activity_course_issue_price
						.showEmptyMark(getString(R.string.please_write_total_prices));
			}
			result = false;
		} else {
			activity_course_issue_price.removeEmptyMark();
		}
		if (VHApplication.courseModel.getCourse_date_time() == null) {
			if (isShow) {
				activity_course_issue_course_scheduling
						.showEmptyMark(getString(R.string.please_stipulate_course_time));
			}
			result = false;
		} else {
			activity_course_issue_course_scheduling
			.removeEmptyMark();
		}
		if (VHApplication.courseModel.getMax_register_student() < 1) {
			if (isShow) {
				activity_course_issue_number_people
						.showEmptyMark(getString(R.string.please_select_number_of_people));
			}
			result = false;
		} else {
			activity_course_issue_number_people.removeEmptyMark();
		}
		if (VHApplication.courseModel.getDescription() == null) {
			if (isShow) {
				activity_course_issue_info_intro
						.showEmptyMark(getString(R.string.please_write_activity_intro));
			}
			result = false;
		} else {
			activity_course_issue_info_intro.removeEmptyMark();
		}
		if (VHApplication.courseModel.getCourse_category() == null) {
			if (isShow) {
				activity_course_issue_category
						.showEmptyMark(getString(R.string.please_select_category));
			}
			result = false;
		} else {
			activity_course_issue_category.removeEmptyMark();
		}
		// Runs whether or not validation passed; the teacher comes from the "useruuid" preference,
		// with "kong" when it is absent.
		VHApplication.courseModel.setTeacher(VHApplication.sp.getString(
				"useruuid", "kong"));
		return result;
	}
	// 请求服务器时的监听
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {

		@Override
		public void onResponse(final ApiResponse resp) {
			// The callback may arrive off the UI thread, so the view and model updates are posted
			// to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					try {
						// A missing entity throws here and is caught below, which leaves the
						// address unset.
						Map<String, JsonNode> properties = resp.getFirstEntity().getProperties();
						String address = null;
						JsonNode addressNode = properties.get("address");
						if (addressNode != null) {
							address = addressNode.asText();
							// The full address is shown as it is, and the site part is cleared so
							// parseAddress does not repeat it.
							addressDescription.setText(address);
							VHApplication.courseModel.setSite_address(null);
						}
						String provinceCity = null;
						JsonNode provinceNode = properties.get("province");
						if (provinceNode != null) {
							// Province, county and town are joined when present, and the result is
							// cached for later fresh models.
							provinceCity = provinceNode.asText();
							JsonNode countyNode = properties.get("county");
							if (countyNode != null) {
								provinceCity += countyNode.asText();
							}
							JsonNode townNode = properties.get("town");
							if (townNode != null) {
								provinceCity += townNode.asText();
							}
							VHApplication.courseModel.setProvince_city(provinceCity);
							VHApplication.provinceCity = provinceCity;
						}
						if (!TextUtils.isEmpty(address)
								&& !TextUtils.isEmpty(provinceCity)) {
							// The custom part is what follows provinceCity, cut by its length. For
							// example, provinceCity "XY" and address "XYZ 5" give "Z 5".
							if (address.contains(provinceCity)) {
								String customAddress = address.substring(provinceCity.length());
								VHApplication.courseModel.setOneself_definition_address(customAddress);
								VHApplication.customAddress = customAddress;
							}
						}
						JsonNode locationNode = properties.get("location");
						if (locationNode != null) {
							JsonNode logitudeNode = locationNode.get("longitude");
							JsonNode latitudeNode = locationNode.get("latitude");
							CourseLocation location = new CourseLocation();
							if (logitudeNode != null) {
								// Coordinates are parsed from their text form; a missing one is
								// left unset on the new location.
								location.setLongitude(Double.parseDouble(logitudeNode.asText()));
							}
							if (latitudeNode != null) {
								location.setLatitude(Double.parseDouble(latitudeNode.asText()));
							}
							VHApplication.courseModel.setLocation(location);
							VHApplication.defaultLocation = location;
						}
					} catch (Exception e) {
						// Any failure stops the parse, so the fields set before it stay updated.
						e.printStackTrace();
					}
				}
			});
		}
	};
}
