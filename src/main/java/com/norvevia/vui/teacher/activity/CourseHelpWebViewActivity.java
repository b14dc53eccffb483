/*
 * Shows a help page bundled in the app assets in a WebView with JavaScript and zoom enabled; the
 * shared action bar back button closes the screen.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

public class CourseHelpWebViewActivity extends Activity {
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.teacher_activity_coursehelp);

        WebView mWebView = (WebView) findViewById(R.id.survey_webview);
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // The zoom settings set after this call still apply, because they go to the same view's
        // settings object.
        mWebView.loadUrl("file:///android_asset/coursehelp/index.html");
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);


        ActionBar.action_bar_definition_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
