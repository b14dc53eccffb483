/*
 * Base for a pager page: the subclass fills view, which the pager adapter then attaches and
 * removes.
 */
package com.norvevia.vui.teacher.adapter.viewholder;

import android.view.View;

/**
 * One page of the chat input's pager. A subclass builds its page into {@link #view}.
 */
public abstract class ConversationBaseViewHolder {

	protected View view;

	public View getView() {
		return view;
	}

	/** Fills the page with the given data. */
	public abstract void show(Object data);
}
