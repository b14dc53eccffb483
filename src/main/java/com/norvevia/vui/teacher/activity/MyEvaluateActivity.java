/*
 * Lists the current user's ended courses and lets the user rate each one. init sends the server
 * request, and onResponse copies the shared result list into the static data and attaches the
 * adapter. Tapping a row opens GradeActivity with the row position as request code.
 * onActivityResult uses that code to find the row, store the returned scores and refresh the list.
 * Each row is a map with keys such as courseName, courseID, isHasEvaluate, overall and the three
 * score fields.
 */
package com.norvevia.vui.teacher.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class MyEvaluateActivity extends BaseActivity implements
		RequestServersUtil.DataResultListener, AdapterView.OnItemClickListener {

	/**
	 * This is static, so every instance of this activity shares one list; it is set only on a
	 * successful response.
	 */
	private static ArrayList<HashMap<String, Object>> data;
	private View progressBarI, notHaveDataI;
	private ListView lv;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_my_evaluate);
		init();
	}

	private void init() {
		progressBarI = findViewById(R.id.progress_bar_i);
		notHaveDataI = findViewById(R.id.not_have_data_i);
		lv = (ListView) findViewById(R.id.activity_my_evaluate_lv);
		((TextView) findViewById(R.id.not_homework_hint_tv))
				.setText("您还没有参加过任何活动");
		// The user's uuid picks whose ended courses come back, and the answer arrives in
		// onResponse because this activity is passed as the listener.
		RequestServersUtil.requestAlreadyEndCourseOfStudent(this,
				VHApplication.getUGClient().getUser().getUuid(), this);
	}

	@Override
	public void onBack() {
		finish();
	}

	@Override
	public void onResponse(boolean isSuccess) {

		if (isSuccess) {

			notHaveDataI.setVisibility(View.GONE);
			progressBarI.setVisibility(View.GONE);

			// The rows are read from RequestServersUtil.arrayList rather than from the callback.
			// The adapter is attached only now because its getCount reads data, which is unset
			// until here.
			data = RequestServersUtil.arrayList;
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(this);

		} else {
			// On failure only the progress bar is hidden, and the no-data view keeps whatever
			// visibility the layout gave it.
			progressBarI.setVisibility(View.GONE);
		}
	}

	private BaseAdapter adapter = new BaseAdapter() {

		ViewHolder viewHolder;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				convertView = View.inflate(MyEvaluateActivity.this,
						R.layout.activity_my_evaluate_item, null);

				viewHolder = new ViewHolder();
				viewHolder.titleTV = (TextView) convertView
						.findViewById(R.id.activity_my_evaluate_item_title_tv);
				viewHolder.toEvaluateTV = (TextView) convertView
						.findViewById(R.id.activity_my_evaluate_item_to_evaluate_tv);
				viewHolder.fractionTV = (TextView) convertView
						.findViewById(R.id.activity_my_evaluate_item_fraction_tv);

				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			HashMap<String, Object> map = (HashMap<String, Object>) getItem(position);

			viewHolder.titleTV.setText(map.get("courseName").toString());

			// isHasEvaluate picks the row state: a rated course shows its overall score, and an
			// unrated one shows the prompt to rate. Both views are set on every call because rows
			// are recycled.
			boolean isHasEvaluate = (Boolean) map.get("isHasEvaluate");

			if (isHasEvaluate) {
				viewHolder.toEvaluateTV.setVisibility(View.GONE);
				viewHolder.fractionTV.setVisibility(View.VISIBLE);
				viewHolder.fractionTV.setText("综合 : " + map.get("overall"));
			} else {
				viewHolder.fractionTV.setVisibility(View.GONE);
				viewHolder.toEvaluateTV.setVisibility(View.VISIBLE);
			}

			return convertView;
		}

		@Override
		public long getItemId(int position) {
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

	class ViewHolder {
		TextView titleTV;
		TextView toEvaluateTV;
		TextView fractionTV;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		HashMap<String, Object> map = data.get(position);

		String courseID = map.get("courseID").toString();
		String courseName = map.get("courseName").toString();
		boolean isHasEvaluate = (Boolean) map.get("isHasEvaluate");

		Intent intent = new Intent(this, GradeActivity.class);
		intent.putExtra("courseID", courseID);
		intent.putExtra("courseName", courseName);

		if (isHasEvaluate) {
			// The stored scores are parsed from their string form, so an evaluated row needs all
			// three keys present.
			float arrangement = Float.valueOf(map.get("arrangement").toString());
			float attitude = Float.valueOf(map.get("attitude").toString());
			float effect = Float.valueOf(map.get("effect").toString());

			intent.putExtra("arrangement", arrangement);
			intent.putExtra("attitude", attitude);
			intent.putExtra("effect", effect);
		}

		intent.putExtra("isHasEvaluate", isHasEvaluate);

		// The row position doubles as the request code; for example, tapping row 3 comes back as
		// requestCode 3, and onActivityResult uses that to pick data.get(3).
		startActivityForResult(intent, position);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Result code 1 means the rating was saved and 2 means it failed. Any other code, such as
		// the cancel code from a plain back press, changes nothing.
		switch (resultCode) {

		case 1:
			// This is qualified with the class name because the Intent parameter named data hides
			// the static field.
			HashMap<String, Object> map = MyEvaluateActivity.data
					.get(requestCode);
			map.put("isHasEvaluate", true);

			// The scores are kept as the strings GradeActivity returns, which is the form
			// onItemClick parses again with Float.valueOf.
			map.put("arrangement", data.getStringExtra("arrangement"));
			map.put("attitude", data.getStringExtra("attitude"));
			map.put("effect", data.getStringExtra("effect"));
			map.put("overall", data.getStringExtra("overall"));

			adapter.notifyDataSetChanged();

			break;

		case 2:
			Toast.makeText(this, "评分失败，请稍后再试", Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

}
