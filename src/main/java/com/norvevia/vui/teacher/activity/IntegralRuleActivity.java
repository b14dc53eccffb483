/*
 * Shows the points rules page in a WebView and sets the shared action bar title before loading it.
 */
package com.norvevia.vui.teacher.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

public class IntegralRuleActivity extends BaseActivity {
	
	private WebView wv;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_user_agreement);
		ActionBar.action_bar_definition_title_tv.setText("积分规则");
		wv = (WebView) findViewById(R.id.activity_user_agreement_wv);
		wv.loadUrl("http://www.integral-rules.example/Integration");
		wv.setWebViewClient(wvClient);
	}
	
	/**
	 * Each clicked URL loads in the same view and returning true marks it handled, so navigation
	 * stays inside this screen instead of leaving for an external browser.
	 */
	private WebViewClient wvClient = new WebViewClient(){
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}
	};

	@Override
	public void onBack() {
		finish();
	}

}
