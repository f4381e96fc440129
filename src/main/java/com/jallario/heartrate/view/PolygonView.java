package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jallario.heartrate.model.ScoreResult;

/**
 * Draws the four scores of a measurement (heart rate, oxygen, low and high pressure, 0 to 8) as a
 * polygon on four axes: the further out a corner, the better that value.
 */
public class PolygonView extends View {

	private static final float MAX_SCORE = 8;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private ScoreResult score;

	public PolygonView(Context context) {
		super(context);
	}

	public PolygonView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setScore(ScoreResult score) {
		this.score = score;
		invalidate();
	}

	/** The corner of one axis (0 up, 1 right, 2 down, 3 left) at the given share of the radius. */
	private static float[] corner(int axis, float share, float cx, float cy, float radius) {
		float r = radius * share;
		switch (axis) {
		case 0:
			return new float[] { cx, cy - r };
		case 1:
			return new float[] { cx + r, cy };
		case 2:
			return new float[] { cx, cy + r };
		default:
			return new float[] { cx - r, cy };
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float cx = getWidth() / 2f;
		float cy = getHeight() / 2f;
		float radius = Math.min(cx, cy) * 0.9f;
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.LTGRAY);
		for (int axis = 0; axis < 4; axis++) {
			float[] end = corner(axis, 1, cx, cy, radius);
			canvas.drawLine(cx, cy, end[0], end[1], paint);
		}
		if (score == null) {
			return;
		}
		int[] values = { score.heartRateScore, score.oxygenScore, score.diastolicScore, score.systolicScore };
		Path path = new Path();
		for (int axis = 0; axis < 4; axis++) {
			float[] p = corner(axis, Math.min(values[axis], MAX_SCORE) / MAX_SCORE, cx, cy, radius);
			if (axis == 0) {
				path.moveTo(p[0], p[1]);
			} else {
				path.lineTo(p[0], p[1]);
			}
		}
		path.close();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.argb(128, 46, 204, 113));
		canvas.drawPath(path, paint);
	}
}
