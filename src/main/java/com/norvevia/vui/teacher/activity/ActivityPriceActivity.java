/*
 * Shows and edits the total price held in the shared VHApplication.courseModel. setLayout reads
 * the "type" extra before initView and initData, because type decides whether the field is
 * editable. When type is below 1, the text watcher enables or disables the action-bar save button
 * as the user types, and saving writes the parsed value back with result code 4. For any other
 * type the field is disabled and no save button or listener is wired.
 */
package com.norvevia.vui.teacher.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvevia.vui.course.activity.BaseActivity;
import com.norvevia.vui.launcher.VHApplication;
import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;

@SuppressWarnings("deprecation")
public class ActivityPriceActivity extends BaseActivity implements View.OnClickListener,
		TextWatcher {

	private View activity_course_price_money_rl;
	private ImageView ivClear;
	private EditText activity_course_price_money_rl_et;
	private int type;
	
	private TextView saveTV;
	/**
	 * Updated on every edit but not read anywhere in this class.
	 */
	String beforePrice;

	@Override
	public void setLayout() {
		setContentView(R.layout.activity_activity_price);

		type = getIntent().getIntExtra("type", 0);

		initView();
		initData();
	}

	private void initData() {
		// The stored total price is shown with its fractional part, so 12.8 shows as 12.8 and a
		// whole 12 as 12.
		double total = VHApplication.courseModel.getTotal_price();
		String price = total == (long) total ? String.valueOf((long) total) : String.valueOf(total);
		// saveTV is only set when the screen is editable, so this check limits the initial enabled
		// styling to that mode.
		if (saveTV != null) updateView(saveTV, R.color.activity_address_checked, ivClear, R.drawable.activity_course_name_iv_selector, true);
		
		activity_course_price_money_rl.setVisibility(View.VISIBLE);
		activity_course_price_money_rl_et.requestFocus();
		// setText fires onTextChanged when the watcher is attached, so the save button's state is
		// recomputed from the loaded price.
		activity_course_price_money_rl_et.setText(price + "");
		activity_course_price_money_rl_et.setSelection(activity_course_price_money_rl_et.getText()
				.length());
	}

	private void initView() {
		activity_course_price_money_rl = findViewById(R.id.activity_course_price_money_rl);
		activity_course_price_money_rl_et = (EditText) findViewById(R.id.activity_course_price_money_rl_et);
		ivClear = (ImageView) findViewById(R.id.activity_course_price_money_rl_iv);
		if (type<1) {
			ivClear.setEnabled(false);
			activity_course_price_money_rl_et.addTextChangedListener(this);
			ivClear.setOnClickListener(this);

			saveTV = ActionBar.action_bar_definition_title_save;
			saveTV.setVisibility(View.VISIBLE);
			saveTV.setOnClickListener(this);
		}else {
			activity_course_price_money_rl_et.setEnabled(false);
		}
	}
	
	@Override
	public void onBack() {
		if(saveTV != null && saveTV.isEnabled()){
			// Leaving with the save button enabled commits the typed value, just as tapping save
			// does.
			saveOperate();
		}
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.action_bar_definition_title_save:
			saveOperate();
			finish();
			break;
		case R.id.activity_course_price_money_rl_iv:
			activity_course_price_money_rl_et.setText("");
			break;
		default:
			break;
		}
	}

	private void saveOperate() {
		
		float price = 0;
		try {
			// Text that does not parse, such as an empty field, leaves price at 0, and the finally
			// block still stores that 0 in the model.
			price = Float.parseFloat(activity_course_price_money_rl_et.getText().toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}finally {
			VHApplication.courseModel.setTotal_price(price);
		}
		setResult(4);
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		beforePrice = s.toString();
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		double d = 0;
		try {
			d = Double.parseDouble(s.toString());
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		// Any non-empty text takes this branch, including "0", so the save button is only disabled
		// once the field is empty.
		if(d>0 || s.length()>0){
			if(s.toString().equals(".")){
				// A lone "." is wiped at once, which fires this method again with empty text.
				activity_course_price_money_rl_et.setText("");
			}else {
				if (!saveTV.isEnabled() &&d>0) {
					updateView(saveTV, R.color.activity_address_checked, ivClear, R.drawable.activity_course_name_iv_selector, true);	
				}
				//第一个"."在末尾时将其去掉
				if(s.toString().indexOf(".")==s.length()-1 ){
					activity_course_price_money_rl_et.setText(s.toString().replace(".", ""));
					activity_course_price_money_rl_et.setSelection(activity_course_price_money_rl_et.getText().length());
				}
			}
		}else {
			if(saveTV.isEnabled()){
				updateView(saveTV, R.color.tv_save, ivClear, R.drawable.course_name_edit_disabled, false);
			}
		}
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
