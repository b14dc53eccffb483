/*
 * Shows a teacher's overall evaluation scores and a per-course breakdown list. setLayout binds the
 * header views and fills them from intent extras: the name, the photo bytes and four score
 * strings. It then starts a server request for the teacher's finished courses, with this activity
 * as the listener. When onResponse reports success, it takes the list the request left in
 * RequestServersUtil.arrayList and attaches the adapter. The adapter renders one row per course
 * map, showing the overall score and three score bars.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.RequestServersUtil;
import com.norvevia.vui.teacher.view.CustomImageView;

import java.util.ArrayList;
import java.util.HashMap;

public class TotalEvaluateActivity extends BaseActivity implements RequestServersUtil.DataResultListener{

	private CustomImageView evaluatePhotoIV;
	private TextView nameTV;
	private TextView comprehensiveFractionTV;
	private TextView scheduleFractionTV;
	private TextView mannerFractionTV;
	private TextView efficiencyFractionTV;
	private ListView lv;
	private View notHaveDataV;
	private View progressBarV;
	/**
	 * Rows are keyed by "courseName", "overall", "arrangement", "attitude" and "effect". The list
	 * is assigned only on a successful response, before the adapter is attached, so getCount never
	 * sees it unset.
	 */
	private ArrayList<HashMap<String, Object>> data;
	
	/**
	 * Caches a row's child views in the row's tag so that recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView courseNameTV;
		TextView comprehensiveFractionTV;
		ProgressBar schedulePB;
		ProgressBar mannerPB;
		ProgressBar efficiencyPB;
		TextView scheduleFractionTV;
		TextView mannerFractionTV;
		TextView efficiencyFractionTV;
	}
	
	private BaseAdapter adapter = new BaseAdapter() {
		private ViewHolder viewHolder;
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means a new row must be inflated and its holder built. Otherwise
			// the holder stored in the tag is reused.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(TotalEvaluateActivity.this, R.layout.evaluate_item, null);
				viewHolder.courseNameTV = (TextView) convertView.findViewById(R.id.tv_name);
				viewHolder.comprehensiveFractionTV = (TextView) convertView.findViewById(R.id.tv_comprehensive_fraction);
				viewHolder.schedulePB = (ProgressBar) convertView.findViewById(R.id.pb_schedule);
				viewHolder.mannerPB = (ProgressBar) convertView.findViewById(R.id.pb_manner);
				viewHolder.efficiencyPB = (ProgressBar) convertView.findViewById(R.id.pb_efficiency);
				viewHolder.scheduleFractionTV = (TextView) convertView.findViewById(R.id.tv_schedule_fraction);
				viewHolder.mannerFractionTV = (TextView) convertView.findViewById(R.id.tv_manner_fraction);
				viewHolder.efficiencyFractionTV = (TextView) convertView.findViewById(R.id.tv_efficiency_fraction);
				convertView.setTag(viewHolder);
			}else{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			@SuppressWarnings("unchecked")
			HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);
			// Each score is read through toString and parsed as a float, so the map may hold
			// numbers or numeric strings. A missing key throws.
			float scheduleFraction = Float.valueOf(map.get("arrangement").toString());
			float mannerFraction = Float.valueOf(map.get("attitude").toString());
			float efficiencyFraction = Float.valueOf(map.get("effect").toString());
			String comprehensiveFraction = map.get("overall").toString();
			viewHolder.comprehensiveFractionTV.setText(""+comprehensiveFraction);
			// Bars take the score times ten, truncated: 4.5 gives 45 and 3.26 gives 32.
			viewHolder.schedulePB.setProgress((int)(scheduleFraction * 10));
			viewHolder.mannerPB.setProgress((int)(mannerFraction * 10));
			viewHolder.efficiencyPB.setProgress((int)(efficiencyFraction * 10));
			viewHolder.scheduleFractionTV.setText(""+scheduleFraction);
			viewHolder.mannerFractionTV.setText(""+mannerFraction);
			viewHolder.efficiencyFractionTV.setText(""+efficiencyFraction);
			viewHolder.courseNameTV.setText(map.get("courseName").toString());
			return convertView;
		}
		
		@Override
		public long getItemId(int position) {
			// Row ids are not used; every row reports 0.
			return 0;
		}
		
		@Override
		public Object getItem(int position) {
			return data.get(position);
		}
		
		@Override
		public int getCount() {
			return data.size();
		}
	};
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_evaluate);
		init();
	}

	private void init() {
		evaluatePhotoIV = (CustomImageView) findViewById(R.id.evaluate_iv_photo);
		nameTV = (TextView) findViewById(R.id.evaluate_tv_name);
		comprehensiveFractionTV = (TextView) findViewById(R.id.evaluate_tv_comprehensive_fraction);
		scheduleFractionTV = (TextView) findViewById(R.id.evaluate_tv_schedule_fraction);
		mannerFractionTV = (TextView) findViewById(R.id.evaluate_tv_manner_fraction);
		efficiencyFractionTV = (TextView) findViewById(R.id.evaluate_tv_efficiency_fraction);
		lv = (ListView) findViewById(R.id.evaluate_lv);
		progressBarV = findViewById(R.id.progress_bar_i);
		notHaveDataV = findViewById(R.id.not_have_data_i);
		
		// Type 2 and radius 10 are CustomImageView settings, applied before the bitmap is set.
		evaluatePhotoIV.setType(2);
		evaluatePhotoIV.setRoundBorderRadius(10);
		
		Intent intent = getIntent();
		byte[] bis = intent.getByteArrayExtra("photo");
		comprehensiveFractionTV.setText(intent.getStringExtra("overall"));
		scheduleFractionTV.setText(intent.getStringExtra("arrangement"));
		mannerFractionTV.setText(intent.getStringExtra("attitude"));
		efficiencyFractionTV.setText(intent.getStringExtra("effect"));
		// The request goes out before the rest of the header is filled. The list appears only when
		// onResponse is called back.
		RequestServersUtil.requestAlreadyEndCourseOfTeacher(intent.getStringExtra("teacherID"), this);
		
		
		// The "photo" extra must be present, because its length is read without a null check.
		Bitmap bitmap = BitmapFactory.decodeByteArray(bis, 0, bis.length);
		evaluatePhotoIV.setImageBitmap(bitmap);
		nameTV.setText(intent.getStringExtra("teacherName"));
		// Sets the text of the empty-data hint inside the included empty view.
		TextView emptyHintTV = (TextView) findViewById(R.id.not_homework_hint_tv);
		emptyHintTV.setText("还没有任何评价");
	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onResponse(boolean isSuccess) {
		if (isSuccess) {
			// On success both the placeholder and the spinner are hidden, even if the returned
			// list is empty.
			notHaveDataV.setVisibility(View.GONE);
			progressBarV.setVisibility(View.GONE);
			data = RequestServersUtil.arrayList;
			lv.setAdapter(adapter);
		}else {
			// On failure only the spinner is hidden, so the empty-data view stays as the layout
			// shows it.
			progressBarV.setVisibility(View.GONE);
		}
	}

}
