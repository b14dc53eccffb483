/*
 * Stores max and progress as ints, measures its height from the text and bar sizes, and draws
 * three pieces along the vertical centre: the reached bar, the percentage text and the unreached
 * bar. When the text is shown it sits just after the reached end, pushed left if it would overrun,
 * and both bars stop textOffset short of it.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.norvevia.vui.teacher.R;

/**
 * A horizontal progress bar with the percentage written at the end of the reached part. Colours,
 * bar heights and the text come from the NumberProgressBar attributes.
 */
public class NumberProgressBar extends View {

	/** Value of progress_text_visibility that hides the percentage. */
	private static final int TEXT_INVISIBLE = 1;

	private int max;
	private int progress;
	private float reachedBarHeight;
	private float unreachedBarHeight;
	private float textOffset;
	private boolean textVisible;

	private Paint reachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint unreachedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public NumberProgressBar(Context context) {
		this(context, null);
	}

	public NumberProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, R.attr.numberProgressBarStyle);
	}

	public NumberProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = getResources().getDisplayMetrics().density;
		float scaled = getResources().getDisplayMetrics().scaledDensity;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberProgressBar, defStyle, 0);
		max = a.getInt(R.styleable.NumberProgressBar_progress_max, 100);
		progress = a.getInt(R.styleable.NumberProgressBar_progress_current, 0);
		reachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_reached_color, 0xff3498db));
		unreachedPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_unreached_color, 0xffcccccc));
		reachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_reached_bar_height, 1.5f * density);
		unreachedBarHeight = a.getDimension(R.styleable.NumberProgressBar_progress_unreached_bar_height, 1f * density);
		textPaint.setTextSize(a.getDimension(R.styleable.NumberProgressBar_progress_text_size, 10 * scaled));
		textPaint.setColor(a.getColor(R.styleable.NumberProgressBar_progress_text_color, 0xff3498db));
		textOffset = a.getDimension(R.styleable.NumberProgressBar_progress_text_offset, 3 * density);
		// Any other value, including the default 0, leaves the percentage visible.
		textVisible = a.getInt(R.styleable.NumberProgressBar_progress_text_visibility, 0) != TEXT_INVISIBLE;
		a.recycle();
	}

	public void setProgress(int progress) {
		// Clamped to 0..max: with max 100, 150 becomes 100 and -5 becomes 0.
		this.progress = Math.max(0, Math.min(progress, max));
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The tallest of the text line and the two bars wins; e.g. a 13.4 px text line over 3 px
		// bars gives 14 px plus padding.
		float content = Math.max(textVisible ? textPaint.descent() - textPaint.ascent() : 0,
				Math.max(reachedBarHeight, unreachedBarHeight));
		int height = (int) Math.ceil(content) + getPaddingTop() + getPaddingBottom();
		// Width follows the parent's spec; resolveSize lets an exact or at-most height spec
		// override the measured height.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float right = getWidth() - getPaddingRight();
		float centerY = getHeight() / 2f;
		// A max of 0 or less is treated as no progress, which avoids dividing by zero.
		float reachedEnd = left + (right - left) * (max > 0 ? progress / (float) max : 0);
		float unreachedStart = reachedEnd;
		if (textVisible) {
			// Integer division truncates: progress 1 of max 3 shows "33%".
			String text = (max > 0 ? progress * 100 / max : 0) + "%";
			float textWidth = textPaint.measureText(text);
			// E.g. width 300, progress 50 of 100, a 30 px "50%" and a 6 px offset: the reached bar
			// ends at 150, the text starts at 156 and the unreached bar at 192. At 100 the text is
			// held at 270 and no unreached bar remains.
			float textStart = Math.min(reachedEnd + textOffset, right - textWidth);
			reachedEnd = textStart - textOffset;
			unreachedStart = textStart + textWidth + textOffset;
			// Subtracting half of descent plus ascent, where ascent is negative, centres the glyph
			// box on centerY.
			canvas.drawText(text, textStart, centerY - (textPaint.descent() + textPaint.ascent()) / 2, textPaint);
		}
		// At progress 0 the reached end equals left, so no reached bar is drawn.
		if (reachedEnd > left) {
			canvas.drawRect(left, centerY - reachedBarHeight / 2, reachedEnd, centerY + reachedBarHeight / 2, reachedPaint);
		}
		if (unreachedStart < right) {
			canvas.drawRect(unreachedStart, centerY - unreachedBarHeight / 2, right, centerY + unreachedBarHeight / 2, unreachedPaint);
		}
	}
}
