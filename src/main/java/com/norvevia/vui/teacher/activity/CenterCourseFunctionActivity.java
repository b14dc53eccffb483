package com.norvevia.vui.teacher.activity;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.launcher.view.ProgressShow;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.FunctionRegistrationFragment;
import com.norvevia.vui.teacher.fragment.FunctionScheduleFragment;

import java.util.ArrayList;

/**
 * Two pages, schedule and registration, share one argument Bundle, with a cursor image that slides
 * under the tab labels.
 */
public class CenterCourseFunctionActivity extends FragmentActivity{
	private String TAG = "CenterCourseFunctionActivity";
	private ViewPager functionViewPager;
	TextView tv_schedule = null;
	TextView tv_registration = null;
	private RelativeLayout tvScheduleRelative,tvRegistrationRelative;
	private FunctionScheduleFragment functionSchedule;
	private FunctionRegistrationFragment functionRegistration;
	private ArrayList<Fragment> pagers;
	private MyPagerAdapter functionAdapter;
	private int offset = 0;
	private int bmpW;
	private int currIndex = 0;
	private ImageView imageView;
	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.center_course_detail_function);
		ProgressShow.initProgressDialog(this,R.layout.progress_show);
		initFunctionView();
	}

	//初始化ActionBar
	private void initActionbar(String courseName) {
		ActionBar.action_bar_definition_title_tv.setText(courseName);
		// Back clears the shared VHApplication.courseModel before finishing, so the course model
		// does not outlive this screen.
		ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {	
				VHApplication.courseModel = null;
				Log.d(TAG, "CenterCourse:VHApplication.courseModel = null");
				finish();				
			}
		});	
	}
	
	private void initFunctionView(){
		// initImageView must run before initViewPager, because the page listener computes its step
		// from offset and bmpW when it is constructed.
		initImageView();
		initLayoutView();
		initViewPager();
	}
	
	
	//初始化ViewPager及其页面
	private void initViewPager(){
		Intent activityIntent = getIntent();
		// Defaults when extras are absent: type 301, latitude and longitude -1, transitionID 4.
		int type = activityIntent.getIntExtra("type", 301);
		double latitude = activityIntent.getDoubleExtra("latitude", -1);
		double longitude = activityIntent.getDoubleExtra("longitude", -1);
		String course_name = activityIntent.getStringExtra("course_name");
		int transitionID = activityIntent.getIntExtra("transitionID",4);
		String courseUUID = activityIntent.getStringExtra("course_UUID");
		initActionbar(course_name);
		Log.d(TAG, "transitionID"+transitionID);
		
		functionViewPager = (ViewPager) findViewById(R.id.center_course_detail_function_ViewPager);
		pagers = new ArrayList<Fragment>();
		//将所需要的数据存储到Bundle对象中
		Bundle args = new Bundle();
		args.putInt("type", type);
		args.putInt("transitionID", transitionID);
		args.putString("course_UUID", courseUUID);
		args.putString("course_Name", course_name);
		args.putDouble("latitude", latitude);
		args.putDouble("longitude", longitude);
		Log.d(TAG, "course_name"+course_name+
				  "type:"+type);
		functionSchedule = new FunctionScheduleFragment();
        functionRegistration = new FunctionRegistrationFragment();  
        // transitionID 11–20 or 202 gives "issue". Above 49 or 201 gives "submit", and 202 never
        // reaches this branch because the first test catches it. Anything else, including the
        // default 4, adds no Identification.
        if((transitionID >10 && transitionID <= 20) || transitionID == 202){
        	args.putString("Identification", "issue");
        }else if(transitionID > 49 || transitionID ==201){
        	args.putString("Identification", "submit");
        }
        	
		// Both fragments receive the same Bundle instance.
		functionSchedule.setArguments(args);
        functionRegistration.setArguments(args);        
        pagers.add(functionSchedule);        
        pagers.add(functionRegistration);
        
        //设置 PageChange Listener
        functionViewPager.setOnPageChangeListener(new CenterOnPageChangeListener());
        //设置ViewPager的适配器
        functionAdapter = new MyPagerAdapter(getFragmentManager()); 
        functionViewPager.setAdapter(functionAdapter);        
        functionViewPager.setCurrentItem(0);
        functionAdapter.notifyDataSetChanged();   
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "onActivityResult:"+requestCode+" resultCode:"+resultCode+" data:"+data);
		
	}
	
	private void initLayoutView(){		
		tv_schedule = (TextView) findViewById(R.id.teacher_function_schedule_relative_textview);
		tv_registration = (TextView) findViewById(R.id.teacher_function_registration_relative_textview);	
		tvScheduleRelative = (RelativeLayout) findViewById(R.id.teacher_function_schedule_relative);
		tvRegistrationRelative = (RelativeLayout) findViewById(R.id.teacher_function_registration_relative);
		tvScheduleRelative.setOnClickListener(new CenterOnClickListener(0));
		tvRegistrationRelative.setOnClickListener(new CenterOnClickListener(1));		
	}
	
	private void initImageView(){
		imageView = (ImageView) findViewById(R.id.center_cursor_image);
		// The drawable is decoded only to read the cursor's width.
		bmpW =BitmapFactory.decodeResource(getResources(), R.drawable.beautiful_detail_time).getWidth(); 
		DisplayMetrics dm = new DisplayMetrics();   
		getWindowManager().getDefaultDisplay().getMetrics(dm);   
		int screenW = dm.widthPixels; 
		// This centres the cursor within half the screen. With a width of 1080 and bmpW 60, the
		// offset is (540 − 60) / 2 = 240.
		offset = (screenW / 2 - bmpW) / 2;   
		Matrix matrix = new Matrix();  
		matrix.postTranslate(offset, 0); 
		imageView.setImageMatrix(matrix); 
	}
		
	private class CenterOnClickListener implements View.OnClickListener{
	    private int index = 0;
	    public CenterOnClickListener(int i) {
	    	index = i;
	    }
		@Override
		public void onClick(View v) {
				functionViewPager.setCurrentItem(index);
		}    	
	}
	
	 /** 页卡切换监听 */    
    private class CenterOnPageChangeListener implements ViewPager.OnPageChangeListener
    {    
    	/**
    	 * one is the distance between the two tab positions. From the example above, 240*2 + 60 =
    	 * 540, which is half the screen.
    	 */
    	int one = offset * 2 + bmpW;
    	int two = one * 2;    
         
        @Override
        public void onPageScrollStateChanged(int arg0)
        {        
        }    
           
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {    
        }    
           
        @Override
        public void onPageSelected(int arg0) {  
        	// The from-position uses the old currIndex, so it must be read before currIndex is
        	// updated. setFillAfter keeps the cursor at the new tab.
        	Animation animation = new TranslateAnimation(one * currIndex, one*arg0, 0, 0);
        	currIndex = arg0;
        	if(arg0==0) {
        		tv_schedule.setTextColor(getResources().getColor(R.color.function_click)); 
        		tv_registration.setTextColor(0xff000000);        		
        	} else if(arg0==1) {
        		tv_schedule.setTextColor(0xff000000);
        		tv_registration.setTextColor(getResources().getColor(R.color.function_click)); 
        	}
        	animation.setFillAfter(true);// True:图片停在动画结束位置  
        	animation.setDuration(300);
        	imageView.startAnimation(animation); 
        }    
           
    }  

    /**
     * Returns the prebuilt fragments in order. The v13 adapter takes an
     * android.app.FragmentManager, hence getFragmentManager().
     */
    class MyPagerAdapter extends FragmentPagerAdapter{

		public MyPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int arg0) {
			return pagers.get(arg0);
		}

		@Override
		public int getCount() {
			return pagers.size();
		}
    	
    }
    
    @Override
    protected void onDestroy() {
		super.onDestroy();
		// Closes the progress dialog created in onCreate.
		ProgressShow.closeProgressDialog();
    }

    
    
	
}
