/*
 * Helpers for list screens: they read a ListView's rows by building each row from the adapter, and
 * they drive a pull layout with a synthetic touch drag.
 */
package com.norvevia.vui.teacher.activity;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

/** Reads the rows of a screen's list as the user sees them, and drags over it. */
final class ListRows {
	private ListRows() {
	}

	static View row(ListView list, int position) {
		// Passing a null convertView makes the adapter build a fresh row each time, so nothing
		// depends on views on screen or their recycling.
		return list.getAdapter().getView(position, null, list);
	}

	/** null for a row without that view, such as a list's header. */
	static String text(View row, int id) {
		TextView view = row.findViewById(id);
		return view == null ? null : view.getText().toString();
	}

	/** The position of the row whose text view id shows text. */
	static int find(ListView list, int id, String text) {
		// Linear scan that stops at the first match, so with duplicate texts the lowest position
		// wins.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (text.equals(text(row(list, i), id))) {
				return i;
			}
		}
		// An unmatched text fails the test instead of returning a sentinel position.
		throw new AssertionError("no row " + text);
	}

	/** A finger drag over the list from y0 to y1, as the pull layout (pull) sees it. */
	static void drag(View pull, float y0, float y1) {
		// The drag is a down event at y0, ten moves 10 ms apart, each a tenth nearer y1, and an up
		// event at y1 after 120 ms; x stays at 100. For y0 = 0 and y1 = 300 the moves land at 30,
		// 60, …, 300.
		long t = SystemClock.uptimeMillis();
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
		for (int i = 1; i <= 10; i++) {
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, 100, y0 + (y1 - y0) * i / 10, 0));
		}
		pull.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, y1, 0));
	}
}
