/*
 * Stacks a header, the pullable content and a footer in one column, shifted by pullDownY
 * (positive) or pullUpY (negative), and drives them from dispatchTouchEvent. While the child
 * reports it is at an edge, finger moves go into those offsets instead of the child, and the child
 * gets one synthetic CANCEL. During the drag the state moves between INIT and RELEASE_TO_REFRESH
 * or RELEASE_TO_LOAD, depending on whether the bar is fully shown. Release starts REFRESHING or
 * LOADING and calls the listener. The finish methods then show the result and set DONE, and a
 * second later settle animates the offsets to zero and returns to INIT.
 */
package com.norvevia.vui.teacher.view.pull;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.norvevia.vui.course.impl.Pullable;
import com.norvevia.vui.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Wraps one pullable child (a {@link Pullable}, such as {@link PullableListView}). Pulling the child
 * down past its top shows a header and, once released far enough, asks the listener to refresh;
 * pulling it up past its bottom does the same with a footer and loading more. The caller ends
 * either with refreshFinish/loadmoreFinish and a result: 0 done, 1 failed, 2 nothing (more).
 */
public class PullToRefreshLayout extends ViewGroup {

	/**
	 * Both methods are called from touch handling on release; the listener answers later through
	 * refreshFinish or loadmoreFinish on the layout it receives.
	 */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/**
	 * Result codes for the finish methods; any other value, such as 2, shows the load_no text.
	 */
	private static final int SUCCEED = 0;
	private static final int FAIL = 1;

	/**
	 * Only one operation runs at a time: a pull down is refused while LOADING, and a pull up while
	 * REFRESHING.
	 */
	private static final int INIT = 0;
	private static final int RELEASE_TO_REFRESH = 1;
	private static final int REFRESHING = 2;
	private static final int RELEASE_TO_LOAD = 3;
	private static final int LOADING = 4;
	private static final int DONE = 5;

	/** The content moves half as far as the finger. */
	private static final float RESISTANCE = 2f;
	private static final long SETTLE_TIME = 200L;
	/**
	 * How long the result text stays visible before the bar slides away.
	 */
	private static final long SHOW_RESULT_TIME = 1000L;

	private int state = INIT;
	private OnRefreshListener onRefreshListener;
	/**
	 * Owner switches, checked together with the child's own Pullable answers.
	 */
	private boolean canPullDown = true;
	private boolean canPullUp = true;
	private long lastTime;

	/**
	 * pullDownY stays within [0, height] and pullUpY within [−height, 0]; onLayout shifts
	 * everything by their sum.
	 */
	private float pullDownY;
	private float pullUpY;
	private float lastY;
	private boolean pulling;
	/**
	 * True while the child has been sent a synthetic CANCEL for this gesture and is being kept
	 * from the real events.
	 */
	private boolean childCancelled;

	private LinearLayout header;
	private TextView headerText;
	private TextView headerTime;
	private ProgressBar headerProgress;
	private LinearLayout footer;
	private TextView footerText;
	private ProgressBar footerProgress;
	private ValueAnimator animator;
	private Handler handler = new Handler();

	/**
	 * Posted by the finish methods; because the state is then DONE, settle collapses the bar.
	 */
	private Runnable hideTask = new Runnable() {
		@Override
		public void run() {
			settle();
		}
	};

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		header = buildBar(context);
		// buildBar adds the spinner at index 0 and the text at index 1, and these casts depend on
		// that order.
		headerProgress = (ProgressBar) header.getChildAt(0);
		headerText = (TextView) header.getChildAt(1);
		headerTime = new TextView(context);
		headerTime.setTextColor(Color.GRAY);
		headerTime.setTextSize(12);
		// The time line goes after the text, at index 2, and only in the header.
		header.addView(headerTime);
		footer = buildBar(context);
		footerProgress = (ProgressBar) footer.getChildAt(0);
		footerText = (TextView) footer.getChildAt(1);
		// Header and footer are real children, so getContent must skip them when it picks the
		// content view.
		addView(header);
		addView(footer);
		// Sets the initial header and footer texts.
		showState(INIT);
	}

	/** A centred bar holding a small spinner and a line of text. */
	private LinearLayout buildBar(Context context) {
		int pad = (int) (12 * getResources().getDisplayMetrics().density);
		LinearLayout bar = new LinearLayout(context);
		bar.setOrientation(LinearLayout.HORIZONTAL);
		bar.setGravity(Gravity.CENTER);
		bar.setPadding(pad, pad, pad, pad);
		ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
		progress.setVisibility(View.GONE);
		bar.addView(progress);
		TextView text = new TextView(context);
		text.setTextColor(Color.DKGRAY);
		text.setPadding(pad, 0, pad, 0);
		bar.addView(text);
		return bar;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		onRefreshListener = listener;
	}

	public void setCanPullDown(boolean canPullDown) {
		this.canPullDown = canPullDown;
	}

	public boolean isCanPullDown() {
		return canPullDown;
	}

	public void setCanPullUp(boolean canPullUp) {
		this.canPullUp = canPullUp;
	}

	/** The time of the last successful refresh, in milliseconds; 0 if never. */
	public void setLastTime(long lastTime) {
		this.lastTime = lastTime;
		showLastTime();
	}

	public long getLastTime() {
		return lastTime;
	}

	/** Ends a refresh. 0 done, 1 failed, 2 nothing new. */
	public void refreshFinish(int refreshResult) {
		// A call made outside REFRESHING is ignored, so a late or repeated result cannot overwrite
		// the bar of another operation.
		if (state != REFRESHING) {
			return;
		}
		if (refreshResult == SUCCEED) {
			// Only a success updates the stored time shown under the header.
			setLastTime(System.currentTimeMillis());
		}
		showResult(headerText, headerProgress, refreshResult);
		state = DONE;
		// The bar stays where it is while the result shows; hideTask settles it after
		// SHOW_RESULT_TIME.
		handler.postDelayed(hideTask, SHOW_RESULT_TIME);
	}

	/** Ends a load. 0 done, 1 failed, 2 nothing more. */
	public void loadmoreFinish(int loadResult) {
		if (state != LOADING) {
			return;
		}
		showResult(footerText, footerProgress, loadResult);
		state = DONE;
		handler.postDelayed(hideTask, SHOW_RESULT_TIME);
	}

	private void showResult(TextView text, ProgressBar progress, int result) {
		progress.setVisibility(View.GONE);
		// Any result other than 0 or 1 selects load_no.
		text.setText(result == SUCCEED ? R.string.load_succeed : result == FAIL ? R.string.load_fail : R.string.load_no);
	}

	private void showState(int newState) {
		// Spinners are tied only to REFRESHING and LOADING. DONE changes no text, and each release
		// state changes only its own bar's text.
		state = newState;
		headerProgress.setVisibility(state == REFRESHING ? View.VISIBLE : View.GONE);
		footerProgress.setVisibility(state == LOADING ? View.VISIBLE : View.GONE);
		switch (state) {
		case RELEASE_TO_REFRESH:
			headerText.setText(R.string.p2refresh_release_refresh);
			break;
		case REFRESHING:
			headerText.setText(R.string.p2refresh_doing_head_refresh);
			break;
		case RELEASE_TO_LOAD:
			footerText.setText(R.string.p2refresh_release_refresh);
			break;
		case LOADING:
			footerText.setText(R.string.loading);
			break;
		case INIT:
			headerText.setText(R.string.p2refresh_pull_to_refresh);
			footerText.setText(R.string.p2refresh_end_load_more);
			break;
		default:
			break;
		}
	}

	private void showLastTime() {
		if (lastTime > 0) {
			String time = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(lastTime));
			headerTime.setText(getResources().getString(R.string.p2refresh_refresh_lasttime) + time);
			headerTime.setVisibility(View.VISIBLE);
		} else {
			headerTime.setVisibility(View.GONE);
		}
	}

	/** The child that is pulled: the first Pullable child, else the first child of the layout's own. */
	private View getContent() {
		View first = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof Pullable) {
				return child;
			}
			// Header and footer are skipped, so a layout without a Pullable falls back to its
			// first real child.
			if (first == null && child != header && child != footer) {
				first = child;
			}
		}
		return first;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		View content = getContent();
		// Without a Pullable child, touches pass through unchanged and nothing is ever pulled.
		if (!(content instanceof Pullable)) {
			return super.dispatchTouchEvent(ev);
		}
		Pullable pullable = (Pullable) content;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getY();
			pulling = false;
			childCancelled = false;
			// A new touch stops any running settle and freezes the offsets where they are, so the
			// finger picks the bar up mid-slide.
			if (animator != null) {
				animator.cancel();
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// lastY is updated on every move, so dy is the damped step since the previous event,
			// not since DOWN.
			float dy = (ev.getY() - lastY) / RESISTANCE;
			lastY = ev.getY();
			pulling = false;
			// An open header keeps taking moves in both directions until pullDownY is back to 0. A
			// new pull down needs the footer closed, the owner's flag set, no load running and the
			// child at its top.
			if (pullDownY > 0 || (dy > 0 && pullUpY == 0 && canPullDown && state != LOADING && pullable.canPullDown())) {
				// The clamp at 0 means a reverse drag stops at closed instead of spilling into a
				// footer pull.
				pullDownY = Math.max(0, Math.min(pullDownY + dy, getMeasuredHeight()));
				// During REFRESHING, LOADING or DONE the bar moves but its texts stay as they are.
				if (state == INIT || state == RELEASE_TO_REFRESH) {
					// Example: with a 60 px header, RELEASE_TO_REFRESH begins once pullDownY
					// reaches 60, about 120 px of finger travel.
					showState(pullDownY >= header.getMeasuredHeight() ? RELEASE_TO_REFRESH : INIT);
				}
				pulling = true;
			} else if (pullUpY < 0 || (dy < 0 && canPullUp && state != REFRESHING && pullable.canPullUp())) {
				pullUpY = Math.min(0, Math.max(pullUpY + dy, -getMeasuredHeight()));
				if (state == INIT || state == RELEASE_TO_LOAD) {
					showState(-pullUpY >= footer.getMeasuredHeight() ? RELEASE_TO_LOAD : INIT);
				}
				pulling = true;
			}
			if (pulling) {
				requestLayout();
				if (!childCancelled) {
					// Sent once per pull, so the child drops its press and scroll; returning true
					// keeps later moves from it.
					sendToChildren(ev, MotionEvent.ACTION_CANCEL);
					childCancelled = true;
				}
				return true;
			} else if (childCancelled) {
				// The pull is over: the child takes the gesture up again from here.
				sendToChildren(ev, MotionEvent.ACTION_DOWN);
				childCancelled = false;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// CANCEL commits a release state exactly as UP does.
			if (state == RELEASE_TO_REFRESH) {
				showState(REFRESHING);
				if (onRefreshListener != null) {
					onRefreshListener.onRefresh(this);
				}
			} else if (state == RELEASE_TO_LOAD) {
				showState(LOADING);
				if (onRefreshListener != null) {
					onRefreshListener.onLoadMore(this);
				}
			}
			// settle chooses its target from the state just set: REFRESHING and LOADING hold the
			// bar open, and every other state collapses it.
			if (pullDownY != 0 || pullUpY != 0) {
				settle();
			}
			// The child was already cancelled, so the UP is not passed on, and a pull cannot end
			// as a click.
			if (childCancelled) {
				childCancelled = false;
				return true;
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Goes through super to reach the children directly, bypassing this class's pull handling; the
	 * pooled copy is recycled afterwards.
	 */
	private void sendToChildren(MotionEvent ev, int action) {
		MotionEvent copy = MotionEvent.obtain(ev);
		copy.setAction(action);
		super.dispatchTouchEvent(copy);
		copy.recycle();
	}

	/** Slides the header or footer to where the state wants it: open while working, else hidden. */
	private void settle() {
		if (animator != null) {
			animator.cancel();
		}
		final float fromDown = pullDownY;
		final float fromUp = pullUpY;
		// Keeps at most one bar height open while working. Example: with a 60 px header, a 150 px
		// pull settles to 60, and a 40 px pull stays at 40.
		final float toDown = state == REFRESHING ? Math.min(fromDown, header.getMeasuredHeight()) : 0;
		final float toUp = state == LOADING ? Math.max(fromUp, -footer.getMeasuredHeight()) : 0;
		// One 0..1 fraction drives both offsets, so header and footer move within the same
		// animation.
		animator = ValueAnimator.ofFloat(0f, 1f);
		animator.setDuration(SETTLE_TIME);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float f = animation.getAnimatedFraction();
				pullDownY = fromDown + (toDown - fromDown) * f;
				pullUpY = fromUp + (toUp - fromUp) * f;
				requestLayout();
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationEnd(Animator animation) {
				// Returns to INIT only when the work is finished and both offsets have reached
				// zero. A cancelled animation also ends here with the offsets part-way, so the
				// offset check matters.
				if (state == DONE && pullDownY == 0 && pullUpY == 0) {
					showState(INIT);
				}
			}
		});
		animator.start();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Takes the size the parent offers. Header and footer then get their natural heights at
		// full width, and the content exactly fills the layout.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		header.measure(width, unspecified);
		footer.measure(width, unspecified);
		View content = getContent();
		if (content != null) {
			content.measure(width, MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// Positive offsets lower the stack to reveal the header from above; negative offsets raise
		// it to bring the footer up from below.
		int offset = (int) (pullDownY + pullUpY);
		// The header sits just above the content, so at offset 0 it lies off the top edge.
		header.layout(0, offset - header.getMeasuredHeight(), width, offset);
		View content = getContent();
		int bottom = offset;
		if (content != null) {
			bottom = offset + content.getMeasuredHeight();
			content.layout(0, offset, width, bottom);
		}
		// The footer sits right below the content, which fills the layout, so at offset 0 it lies
		// below the bottom edge.
		footer.layout(0, bottom, width, bottom + footer.getMeasuredHeight());
	}

	@Override
	protected void onDetachedFromWindow() {
		// Drops a pending hide and a running slide so neither touches the view after it leaves the
		// window.
		handler.removeCallbacks(hideTask);
		if (animator != null) {
			animator.cancel();
		}
		super.onDetachedFromWindow();
	}
}
