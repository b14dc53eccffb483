/*
 * Lets a teacher set where a class is held in one of three ways: a province/city picker, a site
 * picker, or a typed address, each opened as a child activity. onCreate finds the views, then
 * fills them from the shared course model on VHApplication. onActivityResult writes each child's
 * "result" extra into the matching row. Choosing a province/city clears the site, and choosing a
 * site clears the province/city, in both the view and the model. Saving copies the filled rows
 * back into the model with the current location; the back row also saves, but only once the save
 * button has been enabled.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.util.LocationClientUtil;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.model.CourseLocation;

public class AttendClassAddressActivity extends Activity implements View.OnClickListener {


    private LinearLayout activity_attend_class_address_back;

    private TextView activity_attend_class_address_save;

    /**
     * Row that opens the province/city picker; its own view_course_issue_tv2 child, held in
     * province_tv2, shows the chosen value.
     */
    private View activity_attend_class_address_province;

    private TextView province_tv2;

    private View activity_attend_class_address_site;

    private TextView site_tv2;

    /**
     * Detail row under the site row, shown only while a site is set; its text is the part of the
     * stored site address after the first "-".
     */
    private View activity_attend_class_address_particular_rl;

    private TextView activity_attend_class_address_particular_rl_tv;

    private View activity_attend_class_address_definition;

    private TextView definition_tv2;

    /**
     * Rebuilt on each call to initSkipIntent, so it only ever holds the most recent launch.
     */
    private Intent skipIntent;

    /**
     * These codes are matched against the result code a child sends back. PROVINCE_CITY is also
     * the request code for every launch.
     */
    private final static int PROVINCE_CITY = 1;
    private final static int SITE = 2;
    private final static int DEFINITION = 3;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attend_class_address);
        initView();
        try {
            initDataForView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Site addresses are stored as "name-detail". split with limit 2 cuts only at the first
     * hyphen, so "Hall A-Room 3-2" gives "Hall A" for the site row and "Room 3-2" for the detail
     * row.
     */
    private void initDataForView() throws Exception {

        site_tv2.setEms(7);
        definition_tv2.setEms(7);

        String provinceAndCity = VHApplication.courseModel.getProvince_city();
        String siteAddress = VHApplication.courseModel.getSite_address();
        String oneselfDefinitionAddress = VHApplication.courseModel.getOneself_definition_address();

        // Any stored value enables save, which also makes the back row save on exit.
        if(provinceAndCity != null || siteAddress != null || oneselfDefinitionAddress != null){
            enableSaveStatus();
            if(provinceAndCity != null){
                province_tv2.setText(provinceAndCity);
            }
            if(siteAddress != null){
                String[] array = siteAddress.split("-", 2);
                site_tv2.setText(array[0]);
                updateParticular(View.VISIBLE,array[1]);
            }
            if(oneselfDefinitionAddress != null){
                definition_tv2.setText(oneselfDefinitionAddress);
            }
        }
    }

    /**
     * The three picker rows share one inner layout, so each value TextView is looked up through
     * its own row; a lookup on the activity would return the first match only.
     */
    private void initView() {
        activity_attend_class_address_back = (LinearLayout) findViewById(R.id.activity_attend_class_address_back);
        activity_attend_class_address_back.setOnClickListener(this);

        activity_attend_class_address_save = (TextView) findViewById(R.id.activity_attend_class_address_save);
        activity_attend_class_address_save.setOnClickListener(this);

        activity_attend_class_address_province = findViewById(R.id.activity_attend_class_address_province);
        activity_attend_class_address_province.setOnClickListener(this);
        province_tv2 = (TextView) activity_attend_class_address_province.findViewById(R.id.view_course_issue_tv2);
        activity_attend_class_address_site = findViewById(R.id.activity_attend_class_address_site);
        activity_attend_class_address_site.setOnClickListener(this);
        site_tv2 = (TextView) activity_attend_class_address_site.findViewById(R.id.view_course_issue_tv2);
        activity_attend_class_address_particular_rl = findViewById(R.id.activity_attend_class_address_particular_rl);
        activity_attend_class_address_particular_rl_tv = (TextView) activity_attend_class_address_particular_rl.findViewById(R.id.activity_attend_class_address_particular_rl_tv);

        activity_attend_class_address_definition = findViewById(R.id.activity_attend_class_address_definition);
        activity_attend_class_address_definition.setOnClickListener(this);
        definition_tv2 = (TextView) activity_attend_class_address_definition.findViewById(R.id.view_course_issue_tv2);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_attend_class_address_back:
                // Back saves only when save is enabled, but it finishes either way.
                if(activity_attend_class_address_save.isEnabled()){
                    saveOperate();
                }
                finish();
                break;
            case R.id.activity_attend_class_address_save:
                saveOperate();
                finish();
                break;
            case R.id.activity_attend_class_address_province:
                initSkipIntent(ProvinceCitySelecteActivity.class,province_tv2.getText().toString());
                break;
            case R.id.activity_attend_class_address_site:
                // The current site is rebuilt in the same "name-detail" form the site picker
                // returns. When no site is set the string stays empty, so no extra is sent.
                CharSequence site = site_tv2.getText();
                String originalValue = "";
                if(site.length()>0){
                    originalValue = site.toString()+"-"+activity_attend_class_address_particular_rl_tv.getText();
                }
                initSkipIntent(SiteSelectActivity.class,originalValue);
                break;
            case R.id.activity_attend_class_address_definition:
                initSkipIntent(EditBoxActivity.class,definition_tv2.getText().toString());
                break;
        }
    }

    /**
     * Empty rows are skipped, so they leave the model's value as it is. The location and result
     * code 3 are set only when at least one row has text.
     */
    private void saveOperate(){
        String provinceCity = province_tv2.getText().toString();
        String site2 = site_tv2.getText().toString();
        String definitionAddress = definition_tv2.getText().toString();
        if(provinceCity.length() >= 1 || site2.length() >= 1 || definitionAddress.length() >= 1){
            if(provinceCity.length()>0){VHApplication.courseModel.setProvince_city(provinceCity);}
            if(site2.length()>0){VHApplication.courseModel.setSite_address(site2 +"-"+ activity_attend_class_address_particular_rl_tv.getText().toString());}
            if(definitionAddress.length()>0){VHApplication.courseModel.setOneself_definition_address(definitionAddress);}
            CourseLocation location = LocationClientUtil.location();
            VHApplication.courseModel.setLocation(location);
            setResult(3);
        }
    }

    /**
     * Every child is started with request code PROVINCE_CITY, so the row that gets the answer is
     * chosen later from the child's result code. The "originalValue" extra is added only when
     * there is something to prefill.
     */
    private void initSkipIntent(Class  skipClass,String originalValue) {
        skipIntent = new Intent();
        skipIntent.setClass(this,skipClass);
        if (originalValue.length() > 0) {
            skipIntent.putExtra("originalValue",originalValue);
        }
        startActivityForResult(skipIntent,PROVINCE_CITY);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A child that returns no intent leaves every row unchanged.
        if(data != null){

            String result = data.getStringExtra("result");
            // The branch follows the result code the child set: 1 is province/city, 2 is site, 3
            // is the typed address.
            switch (resultCode){
                case PROVINCE_CITY:
                    province_tv2.setText(result);
                    if(site_tv2.getText().length() > 0){
                        site_tv2.setText("");
                        updateParticular(View.GONE, "");
                        VHApplication.courseModel.setSite_address(null);
                    }
                    break;
                case SITE:
                    // The result is split at its first "-". For example, "Hall A-Room 3" puts
                    // "Hall A" in the site row and "Room 3" in the detail row, which is then made
                    // visible.
                    site_tv2.setText(result.substring(0,result.indexOf("-")));
                    updateParticular(View.VISIBLE,result.substring(result.indexOf("-")+1));
                    if(province_tv2.getText().length() > 0){
                        province_tv2.setText("");
                        VHApplication.courseModel.setProvince_city(null);
                    }
                    break;
                case DEFINITION:
                    definition_tv2.setText(result);
                    break;
            }
            // Here save is enabled only when a province/city and a non-blank typed address are
            // both present; picking a site alone does not enable it.
            if(province_tv2.getText().length() > 0 && definition_tv2.getText().toString().trim().length() > 0 && !activity_attend_class_address_save.isEnabled()){
                enableSaveStatus();
            }
        }
    }

    /**
     * Shows or hides the detail row and sets its text in one step, so the two stay in step.
     */
    private void updateParticular(int Visibility,String text){
        activity_attend_class_address_particular_rl.setVisibility(Visibility);
        activity_attend_class_address_particular_rl_tv.setText(text);
    }
    /**
     * Colours the save text and enables it; nothing in this class disables it again.
     */
    private void enableSaveStatus() {
        activity_attend_class_address_save.setTextColor(getResources().getColor(R.color.activity_address_checked));
        activity_attend_class_address_save.setEnabled(true);
    }
}
