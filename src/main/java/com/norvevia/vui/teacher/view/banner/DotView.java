/*
 * Draws num filled circles in a centred horizontal row and paints the one at index current in the
 * selected colour. The PagerIndicator methods change num and current and trigger a redraw. setNum
 * also requests a layout, because the measured width depends on the count. onMeasure and onDraw
 * use the same width rule: 2·radius per dot plus span between neighbouring dots.
 */
package com.norvevia.vui.teacher.view.banner;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvevia.vui.teacher.R;

/**
 * A row of dots, one per page, with the current page's dot in the selected colour. Radius, spacing
 * and colours come from the DotView attributes.
 */
public class DotView extends View implements PagerIndicator {

	private float radius;
	private float span;
	private int selectedColor;
	private int unselectedColor;
	private int num;
	private int current;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public DotView(Context context) {
		this(context, null);
	}

	public DotView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DotView);
		// Defaults are a 3 dp radius and 6 dp spacing, turned into pixels with the screen density.
		radius = a.getDimension(R.styleable.DotView_dot_radius, 3 * density);
		span = a.getDimension(R.styleable.DotView_dot_span, 6 * density);
		selectedColor = a.getColor(R.styleable.DotView_dot_selected_color, 0xffffffff);
		unselectedColor = a.getColor(R.styleable.DotView_dot_unselected_color, 0x80ffffff);
		a.recycle();
	}

	@Override
	public void setSelected(int index) {
		// Out-of-range or unchanged indexes are ignored, so a call made before setNum (num 0) does
		// nothing.
		if (index >= 0 && index < num && index != current) {
			current = index;
			invalidate();
		}
	}

	@Override
	public void setNum(int num) {
		this.num = Math.max(0, num);
		// When the count shrinks below the selected dot, the selection goes back to the first dot.
		if (current >= this.num) {
			current = 0;
		}
		requestLayout();
		invalidate();
	}

	@Override
	public int getCurrentIndex() {
		return current;
	}

	@Override
	public int getTotal() {
		return num;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Example: 4 dots of radius 3 with span 6 need 4·6 + 3·6 = 42 px plus padding; zero dots
		// need only the padding.
		int width = (int) Math.ceil(num * radius * 2 + Math.max(0, num - 1) * span) + getPaddingLeft() + getPaddingRight();
		int height = (int) Math.ceil(radius * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float total = num * radius * 2 + Math.max(0, num - 1) * span;
		// x starts at the first dot's centre, with the whole row centred in the view's full width.
		float x = (getWidth() - total) / 2 + radius;
		float y = getHeight() / 2f;
		for (int i = 0; i < num; i++) {
			paint.setColor(i == current ? selectedColor : unselectedColor);
			canvas.drawCircle(x, y, radius, paint);
			x += radius * 2 + span;
		}
	}
}
