/*
 * Shows a list of notifications that initView builds in memory from two fixed maps. An inner
 * BaseAdapter draws one row per map by reading its fields through string keys. Its getView reuses
 * inflated rows through a tag map of child views. The back button in the action bar finishes the
 * activity.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotificationListActivity extends Activity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	/**
	 * Each map is one notification, read by getView under the exact keys "tilte", "read", "type",
	 * "name", "date" and "detail"; every map must hold a Boolean under "read" because getView
	 * unboxes it.
	 */
	private List<Map<String,Object>> datas;
	private NotificationListAdapter adapter;
	private ListView lv;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notification_activity);
		
		initView();
	}
	
	private void initView(){
		initActionbar();
		lv = (ListView) findViewById(R.id.lv_notification);
		
		// List order is display order: the first map becomes row 0.
		datas = new ArrayList<Map<String,Object>>();
		Map<String , Object> map = new HashMap<String, Object>();
		map.put("tilte", "不知道是什么课");
		map.put("read", false);
		map.put("type", "公告");
		map.put("name", "布吉岛");
		map.put("date", "06月24日");
		map.put("detail", "明天活动地点是上海市浦东新区龙阳路陆家嘴正大广场");
		datas.add(map);
		
		map = new HashMap<String, Object>();
		map.put("tilte", "不知道是什么课1adfsdafsdafasd");
		map.put("type", "提醒");
		map.put("read", true);
		map.put("name", "Tester");
		map.put("date", "06月24日");
		map.put("detail", "明天活动地点是上海市浦东新区龙阳路陆家嘴正大广场了卡号的口号盛大开放后开始打话费卡死了");
		datas.add(map);
		
		// The adapter reads datas directly, so later changes to the list need notifyDataSetChanged
		// before the ListView shows them.
		adapter = new NotificationListAdapter();
		lv.setAdapter(adapter);
		lv.setOnItemClickListener(this);
		
	}
	
	private void initActionbar(){
		findViewById(R.id.action_bar_back).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_back:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Maps each position to datas.get(position); count and row contents both come from the outer
	 * datas list.
	 */
	class NotificationListAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed position, not the map, so a caller that wants the notification
			// must call datas.get with it.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("unchecked")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// The view lookups run only when a row is first inflated; recycled rows get the same
			// six views back from their tag.
			Map<String, View> tags = null;
			if(convertView == null){
				LayoutInflater inflater = LayoutInflater.from(NotificationListActivity.this);
				// Passing the parent with false applies the list's layout params without attaching
				// the row, which the ListView does itself.
				convertView = inflater.inflate(R.layout.notification_items, parent , false);
				tags = new HashMap<String, View>();
				tags.put("tv_type", convertView.findViewById(R.id.tv_type));
				tags.put("tv_title", convertView.findViewById(R.id.tv_title));
				tags.put("tv_brief_detail", convertView.findViewById(R.id.tv_brief_detail));
				tags.put("tv_detail", convertView.findViewById(R.id.tv_detail));
				tags.put("iv_status", convertView.findViewById(R.id.iv_status));
				tags.put("iv_round", convertView.findViewById(R.id.iv_round));
				convertView.setTag(tags);
			}else{
				tags = (Map<String, View>) convertView.getTag();
			}
			
			TextView tv_type = (TextView) tags.get("tv_type");
			TextView tv_title = (TextView) tags.get("tv_title");
			TextView tv_brief_detail = (TextView) tags.get("tv_brief_detail");
			TextView tv_detail = (TextView) tags.get("tv_detail");
			ImageView iv_status = (ImageView)tags.get("iv_status"); 
			ImageView iv_round = (ImageView)tags.get("iv_round"); 
			
			Map<String, Object> map = datas.get(position);
			String title = (String)map.get("tilte");
			String type = (String)map.get("type");
			String name = (String)map.get("name");
			String date = (String)map.get("date");
			String detail = (String)map.get("detail");
			boolean read = (Boolean) map.get("read");
			
			// The type is formatted into the notification_type string resource and not shown raw.
			tv_type.setText(getString(R.string.notification_type,type));
			tv_title.setText(title);
			tv_brief_detail.setText(getString(R.string.notification_brief_detail,name,date));
			tv_detail.setText(detail);
			
			Drawable iv_statusdrawable = null;
			// Only the exact type "公告" gets the notice icon; any other value, such as "提醒", gets
			// the alarm icon.
			if("公告".equals(type)){
				iv_statusdrawable = VHApplication.getGlobalContext().getResources().getDrawable(R.drawable.notice);
			}else{
				iv_statusdrawable = VHApplication.getGlobalContext().getResources().getDrawable(R.drawable.alarm);
			}
			
			iv_status.setImageDrawable(iv_statusdrawable);
			
			// Both branches set visibility because a recycled row keeps its old state: row 0 (read
			// false) shows the dot, row 1 (read true) hides it.
			if(read){
				iv_round.setVisibility(View.INVISIBLE);
			}else{
				iv_round.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
		
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
	}
	
	
	
}
