/*
 * Adapts a header refresh listener to CustomListView's own listener type and passes refresh
 * completion straight through.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.util.AttributeSet;

import com.norvevia.vui.teacher.view.pull.CustomListView;

/**
 * A ListView refreshed by pulling its head down; the pull-down behaviour is that of
 * {@link CustomListView}, under the names the message screen uses.
 */
public class DropdownListView extends CustomListView {

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

	public DropdownListView(Context context) {
		super(context);
	}

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnRefreshListenerHead(final OnRefreshListenerHeader listener) {
		// A null listener is passed on as null rather than wrapped, so the wrapper is never made
		// around a missing listener.
		setOnRefreshListener(listener == null ? null : new OnRefreshListener() {
			@Override
			public void onRefresh() {
				listener.onRefresh();
			}
		});
	}

	/** Closes the header after a refresh. */
	public void onRefreshCompleteHeader() {
		onRefreshComplete();
	}
}
