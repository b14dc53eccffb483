/*
 * Shows the student's homework in four tabs (all, to do, done, not submitted) backed by a
 * ViewPager of four fixed fragments. The tab radio ids equal their indexes, so a checked tab, a
 * swiped page and performClick all lead to onCheckedChanged, which moves the cursor, the page and
 * the tab strip together. homeworkUtil fetches the data and calls onResponse, which fills the
 * status counts behind the tab dots and hands the util to every registered fragment listener.
 * updateStatus marks a job done, updates its local node, refreshes the fragments and lowers the
 * counts.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.AllFragment;
import com.norvevia.vui.teacher.fragment.AlreadyCompleteFragment;
import com.norvevia.vui.teacher.fragment.NotCommitFragment;
import com.norvevia.vui.teacher.fragment.WaitCompleteFragment;
import com.norvevia.vui.teacher.interfaces.UIUpdateListener;
import com.norvevia.vui.teacher.util.HomeworkUtil;
import com.norvevia.vui.teacher.util.ParserUtil;
import com.norvevia.vui.teacher.view.CustomRadioGroup;
import com.norvevia.vui.teacher.view.SyncHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.callbacks.ClientCallback;

public class MyHomeworkActivity extends BaseActivity implements HomeworkUtil.HomeworkRequestedListener{
	
	private ViewPager vPager;
	private SectionsPagerAdapter mSectionsPagerAdapter;

	/**
	 * One Intent is reused for every detail launch, and each call overwrites its class and extras.
	 */
	private Intent detailIntent = new Intent();
	private SyncHorizontalScrollView hsv;
	private CustomRadioGroup tabsRG;
	private View cursor;
	/**
	 * Holds the left edge of the tab the cursor last moved to, which is the start point of the
	 * next cursor animation.
	 */
	private int currentCheckedRadioLeft;
	
	/**
	 * Filled by addUIUpdateListener; every entry gets the data in onResponse and refresh requests
	 * through updateAllAdapter.
	 */
	private ArrayList<UIUpdateListener> updateListeners = new ArrayList<UIUpdateListener>();
	private HomeworkUtil homeworkUtil = new HomeworkUtil(this);
	
	private AllFragment allFragment = new AllFragment();
	private WaitCompleteFragment waitCompleteFragment = new WaitCompleteFragment();
	private AlreadyCompleteFragment alreadyCompleteFragment = new AlreadyCompleteFragment();
	private NotCommitFragment notCommitFragment = new NotCommitFragment();
	
	/**
	 * These counts decide whether tabs 0, 1 and 3 show their dot; onResponse sets them and
	 * tabsRoundOperate lowers them.
	 */
	private int allStatusCount;
    private int notCompleteStatusCount;
    private int notCommitStatusCount;
    
    /**
     * These values match both the pager positions and the radio ids that initTabs sets.
     */
    private final int ALLFRAGMENT = 0;
    private final int WAITCOMPLETEFRAGMENT = 1;
    private final int ALREADYCOMPLETEFRAGMENT = 2;
    private final int NOTCOMMITFRAGMENT = 3;
    
    private String[] tabsContent = new String[]{"全部","待完成","已完成","未提交"};

	@Override
	public void setLayout() {}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_homework);	
		init();
	}

	@SuppressLint("NewApi")
	private void init() {
		
		vPager = (ViewPager) findViewById(R.id.vPager);	
		hsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);
		tabsRG = (CustomRadioGroup) findViewById(R.id.tab_content);
		cursor = findViewById(R.id.cursor);
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Each tab and the cursor are a quarter of the screen wide; for example, 1080 px gives 270
		// px, so all four tabs fit across the screen.
		int cursorWidth = dm.widthPixels / 4;
		
		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;// 初始化滑动条的宽度为屏幕宽度的四分之一
		
		cursor.setLayoutParams(cursor_Params);
		// A limit of 4 covers more than the three other pages, so swiping never destroys a
		// fragment.
		vPager.setOffscreenPageLimit(4);		
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());
		
		mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
		vPager.setAdapter(mSectionsPagerAdapter);
		initTabs(cursorWidth);
		tabsRG.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		
		// Checking tab 0 before the request puts the cursor and the pager on the all tab from the
		// start.
		performClick(0);
		homeworkUtil.requestAllDataOfStudent(this);
	}

	private void initTabs(int cursorWidth) {
		
		for(int i = 0;i < tabsContent.length;i++){
			LinearLayout view = (LinearLayout)View.inflate(this, R.layout.homepage_tabgroup_item,null);
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(cursorWidth,ViewGroup.LayoutParams.MATCH_PARENT);
			view.setLayoutParams(params);
			RadioButton radioButton = (RadioButton) view.getChildAt(0);
			// The id equals the index, which lets onCheckedChanged use checkedId as both the child
			// index and the page number.
			radioButton.setId(i);
			radioButton.setText(tabsContent[i]);
			tabsRG.addView(view);
		}
	}
	
	private LinearLayout findTabViewOfSpecified(int position){
		LinearLayout linearLayout = (LinearLayout) tabsRG.getChildAt(position);
		return linearLayout;
	}
		
	private CustomRadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new CustomRadioGroup.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
			try {
				LinearLayout ll = findTabViewOfSpecified(checkedId);
				// With 270 px tabs, moving to tab 3 animates the cursor from the previous left
				// edge to 810. fillAfter keeps it drawn there because the animation does not move
				// the view itself.
				int toXDelta = ll.getLeft();
				TranslateAnimation animation = new TranslateAnimation(
						currentCheckedRadioLeft, toXDelta, 0, 0);
				animation.setInterpolator(new LinearInterpolator());
				animation.setDuration(150);
				animation.setFillAfter(true);
				cursor.startAnimation(animation);
				
				vPager.setCurrentItem(checkedId);
				// The strip scrolls relative to tab 2's left edge: tab 3 gives 810 - 540 = 270,
				// tab 2 gives 0, and tabs 0 and 1 give a negative target of -540.
				hsv.smoothScrollTo((checkedId > 1 ? toXDelta : 0) -tabsRG.getChildAt(2).getLeft(), 0);
				currentCheckedRadioLeft = toXDelta;
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	//导航按钮的圆圈设置
	public void setVisibilityOfTabRound(int position,int visibility){
		LinearLayout linearLayout = findTabViewOfSpecified(position);
		// Child 1 of each tab layout is the dot, and child 0 is the radio button.
		View tabRound = linearLayout.getChildAt(1);
		tabRound.setVisibility(visibility);
	}
	
	//点击对应的导航按钮
	private void performClick(int position){
		LinearLayout linearLayout = findTabViewOfSpecified(position);
		RadioButton tempRadioButton = (RadioButton)linearLayout.getChildAt(0);
		// performClick checks the button, which fires onCheckedChanged; onPageSelected relies on
		// this to keep the tabs in step with swipes.
		tempRadioButton.performClick();
	}

	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions outside 0..3 return null, and getCount keeps the pager within that range.
			Fragment fragment = null;
			switch (position) {
			case ALLFRAGMENT:
				fragment = allFragment;
				break;
			case WAITCOMPLETEFRAGMENT:
				fragment = waitCompleteFragment;
				break;
			case ALREADYCOMPLETEFRAGMENT:
				fragment = alreadyCompleteFragment;
				break;
			case NOTCOMMITFRAGMENT:
				fragment = notCommitFragment;
				break;
			}
			return fragment;
		}

		@Override
		public int getCount() {
			return tabsContent.length;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		
		@Override
		public void onPageSelected(int position) {
			performClick(position);
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
			
		}
	}

	public void startActivity(Map<String, JsonNode> properties, int groupPosition) {
		JsonNode jtNode = properties.get("job_title");
		JsonNode jdNode = properties.get("job_description");
		JsonNode pdNode = properties.get("publish_date") ;
		JsonNode dNode = properties.get("deadline");
		JsonNode statusNode = properties.get("status");
		
		detailIntent.setClass(this, JobDetailActivity.class);
		// asText or asInt is called on every node, so each of the five keys is expected in the
		// map, and status is passed on as an int.
		detailIntent.putExtra("job_title", jtNode.asText());
		detailIntent.putExtra("job_description", jdNode.asText());
		detailIntent.putExtra("publish_date", pdNode.asText());
		detailIntent.putExtra("deadline", dNode.asText());
		detailIntent.putExtra("status", statusNode.asInt());
		// groupPosition is the request code, so a result of 1 can reopen that same group in the
		// all tab.
		startActivityForResult(detailIntent,groupPosition);
	}
		
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	  	switch(resultCode){
  		case 1:
			performClick(ALLFRAGMENT);
			allFragment.expandGroup(requestCode);
			break;
	    }
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Asks every listener to refresh with isUpdateExpands true, unlike the false that
		// updateStatus passes after a status change.
		updateAllAdapter(true);
	}
	
	@Override
	public void onBack() {
		finish();
	}
	
	@Override
	public void onResponse(boolean isHave) {
		// With no data the util is dropped, and every listener receives null in its place.
		if(!isHave){
			homeworkUtil = null;
		}else{
			allStatusCount = homeworkUtil.getAllStatusCount();
			notCompleteStatusCount = homeworkUtil.getNotCompleteStatusCount();
			notCommitStatusCount = homeworkUtil.getNotCommitStatusCount();
			// Passing true lets each tab with a nonzero count show its dot, while each zero-count
			// tab is hidden.
			isShouldHideTabRound(true);
		}
		for(UIUpdateListener updateListener : updateListeners){
			updateListener.onDataUpdate(homeworkUtil);
		}
	}
	
	public void addUIUpdateListener(UIUpdateListener updateListener){
		updateListeners.add(updateListener);
	}
	
	private void isShouldHideTabRound(boolean isInitialization){
		// When isInitialization is false this only hides dots, so after a status change a dot can
		// disappear but never reappear. Tab 2 (done) gets no dot handling here.
		if(notCommitStatusCount == 0){
			setVisibilityOfTabRound(NOTCOMMITFRAGMENT, View.GONE);
		}else if(isInitialization){
			setVisibilityOfTabRound(NOTCOMMITFRAGMENT, View.VISIBLE);
		};
		if(notCompleteStatusCount == 0){
			setVisibilityOfTabRound(WAITCOMPLETEFRAGMENT, View.GONE);
		}else if(isInitialization){
			setVisibilityOfTabRound(WAITCOMPLETEFRAGMENT, View.VISIBLE);
		};
		if(allStatusCount == 0){
			setVisibilityOfTabRound(ALLFRAGMENT, View.GONE);
		}else if(isInitialization){
			setVisibilityOfTabRound(ALLFRAGMENT, View.VISIBLE);
		}
	}
	
	//将对应的作业状态status改为2,并更新本地JsonNode的status
	public void updateStatus(final Map<String, JsonNode> properties) {
		JsonNode idNode = properties.get("uuid");
		JsonNode nameNode = properties.get("name");
		// setStatus gets the part of the name before the first underscore; for example, math_01
		// gives math.
		String name = nameNode.asText().split("_")[0];

		homeworkUtil.setStatus(idNode.asText(), name, new ClientCallback<Boolean>(){
			@Override
			public void onResponse(Boolean response) {
				// On false nothing changes locally, so the node and the counts move only after the
				// server confirms.
				if(!response) return;
				// Setting the node itself to status 2 lets every fragment that shares this map see
				// the job as done at the next refresh.
				ParserUtil.setIntProperty(properties, "status", 2);
				updateAllAdapter(false);
				JsonNode dNode = properties.get("deadline");
				// An overdue job is taken off the not-submitted count, and any other job is taken
				// off the to-do count.
				boolean isOverdue = homeworkUtil.isOverdue(dNode.asText());
				tabsRoundOperate(isOverdue);
			}

			@Override
			public void onException(Exception e) {
			}
		});
	}

	private void updateAllAdapter(boolean isUpdateExpands){
		for(UIUpdateListener updateListener : updateListeners){
			updateListener.onAdapterUpdate(isUpdateExpands);
		}
	}
	
	@SuppressLint("UseSparseArrays")
	public HashMap<Integer, Boolean> updateExpands(
			HashMap<Integer, Boolean> expands, int length) {
		if (expands == null) {
			expands = new HashMap<Integer, Boolean>();
		}

		// Keys 0 to length-1 become false; for example, length 3 gives {0=false, 1=false,
		// 2=false}, and keys at or beyond length in a passed map keep their values.
		for (int i = 0; i < length; i++) {
			expands.put(i, false);
		}
		return expands;
	}

	private void tabsRoundOperate(boolean isOverdue){
		if(isOverdue){
			notCommitStatusCount--;
		}else{
			notCompleteStatusCount--;
		};
		// For example, with notCompleteStatusCount at 1 and a job that is not overdue, the count
		// drops to 0 and tab 1's dot is hidden; allStatusCount drops for every completed job.
		allStatusCount--;
		isShouldHideTabRound(false);
	}
}
