/*
 * Shows a survey form in a WebView with a JavaScript bridge named "Android", and watches page
 * loads for the form's success page. When that page appears for a logged-in user whose "survey"
 * entry in the shared is_autheds map is still 0, it sets the entry to 3 and sends the map through
 * RequestServersUtil. It then opens CoinsActivity with a 200-coin reward and tells it which screen
 * started the survey. The reward screen's result codes become this activity's own result.
 */
package com.norvevia.vui.teacher.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvevia.vui.Constants;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.interfaces.WebAppInterface;
import com.norvevia.vui.teacher.util.RequestServersUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.usergrid.android.sdk.entities.User;

public class SurveyWebViewActivity extends Activity{
	private Handler mHandler = new Handler();
	private WebView mWebView;
	/**
	 * Which screen opened the survey, read from the "flag" extra with HOMETOSURVEY as the default;
	 * it is only used to tag the reward screen's intent.
	 */
	private int skipFlag;
	
    @SuppressLint("SetJavaScriptEnabled") @Override 
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.teacher_activity_survey);
        WebView mWebView = (WebView) findViewById(R.id.survey_webview);
        mWebView.addJavascriptInterface(new WebAppInterface(this), "Android");//增加js接口
        mWebView.setWebViewClient(new MyWebViewClient());//增加web发生的变化
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        mWebView.loadUrl("https://jinshuju.net/f/n7HxjT");
        webSettings.setSupportZoom(true);//支持缩放 
        webSettings.setBuiltInZoomControls(true);//显示放大缩小 controler
        
    	ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
    	
    	//从那个页面来的
    	skipFlag = getIntent().getIntExtra("flag", Constants.HOMETOSURVEY);
    }
    
    private class MyWebViewClient extends WebViewClient{
    	@Override
    	public void onLoadResource(WebView view, String url) {
    		// onLoadResource runs for every resource the page loads, so this check can pass many
    		// times on the success page. Switching the survey entry from 0 to 3 in
    		// updateDataToServers is what keeps the reward screen from opening more than once.
    		if(view.getUrl().startsWith("https://jinshuju.net/f/n7HxjT/success")){
    			User user = VHApplication.getUGClient().getLoggedInUser();
    			if(user != null){
	    			// The shared map is filled from the logged-in user only when nothing has
	    			// cached it yet.
	    			if(VHApplication.is_autheds == null){
	    				VHApplication.is_autheds = user.getIs_autheds();
	    			}
	    			if(VHApplication.is_autheds.get("survey") == 0){
	    				updateDataToServers(user);
	    				
	    				Intent skipIntent = new Intent();
	    				skipIntent.setClass(SurveyWebViewActivity.this, CoinsActivity.class);
	    				skipIntent.putExtra("coins", 200);
	    				skipIntent.putExtra("task", "完成问卷");
	    				// Only the two known origins are copied onto the intent; any other flag
	    				// value leaves the skipFlag extra off.
	    				switch (skipFlag) {
	    					case Constants.HOMETOSURVEY:
	    						skipIntent.putExtra("skipFlag", Constants.HOMETOSURVEY);
	    						break;
	    					case Constants.INTEGRALTOSURVEY:
	    						skipIntent.putExtra("skipFlag", Constants.INTEGRALTOSURVEY);
	    						break;
	    					default:
	    						break;
	    				}
						startActivityForResult(skipIntent,0);
	    			}
    			}
    		}
    	}
    }

	/**
	 * Marks the survey as done in the shared map before sending it, then PUTs the whole is_autheds
	 * map to the users collection for the phone number saved in preferences.
	 */
	private void updateDataToServers(final User user) {
		VHApplication.is_autheds.put("survey", 3);
		Map<String, Object> totalDatas = new HashMap<String, Object>();
		totalDatas.put("is_autheds", VHApplication.is_autheds);
		RequestServersUtil.updateDataAndIntegral(SurveyWebViewActivity.this, "PUT",null,totalDatas,"users",VHApplication.sp.getString("phone", ""));
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 201 passes straight through as this activity's result while it stays open; 402 is mapped
		// to 201 and also closes it.
		switch (resultCode) {
			case 201://认证通过的
				setResult(201);
				break;
			case 402://返回完善mine界面
				setResult(201);//将返回201，到完善界面，点击back退出
				finish();
				break;
			default:
				break;
		}
	}
	
	
}
