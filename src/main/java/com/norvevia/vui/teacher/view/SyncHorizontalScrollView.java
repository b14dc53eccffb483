/*
 * Behaves exactly as a HorizontalScrollView and forwards only the three standard view
 * constructors, so it can be named in layouts and scrolled by calls from outside.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * The scrolling strip that holds a tab row; the screen scrolls it to keep the checked tab in view.
 */
public class SyncHorizontalScrollView extends HorizontalScrollView {

	public SyncHorizontalScrollView(Context context) {
		super(context);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SyncHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
