/*
 * Binds each map in a list of course records to a reused row layout, filling text fields straight
 * from map keys and deriving an image URL and a registration countdown from other keys. getView
 * inflates a row once and caches its child views in a CourseInfoHolder stored as the view tag,
 * then only rebinds values when the row is reused. The image is fetched through
 * ImageLoaderInstance, whose callback swaps in a loading or fallback drawable. setAccessToken
 * pushes the token to both loader singletons so later requests carry it.
 */
package com.norvevia.vui.teacher.view.pull;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.imagedownload.ImageLoaderInstance;
import com.norvevia.vui.teacher.impl.Constantable;
import com.galdedex.imageload.Imageloader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class PullableListViewAdapter extends BaseAdapter implements Constantable {
	

		/**
		 * Each map is expected to hold String values under keys such as name, register_close_date
		 * and photo_path. The list must be set through a constructor or setDatas before getCount
		 * is called.
		 */
		private List<Map<String, Object>> datas;
		private Context context;
		private int resource;
		private String accessToken;
		
		public PullableListViewAdapter() {
			
		}
		
		public PullableListViewAdapter(List<Map<String, Object>> datas,
				Context context, int resource) {
			this.datas = datas;
			this.context = context;
			this.resource = resource;
		}
		

		public PullableListViewAdapter(List<Map<String, Object>> datas,
				Context context, int resource, String accessToken) {
			this.datas = datas;
			this.context = context;
			this.resource = resource;
			this.accessToken =  accessToken;
		}
		public void setDatas(List<Map<String, Object>> datas) {
			this.datas = datas;
		}
		
		/**
		 * Updates the adapter's own copy and both global image loaders, so the token also affects
		 * images requested from other places.
		 */
		public void setAccessToken(String accessToken) {
			this.accessToken =  accessToken;
			ImageLoaderInstance.getInstances().setAccessToken(accessToken);
			Imageloader.getInstance().setAccessToken(accessToken);
		}
		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			CourseInfoHolder courseInfoHolder;
			// Only a fresh row pays for inflation and findViewById. Recycled rows reuse the holder
			// saved in the tag, which is why setTag must follow the lookups.
			if(convertView == null){
				LayoutInflater layoutInflater =  LayoutInflater.from(context);
				convertView = layoutInflater.inflate(resource, parent, false);
				courseInfoHolder = new CourseInfoHolder();
				Log.i("viewhold", "");
				courseInfoHolder.ivCourse = (ImageView)convertView.findViewById(R.id.iv_course);
				courseInfoHolder.tvCourseCountDown = (TextView)convertView.findViewById(R.id.tv_course_count_down);
				courseInfoHolder.tvCourseName = (TextView)convertView.findViewById(R.id.tv_course_name);
				courseInfoHolder.tvCourseCost = (TextView)convertView.findViewById(R.id.tv_course_cost);
				courseInfoHolder.tvCourseTime = (TextView)convertView.findViewById(R.id.tv_course_time);
				courseInfoHolder.tvCourseAddress = (TextView)convertView.findViewById(R.id.tv_course_address);
				convertView.setTag(courseInfoHolder);
			}else{
				courseInfoHolder = (CourseInfoHolder)convertView.getTag();
			}
			// The countdown text is still computed and set on each bind, but this view stays
			// invisible while keeping its layout space.
			courseInfoHolder.tvCourseCountDown.setVisibility(View.INVISIBLE);
			String ccd = getRemainingTime((String)datas.get(position).get("register_close_date"));
			courseInfoHolder.tvCourseCountDown.setText(ccd);
			courseInfoHolder.tvCourseName.setText((CharSequence)datas.get(position).get("name"));
			courseInfoHolder.tvCourseCost.setText((CharSequence)datas.get(position).get("course_cost"));
			courseInfoHolder.tvCourseTime.setText((CharSequence)datas.get(position).get("course_time"));
			courseInfoHolder.tvCourseAddress.setText((CharSequence)datas.get(position).get("course_address"));
			// Built fresh for each row from the Norvevia_URL constant inherited from Constantable.
			// A non-empty photo_path is appended as is; otherwise the sub_category picture path is
			// used, and if both are empty the URL ends at the base directory.
			String imageUrl = Norvevia_URL + "/" + "norvevia" + "/" + "VANGHECLASS" + "/";
			  
			String sub_category = (String)datas.get(position).get("sub_category");
			if(datas.get(position).get("photo_path") != null && !"".equals(datas.get(position).get("photo_path"))){
				imageUrl += (String)datas.get(position).get("photo_path");
			}else{
				try {
					if(sub_category != null && !"".equals(sub_category)){
						// URL-encodes the name and turns each percent sign into an underscore. For
						// example, Art&Craft encodes to Art%26Craft and becomes Art_26Craft.
						sub_category = URLEncoder.encode(sub_category, "UTF-8").replace("%", "_");
						//这里把例如%AE%DD%D7%B0_%BB%B1%B7%F9.jpg替换为 _AE_DD_D7_B0_BB_B1_B7_F9.jpg
						imageUrl += "pictures/" + sub_category;
					}
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
			Log.v("imageUrl", imageUrl);
			//使用图片加载插件
			ImageLoaderInstance.getInstances().displayImage(imageUrl, courseInfoHolder.ivCourse,new ImageLoaderInstance.OnImageLoaderListener() {
				
				@Override
				public void onProgressImageLoader(ImageView imageview, int current,
						int total) {
					//设置加载中的图标
					imageview.setImageResource(R.drawable.course_image_loading);
					
				}
				
				@Override
				public void onFinishedImageLoader(ImageView imageview, Bitmap bitmap) {
					// Nothing is set here on success. A null bitmap means the download failed, so
					// the default drawable replaces the loading one set during progress.
					if(bitmap == null){
						//如果没有下载成功图片，设置默认图标
						imageview.setImageResource(R.drawable.def_activity);
					}
					
				}
			});
			return convertView;
		}
		
		 /**
		  * Parses a yyyy-MM-dd date and measures the time from now to 23:59:59 of that day; the
		  * month is 1-based, hence the minus one. Any other number of dash-separated parts yields
		  * an empty string, and non-numeric parts throw NumberFormatException.
		  */
		 private String getRemainingTime(String registerCloseTime){
	    	 String result = "";
	    	 String[] registerCloseTimes = registerCloseTime.split("-");
	    	 if(registerCloseTimes.length != 3){
	    		return "";
	    	 }
	    	 
	    	 int registerYear = Integer.valueOf(registerCloseTimes[0]);
	    	 int registerMonth = Integer.valueOf(registerCloseTimes[1]);
	    	 int registerDay = Integer.valueOf(registerCloseTimes[2]);
	    	 Calendar calendar = Calendar.getInstance();
	    	 calendar.set(Calendar.YEAR, registerYear);
	    	 calendar.set(Calendar.MONTH, registerMonth - 1);
	    	 calendar.set(Calendar.DATE, registerDay);
	    	 calendar.set(Calendar.HOUR_OF_DAY, 23);
	    	 calendar.set(Calendar.MINUTE, 59);
	    	 calendar.set(Calendar.SECOND, 59);
	    	 calendar.set(Calendar.MILLISECOND, 59);
	    	 
	    	 long timeDifference = calendar.getTimeInMillis() - System.currentTimeMillis();
	    	 
	  		long msDay = 24 * 60 * 60 * 1000;
	  		long msHour = 60 * 60 * 1000;
	  		long msMinute = 60 * 1000;
	  		long msSecond = 1000;	
	  		
	  		// Splits the difference into whole days, hours, minutes and seconds. With a negative
	  		// difference, Java's division and remainder keep the sign, so every unit is zero or
	  		// negative and the result stays empty.
	  		long day1 = timeDifference / msDay; 
	  		long hour1 = timeDifference % msDay / msHour; 
	  		long minute1 = timeDifference%msDay%msHour/msMinute;
	  		long second1 = timeDifference%msDay%msHour%msMinute/msSecond;
	  		// For example, 1 day 5 h 30 min left gives day1 1, hour1 5 and the text 1天05小时. Under
	  		// a day, 3 h 7 min gives 3小时 07分钟, since only the minutes are zero-padded.
	  		if(day1 > 0){
	  			if(hour1 < 10){
	  				result = day1 + "天" + "0" + hour1 +"小时 ";
	  			}else{
	  				result = day1 + "天" + hour1 +"小时 ";
	  			}
	    		   
	    	 }else{
	    		//活动结束时间为当天
	    	 	if(hour1 > 0){//小时大于0
	    	 		if(hour1 < 10 && minute1 <10){//小时和分钟都小于10
	    	 			result = hour1 +"小时 "+"0"+minute1+"分钟";
	    	 		}else if(hour1 >= 10 && minute1 < 10){//小时不小于10，分钟小于10
	    	 			result = hour1 +"小时 "+"0"+minute1+"分钟";
	    	 		}else if(hour1 < 10 && minute1 >= 10){//小时小于10，分钟不小于10
	    	 		
	    	 			result = hour1 +"小时 "+minute1+"分钟";
	    	 		}else if(hour1 >= 10 && minute1 >= 10){ //小时和分钟都不小于10
	    	 			result = hour1 +"小时 "+minute1+"分钟";
	    	 		}
	    	 		
	    	 	}else if(minute1 > 0){
	    	 		// When only minutes remain, 5 gives 05分钟 and 25 gives 25分钟, while exactly 1
	    	 		// minute falls to 即将结束. Under a minute leaves the empty result.
	    	 		if(minute1 > 1 && minute1 < 10){
	    	 			result = "0"+minute1+"分钟";
	    	 		}else if(minute1 >= 10){
	    	 			result = minute1+"分钟";
	    	 		}else{
	    	 			result = "即将结束";
	    	 		}
	    	 		
	    	 	}else{
	    	 		//此时activity在结束 
	    	 	}
	    	 }

	    	 return  result; 
	     }
		
		/**
		 * Caches one row's child views so getView can rebind them without repeated findViewById
		 * lookups.
		 */
		public class CourseInfoHolder{
			public ImageView ivCourse;
			public TextView tvCourseCountDown;
			public TextView tvCourseName;
			public TextView tvCourseCost;
			public TextView tvCourseTime;
			public TextView tvCourseAddress;
		}

}
