/*
 * Supplies BaseAdapter's counting and row recycling over a list it keeps by reference, leaving row
 * creation and filling to subclasses. getView makes a row and its holder only when the ListView
 * offers no recycled row; otherwise it reads the holder back from the row's tag. In both cases it
 * then calls setContentView to fill the row.
 */
package com.norvevia.vui.teacher.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * A list adapter that recycles rows through a view holder kept in the row's tag. Subclasses inflate
 * the row, find its views once, and fill them for each position.
 */
public abstract class AbstractBaseAdapter extends BaseAdapter {

	protected List<?> dataList;
	protected LayoutInflater inflater;

	public AbstractBaseAdapter(List<?> list, Context ctx) {
		dataList = list;
		inflater = LayoutInflater.from(ctx);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView asks for no rows.
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when items before it are added
		// or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseViewHolder holder;
		if (convertView == null) {
			convertView = getConvertView();
			holder = initViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (BaseViewHolder) convertView.getTag();
		}
		setContentView(position, holder);
		return convertView;
	}

	/** Inflates a new row. */
	protected abstract View getConvertView();

	/** Finds the row's views once, when the row is created. */
	protected abstract BaseViewHolder initViewHolder(View convertView);

	/** Fills the row's views for the item at this position. */
	protected abstract void setContentView(int position, BaseViewHolder baseViewHolder);

	public static class BaseViewHolder {
		public TextView tv_one;
	}
}
