/*
 * Lets the single child be dragged past the top or bottom edge and then animates it back when the
 * finger lifts. onTouchEvent keeps three values across events: the last Y, whether a gesture is
 * being tracked, and the overscroll offset. The offset is applied as the child's translationY, not
 * as a scroll position, so ordinary ScrollView scrolling is left alone while the offset is zero.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * A ScrollView whose content follows the finger past the top or bottom edge, at half the speed, and
 * springs back when it is released.
 */
public class ResilientScrollView extends ScrollView {

	/**
	 * Each pixel of finger travel past an edge moves the child by this much; for example, 20 px of
	 * drag gives 10 px of offset.
	 */
	private static final float DAMPING = 0.5f;
	private static final long BACK_DURATION = 200L;

	private float lastY;
	private boolean tracking;
	private float offset;

	public ResilientScrollView(Context context) {
		super(context);
	}

	public ResilientScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ResilientScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		View inner = getChildCount() > 0 ? getChildAt(0) : null;
		if (inner == null) {
			return super.onTouchEvent(ev);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			tracking = true;
			break;
		case MotionEvent.ACTION_MOVE:
			float y = ev.getY();
			// A MOVE that arrives while tracking is false counts as zero distance, so that move
			// only records the Y.
			float dy = tracking ? y - lastY : 0;
			lastY = y;
			tracking = true;
			boolean atEdge = true;
			// A positive offset takes moves in both directions but is clamped at 0, so one step
			// cannot swing it into a bottom overscroll. A new top overscroll starts only on a
			// downward move while the view cannot scroll up.
			if (offset > 0 || (dy > 0 && !canScrollVertically(-1))) {
				offset = Math.max(0, offset + dy * DAMPING);
			} else if (offset < 0 || (dy < 0 && !canScrollVertically(1))) {
				offset = Math.min(0, offset + dy * DAMPING);
			} else {
				atEdge = false;
			}
			if (atEdge) {
				inner.setTranslationY(offset);
				if (offset != 0) {
					// Consuming the move while overscrolled stops ScrollView from also scrolling
					// the content.
					return true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			tracking = false;
			if (offset != 0) {
				// The offset is zeroed at once while the child slides back, so the next gesture
				// starts from 0.
				offset = 0;
				inner.animate().translationY(0).setDuration(BACK_DURATION);
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
