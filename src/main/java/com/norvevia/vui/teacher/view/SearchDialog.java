/*
 * Top-anchored, full-width search dialog with an input field and a result list. Each edit strips
 * whitespace and filters the adapter's raw data with the key. It then tells the optional text
 * listener, and list clicks go to the optional item listener. setAdapter must be called before any
 * typing or notifyDataSetChanged, since both use adapter.
 */
package com.norvevia.vui.teacher.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.norvevia.vui.teacher.R;
import com.norvevia.vui.teacher.adapter.FilterBaseAdapter;

public class SearchDialog extends Dialog implements TextWatcher, AdapterView.OnItemClickListener {
	private EditText edSearch;
	private ListView lv;
	private FilterBaseAdapter adapter ;
	private SearchTextChangedListener searchTextChangedListener;
	private SearchItemClickListener searchItemClickListener;

	public SearchDialog(Context context) {
		this(context, R.style.ActionSearchDialogStyle);
	}

	public SearchDialog(Context context, int theme) {
		super(context, theme);
		// Built in the constructor so the views and window settings exist before show().
		init(context);
	}

	private void init(Context context) {
		View v = LayoutInflater.from(context).inflate(R.layout.search, null);
		edSearch = (EditText) v.findViewById(R.id.ed_search);
		lv = (ListView) v.findViewById(R.id.lv_result);
		edSearch.addTextChangedListener(this);
		lv.setOnItemClickListener(this);
		
		setContentView(v);

		// 获取当前Activity所在的窗体
		Window dialogWindow = getWindow();
		// 设置Dialog从窗体顶部弹出
		dialogWindow.setGravity(Gravity.TOP);
		// 获得窗体的属性
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// Only the width is widened to fill the screen; height keeps the theme's value.
		lp.width =WindowManager.LayoutParams.MATCH_PARENT;
		dialogWindow.setAttributes(lp);

	}

	public void notifyDataSetChanged(){
		adapter.notifyDataSetChanged();
	}


	public void setAdapter(FilterBaseAdapter adapter) {
		this.adapter = adapter;
		this.lv.setAdapter(adapter);
	}

	public FilterBaseAdapter getAdapter() {
		return this.adapter;
	}


	public SearchTextChangedListener getSearchTextChangedListener() {
		return searchTextChangedListener;
	}
	public void setSearchTextChangedListener(SearchTextChangedListener searchTextChangedListener) {
		this.searchTextChangedListener = searchTextChangedListener;
	}


	public SearchItemClickListener getSearchItemClickListener() {
		return searchItemClickListener;
	}
	public void setSearchItemClickListener(SearchItemClickListener searchItemClickListener) {
		this.searchItemClickListener = searchItemClickListener;
	}


	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
	@Override
	public void afterTextChanged(Editable s) {
		String key ="";
		if (s != null) {
			// Removes all whitespace, so " ab c\n" becomes the key "abc"; a null Editable leaves
			// the empty key.
			key = s.toString().replaceAll("\\s", "").replaceAll("\\n","");
		}
		// Filters from the full raw list on every change, not from the previous result.
		adapter.filter(adapter.getRawDatas(), key);
		
		if(searchTextChangedListener !=null)
			searchTextChangedListener.onSearchTextChangedListener(key);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// With no listener set, item clicks are ignored.
		if(searchItemClickListener!=null){
			searchItemClickListener.onItemClick(parent,view,position,id);
		}
		
	}



	public interface SearchItemClickListener{
		public void onItemClick(AdapterView<?> parent, View view, int position, long id);
	}

	public interface SearchTextChangedListener{
		public void onSearchTextChangedListener(String key);
	}



}
