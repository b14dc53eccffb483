/*
 * Builds and shows a share dialog with a grid of share targets for the current course.
 * getShareList queries apps that accept text/plain ACTION_SEND and keeps the first one per
 * recognized label. initProgressDialog stores that list in static state, plus an extra entry with
 * no ResolveInfo, and both the grid adapter and the item-click handler read it by position.
 * Clicking an entry composes a text from VHApplication.courseModel and sends it to the matching
 * app. All state is static, so each call replaces the dialog, context and list left by the
 * previous one.
 */
package com.norvevia.vui.launcher.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseModel;
import com.norvevia.vui.teacher.model.ShareModel;
import com.norvevia.vui.teacher.activity.BeautifulDetailActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ProgressShare {
	static String TAG = "ProgressShare";
	/**
	 * Context saved by the three-argument initProgressDialog; the adapter and click handler use it
	 * after that call returns.
	 */
	private static Context con;
	private static GridView gv_share_progress;
	private static Map<String, ShareModel> data;
	private static BaseAdapter ad_share_progress;
	public static  Dialog shareprogress = null;
	public static  Button button = null;
	public static  View viewBlack = null;
	/**
	 * Indexed directly: 0 is used for the appended entry, 1 for "微信" and 2 for "短信".
	 */
	static int imgeIds[] = { R.drawable.share_qq, R.drawable.share_weixin, R.drawable.share_message };
	
	/**
	 * Label and resolved activity for each grid cell; the grid position equals the list index.
	 * Only the appended last entry has a null second.
	 */
	static List<Pair<String, ResolveInfo>> mAppInfo = null;

	static class ShareHolder {
		ImageView imageView;
		TextView textView;
	}

	public static void initProgressDialog(Context context, int resource, Activity act) {
		con = context;
			
		
		// Queried through act while the dialog uses context, so both must be valid at this point.
		mAppInfo = getShareList(act);
		// Appended after the queried apps, so it is always the last cell, even when no app
		// matched.
		mAppInfo.add(Pair.create("发送到朋友圈",(ResolveInfo)null));
		
		shareprogress = new Dialog(context, R.style.share_dialog);
		View view = View.inflate(context, resource, null);
		button = (Button) view.findViewById(R.id.share_progress_button);
		viewBlack = view.findViewById(R.id.share_progress_view);
		// The same static listener closes the dialog from either the button or the backdrop view.
		button.setOnClickListener(listener);
		viewBlack.setOnClickListener(listener);

		gv_share_progress = (GridView) view.findViewById(R.id.share_progress_gridview);
		ad_share_progress = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				ShareHolder shareH;
				// Holder reuse: a recycled cell keeps its tagged holder, so only the icon and
				// label are set below.
				if (convertView == null) {
					shareH = new ShareHolder();
					convertView = LayoutInflater.from(con).inflate(R.layout.progress_share_listview_item, parent, false);
					shareH.imageView = (ImageView) convertView.findViewById(R.id.progress_share_image);
					shareH.textView = (TextView) convertView.findViewById(R.id.progress_share_text);
					convertView.setTag(shareH);
				} else {
					shareH = (ShareHolder) convertView.getTag();
				}
				// Cells are matched by label, not by position, so each icon follows its app
				// whatever order the query returned.
				if(mAppInfo.get(position).first.equals("短信")){
					shareH.imageView.setImageResource(imgeIds[2]);
					shareH.textView.setText("短信");
				}else if(mAppInfo.get(position).first.equals("QQ")){
					// QQ sets a background drawable instead of the image source that the other
					// cells use.
					shareH.imageView.setBackgroundResource(R.drawable.share_qq_image_selector);
					shareH.textView.setText("QQ");
				}else if(mAppInfo.get(position).first.equals("微信")){
					shareH.imageView.setImageResource(imgeIds[1]);
					shareH.textView.setText("微信");
				}else if(mAppInfo.get(position).first.equals("发送到朋友圈")){
					shareH.imageView.setImageResource(imgeIds[0]);
					shareH.textView.setText("发送到朋友圈");
				}
				return convertView;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				// Returns the position itself; nothing here reads a model through getItem.
				return position;
			}

			@Override
			public int getCount() {

				return mAppInfo.size();
			}
		};

		gv_share_progress.setAdapter(ad_share_progress);
		gv_share_progress.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			
				Intent intent_msm = new Intent(Intent.ACTION_SEND);
				// Read from the application-wide field at click time, so a course must already be
				// stored there when the user taps a cell.
				CourseModel cm =  VHApplication.courseModel;
				
				String sCategory = cm.getCategory();
				String time ;
				int transitionID = 0;
				int category = 0;
				// For "活动" the time is only the start date, and the link carries the single-course
				// transition with category 1. Any other category, including null, gives "start -
				// end", the multi-course transition and category 0.
				if("活动".equals(sCategory)){
					time = cm.getCourse_start_date();
					transitionID = BeautifulDetailActivity.SINGLE_COURSE_REGISTER;
					category = 1;
				}else{
					time = cm.getCourse_start_date() +" - "+ cm.getCourse_end_date();
					transitionID = BeautifulDetailActivity.MULTI_COURSE_REGISTER;
					category = 0;
				}
				
				String course_uuid = cm.getUuid();
				
				Log.d(TAG, "course_uuid:"+course_uuid);
				
				String course_name =cm.getCourse_name();
				
				String province_city = cm.getProvince_city();
				// Missing address parts become empty strings before they are joined into the
				// location.
				if(province_city == null){
					province_city = "";
				}
				
				String site_address =  cm.getSite_address();
				if(site_address == null){
					site_address = "";
				}
				
				String oneself_definition = cm.getOneself_definition_address();
				if(oneself_definition == null){
					oneself_definition = "";
				}
				
				/**
				 * 最终的内容 
				 * 1:课程介绍
				 * 课程名: 。。。。。。。。。。
				 * 时间: 。。。。。。。。。
				 * 地点: 。。。。。。。。。。。。 
				 * 
				 * 2:如果你已经安装了旺河学堂
				 * 直接打开分享课程
				 * 
				 * 3:下载链接: 。。。。。。。。。。。
				 * 
				 */
				String lian_jie = null;
				Log.d(TAG, "mAppInfo:name:"+mAppInfo);
				
				// For "短信" and "QQ" the link is plain text; the two branches differ only in which
				// stored activity they target.
				if(mAppInfo.get(position).first.equals("短信")){
					Log.d(TAG, "mAppInfo:name:"+mAppInfo.get(position).second);
					lian_jie = "直接打开分享课程"+"http://127.0.0.1:18034/test.html?courseid="+course_uuid+"&transitionID="+transitionID+"&category="+category;
					// Targets the exact activity found by getShareList, so the send does not go
					// through the system chooser.
					intent_msm.setComponent(new ComponentName(mAppInfo.get(position).second.activityInfo.packageName, mAppInfo.get(position).second.activityInfo.name));
				
				}else if(mAppInfo.get(position).first.equals("QQ")){
					Log.d(TAG, "mAppInfo:name:"+mAppInfo.get(position).second);
					lian_jie = "直接打开分享课程"+"http://127.0.0.1:18034/test.html?courseid="+course_uuid+"&transitionID="+transitionID+"&category="+category;
					intent_msm.setComponent(new ComponentName(mAppInfo.get(position).second.activityInfo.packageName, mAppInfo.get(position).second.activityInfo.name));
				}else if(mAppInfo.get(position).first.equals("微信1")){
					Log.d(TAG, "mAppInfo:name:"+mAppInfo.get(position).second);
					lian_jie = "<a href=\"http://127.0.0.1:18034/test.html?courseid="+course_uuid+"&transitionID="+transitionID+"&category="+category+"\">直接打开分享课程</a>";
					intent_msm.setComponent(new ComponentName(mAppInfo.get(position).second.activityInfo.packageName, mAppInfo.get(position).second.activityInfo.name));
				}else if(mAppInfo.get(position).first.equals("微信")){
					// This branch starts its own image share through a chooser, using
					// share_image.png in the external storage root, and then returns without
					// starting the text intent below.
					Intent intent = new Intent();
					ComponentName comp=new ComponentName("com.tencent.mm","com.tencent.mm.ui.tools.ShareImgUI");
					intent.setComponent(comp);
					intent.setType("image/*"); 
					intent.putExtra(Intent.EXTRA_SUBJECT, "分享");
					intent.putExtra(Intent.EXTRA_TEXT, "我是文字");
					File dir = Environment.getExternalStorageDirectory();
					File file = new File(dir,"share_image.png");
					
				
					intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
					con.startActivity(Intent.createChooser(intent, "分享"));
					return;
				}
				// Joins the course intro, the open-in-app link and the download link from
				// Constants into one plain-text message. The appended last entry matches none of
				// the branches above, so it reaches here with lian_jie unset and no component, and
				// the send resolves implicitly.
				String text = "我要和你分享 旺河学堂app"+"\n"+"1:课程介绍:课程名:"+course_name+" 时间:"+time +" 地点:"+province_city+site_address+oneself_definition +"\n"
						+ "2:如果你已经安装了旺河学堂"+"\n"+lian_jie + "\n"+  "3:旺河学堂app下载链接:"+Constants.getHtmlUpdateLink();
				intent_msm.setType("text/plain");
			
				intent_msm.putExtra(Intent.EXTRA_SUBJECT, "分享");
				
				intent_msm.putExtra(Intent.EXTRA_TEXT, text);
				// Needed because con may be a non-Activity context, which cannot start an activity
				// outside a new task.
				intent_msm.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				con.startActivity(intent_msm);
			}
		});

		shareprogress.setContentView(view);
		shareprogress.setCancelable(true);

		shareprogress.show();

	}

	/**
	 * Shared by every dialog built here; ids other than the two handled are ignored.
	 */
	private static View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.share_progress_view:
				closeProgressDialog();
				break;
			case R.id.share_progress_button:
				closeProgressDialog();
				break;
			}
		}

	};

	/**
	 * Shows a caller-supplied view in the same dialog style, without the share grid or the close
	 * listener.
	 */
	public static void initProgressDialog(Context context, View view) {
		shareprogress = new Dialog(context, R.style.share_dialog);
		shareprogress.setContentView(view);
		shareprogress.setCancelable(true);

		shareprogress.show();

	}

	/**
	 * Does nothing when no dialog was built or when it is already hidden.
	 */
	public static void closeProgressDialog() {
		if (shareprogress != null && shareprogress.isShowing()) {
			shareprogress.dismiss();
		}
	}
	
	
	/// 获取所有可接收文本分享的应用
		public static List<ResolveInfo> getShareTargets(Context context){
			// Matches activities in the default category that accept plain text through
			// ACTION_SEND; flags 0 applies no extra filtering.
			Intent intent=new Intent(Intent.ACTION_SEND,null);    
			intent.addCategory(Intent.CATEGORY_DEFAULT);      
		    intent.setType("text/plain");      
		    PackageManager pm=context.getPackageManager();      
		    List<ResolveInfo> resInfo=pm.queryIntentActivities(intent, 0);
		    return resInfo;
			}
		/**
		 * Walks the targets in query order and keeps the first activity whose app label is exactly
		 * "短信", "QQ" or "微信". Later matches of the same label and all other apps are dropped, so
		 * the result has at most three entries. An empty query returns an empty list that can
		 * still be added to.
		 */
		public static List<Pair<String,ResolveInfo>> getShareList(Context context){
			
			/**
			 * 以下将得到符合条件的应用的相关信息
			 */
			List<Pair<String,ResolveInfo>> appInfo = new ArrayList<Pair<String,ResolveInfo>>();
			List<ResolveInfo> appList = getShareTargets(context);
			Log.d(TAG, "app list size:"+appList.size());
			if(appList.size()>0){
			boolean appD = false;
			boolean appQ = false;
			boolean appW = false;
			ResolveInfo app = null;
			for(int i=0; i<appList.size(); i++){
				
				ResolveInfo tmp_ri = appList.get(i);
				Log.d(TAG, "activity info::"+tmp_ri.activityInfo +" activity name:"+tmp_ri.activityInfo+" resolve name:"+tmp_ri.loadLabel(context.getPackageManager()));
				// Matching uses the application label, not the activity label, so an app with
				// several share activities contributes only the first one found.
				ApplicationInfo apinfo = tmp_ri.activityInfo.applicationInfo;
				String tmp_appName = apinfo.loadLabel(context.getPackageManager()).toString();
			
				Log.d(TAG, "tmp_appName:"+tmp_appName);
				if(tmp_appName.equals("短信")){
					if(appD == false){
						appD = true;
						app = tmp_ri;
						appInfo.add(Pair.create("短信", app));	
						Log.d(TAG, "----------D");
					}
					}else{
						if(tmp_appName.equals("QQ")){
							if(appQ == false){
								appQ = true;
								appInfo.add(Pair.create("QQ", tmp_ri));
								Log.d(TAG, "----------Q");
								}
						}else{
							if(tmp_appName.equals("微信")){
								if(appW == false){
									appW = true;
									appInfo.add(Pair.create("微信", tmp_ri));
									Log.d(TAG, "----------W");
									}
						}
						}
					}
						
			}
			
			
			Log.d(TAG, "appInfo:"+appInfo);
			}
		return appInfo;
		}
}
