/*
 * Picks a clip path at each draw from the type field and lets the ImageView draw inside it; any
 * type other than 1 or 2, including the default 0, skips clipping. Both setters invalidate, so a
 * change shows on the next frame.
 */
package com.norvevia.vui.teacher.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that can clip its picture to a circle (type 1) or to a rectangle with rounded
 * corners (type 2). Type 0 draws it unclipped.
 */
public class CustomImageView extends ImageView {

	private static final int TYPE_CIRCLE = 1;
	private static final int TYPE_ROUND = 2;

	private int type;
	/** Corner radius in dp for the rounded type. */
	private int roundBorderRadius = 10;
	private Path clip = new Path();
	private RectF rect = new RectF();

	public CustomImageView(Context context) {
		super(context);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setType(int type) {
		this.type = type;
		invalidate();
	}

	public void setRoundBorderRadius(int roundBorderRadius) {
		this.roundBorderRadius = roundBorderRadius;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (type != TYPE_CIRCLE && type != TYPE_ROUND) {
			super.onDraw(canvas);
			return;
		}
		clip.reset();
		if (type == TYPE_CIRCLE) {
			// The diameter is the shorter side, so a 120 x 80 view shows a circle of radius 40
			// centred on it.
			clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			// The dp radius is converted at draw time: the default 10 dp at density 2 gives 20 px
			// corners.
			float r = roundBorderRadius * getResources().getDisplayMetrics().density;
			rect.set(0, 0, getWidth(), getHeight());
			clip.addRoundRect(rect, r, r, Path.Direction.CW);
		}
		canvas.save();
		canvas.clipPath(clip);
		super.onDraw(canvas);
		canvas.restore();
	}
}
