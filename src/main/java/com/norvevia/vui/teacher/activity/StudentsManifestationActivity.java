/*
 * Shows one student's avatar, name and phone above two pages, sign-in and homework, held in a
 * ViewPager and mirrored by a row of radio tabs with a sliding cursor. The student data arrive as
 * intent extras and pass to the page fragments as arguments. Tabs and pages drive each other:
 * selecting a page clicks its radio button, and that button's check listener animates the cursor
 * and sets the pager's page. Tapping the avatar opens the personal info screen with the phone
 * number and a JPEG of the shown avatar; tapping the phone icon starts a call.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.course.activity.PersonalInfoActivity;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.FunctionRegistrationFragment;
import com.norvevia.vui.teacher.fragment.HomeworkOfOnlyFragment;
import com.norvevia.vui.teacher.view.CircleImageView;
import com.norvevia.vui.teacher.view.CustomRadioGroup;
import com.norvevia.vui.teacher.view.SyncHorizontalScrollView;
import com.galdedex.imageload.Imageloader;

import java.io.ByteArrayOutputStream;

/**
 * 学生表现
 */
public class StudentsManifestationActivity extends BaseActivity implements
		View.OnClickListener {
	
	protected Dialog dialog;
	private TextView nameTV;
	/**
	 * Both fragments are created once with the activity; the pager adapter fills in their
	 * arguments and returns these same instances.
	 */
	private FunctionRegistrationFragment functionRegistration = new FunctionRegistrationFragment();
	private HomeworkOfOnlyFragment homeworkFragment = new HomeworkOfOnlyFragment();

	/**
	 * Page indexes, which are also the radio button ids set in initTabs, so a tab's id equals its
	 * page index.
	 */
	private final int SIGN_IN = 0, HOMEWORK = 1;

	/**
	 * One tab per entry; the count must match the adapter's getCount of 2.
	 */
	private String[] tabsContent = { "签到", "作业" };

	private View cursor;

	private CircleImageView photoIV;

	private ImageView phoneIV;

	private SectionsPagerAdapter mSectionsPagerAdapter;

	private ViewPager vPager;
	private CustomRadioGroup tabsRG;
	private SyncHorizontalScrollView hsv;
	private Intent skipIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_my_homework);
		init();

	}


	@SuppressLint("NewApi")
	private void init() {
		ActionBar.action_bar_definition_title_tv.setText("学生表现");
		View head_i = findViewById(R.id.head_i);
		head_i.setVisibility(View.VISIBLE);
		head_i.setOnClickListener(this);
		photoIV = (CircleImageView) findViewById(R.id.photo_iv);
		nameTV = (TextView) findViewById(R.id.name_tv);
		phoneIV = (ImageView) findViewById(R.id.phone_iv);

		vPager = (ViewPager) findViewById(R.id.vPager);
		hsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		tabsRG = (CustomRadioGroup) findViewById(R.id.tab_content);
		cursor = findViewById(R.id.cursor);

		phoneIV.setOnClickListener(this);

		tabsRG.setOnCheckedChangeListener(tab_onCheckedChangeListener);

		mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
		vPager.setAdapter(mSectionsPagerAdapter);
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int screenW = dm.widthPixels;
		int cursorW = screenW / 2;
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorW;// 设置游标宽度
		cursor.setLayoutParams(cursor_Params);
		initTabs(cursorW);
		performClick(0);

		initView();
	}

	/**
	 * 填入被点击学生头像姓名和电话
	 */
	private void initView() {
		Intent StudentsInfoIntent = getIntent();
		byte[] photoBitmap = StudentsInfoIntent.getByteArrayExtra("photo");
		if (photoBitmap == null) {
			String photoPath = StudentsInfoIntent.getStringExtra("phone");
			Imageloader.getInstance().displayAvater(photoPath, photoIV);
		} else {
			Bitmap bitmap = BitmapFactory.decodeByteArray(photoBitmap, 0,
					photoBitmap.length);
			photoIV.setImageBitmap(bitmap);
		}

		nameTV.setText(StudentsInfoIntent.getStringExtra("name"));
		phoneIV.setTag(StudentsInfoIntent.getStringExtra("phone"));

	}

	/**
	 * Swiping to a page clicks the matching tab so the tab row and cursor follow.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageSelected(int position) {
			performClick(position);
		}

	}

	/**
	 * Left edge of the last checked tab, the start of the next cursor animation; it starts at 0,
	 * the first tab's position.
	 */
	private int currentCheckedRadioLeft;
	private CustomRadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new CustomRadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
			try {
				// Moves the cursor in 150 ms from the previous tab's left edge to the new one's,
				// then shows the page whose index equals the checked id.
				LinearLayout ll = findTabViewOfSpecified(checkedId);
				int leftPosition = ll.getLeft();
				TranslateAnimation translateAnimation = new TranslateAnimation(
						currentCheckedRadioLeft, leftPosition, 0f, 0f);
				translateAnimation.setInterpolator(new LinearInterpolator());
				translateAnimation.setDuration(150);
				translateAnimation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
				cursor.startAnimation(translateAnimation);
				vPager.setCurrentItem(checkedId);

				// For ids above 1 the target is the tab's left edge minus the second tab's; with
				// only ids 0 and 1 here, the target is 0 minus the second tab's left edge.
				hsv.smoothScrollTo(
						(checkedId > 1 ? leftPosition : 0)
								- tabsRG.getChildAt(1).getLeft(), 0);
				currentCheckedRadioLeft = leftPosition;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Each tab is an inflated homepage_tabgroup_item whose first child is the radio button; it
	 * gets id i and the width passed in.
	 */
	private void initTabs(int cursorWidth) {
		for (int i = 0; i < tabsContent.length; i++) {
			LinearLayout view = (LinearLayout) View.inflate(this,
					R.layout.homepage_tabgroup_item, null);
			RadioButton radioButton = (RadioButton) view.getChildAt(0);
			// 设置属性
			radioButton.setId(i);
			radioButton.setText(tabsContent[i]);
			view.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
					android.view.ViewGroup.LayoutParams.MATCH_PARENT));
			// 添加到RadioGroup
			tabsRG.addView(view);
		}
	}

	/**
	 * Tab views are added in index order, so child index equals tab id.
	 */
	private LinearLayout findTabViewOfSpecified(int position) {
		LinearLayout mLinearLayout = (LinearLayout) tabsRG.getChildAt(position);
		return mLinearLayout;
	}

	/**
	 * 手动设置指定的页面为选中状态
	 * 
	 * @param position
	 */
	private void performClick(int position) {
		RadioButton radioButton = (RadioButton) findTabViewOfSpecified(position)
				.getChildAt(0);
		radioButton.performClick();
	}

	/**
	 * The phone number comes from the tag set in initView. For the avatar, the current drawable
	 * must be a BitmapDrawable; it is compressed as JPEG at quality 100 and passed as the "photo"
	 * extra. For the phone icon, a new ACTION_CALL intent replaces the reused skipIntent.
	 */
	@Override
	public void onClick(View view) {
		if (skipIntent == null) {
			skipIntent = new Intent();
		}
		String phone = phoneIV.getTag().toString();
		switch (view.getId()) {
		case R.id.head_i:

			skipIntent.setClass(StudentsManifestationActivity.this,
					PersonalInfoActivity.class);
			skipIntent.putExtra("phone", phone);
			Bitmap bitmap = ((BitmapDrawable) photoIV.getDrawable())
					.getBitmap();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// 压缩位图
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
			skipIntent.putExtra("photo", baos.toByteArray());

			break;
		case R.id.phone_iv:
			skipIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ phone));
			break;
		default:
			break;
		}

		startActivity(skipIntent);
	}
	
	/** Dialog关闭监听器 **/
	private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	};

	/** 显示Dialog **/
	public void showDialog(int TitleID, int ContentID) {
		dialog = PublicDialog.initPublicDialog(this, dialogClickListener,
				getString(TitleID), getString(ContentID),
				getString(R.string.confirm));
		dialog.show();
	}
	
	/**
	 * 显示tabs页签对应的fragment
	 */
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment = null;
			Intent mIntent = getIntent();
			Bundle bundle = new Bundle();
			// userid传值
			bundle.putString("userid", mIntent.getStringExtra("userid"));
			// course_UUID传值
			bundle.putString("course_UUID",
					mIntent.getStringExtra("course_uuid"));
			switch (position) {
			case SIGN_IN:
				// phone传值
				bundle.putString("phone", getIntent().getStringExtra("phone"));
				bundle.putString("username", getIntent().getStringExtra("name"));
				// 完成签到能力
				bundle.putString("Identification", "submit");
				// 判断是否是学生列表跳转来
				bundle.putBoolean("isStudentsManifestation", true);
				functionRegistration.setArguments(bundle);
				fragment = functionRegistration;
				break;
			case HOMEWORK:
				// 进行创建作业的判断逻辑
				bundle.putBoolean("isTeacher", true);
				homeworkFragment.setArguments(bundle);
				fragment = homeworkFragment;
				break;
			default:
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			// Two pages, one per tab label.
			return 2;
		}

	}

	@Override
	public void setLayout() {
	}

	@Override
	public void onBack() {
		finish();
	}


}
