/*
 * Shows a list of rows built from the "items" extra, each row opening the activity named at the
 * same index of the "class_name" extra. Each row carries a map tag holding that class name and a
 * derived type code, which onClickItem passes on as both "type" and "requestFlag". An optional add
 * button, labelled by "btn_add", opens "btn_add_class_name" with its own code computed from the
 * "type" extra. One Intent field is created lazily and reused for every launch, so extras set by
 * one click remain on it for the next.
 */
package com.norvevia.vui.teacher.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norvevia.vui.launcher.view.ActionBar;
import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.util.SoundUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CoursePersonalCenterItems extends Activity implements
		View.OnClickListener {

	private Intent intent;
	/**
	 * From the "type" extra, -1 when absent; used only for the add button's code.
	 */
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.teacher_activity_personal_centre_items);
		init();
	}

	private void init() {
		initView();
	}

	private void initView() {
		LinearLayout lyItem = (LinearLayout) findViewById(R.id.ly_body);
		ActionBar ab = (ActionBar) findViewById(R.id.personal_centre_item_actionbar);
		Button btnAdd = (Button) findViewById(R.id.btn_add);
		btnAdd.setOnClickListener(this);
		type = getIntent().getIntExtra("type", -1);

		String btnAddStr = getIntent().getStringExtra("btn_add");
		if (btnAddStr == null || "".equals(btnAddStr)) {
			btnAdd.setVisibility(View.GONE);
		} else {
			btnAdd.setText(btnAddStr);
		}

		String title = getIntent().getStringExtra("title");
		if (title != null) {
			ab.setTextTitle(title);
		}
		ab.setBackFinish(true);
		List<String> strs = getIntent().getStringArrayListExtra("items");
		List<String> className = getIntent().getStringArrayListExtra(
				"class_name");
		int itemType = getIntent().getIntExtra("item_type", -1);
		// Bundles the class names and item type so that makeItems receives them in one argument.
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("class_name", className);
		map.put("item_type", itemType);
		if (strs != null && strs.size() > 0) {
			makeItems(strs, map, lyItem);
		}
	}

	private void makeItems(List<String> strs, Map<String, Object> map,
			LinearLayout lyItem) {
		List<String> className = (List<String>) map.get("class_name");
		Integer type = (Integer) map.get("item_type");
		// The base code is (item_type + 1) * 100, so item_type 2 gives 300 and the rows get 300,
		// 301, 302. A missing item_type stays -1, so the rows get -1, 0, 1.
		if (type != null && type != -1) {
			type = (type + 1) * 100;
		}
		for (int i = 0; i < strs.size(); i++) {
			String s = strs.get(i);
			View v = makeItem(s);
			// Rows without a matching class name are neither added nor made clickable, so the list
			// shows at most as many rows as there are class names.
			if (className != null && i < className.size()) {
				Map<String, Object> tag = new HashMap<String, Object>();
				tag.put("class_name", className.get(i));
				if (type != null) {
					tag.put("type", type + i);
				}
				v.setTag(tag);
				v.setOnClickListener(this);
				lyItem.addView(v);
			}
		}

	}

	private View makeItem(String text) {
		RelativeLayout v = (RelativeLayout) LayoutInflater.from(this).inflate(
				R.layout.view_custom_item, null);
		// The inflated layout's first child must be the TextView that holds the label.
		TextView tv = (TextView) v.getChildAt(0);
		tv.setText(text);
		return v;
	}

	public void toast(String text) {
		Toast.makeText(CoursePersonalCenterItems.this, text, Toast.LENGTH_SHORT)
				.show();
	}

	@Override
	public void onClick(View v) {
		SoundUtil.playSound();
		if (intent == null) {
			intent = new Intent();
		}

		if (v.getId() == R.id.btn_add) {
			String btnAddClassName = getIntent().getStringExtra(
					"btn_add_class_name");
			if (btnAddClassName != null && !"".equals(btnAddClassName)) {
				// A type of 2 gives 3 * 100 + 3 = 303; the default of -1 gives 0.
				intent.putExtra("type", (((type + 1) * 100 + (type + 1))));
				intent.putExtra("requestFlag",
						((type + 1) * 100 + (type + 1)));
				intent.setClassName(CoursePersonalCenterItems.this,
						btnAddClassName);
				intent.putExtra("type", (((type + 1) * 100 + (type + 1))));
				intent.putExtra("requestFlag",
						((type + 1) * 100 + (type + 1)));
				startActivity(intent);
			}
		} else {
			onClickItem(v);
		}

	}

	private void onClickItem(View v) {
		if (intent == null) {
			intent = new Intent();
		}
		// Only "type" is cleared; "requestFlag" and the class name from earlier clicks stay until
		// they are overwritten.
		intent.removeExtra("type");
		Map<String, Object> tag = (Map<String, Object>) v.getTag();
		String className = (String) tag.get("class_name");
		Integer _type = (Integer) tag.get("type");
		if (className != null) {
			intent.setClassName(CoursePersonalCenterItems.this, className);
			if (_type != null) {
				intent.putExtra("type", _type);
				intent.putExtra("requestFlag", _type);
			}
			startActivity(intent);
		}
	}

}
