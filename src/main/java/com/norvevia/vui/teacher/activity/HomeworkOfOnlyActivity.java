/*
 * In teacher mode this screen loads a course's jobs from the server into a list of title,
 * description and completion-count rows; in the other mode it hides the list and shows
 * HomeworkOfOnlyFragment in its place. The server response is parsed into data, and only then is
 * the adapter attached, so getView, getItem and getCount read data only after it is filled.
 * Tapping a row opens JobDetailActivity with the job's fields, and tapping a row's count area
 * opens CommitHomeworkListActivity for that job. Both launches reuse the shared detailIntent.
 */
package com.norvevia.vui.teacher.activity;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.norvevia.vui.ActivityConstants;
import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.fragment.HomeworkOfOnlyFragment;
import com.norvevia.vui.teacher.model.HChildViewHolder;
import com.norvevia.vui.teacher.model.Job;
import com.norvevia.vui.teacher.util.HomeworkUtil;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.ArrayList;
import java.util.Map;

import org.apache.usergrid.android.sdk.response.ApiResponse;

public class HomeworkOfOnlyActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener {

	/**
	 * Rows parsed from the server response, one map per job keyed by field name; it stays null
	 * until onResponse gets a non-null parse.
	 */
	private ArrayList<Map<String, JsonNode>> data;
	private ListView lv;
	/**
	 * One Intent reused for every launch from this screen; onClick replaces it, but the row and
	 * count taps only add extras, so extras from an earlier launch stay on it.
	 */
	private Intent detailIntent = new Intent();
	private HomeworkUtil homeworkUtil = new HomeworkUtil(this);
	private View progressBarI;
	private View notHaveHomeworkI;
	private String course_uuid;
	/**
	 * Read from the launching intent, defaulting to true; it picks between the server-backed list
	 * and the embedded fragment.
	 */
	private boolean isTeacher;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_homework_of_only_activity);
		// Must be read before initView, which branches on it.
		isTeacher = getIntent().getBooleanExtra("isTeacher", true);
		initView();
	}

	private void requestData() {
		// course_uuid is only filled in on the teacher path; the count-tap and edit handlers pass
		// this field on.
		course_uuid = getIntent().getStringExtra(ActivityConstants.COURSE_UUID);
		homeworkUtil.requestOnlyJobForTeacher(requestedListener, course_uuid);
	}

	private RequestServersUtil.ApiResponseListener requestedListener = new RequestServersUtil.ApiResponseListener() {
		@Override
		public void onResponse(ApiResponse response) {
			data = homeworkUtil.parseDataOfOnly(response);
			// The spinner is hidden whatever the result; when parsing yields null, the
			// empty-homework view stays visible and no adapter is set, so getCount never reads a
			// null list.
			progressBarI.setVisibility(View.GONE);
			if(data!=null){
				notHaveHomeworkI.setVisibility(View.GONE);
				lv.setAdapter(adapterForTeacher);
			}
		}
	};

	private void initView() {
		progressBarI = findViewById(R.id.progress_bar_i);
		notHaveHomeworkI = findViewById(R.id.not_have_homework_i);
		lv = (ListView) findViewById(R.id.homework_of_only_activity_lv);
		if (isTeacher) {
			lv.setOnItemClickListener(this);
			requestData();
		}else{
			// Non-teacher path: the list and its status views are hidden, and the fragment takes
			// over the container with the user id and course id as arguments.
			progressBarI.setVisibility(View.GONE);
			notHaveHomeworkI.setVisibility(View.GONE);
			lv.setVisibility(View.GONE);
			
			HomeworkOfOnlyFragment homeworkOfOnlyFragment = new HomeworkOfOnlyFragment();
			Bundle arguments = new Bundle();
			arguments.putBoolean("isTeacher",isTeacher);
			arguments.putString("userid", VHApplication.getUGClient().getUser().getUuid());
			arguments.putString("course_UUID", getIntent().getStringExtra(ActivityConstants.COURSE_UUID));
			homeworkOfOnlyFragment.setArguments(arguments);
			
			FragmentManager fm = getFragmentManager();
			fm.beginTransaction().replace(R.id.homework_of_only_activity_ll, homeworkOfOnlyFragment).commit();
			
		}
	}
	
	private BaseAdapter adapterForTeacher = new BaseAdapter() {
		// One holder field shared by every call; it only points at the holder of the row being
		// bound.
		HChildViewHolder childViewHolder;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A null convertView means a new row, so its child views are looked up once and cached
			// in the tag; recycled rows reuse the cached holder.
			if (convertView == null) {
				childViewHolder = new HChildViewHolder();
				convertView = View.inflate(HomeworkOfOnlyActivity.this,
						R.layout.fragment_homework_all_elv_child, null);
				childViewHolder.titleTVChild = (TextView) convertView
						.findViewById(R.id.title_tv);
				childViewHolder.discribeTVChild = (TextView) convertView
						.findViewById(R.id.describe_tv);
				childViewHolder.uploadLLChild = (LinearLayout) convertView
						.findViewById(R.id.upload_homework_ll);
				childViewHolder.uploadIVChild = (ImageView) convertView
						.findViewById(R.id.upload_homework_iv);
				childViewHolder.uploadTVChild = (TextView) convertView
						.findViewById(R.id.upload_homework_tv);

				convertView.setTag(childViewHolder);
			} else {
				childViewHolder = (HChildViewHolder) convertView.getTag();
			}

			Map<String, JsonNode> properties = data.get(position);
			JsonNode jtNode = properties.get("job_title");
			JsonNode jdNode = properties.get("job_description");
			JsonNode accNode = properties.get("already_complete_student");
			JsonNode tcNode = properties.get("total_student");

			childViewHolder.titleTVChild.setText(jtNode.asText());
			childViewHolder.discribeTVChild.setText(jdNode.asText());
			childViewHolder.uploadIVChild
					.setImageResource(R.drawable.homework_count_selector);

			// Shows completed over total; e.g. 3 done out of 25 students gives "3/25".
			childViewHolder.uploadTVChild.setText(accNode.asInt() + "/"
					+ tcNode.asInt());

			// The row position is stored on the count area so the one shared listener can tell
			// which job was tapped.
			childViewHolder.uploadLLChild.setTag(position);
			childViewHolder.uploadLLChild.setOnClickListener(statusButtonListener);
			childViewHolder.uploadLLChild.setVisibility(View.VISIBLE);
			return convertView;
		}
		
		private View.OnClickListener statusButtonListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reads back the position set in getView and opens the submission list for that
				// job's uuid.
				int position = (Integer) v.getTag();
				Map<String, JsonNode> map = data.get(position);
				JsonNode uuidNode = map.get("uuid");
				detailIntent.setClass(HomeworkOfOnlyActivity.this,
						CommitHomeworkListActivity.class);
				detailIntent.putExtra(ActivityConstants.COURSE_UUID, course_uuid);
				detailIntent.putExtra(ActivityConstants.JOB_UUID, uuidNode.asText());
				startActivity(detailIntent);
			}
		};
		
		@Override
		public long getItemId(int position) {
			return position;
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
	public void onBack() {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Copies the row's job fields into the shared intent for the detail screen.
		Map<String, JsonNode> properties = data.get(position);
		JsonNode courseIDNode = properties.get("course_uuid");
		JsonNode jobTypeNode = properties.get("job_type");

		JsonNode uuidNode = properties.get("uuid");
		JsonNode jtNode = properties.get("job_title");
		JsonNode jdNode = properties.get("job_description");
		JsonNode pdNode = properties.get("publish_date");
		JsonNode dNode = properties.get("deadline");
		JsonNode tNode = properties.get("total_student");
		JsonNode aNode = properties.get("already_complete_student");
		JsonNode rNode = properties.get("already_read_student");
		detailIntent.setClass(this, JobDetailActivity.class);

		detailIntent.putExtra(ActivityConstants.JOB_UUID, uuidNode.asText());
		detailIntent.putExtra(ActivityConstants.COURSE_UUID, courseIDNode.asText());
		detailIntent.putExtra("job_title", jtNode.asText());
		detailIntent.putExtra("job_description", jdNode.asText());
		detailIntent.putExtra("publish_date", pdNode.asText());
		detailIntent.putExtra("deadline", dNode.asText());
		detailIntent.putExtra(ActivityConstants.JOB_TOTAL_NUM, tNode!=null?tNode.asInt(0):0);
		detailIntent.putExtra(ActivityConstants.TYPE, ActivityConstants.TEACHER_JOB_DETAIL);
		// A missing job_type becomes -1, which falls to the announcement branch. A simple job
		// sends its completed count, and any other type sends its read count. An absent count node
		// sends 0.
		int jobType = jobTypeNode != null ? jobTypeNode.asInt(-1) : -1;
		if (jobType == Job.JOB_TYPE_SIMPLE) {
			detailIntent.putExtra(ActivityConstants.JOB_TYPE, ActivityConstants.TYPE_JOB);
			detailIntent.putExtra(ActivityConstants.JOB_FINISH_NUM, aNode!=null?aNode.asInt(0):0);
		} else {
			detailIntent.putExtra(ActivityConstants.JOB_TYPE,
					ActivityConstants.TYPE_ANNOUNCEMENT);
			detailIntent.putExtra(ActivityConstants.JOB_FINISH_NUM, rNode!=null?rNode.asInt(0):0);
		}
		startActivity(detailIntent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_job_edit_rl: {
			// Builds a fresh Intent here, replacing the shared one, to create a job in this
			// course.
			detailIntent = new Intent(this, JobBuildActivity.class);
			detailIntent.putExtra("course_uuid", course_uuid);
			detailIntent.putExtra(ActivityConstants.JOB_TYPE,
					ActivityConstants.TYPE_JOB);
			startActivity(detailIntent);
			break;
		}
		}
	}

}
