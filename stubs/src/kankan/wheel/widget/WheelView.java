// Stand-in for kankan.wheel.widget.WheelView (the kankan wheel picker, not served by a
// registry): a vertical picker that draws the adapter's items around the current one, scrolls
// by dragging or flinging, can wrap around (cyclic) and tells its listeners when the current
// item changes.
package kankan.wheel.widget;

import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import kankan.wheel.widget.adapters.WheelViewAdapter;

public class WheelView extends View {
	private static final int DEFAULT_VISIBLE_ITEMS = 5;

	private WheelViewAdapter viewAdapter;
	private int currentItem = 0;
	private int visibleItems = DEFAULT_VISIBLE_ITEMS;
	private boolean isCyclic = false;
	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

	private final Paint itemPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint linePaint = new Paint();
	private final GestureDetector gestureDetector;
	/** Pixels the items are moved down by the finger, less than one item. */
	private float scrollingOffset;
	private float lastTouchY;

	public WheelView(Context context) {
		this(context, null);
	}

	public WheelView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		itemPaint.setTextAlign(Paint.Align.CENTER);
		itemPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
				context.getResources().getDisplayMetrics()));
		linePaint.setColor(Color.LTGRAY);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// The items move as far as a quarter second at the fling's speed carries them.
				moveBy(-Math.round(velocityY / 4 / getItemHeight()));
				scrollingOffset = 0;
				invalidate();
				return true;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		// The current index is kept even when the new adapter is shorter; callers check it.
		this.viewAdapter = viewAdapter;
		scrollingOffset = 0;
		requestLayout();
		invalidate();
	}

	public void setVisibleItems(int count) {
		visibleItems = count;
		requestLayout();
		invalidate();
	}

	public void setCyclic(boolean isCyclic) {
		this.isCyclic = isCyclic;
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	/**
	 * An index out of range wraps around on a cyclic wheel and is clamped to the ends otherwise.
	 * Listeners hear of every change.
	 */
	public void setCurrentItem(int index) {
		int count = getItemsCount();
		if (count == 0) {
			return;
		}
		if (index < 0 || index >= count) {
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else {
				index = Math.max(0, Math.min(count - 1, index));
			}
		}
		if (index != currentItem) {
			int old = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(changingListeners)) {
				listener.onChanged(this, old, index);
			}
			invalidate();
		}
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void moveBy(int items) {
		if (items != 0) {
			setCurrentItem(currentItem + items);
		}
	}

	private int getDefaultItemHeight() {
		return (int) (itemPaint.getTextSize() * 2);
	}

	private int getItemHeight() {
		int height = getHeight() - getPaddingTop() - getPaddingBottom();
		if (height > 0 && visibleItems > 0) {
			return Math.max(1, height / visibleItems);
		}
		return getDefaultItemHeight();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float maxWidth = 0;
		for (int i = 0; i < getItemsCount(); i++) {
			CharSequence text = viewAdapter.getItemText(i);
			if (text != null) {
				maxWidth = Math.max(maxWidth, itemPaint.measureText(text.toString()));
			}
		}
		int width = (int) maxWidth + getDefaultItemHeight() + getPaddingLeft() + getPaddingRight();
		int height = visibleItems * getDefaultItemHeight() + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int itemHeight = getItemHeight();
		float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
		float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		Paint.FontMetrics fm = itemPaint.getFontMetrics();
		float baseline = -(fm.ascent + fm.descent) / 2;
		int half = visibleItems / 2 + 1;
		for (int i = -half; i <= half && count > 0; i++) {
			int index = currentItem + i;
			if (isCyclic) {
				index = ((index % count) + count) % count;
			} else if (index < 0 || index >= count) {
				continue;
			}
			CharSequence text = viewAdapter.getItemText(index);
			if (text == null) {
				continue;
			}
			itemPaint.setColor(i == 0 ? 0xFF333333 : 0xFF999999);
			canvas.drawText(text.toString(), centerX, centerY + i * itemHeight + scrollingOffset + baseline, itemPaint);
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0) {
			return false;
		}
		if (gestureDetector.onTouchEvent(event)) {
			return true;
		}
		int itemHeight = getItemHeight();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging down shows earlier items, so whole items of offset lower the index.
			scrollingOffset += event.getY() - lastTouchY;
			lastTouchY = event.getY();
			int items = (int) (scrollingOffset / itemHeight);
			scrollingOffset -= items * itemHeight;
			moveBy(-items);
			invalidate();
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// Settles on the item nearest the centre.
			if (scrollingOffset > itemHeight / 2f) {
				moveBy(-1);
			} else if (scrollingOffset < -itemHeight / 2f) {
				moveBy(1);
			}
			scrollingOffset = 0;
			invalidate();
			break;
		}
		return true;
	}
}
