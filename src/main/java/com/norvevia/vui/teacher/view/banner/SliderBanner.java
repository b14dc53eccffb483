/*
 * Hosts a ViewPager and a PagerIndicator, keeps the indicator in step with the selected page, and
 * turns pages by posting playTask on a Handler. The pager and indicator come from attribute ids
 * after inflation. Otherwise ensureViews creates them on first use, and both setAdapter and
 * setDotNum call it. Once beginPlay has set playing, touches and window attach/detach remove and
 * repost the task, so no page turn fires while a finger is down or while the banner is off the
 * window.
 */
package com.norvevia.vui.teacher.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.norvevia.vui.teacher.R;

/**
 * A banner that pages through a {@link BannerAdapter} and moves to the next page every
 * slider_banner_time_interval milliseconds while it plays. The pager and the indicator are the
 * children named by slider_banner_pager and slider_banner_indicator; when the layout names none,
 * the banner adds a ViewPager and a {@link DotView} itself.
 */
public class SliderBanner extends FrameLayout {

	private int pagerId;
	private int indicatorId;
	private int interval;

	private ViewPager pager;
	private PagerIndicator indicator;
	private BannerAdapter adapter;
	private boolean playing;
	/**
	 * Created on the thread that builds the view, so playTask runs on that thread's looper.
	 */
	private Handler handler = new Handler();

	private Runnable playTask = new Runnable() {
		@Override
		public void run() {
			// With one page or none nothing moves, but the task still reschedules itself, so play
			// resumes once more pages arrive.
			if (adapter != null && adapter.getCount() > 1) {
				pager.setCurrentItem(pager.getCurrentItem() + 1, true);
			}
			// Reposting from inside run keeps one periodic chain; every other caller removes the
			// task first so a second chain never starts.
			handler.postDelayed(this, interval);
		}
	};

	public SliderBanner(Context context) {
		this(context, null);
	}

	public SliderBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SliderBanner);
		indicatorId = a.getResourceId(R.styleable.SliderBanner_slider_banner_indicator, 0);
		pagerId = a.getResourceId(R.styleable.SliderBanner_slider_banner_pager, 0);
		interval = a.getInt(R.styleable.SliderBanner_slider_banner_time_interval, 3000);
		a.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// An id of 0 means the attribute was absent; the field then stays null for ensureViews to
		// fill.
		if (pagerId != 0) {
			pager = (ViewPager) findViewById(pagerId);
		}
		if (indicatorId != 0) {
			indicator = (PagerIndicator) findViewById(indicatorId);
		}
	}

	private void ensureViews() {
		if (pager == null) {
			pager = new ViewPager(getContext());
			// Index 0 puts the pager under the other children, so the indicator added afterwards
			// draws on top of it.
			addView(pager, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}
		if (indicator == null) {
			DotView dots = new DotView(getContext());
			LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
			// Places the dots 8 dp above the banner's bottom edge.
			lp.bottomMargin = (int) (8 * getResources().getDisplayMetrics().density);
			addView(dots, lp);
			indicator = dots;
		}
	}

	public void setAdapter(BannerAdapter adapter) {
		ensureViews();
		this.adapter = adapter;
		pager.setAdapter(adapter);
		pager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Reads the field, not a captured parameter, so page positions are always mapped
				// through the adapter currently set.
				indicator.setSelected(SliderBanner.this.adapter.getPositionForIndicator(position));
			}
		});
	}

	/** Shows one dot per item; the adapter maps pages to dots. */
	public void setDotNum(int num) {
		ensureViews();
		indicator.setNum(num);
		if (adapter != null) {
			// Re-syncs the selected dot to the current page, since setNum may have reset the
			// selection to 0.
			indicator.setSelected(adapter.getPositionForIndicator(pager.getCurrentItem()));
		}
		((View) indicator).setVisibility(num > 1 ? View.VISIBLE : View.GONE);
	}

	/** Starts turning the pages; a touch on the banner pauses it until the finger lifts. */
	public void beginPlay() {
		playing = true;
		// Removing first means repeated calls restart the countdown instead of adding a second
		// chain.
		handler.removeCallbacks(playTask);
		handler.postDelayed(playTask, interval);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (playing) {
			int action = ev.getAction();
			if (action == MotionEvent.ACTION_DOWN) {
				handler.removeCallbacks(playTask);
			} else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
				handler.removeCallbacks(playTask);
				// The full interval restarts from the moment the finger lifts.
				handler.postDelayed(playTask, interval);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stops the chain so no task stays pending for a detached view; playing stays true so
		// onAttachedToWindow can resume play.
		handler.removeCallbacks(playTask);
		super.onDetachedFromWindow();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (playing) {
			beginPlay();
		}
	}
}
