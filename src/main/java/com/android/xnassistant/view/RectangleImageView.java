/*
 * Image view that, while roundedCorner is on and roundPx is above 0, clips its drawing to its own
 * bounds with corners of radius roundPx. Both setters invalidate, so a change shows on the next
 * draw.
 */
package com.android.xnassistant.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 可设置圆角的图片
 */
public class RectangleImageView extends ImageView {

	private boolean roundedCorner;
	private int roundPx;
	/**
	 * The path is reused for every draw and reset first, so only the RectF is allocated per frame.
	 */
	private final Path clipPath = new Path();

	public RectangleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRoundedCorner(boolean roundedCorner) {
		this.roundedCorner = roundedCorner;
		invalidate();
	}

	public void setRoundPx(int roundPx) {
		this.roundPx = roundPx;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (roundedCorner && roundPx > 0) {
			clipPath.reset();
			clipPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), roundPx, roundPx,
					Path.Direction.CW);
			// Clipping comes before super.onDraw, so the image is trimmed; the background, drawn
			// earlier by View.draw, is not.
			canvas.clipPath(clipPath);
		}
		super.onDraw(canvas);
	}
}
