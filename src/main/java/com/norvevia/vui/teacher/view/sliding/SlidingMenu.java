/*
 * Lays out two stacked panes, a menu pane and a content pane drawn over it, and opens the menu by
 * shifting the content sideways. All motion goes through setOpenRatio, which turns a 0..1 open
 * ratio into translations of both panes. Animations and finger drags both drive that ratio, and
 * onLayout reapplies it after every layout. The touch handlers share downX, lastX and dragging:
 * onInterceptTouchEvent takes a gesture away from the content's children, and onTouchEvent then
 * moves the content or closes the menu. dispatchDraw paints a fade over the menu and a shadow at
 * the content's edge, both from the current translation.
 */
package com.norvevia.vui.teacher.view.sliding;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.norvevia.vui.teacher.R;

/**
 * Holds a content view above a menu view. Opening slides the content aside so that the menu
 * behind it shows, leaving behindOffset pixels of content visible; a tap on that strip closes the
 * menu. The content can also be dragged open or shut, from its edge (touch mode 0) or anywhere
 * (1), or not at all (2). The attributes of the SlidingMenu styleable set these up in a layout.
 */
public class SlidingMenu extends ViewGroup {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final long ANIMATION_TIME = 250L;

	private FrameLayout above;
	private FrameLayout behind;
	private int mode = LEFT;
	private int behindOffset;
	/**
	 * Menu width in pixels; -1 means it is derived from the view's width minus behindOffset.
	 */
	private int behindWidth = -1;
	/**
	 * Parallax factor: when closed, the menu sits shifted by this fraction of its width and slides
	 * home as the content opens.
	 */
	private float behindScrollScale = 0.33f;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private Drawable shadowDrawable;
	private int shadowWidth;
	private boolean fadeEnabled = true;
	private float fadeDegree = 0.33f;
	private Paint fadePaint = new Paint();

	/** 0 closed, 1 open. */
	private float openRatio;
	/**
	 * Kept so a new animation can cancel the running one; otherwise two animators would fight over
	 * openRatio.
	 */
	private ValueAnimator animator;

	private int touchSlop;
	private float downX;
	private float downY;
	private float lastX;
	/**
	 * True once a gesture has been recognised as a horizontal drag of the content.
	 */
	private boolean dragging;

	public SlidingMenu(Context context) {
		this(context, null);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		behind = new FrameLayout(context);
		above = new FrameLayout(context);
		// Order matters: behind is added first so it is drawn first, and the content pane covers
		// it.
		addView(behind);
		addView(above);
		// Hidden while closed; setOpenRatio shows it as soon as the ratio leaves 0.
		behind.setVisibility(View.INVISIBLE);
		setWillNotDraw(false);

		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SlidingMenu);
		mode = a.getInt(R.styleable.SlidingMenu_mode, LEFT);
		int viewAbove = a.getResourceId(R.styleable.SlidingMenu_viewAbove, 0);
		if (viewAbove != 0) {
			// The layout is inflated against the pane for its layout params but not attached,
			// because setContent adds it with MATCH_PARENT params.
			setContent(LayoutInflater.from(context).inflate(viewAbove, above, false));
		}
		int viewBehind = a.getResourceId(R.styleable.SlidingMenu_viewBehind, 0);
		if (viewBehind != 0) {
			setMenu(LayoutInflater.from(context).inflate(viewBehind, behind, false));
		}
		behindOffset = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindOffset, 0);
		behindWidth = a.getDimensionPixelSize(R.styleable.SlidingMenu_behindWidth, -1);
		behindScrollScale = a.getFloat(R.styleable.SlidingMenu_behindScrollScale, 0.33f);
		touchModeAbove = a.getInt(R.styleable.SlidingMenu_touchModeAbove, TOUCHMODE_MARGIN);
		shadowDrawable = a.getDrawable(R.styleable.SlidingMenu_shadowDrawable);
		shadowWidth = a.getDimensionPixelSize(R.styleable.SlidingMenu_shadowWidth, 0);
		fadeEnabled = a.getBoolean(R.styleable.SlidingMenu_fadeEnabled, true);
		fadeDegree = a.getFloat(R.styleable.SlidingMenu_fadeDegree, 0.33f);
		a.recycle();
		fadePaint.setColor(Color.BLACK);
	}

	/** Puts the view that slides aside. */
	public void setContent(View view) {
		above.removeAllViews();
		above.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	/** Puts the menu shown behind the content. */
	public void setMenu(View view) {
		behind.removeAllViews();
		behind.addView(view, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setShadowWidthRes(int resId) {
		shadowWidth = getResources().getDimensionPixelSize(resId);
		invalidate();
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	/** How many pixels of the content stay in view while the menu is open. */
	public void setBehindOffset(int offset) {
		behindOffset = offset;
		// Drops any fixed menu width so that the new offset decides the width again.
		behindWidth = -1;
		requestLayout();
	}

	public void setTouchModeAbove(int mode) {
		touchModeAbove = mode;
	}

	public boolean isMenuShowing() {
		return openRatio > 0;
	}

	public void showMenu() {
		animateTo(1f);
	}

	public void showContent() {
		animateTo(0f);
	}

	public void toggle() {
		if (isMenuShowing()) {
			showContent();
		} else {
			showMenu();
		}
	}

	/** There is one menu, on the side the mode names; this opens it. */
	public void showSecondaryMenu() {
		showMenu();
	}

	private int menuWidth() {
		// Example: 1080 wide with a 200 offset gives 880; the clamp keeps the result between 0 and
		// the view's width, so a too-large offset or width cannot go negative or exceed it.
		int width = behindWidth >= 0 ? behindWidth : getWidth() - behindOffset;
		return Math.max(0, Math.min(width, getWidth()));
	}

	private void animateTo(float target) {
		if (animator != null) {
			animator.cancel();
		}
		// Starts from the current ratio, so an animation that begins mid-drag or mid-animation
		// continues smoothly.
		animator = ValueAnimator.ofFloat(openRatio, target);
		animator.setDuration(ANIMATION_TIME);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOpenRatio((Float) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void setOpenRatio(float ratio) {
		openRatio = Math.max(0f, Math.min(1f, ratio));
		// RIGHT mode mirrors every translation, so the content moves left and the menu comes from
		// the right.
		int side = mode == RIGHT ? -1 : 1;
		float menu = menuWidth();
		above.setTranslationX(side * openRatio * menu);
		// Example with LEFT, a menu 880 wide and scale 0.33: closed, the menu sits at about -290;
		// half open at about -145; open at 0.
		behind.setTranslationX(-side * (1f - openRatio) * menu * behindScrollScale);
		behind.setVisibility(openRatio > 0 ? View.VISIBLE : View.INVISIBLE);
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(0, widthMeasureSpec);
		int height = getDefaultSize(0, heightMeasureSpec);
		setMeasuredDimension(width, height);
		int exactHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		above.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), exactHeight);
		// Same rule as menuWidth, but it uses the width being measured because getWidth() is not
		// yet known here.
		int menu = Math.max(0, Math.min(behindWidth >= 0 ? behindWidth : width - behindOffset, width));
		behind.measure(MeasureSpec.makeMeasureSpec(menu, MeasureSpec.EXACTLY), exactHeight);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		int height = b - t;
		above.layout(0, 0, width, height);
		int menu = behind.getMeasuredWidth();
		if (mode == RIGHT) {
			behind.layout(width - menu, 0, width, height);
		} else {
			behind.layout(0, 0, menu, height);
		}
		// Reapplies the translations, because the view's width, and so the menu width, may have
		// changed.
		setOpenRatio(openRatio);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (openRatio <= 0) {
			return;
		}
		// The x where the content currently starts; in RIGHT mode its right edge is used instead,
		// since the menu is on that side.
		int edge = (int) (above.getLeft() + above.getTranslationX());
		if (mode == RIGHT) {
			edge += above.getWidth();
		}
		if (fadeEnabled) {
			// The fade over the menu weakens as it opens. Example: fadeDegree 0.33 at ratio 0.5
			// gives alpha 255 × 0.33 × 0.5 ≈ 42, and at ratio 1 it is 0.
			fadePaint.setAlpha((int) (255 * fadeDegree * (1f - openRatio)));
			if (mode == RIGHT) {
				canvas.drawRect(edge, 0, getWidth(), getHeight(), fadePaint);
			} else {
				canvas.drawRect(0, 0, edge, getHeight(), fadePaint);
			}
		}
		if (shadowDrawable != null && shadowWidth > 0) {
			if (mode == RIGHT) {
				shadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
			} else {
				// The shadow lies on the menu side of the content's edge, shadowWidth pixels wide.
				shadowDrawable.setBounds(edge - shadowWidth, 0, edge, getHeight());
			}
			shadowDrawable.draw(canvas);
		}
	}

	/** Whether x lies on the part of the content still in view. */
	private boolean onContent(float x) {
		float left = above.getLeft() + above.getTranslationX();
		return x >= left && x < left + above.getWidth();
	}

	/** Whether a drag may start at x while the menu is shut. */
	private boolean canStartDrag(float x) {
		if (touchModeAbove == TOUCHMODE_FULLSCREEN) {
			return true;
		}
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			// A 48 dp strip along the menu's side of the screen.
			float margin = 48 * getResources().getDisplayMetrics().density;
			return mode == RIGHT ? x > getWidth() - margin : x < margin;
		}
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = ev.getX();
			downY = ev.getY();
			dragging = false;
			// While open, the visible strip of content belongs to the menu: a tap there shuts it.
			return isMenuShowing() && onContent(ev.getX());
		case MotionEvent.ACTION_MOVE:
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			// The move must pass the touch slop and be more horizontal than vertical, so vertical
			// scrolling in the content is left to its children.
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
					&& (isMenuShowing() ? touchModeAbove != TOUCHMODE_NONE : canStartDrag(downX))) {
				dragging = true;
				lastX = ev.getX();
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Returning true claims the gesture: while open, only touches on the visible strip of
			// content are taken, and while shut, only touches where a drag may start.
			return isMenuShowing() ? onContent(ev.getX()) : canStartDrag(ev.getX());
		case MotionEvent.ACTION_MOVE:
			// Reached when the content's children did not take the down event, so the slop check
			// is repeated here.
			if (!dragging && touchModeAbove != TOUCHMODE_NONE && Math.abs(ev.getX() - downX) > touchSlop) {
				dragging = true;
			}
			if (dragging && menuWidth() > 0) {
				float dx = ev.getX() - lastX;
				// The finger's travel is turned into a fraction of the menu width. Example: an 88
				// px move right with an 880 px menu adds 0.1 in LEFT mode, or subtracts 0.1 in
				// RIGHT mode.
				setOpenRatio(openRatio + (mode == RIGHT ? -dx : dx) / menuWidth());
			}
			lastX = ev.getX();
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (dragging) {
				// A released drag settles to whichever end is nearer, with the halfway point as
				// the threshold.
				animateTo(openRatio > 0.5f ? 1f : 0f);
			} else if (isMenuShowing()) {
				// A tap without a drag, on the content strip while open, closes the menu.
				showContent();
			}
			dragging = false;
			return true;
		default:
			return true;
		}
	}
}
