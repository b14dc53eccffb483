/*
 * Shows a points reward: on the first resume a gold view slides down over three seconds, then a
 * dialog reports the task and the coins earned. The coin count, type, task text and skipFlag come
 * from the starting intent. Close adds the coins to the logged-in user's points for some skip
 * flags and sets a result code. Confirm, when no type was given, opens the points screen or
 * returns code 402; otherwise it just closes.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.teacher.R;

import org.apache.usergrid.android.sdk.entities.User;

public class CoinsActivity extends Activity implements View.OnClickListener{
	private View goldAnim, lyDialog;
	private TextView tvBody,tvClose,tvCoins, tvTitle;
	private int coin;
	/**
	 * Makes the animation run on the first onResume only; startGoldAnim sets it back to false.
	 */
	private boolean isFirst;
	private int skipFlag;
	/**
	 * Read once when the activity is created; it can be null, so each credit checks for null
	 * first.
	 */
	User user = VHApplication.getUGClient().getLoggedInUser();
	private int type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coins);
		initView();
		skipFlag = getIntent().getIntExtra("skipFlag", -1);
		isFirst = true;
	}
	
	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (isFirst) {
			startGoldAnim();
		}
	}
	
	private void initView() {
		goldAnim = findViewById(R.id.gold);
		lyDialog = findViewById(R.id.ly_dialog);
		tvBody = (TextView) findViewById(R.id.tv_body);
		tvClose = (TextView) findViewById(R.id.tv_close);
		tvCoins = (TextView) findViewById(R.id.tv_sure);
		tvTitle = (TextView)findViewById(R.id.tv_title);
		tvClose.setOnClickListener(this);
		tvCoins.setOnClickListener(this);
		// Both values default to -1 when the extra is missing; a type of -1 selects the "view
		// points" wording and behaviour.
		coin = getIntent().getIntExtra("coins", -1);
		type = getIntent().getIntExtra("type", -1);
		String task = getIntent().getStringExtra("task");
		if (task == null){
			task = "";
		}
		SpannableStringBuilder spanString = setSpanString(task, coin+"");
		tvBody.setText(spanString);
		tvTitle.setText("积分奖励");
		if(type==-1){
			tvCoins.setText("查看积分");	
		}else{
			tvCoins.setText("确定");	
		}
	}

	/**
	 * Builds "<task>,获得<coins>积分" and styles only the coin digits with style_coins. For example,
	 * task "签到" with coins "5" gives start 5 and end 6, so only the "5" is styled.
	 */
	private SpannableStringBuilder setSpanString(String task,String coins) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String one = task+",获得";
		builder.append(one);
		int start = builder.length();
		String center = coins;
		int end = start+center.length();
		builder.append(center);
		TextAppearanceSpan textAppearanceSpan = new TextAppearanceSpan(this, R.style.style_coins);
		builder.setSpan(textAppearanceSpan, start, end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		String endStr = "积分";
		builder.append(endStr);
		return builder;
	}

	private void startGoldAnim() {
		isFirst = false;
		if (!goldAnim.isShown()) {
			goldAnim.setVisibility(View.VISIBLE);
		}
		// Moves the view on Y from one of its own heights above its place to one below it; X does
		// not change.
		TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 
				0.0f, Animation.RELATIVE_TO_SELF, 0.0f,Animation.RELATIVE_TO_SELF, -1.0f, 
				Animation.RELATIVE_TO_SELF, 1.0f);

		animation.setAnimationListener(new Animation.AnimationListener() {
		
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			
			@Override
			public void onAnimationRepeat(Animation animation) {
				
			}
			
			@Override
			public void onAnimationEnd(Animation animation) {
				showDialog();
			}
		});
		animation.setDuration(3000);
		// Keeps the view at its end position after the animation stops.
		animation.setFillAfter(true);
		goldAnim.startAnimation(animation);
	}

	private void showDialog() {
		lyDialog.setVisibility(View.VISIBLE);
		View view = findViewById(R.id.coins_bg);
		// Dims the area behind the dialog with a translucent black.
		view.setBackgroundColor(Color.parseColor("#99000000"));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_close:
			skipFlagOfClose();
			isFirst = true;
			finish();
			break;
			
		case R.id.tv_sure:
			// Confirm acts only when no type was passed. From the survey-from-points flow it
			// returns 402; otherwise it returns UPDATEPOINT and opens IntegralActivity with the
			// coin count.
			if(type==-1){
				if(skipFlag==Constants.INTEGRALTOSURVEY){
					setResult(402);
				}else{
					setResult(Constants.UPDATEPOINT);
					Intent intent=new Intent(this, IntegralActivity.class);
					intent.putExtra("coins", coin);
					startActivity(intent);
				}
			};
			finish();
			break;
		}
	}
	/**
	 * Sign-in and personal-info flows credit the coins and return UPDATEPOINT. The home survey
	 * flow credits them but sets no result. The points survey flow only returns its own code. Any
	 * other flag does nothing.
	 */
	private void skipFlagOfClose() {
		switch (skipFlag) {
		case Constants.EVERYDAYSIGNIN:
			notifyUpdate();
			break;
		case Constants.HOMETOSURVEY:
			if(user!=null){
				user.setPoint(user.getPoint()+coin);
			}
			break;

		case Constants.PERSONALINFO:
			notifyUpdate();
			break;
		case Constants.INTEGRALTOSURVEY:
			setResult(Constants.INTEGRALTOSURVEY);
			break;
			
		}
	}

	private void notifyUpdate() {
		if(user!=null){
			user.setPoint(user.getPoint()+coin);
		}
		setResult(Constants.UPDATEPOINT);
	};
	
}
