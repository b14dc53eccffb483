/*
 * Lets a student rate a course on three bars and submits the evaluation to the server. The
 * starting ratings come from the launching intent, and the change listener copies each bar into
 * its float field. The submit button sends those values, plus their truncated average, through
 * RequestServersUtil. onResponse closes the progress dialog and finishes with result 1 and the
 * four values as strings, or with result 2 when the response is null.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.PublicDialog;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.HashMap;

import org.apache.usergrid.android.sdk.response.ApiResponse;

public class GradeActivity extends BaseActivity implements View.OnClickListener, RequestServersUtil.ApiResponseListener{
	
	private TextView courseNameTV;
	private RatingBar arrangeRB, efficiencyRB, mannerRB;
	private Button affirmB;
	private Intent intent;
	private Dialog loadBar;
	
	/**
	 * These start at 1 and are replaced through the listener as soon as initView sets the bars.
	 */
	private float arrangeRating = 1, efficiencyRating = 1, mannerRating = 1;
	
	@Override
	public void setLayout() {
		setContentView(R.layout.activity_grade);
		intent = getIntent();
		initView();
	}
	
	private void initView(){
		courseNameTV = (TextView)findViewById(R.id.activity_grade_course_name_tv);
		arrangeRB = (RatingBar)findViewById(R.id.activity_grade_arrange_rb);
		efficiencyRB = (RatingBar)findViewById(R.id.activity_grade_efficiency_rb);
		mannerRB = (RatingBar)findViewById(R.id.activity_grade_manner_rb);
		affirmB = (Button)findViewById(R.id.activity_grade_affirm_b);

		// The listeners are attached before setRating below. RatingBar also reports programmatic
		// changes (with fromUser false), so the intent values are copied into the fields.
		arrangeRB.setOnRatingBarChangeListener(ratingBarChangeListener);
		efficiencyRB.setOnRatingBarChangeListener(ratingBarChangeListener);
		mannerRB.setOnRatingBarChangeListener(ratingBarChangeListener);
		affirmB.setOnClickListener(this);

		courseNameTV.setText(getIntent().getStringExtra("courseName"));
		arrangeRB.setRating(intent.getFloatExtra("arrangement", 1));
		efficiencyRB.setRating(intent.getFloatExtra("effect", 1));
		mannerRB.setRating(intent.getFloatExtra("attitude", 1));
	}
	
	private RatingBar.OnRatingBarChangeListener ratingBarChangeListener = new RatingBar.OnRatingBarChangeListener() {

		@Override
		public void onRatingChanged(RatingBar ratingBar, float rating,
				boolean fromUser) {
			switch (ratingBar.getId()) {
			case R.id.activity_grade_arrange_rb:
				arrangeRating = rating;
				break;
			case R.id.activity_grade_efficiency_rb:
				efficiencyRating = rating;
				break;
			case R.id.activity_grade_manner_rb:
				mannerRating = rating;
				break;
			default:
				break;
			}
		}
	};
	@Override
	public void onResponse(ApiResponse resp) {
		// loadBar is created in onClick before the request is sent, so it exists whenever a
		// response arrives.
		loadBar.dismiss();
		if (resp != null) {
			Log.d("result",resp+"");
			Intent intent = new Intent();
			intent.putExtra("arrangement", String.valueOf(arrangeRating));
			intent.putExtra("attitude", String.valueOf(mannerRating));
			intent.putExtra("effect", String.valueOf(efficiencyRating));
			// overall is recomputed from the same fields, so it matches the value that was sent.
			intent.putExtra("overall", String.valueOf(findOverall()));
			setResult(1,intent);
		} else {
			setResult(2);
		}
		finish();
	}
	
	// Average of the three ratings, cut to one decimal place
	private float findOverall(){
		// For example, ratings 3, 4 and 4 give "3.6666667", which is cut to "3.6"; ratings 4, 4
		// and 4 give "4.0", which has three characters and is used as is. The value is truncated
		// rather than rounded.
		String overall = String.valueOf((arrangeRating+efficiencyRating+mannerRating)/3);
		float result;
		if(overall.length() > 3){
			result = Float.valueOf(overall.substring(0, overall.indexOf(".")+2));
		}
		else{
			result = Float.valueOf(overall);
		}
		return result;
	}
	
	@Override
	public void onBack() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		// isConnected is inherited from BaseActivity.
		if (!isConnected) {
			Toast.makeText(this, R.string.please_check_net_status, Toast.LENGTH_SHORT).show();
		} else {
			// Disabling the button stops a second tap from sending a duplicate evaluation while
			// the request is pending; the screen finishes once the response arrives.
			affirmB.setEnabled(false);
			loadBar = PublicDialog.initProgressDialog(this,
					R.layout.progress_bar);
			HashMap<String, Object> gradeMap = new HashMap<String, Object>();
			gradeMap.put("overall", findOverall());
			gradeMap.put("effect", efficiencyRating);
			gradeMap.put("attitude", mannerRating);
			gradeMap.put("arrangement", arrangeRating);
			HashMap<String, Object> data = new HashMap<String, Object>();
			data.put("action", "evaluate");
			data.put("evaluation", gradeMap);
			data.put("course", getIntent().getStringExtra("courseID"));
			data.put("student", VHApplication.getUGClient().getUser().getUuid());
			// The result comes back to this activity through onResponse.
			RequestServersUtil.notifyServers(data, this);
		}
	}

}
