/*
 * Answers the two Pullable questions from the list's own scroll state: the first row fully shown
 * at the top, or the last row fully shown at the bottom, both measured inside the padding. An
 * empty list answers true to both, so it can be pulled either way.
 */
package com.norvevia.vui.teacher.view.pull;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.norvevia.vui.course.impl.Pullable;

/**
 * A ListView that tells a {@link PullToRefreshLayout} when it is scrolled to its top or bottom,
 * so that pulling further refreshes or loads more.
 */
public class PullableListView extends ListView implements Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		if (getCount() == 0) {
			return true;
		}
		View first = getChildAt(0);
		// The null check covers the moment before layout, when there are items but no child views
		// yet.
		return getFirstVisiblePosition() == 0 && first != null && first.getTop() >= getPaddingTop();
	}

	@Override
	public boolean canPullUp() {
		if (getCount() == 0) {
			return true;
		}
		View last = getChildAt(getChildCount() - 1);
		return getLastVisiblePosition() == getCount() - 1 && last != null
				&& last.getBottom() <= getHeight() - getPaddingBottom();
	}
}
