/*
 * Shows, for one homework or notice, which students have and have not completed it, as two
 * swipeable pages under a two-button tab strip with a sliding cursor. onCreate reads the type and
 * id from the launching intent, builds both list fragments, lays out the tabs and pager, and then
 * asks HomeworkUtil for completion data. When the response arrives, the shared HomeworkUtil parses
 * it, the tab labels get the two counts, and every listener added through addUIUpdateListener
 * receives the same HomeworkUtil. Tab clicks and page swipes are kept in step: a swipe clicks the
 * matching tab, and a tab change moves the cursor and the pager.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.AlreadyCommitListFragment;
import com.norvevia.vui.teacher.fragment.NotCommitListFragment;
import com.norvevia.vui.teacher.interfaces.UIUpdateListener;
import com.norvevia.vui.teacher.util.HomeworkUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;
import com.norvevia.vui.teacher.view.CircleImageView;
import com.norvevia.vui.teacher.view.CustomRadioGroup;
import com.norvevia.vui.teacher.view.SyncHorizontalScrollView;
import com.galdedex.imageload.FileCache;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.apache.usergrid.android.sdk.response.ApiResponse;

@SuppressWarnings("deprecation")
public class CommitHomeworkListActivity extends BaseActivity {

	// Declare Variables
	private AlreadyCommitListFragment alreadyCommitListFragment;
	
	private NotCommitListFragment notCommitListFragment;
	
	private SectionsPagerAdapter mSectionsPagerAdapter;
	/**
	 * Labels for the two tabs, set by jobOrNoticeOperate before initTabs reads the array length to
	 * decide how many tabs to inflate.
	 */
	private String[] tabsContent;

	private SyncHorizontalScrollView hsv; 

	/**
	 * Kept across calls to startActivity, so each call overwrites the extras put by the previous
	 * one.
	 */
	private Intent intent;
	
	/**
	 * Indicator under the tabs; its width is set to half the screen and it is moved by translate
	 * animations rather than by layout changes.
	 */
	private View cursor;
	private ViewPager vPager;
	private CustomRadioGroup tabsRG;
	
	/**
	 * Left x of the most recently checked tab and the start point of the next cursor animation; it
	 * starts at 0, the first tab's left.
	 */
	private int currentCheckedRadioLeft;
	
	/** 标签类型是作业，还是通知 */
	private int job_type;
	
	/**
	 * Filled by addUIUpdateListener; every entry is called on each non-null response, in the order
	 * it was added.
	 */
	private ArrayList<UIUpdateListener> updateListeners = new ArrayList<UIUpdateListener>();
	
	/**
	 * Holds the parsed counts and is handed whole to the listeners, so they read the same state
	 * that the tab labels show.
	 */
	private HomeworkUtil homeworkUtil = new HomeworkUtil(this);
	
	/**
	 * Pager position and tab index of each fragment; these match because initTabs gives tab i the
	 * id i.
	 */
	private final int ALREADY_COMMIT_FRAGMENT = 0;
	 
	private final int NOT_COMMIT_FRAGMENT = 1;
	
	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {

        @Override
        public void onResponse(ApiResponse resp) {
            if (resp != null) {
            	Log.d("qwe", "resp.getEntities() : " + resp.getEntities().size());
            	
            	// The value passed to parseCompleteStatus depends only on the type: 3 for
            	// homework, 2 for any other type.
            	int statusOfStandard;
				if (job_type == ActivityConstants.TYPE_JOB) {
					statusOfStandard = 3;
				} else {
					statusOfStandard = 2;
				}
				
				homeworkUtil.parseCompleteStatus(resp, statusOfStandard);
				
				// Requires initTabs to have run, because the labels are written into the inflated
				// radio buttons; onCreate calls init before requestData.
				updateTabsContent(homeworkUtil.getAlreadyCommitCount(), homeworkUtil.getNotCommitCount());
				
				/** 更新fragment内容 */
				for(UIUpdateListener updateListener : updateListeners) {
					updateListener.onDataUpdate(homeworkUtil);
				}
            } else {
                // A null response leaves the "(0)" labels from init in place and notifies no
                // listener.
                Log.d("qwe", "resp == null");
            }
        }
    };
    
	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_my_homework);
		
		/** 获取作业或通知*/
		Intent intent = getIntent();
		// When the type extra is missing, the screen treats the item as homework.
		job_type = intent.getIntExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB);
		String job_uuid = intent.getStringExtra(ActivityConstants.JOB_UUID);
		
		// Both fragments are created before init so that the pager adapter can return them as soon
		// as it is set.
		alreadyCommitListFragment = new AlreadyCommitListFragment(job_type);
		notCommitListFragment = new NotCommitListFragment(job_type);
		
		init();
		
		requestData(job_uuid);
    }
	
//	------------------------------------------------------------------------------------------------------------------------
//	------------------------------------------- requestData  ---------------------------------------------------------------------
//	------------------------------------------------------------------------------------------------------------------------
	
	private void requestData(String job_uuid) {
		homeworkUtil.requestCompleteStatusOfOnlyData(job_uuid, requestedListener);
	}
	
//	------------------------------------------------------------------------------------------------------------------------
//	------------------------------------------- init  -----------------------------------------------------------------------
//	------------------------------------------------------------------------------------------------------------------------
	
    @SuppressLint("NewApi")
	private void init() {
    	// The labels start with a count of 0 until the server response arrives, and the title goes
    	// into the action bar's shared title view.
    	if (job_type == ActivityConstants.TYPE_JOB) {
    		jobOrNoticeOperate("已交作业(0)", "未交作业(0)",
    				"交作业列表");
    	} else {
    		jobOrNoticeOperate("已查看(0)", "未查看(0)",
    				"查看公告学生列表");
    	}
    	
		vPager = (ViewPager) findViewById(R.id.vPager);
		
		hsv = (SyncHorizontalScrollView) findViewById(R.id.mhsv);

		tabsRG = (CustomRadioGroup) findViewById(R.id.tab_content);
		
		cursor = findViewById(R.id.cursor);
		DisplayMetrics dm = new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		// Two tabs of this width fill the screen exactly; for example, a 1080 px screen gives 540
		// px for each tab and for the cursor.
		int cursorWidth = dm.widthPixels / 2;

		ViewGroup.LayoutParams cursor_Params = cursor.getLayoutParams();
		cursor_Params.width = cursorWidth;// 初始化滚动条宽度
		cursor.setLayoutParams(cursor_Params);
		
		vPager.setOnPageChangeListener(new MyOnPageChangeListener());

		mSectionsPagerAdapter = new SectionsPagerAdapter(getFragmentManager());
		
		vPager.setAdapter(mSectionsPagerAdapter);
		
		initTabs(cursorWidth);
		
		tabsRG.setOnCheckedChangeListener(tab_onCheckedChangeListener);
		
		// Clicking the first tab at start runs onCheckedChanged, which selects pager page 0 and
		// places the cursor.
		performClick(0);
	}
	
    private void jobOrNoticeOperate(String alreadyText, String notText, String title) {
    	 tabsContent = new String[] {alreadyText, notText};
    	 
    	 ActionBar.action_bar_definition_title_tv.setText(title);
    }
    
	//	------------------------------------------------------------------------------------------------------------------------
//	------------------------------------------- tabs  ---------------------------------------------------------------------
//	------------------------------------------------------------------------------------------------------------------------
	
	private void initTabs(int cursorWidth) {
		// Each tab is an inflated LinearLayout whose first child is the radio button; the lookup
		// helpers below rely on this layout to find buttons by index.
		for (int i = 0; i < tabsContent.length; i++) {
			LinearLayout view = (LinearLayout) LinearLayout.inflate(this,
					R.layout.homepage_tabgroup_item, null);
			RadioButton radioButton = (RadioButton) view.getChildAt(0);
			// The id equals the index, which lets onCheckedChanged use checkedId directly as both
			// tab position and page position.
			radioButton.setId(i);
			radioButton.setText(tabsContent[i]);
			view.setLayoutParams(new ViewGroup.LayoutParams(cursorWidth,
					ViewGroup.LayoutParams.MATCH_PARENT));
			tabsRG.addView(view);
		}
	}
	
	/**
	 * @param tabPosition
	 */
	private LinearLayout findTabViewOfSpecified(int tabPosition) {
        // The position is the child index in tabsRG, one per inflated tab; getChildAt returns null
        // for an index out of range.
        return (LinearLayout) tabsRG.getChildAt(tabPosition);
	}
	
	private RadioButton findRadioButtonOfSpecified(int tabPosition) {
        return (RadioButton) findTabViewOfSpecified(tabPosition).getChildAt(0);
	}
	
	private void performClick(int fragmentIndex) {
		// Clicking the button, rather than setting it checked, goes through the group, so its
		// change listener fires as it would on a user tap.
		findTabViewOfSpecified(fragmentIndex).getChildAt(0).performClick();
	}
	
	private CustomRadioGroup.OnCheckedChangeListener tab_onCheckedChangeListener = new CustomRadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CustomRadioGroup group, int checkedId) {
			try {
				LinearLayout ll = findTabViewOfSpecified(checkedId);
				
				// Left of the chosen tab relative to the group: 0 for the first tab and
				// cursorWidth for the second.
				int toXDelta = ll.getLeft();
				// The animation moves from the previous left to the new one and fills after, so
				// the cursor stays at its new spot; for example, from 0 to 540 when moving to the
				// second tab on a 1080 px screen.
				TranslateAnimation translateAnimation = new TranslateAnimation(
						currentCheckedRadioLeft, toXDelta, 0, 0);
				translateAnimation.setInterpolator(new LinearInterpolator());
				translateAnimation.setDuration(150);
				translateAnimation.setFillAfter(true);
				cursor.startAnimation(translateAnimation);
				
				vPager.setCurrentItem(checkedId);
				// Only indexes above 1 use the tab's own left; with two tabs the target is always
				// 0 minus the second tab's left, for example -540.
				hsv.smoothScrollTo((checkedId > 1 ? toXDelta : 0) - tabsRG.getChildAt(1).getLeft(), 0);
				currentCheckedRadioLeft = toXDelta;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	
	
	/**
	 * 实时更新已经未交人数
	 * 
	 */
	public void updateTabsContent(int alreadyCommitCount, int notCommitCount) {
		// Labels are built as prefix + count + ")"; for example, counts 12 and 3 give "已交作业(12)"
		// and "未交作业(3)".
		if (job_type == ActivityConstants.TYPE_JOB) {
			jobOrNoticeOperate("已交作业(", alreadyCommitCount,
	    		"未交作业(", notCommitCount);
	    } else {
	    	jobOrNoticeOperate("已查看(", alreadyCommitCount,
	    		"未查看(", notCommitCount);
	    }
		
		/** 更新fragment中的未交作业提示语 */
		updateHintOfFragment(alreadyCommitCount, notCommitCount);
	}
	
	private void jobOrNoticeOperate(String alreadyText, int alreadyCommitCount, String notText, int notCommitCount) {
		
		findRadioButtonOfSpecified(0).setText(alreadyText + alreadyCommitCount + ")");
		
		findRadioButtonOfSpecified(1).setText(notText + notCommitCount + ")");
	}
	
	/**
	 * 更新fragment中的未交作业提示语
	 * 
	 */
	public void updateHintOfFragment(int alreadyCommitCount, int notCommitCount) {
		// When both counts are zero, both fragments get the "not assigned yet" hint. Otherwise
		// only an empty side gets its own hint, and when neither count is zero no hint is set.
		if (alreadyCommitCount == 0 && notCommitCount == 0) {
			alreadyCommitListFragment.setHintOfNotData("您还没有布置作业");
			
			notCommitListFragment.setHintOfNotData("您还没有布置作业");
		} else {
			if (alreadyCommitCount == 0) {
				alreadyCommitListFragment.setHintOfNotData("老师，您的作业太多啦，还没人写完呢！");
			} else if (notCommitCount == 0) {
				notCommitListFragment.setHintOfNotData("学生特别喜欢写作业，作业都交齐啦！");
			}
		}
	}
	
	
	public class SectionsPagerAdapter extends FragmentPagerAdapter {

		public SectionsPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions other than the two constants return null; getCount keeps positions to 0
			// and 1.
			Fragment fragment = null;
			switch (position) {
			case ALREADY_COMMIT_FRAGMENT:
				fragment = alreadyCommitListFragment;
				break;
			case NOT_COMMIT_FRAGMENT:
				fragment = notCommitListFragment;
				break;

			default:
				break;
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return 2;
		}
	}

	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int arg0) {
			// Keeps the tab and cursor in line with a swipe; the resulting check change also calls
			// setCurrentItem on the page that is already current.
			performClick(arg0);
		}
	}

	
	@Override
	public void setLayout() {}

	@Override
	public void onBack() {
		finish();
	}
	
    /**
     * @param photoIV
     * @param nameTV
     */
	public void startActivity(CircleImageView photoIV, TextView nameTV, String phone, String userid) {
		// The photo view must hold a BitmapDrawable, or this cast fails.
		Bitmap bitmap = ((BitmapDrawable)photoIV.getDrawable()).getBitmap();

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Encodes the photo as JPEG at quality 100; the bytes travel in the intent as "photo".
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        
        // The cast assumes that the name view's text is a plain String.
        String name = (String) nameTV.getText();
        
        if (intent == null) {
            intent = new Intent(this, StudentsManifestationActivity.class);
		}
        
		intent.putExtra("userid", userid);
		intent.putExtra("phone", phone);
		// course_uuid is forwarded from the intent that opened this activity.
		intent.putExtra("course_uuid", getIntent().getStringExtra("course_uuid"));
		intent.putExtra("photo", baos.toByteArray());
		intent.putExtra("name", name);
		intent.putExtra("phone", phone);
		
        startActivity(intent);
	}
	
	 /**
     * @return 照片的缓存
     */
    public FileCache initPhotoStore() {
        // Each call creates a new FileCache on a fixed folder under external storage.
        FileCache fileCache = new FileCache(this, Environment.getExternalStorageDirectory()
                .toString() + "/Android/data/com.norvevia.vui/cache/avaters");
        return fileCache;
    }
    
    /**
     * 添加UI更新监听器接口
     */
    public void addUIUpdateListener(UIUpdateListener updateListener) {
    	updateListeners.add(updateListener);
    }
    
    
    /**公共dialog*/
	public void showDialog(int titleStringId, int tipStringId) {
		// Replaces the dialog field; the click listener dismisses whichever dialog the field holds
		// when the click happens.
		dialog = PublicDialog.initPublicDialog(this, dialogClickListener,
				getString(titleStringId), getString(tipStringId),
				getString(R.string.confirm));
		dialog.show();
	}

	protected Dialog dialog;  
		
    private View.OnClickListener dialogClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			dialog.dismiss();
		}
	};
	 
}
