/*
 * Adds a refresh header as a non-selectable first row and drives it from onTouchEvent through a
 * small state machine. The states are DONE, PULL while the drag is short, RELEASE once the header
 * is fully exposed, and REFRESHING after release until the owner calls onRefreshComplete. The
 * header is revealed and hidden by changing its top padding, so its height is measured only once,
 * in the constructor. recording marks that the current drag began at, or has reached, the top of
 * the list. pulled marks that the drag moved the header, so the finishing event is turned into a
 * cancel for the rows.
 */
package com.norvevia.vui.teacher.view.pull;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevia.vui.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A ListView with a pull-down header: pulled from the top far enough and released, it asks its
 * listener to refresh and stays open until onRefreshComplete. The header is the list's first row,
 * so data rows start at position 1.
 */
public class CustomListView extends ListView {

	/**
	 * Called once per completed pull from touch handling, after the header has already switched to
	 * REFRESHING.
	 */
	public interface OnRefreshListener {
		void onRefresh();
	}

	private static final int DONE = 0;
	private static final int PULL = 1;
	private static final int RELEASE = 2;
	private static final int REFRESHING = 3;
	/** The header opens half as far as the finger moves. */
	private static final int RATIO = 2;

	private OnRefreshListener onRefreshListener;
	private int state = DONE;
	private boolean recording;
	private boolean pulled;
	/**
	 * The Y where the current pull was armed; the header offset is measured from it.
	 */
	private float startY;

	private LinearLayout header;
	private ProgressBar headerProgress;
	private TextView headerText;
	private TextView headerTime;
	private int headerHeight;
	private int pad;

	public CustomListView(Context context) {
		this(context, null);
	}

	public CustomListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pad = (int) (12 * getResources().getDisplayMetrics().density);
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER);
		header.setPadding(pad, pad, pad, pad);
		headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		headerProgress.setVisibility(View.GONE);
		header.addView(headerProgress);
		headerText = new TextView(context);
		headerText.setTextColor(Color.DKGRAY);
		headerText.setPadding(pad, 0, pad, 0);
		header.addView(headerText);
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(12);
		headerTime.setVisibility(View.GONE);
		header.addView(headerTime);
		header.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		// Measured once with unspecified specs, so headerHeight is the full natural height
		// including padding; setHeaderOffset relies on it to hide the header exactly.
		header.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = header.getMeasuredHeight();
		// Starts hidden: a top padding of pad − headerHeight pushes the contents above the row.
		setHeaderOffset(0);
		// Not selectable; as the first header it takes position 0.
		addHeaderView(header, null, false);
		setState(DONE);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	/** Closes the header after a refresh and notes the time. */
	public void onRefreshComplete() {
		setState(DONE);
		setHeaderOffset(0);
		// Always stamps the current time, because onRefreshComplete takes no result to tell
		// success from failure.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		headerTime.setText(getResources().getString(R.string.p2refresh_refresh_lasttime) + time);
		headerTime.setVisibility(View.VISIBLE);
	}

	/**
	 * Ends a load of more rows. This list has no footer of its own (its owner appends the rows), so
	 * there is nothing to reset here.
	 */
	public void onLoadMoreComplete() {
	}

	/** Shows this many pixels of the header; 0 hides it. */
	private void setHeaderOffset(int offset) {
		// Example: with headerHeight 60 and pad 18, offset 0 gives a top padding of −42, so the
		// row collapses to 0 px; offset 60 restores the padding to 18 and the full 60 px.
		header.setPadding(pad, pad - headerHeight + offset, pad, pad);
	}

	private void setState(int newState) {
		state = newState;
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE:
			headerText.setText(R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			headerText.setText(R.string.p2refresh_doing_head_refresh);
			break;
		default:
			headerText.setText(R.string.p2refresh_pull_to_refresh);
			break;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			pulled = false;
			// A pull can only be armed when the header row is the first visible position;
			// otherwise the move case arms it once the list reaches the top.
			recording = getFirstVisiblePosition() == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = ev.getY();
			}
			if (recording && state != REFRESHING) {
				// Divided by RATIO: a 120 px drag gives offset 60, which with a 60 px header
				// switches to RELEASE.
				int offset = (int) ((ev.getY() - startY) / RATIO);
				// In DONE a pull starts only while the header row's top is at or below the list's
				// top. Once pulling, the state is no longer DONE and this check is skipped.
				if (offset > 0 && (state != DONE || header.getTop() >= 0)) {
					setState(offset >= headerHeight ? RELEASE : PULL);
					setHeaderOffset(offset);
					// Keeps the list pinned to the header while the padding grows; returning true
					// stops ListView from scrolling with the same finger.
					setSelection(0);
					pulled = true;
					return true;
				} else if (state != DONE) {
					setState(DONE);
					setHeaderOffset(0);
				}
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// CANCEL never starts a refresh; it only closes a partial pull.
			if (state == RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				setState(REFRESHING);
				setHeaderOffset(headerHeight);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh();
				}
			} else if (state == PULL || state == RELEASE) {
				setState(DONE);
				setHeaderOffset(0);
			}
			if (pulled) {
				// The finger pulled the header, so the row under it must not take this as a tap.
				pulled = false;
				// A copy with action CANCEL goes to ListView so its pressed row and pending click
				// are dropped; the copy comes from the event pool and is recycled after use.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
}
