/*
 * Draws one white, round-capped line from the view's centre out to 80% of the smaller half-size,
 * pointing up, right, down or left by the direction set.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The compass of the home screen: a needle from the centre towards one of four quarters
 * (0 up, 1 right, 2 down, 3 left).
 */
public class CompassView extends View {

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int direction = 0;

	public CompassView(Context context) {
		this(context, null);
	}

	public CompassView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(6f);
		paint.setStrokeCap(Paint.Cap.ROUND);
	}

	/**
	 * Only 0 to 3 are valid, because onDraw indexes a four-entry table with the value; invalidate
	 * asks for a redraw of the needle.
	 */
	public void setDirection(int direction) {
		this.direction = direction;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float r = Math.min(cx, cy) * 0.8f;
		// Screen y grows downward, so { 0, -r } points up.
		float[][] ends = { { 0, -r }, { r, 0 }, { 0, r }, { -r, 0 } };
		canvas.drawLine(cx, cy, cx + ends[direction][0], cy + ends[direction][1], paint);
	}
}
