/*
 * Draws a bar inside a box whose height is a quarter of its measured width. A gray track runs from
 * x/8 to 7x/8 at height x/8, and a colored segment covers the fraction of min to max reached by
 * value, with the integer value printed above its end. When scaleMin is positive, two tick marks
 * appear at scaleMin and scaleMax, and three labels from drawText are printed below the track.
 * initView scales all sizes by the density factor from DeviceInfoUtil. setValue filters the new
 * value, starts an animator on it and requests layout and redraw.
 */
package com.jallario.heartrate.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.DeviceInfoUtil;

public class LinearBar extends View {

	/**
	 * Values of 1 or less are stored as 0 by setValue.
	 */
	private float value;
	/**
	 * min value
	 */
	private int min;
	/**
	 * max value
	 */
	private int max;
	/**
	 * scalelow value
	 */
	private float scaleMin;
	/**
	 * scalemax value
	 */
	private float scaleMax;
	/**
	 * text in the paint
	 */
	private String drawText[] = new String[3];
	/**
	 * text size
	 */
	private int textSize;
	/**
	 * value paint size
	 */
	private int valueSize;
	/**
	 * animator
	 */
	private ValueAnimator animator;
	/**
	 * paint
	 */
	private Paint textPaint;
	private Paint valuePaint;
	private Paint bgPaint;
	private Paint progressPaint;
	private Paint scalePaint;
	/**
	 * bar height
	 */
	private int barHeight;
	/**
	 * bar scale height
	 */
	private float scaleHeight;

	/**
	 * Width cached by onMeasure; every coordinate in onDraw derives from it.
	 */
	private int x;
	/**
	 * Density factor read once in initView and used by dp2px.
	 */
	float scaleFloat;

	public String[] getDrawText() {
		return drawText;
	}

	public void setDrawText(String[] drawText) {
		this.drawText = drawText;
	}

	public int getMax() {
		return max;
	}

	public void setMax(int max) {
		this.max = max;
	}

	public float getScaleMin() {
		return scaleMin;
	}

	public void setScaleMin(float scaleMin) {
		// Negative values become 0, and a scaleMin of 0 also hides both tick marks in onDraw.
		this.scaleMin = scaleMin <= 0 ? 0 : scaleMin;
	}

	public float getScaleMax() {
		return scaleMax;
	}

	public void setScaleMax(float scaleMax) {
		// Clamped against the current max, so setMax must be called first.
		this.scaleMax = scaleMax >= max ? max : scaleMax;
	}

	public int getMin() {
		return min;
	}

	public void setMin(int min) {
		this.min = min;
	}

	public float getValue() {
		return value;
	}

	public void setValue(float value) {
		// For example, 0.5 and 1 both become 0, while 1.5 is kept.
		this.value = value <= 1 ? 0 : value;
		setCurrentValue(this.value);
		this.requestLayout();
		this.invalidate();
	}

	public LinearBar(Context context) {
		this(context, null);
	}

	public LinearBar(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, -1);

	}

	public LinearBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttr();
		initView(context);
	}

	private void initAttr() {
	}

	private void initView(Context context) {
		scaleFloat = DeviceInfoUtil.getDeviceDpiScale(this.getContext());
		textSize = (int) (13f * scaleFloat);
		valueSize = (int) (14f * scaleFloat);
		barHeight = (int) (13f * scaleFloat);
		scaleHeight = (float) (2f * scaleFloat);

		bgPaint = new Paint();
		bgPaint.setStrokeWidth(barHeight);
		bgPaint.setStyle(Paint.Style.STROKE);
		bgPaint.setColor(context.getResources().getColor(R.color.content_gray));
		bgPaint.setAntiAlias(true);

		progressPaint = new Paint();
		progressPaint.setStrokeWidth(barHeight);
		progressPaint.setColor(context.getResources().getColor(R.color.bggreeenlinear));
		progressPaint.setStyle(Paint.Style.STROKE);
		progressPaint.setAntiAlias(true);

		valuePaint = new Paint();
		valuePaint.setColor(context.getResources().getColor(R.color.gray));
		valuePaint.setTextSize(valueSize);
		valuePaint.setStyle(Paint.Style.FILL);
		valuePaint.setAntiAlias(true);

		textPaint = new Paint();
		textPaint.setColor(context.getResources().getColor(R.color.gray));
		textPaint.setTextSize(textSize);
		textPaint.setStyle(Paint.Style.FILL);
		textPaint.setAntiAlias(true);
		scalePaint = new Paint();
		scalePaint.setStrokeWidth(scaleHeight);
		scalePaint.setColor(context.getResources().getColor(R.color.scaleColor));
		scalePaint.setStyle(Paint.Style.STROKE);
		scalePaint.setAntiAlias(true);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		x = measureWidth(widthMeasureSpec);
		// Height is a quarter of the width, e.g. 800 px wide gives 200 px tall, with the track at
		// y 100.
		this.setMeasuredDimension(x, x / 4);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		float diff = max - min;
		// Fraction of the range, e.g. min 0, max 200 and value 50 give 0.25, so with x 800 the
		// segment ends at 100 + 0.25*600 = 250.
		float yaxis = (value - min) / diff;
		float scaleinit = (getScaleMin() - min) / diff;
		float scalemax = (getScaleMax() - min) / diff;

		canvas.drawLine(x / 8, x / 8, x / 8 * 7, x / 8, bgPaint);
		canvas.drawLine(x / 8, x / 8 - 0, x / 8 + yaxis * x * 6 / 8, x / 8 - 0, progressPaint);
		// The number is centred on the segment end and sits at x/12, above the track.
		canvas.drawText("" + (int) value, x / 8 + yaxis * x * 6 / 8 - valuePaint.measureText("" + value) / 2,
				x / 12, valuePaint);

		// Both tick marks depend on scaleMin being above 0.
		if (getScaleMin() > 0) {
			canvas.drawLine(x / 8 + scaleinit * x * 6 / 8, x / 8 - bgPaint.getStrokeWidth() / 2, x / 8 + scaleinit * x * 6 / 8,
					x / 8 + bgPaint.getStrokeWidth() / 2, scalePaint);
		}
		if (getScaleMin() > 0) {
			canvas.drawLine(x / 8 + scalemax * x * 6 / 8, x / 8 - bgPaint.getStrokeWidth() / 2, x / 8 + scalemax * x * 6 / 8,
					x / 8 + bgPaint.getStrokeWidth() / 2, scalePaint);
		}

		// Labels go near the left end, the centre and the right end, with baselines two track
		// widths below the track line.
		canvas.drawText(drawText[0], x / 8 - (textPaint.measureText(drawText[2]) / 4), x / 8 + bgPaint.getStrokeWidth() * 2, textPaint);
		canvas.drawText(drawText[1], x / 2 - (textPaint.measureText(drawText[1]) / 2), x / 8 + bgPaint.getStrokeWidth() * 2, textPaint);

		canvas.drawText(drawText[2], x / 8 * 7 - (textPaint.measureText(drawText[2]) * 3 / 4), x / 8 + bgPaint.getStrokeWidth() * 2,
				textPaint);

	}

	/**
	 * Width from the measure spec; every mode yields the spec size.
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result;
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int size = MeasureSpec.getSize(widthMeasureSpec);
		if (mode == MeasureSpec.EXACTLY) {
			result = size;
		} else {
			if (mode == MeasureSpec.AT_MOST) {
				result = Math.min(size, size);
			} else {
				result = size;
			}
		}
		return result;
	}

	public void setCurrentValue(float value) {
		// Animates over 3000 ms from the current field value, and each frame writes the animated
		// float back into value, which onDraw reads.
		animator = ValueAnimator.ofFloat(this.value, value);
		animator.setDuration(3000);
		animator.setTarget(this.value);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				LinearBar.this.value = (float) animation.getAnimatedValue();
			}
		});
		animator.start();
	}

	/**
	 * Multiplies by scaleFloat and truncates, e.g. 10 dp at a factor of 2.5 gives 25.
	 */
	private int dp2px(int dp) {
		return (int) (dp * scaleFloat);
	}
}
