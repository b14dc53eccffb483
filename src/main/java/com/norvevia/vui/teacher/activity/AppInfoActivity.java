/*
 * Shows the app's about screen, using the alternate layout when Constants.isKdVersion() is true,
 * with a back button that plays a click sound and closes the screen.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.norvevia.vui.Constants;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.SoundUtil;

public class AppInfoActivity extends Activity implements View.OnClickListener {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(Constants.isKdVersion()) {
         	setContentView(R.layout.teacher_activity_app_info_kd);
        }else {
         	setContentView(R.layout.teacher_activity_app_info);
        }
        initActionbar();
    }
    
    private void initActionbar() {
        // The back button is looked up inside the about_actionbar container rather than from the
        // root of the content view.
        findViewById(R.id.about_actionbar).findViewById(R.id.action_bar_definition_back)
                .setOnClickListener(this);
    }
    
    @Override
    public void onClick(View v) {
        SoundUtil.playSound();
        switch (v.getId()) {
            case R.id.action_bar_definition_back:
                finish();
                break;
            default:
                break;
        }
    }
}
