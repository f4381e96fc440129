/*
 * Horizontal ruler picker: a drag or fling slides a row of tick marks under a fixed centre pointer
 * and changes an integer value kept between 0 and maxValue. Touch moves and Scroller frames both
 * add travel to pixelOffset. applyScrollOffset turns each whole unit of travel into a value
 * change, and snapToValue rounds the remainder when a gesture or fling ends. onDraw places ticks
 * from value plus the leftover pixelOffset, so the two fields together give the on-screen
 * position. Each change is reported to the listener, scaled by step.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class TuneWheel extends View {

	private static final int[] gradientColors = { 0xFFFF9900, 0xFFFFFFFF, 0xFFFF9900 };
	private static final int strokeColor = Color.parseColor("#FFFF9900");

	private int lastTouchX;
	private Scroller scroller;
	private VelocityTracker velocityTracker;

	private int pixelOffset; // 滚动条已经偏移的像素

	private int maxValue = 200;
	private int value = 50;

	/**
	 * Multiplied by density wherever it is used, so one unit is unitSpacing·density pixels; at
	 * density 2 that is 80 px, the figure used in the examples below.
	 */
	private int unitSpacing = 40; // 每个单位间隔（dp）
	private int viewWidth, viewHeight;
	/**
	 * Selects how ticks are labelled and how value is reported; only 1, 2 and 10 have cases, and
	 * ticks are drawn only at multiples of it.
	 */
	private int step = 1;

	private ValueListener listener;
	private float density;
	private int minFlingVelocity;


	public TuneWheel(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(getContext());

		density = getContext().getResources().getDisplayMetrics().density;
		minFlingVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();

		// Bottom padding stays 0; the left and right padding bound where onDraw may place ticks.
		setPadding((int) (4 * density), (int) (4 * density), (int) (4 * density), 0);
		GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				gradientColors);
		background.setCornerRadius(6 * density);
		background.setStroke((int) (4 * density), strokeColor);
		setBackgroundDrawable(background);

	}


	/**
	 * Gives the left edge for a label under tick x: values under 20 shift by half a label width,
	 * larger ones by a full width, since labelWidth·2/2 equals labelWidth. With x 100 and width
	 * 10, value 25 gives 90.
	 */
	private static float centerLabelX(int value, float x, float labelWidth) {
		return (value < 20) ? (x - labelWidth / 2) : (x - labelWidth * 2 / 2);
	}

	// 根据滚动条移动的像素,计算当前的数字
	private void applyScrollOffset() {
		// Integer conversion truncates toward zero, so only whole units move the value: 170 px at
		// 80 px per unit gives 2 and leaves 10 px; −170 gives −2 and leaves −10.
		int offset = (int) (pixelOffset / (unitSpacing * density));
		if (Math.abs(offset) > 0) {
			value += offset;
			pixelOffset -= (offset * unitSpacing) * density;
			// Reaching either end clamps the value, drops the leftover pixels and stops any fling
			// so it can't keep pushing past the limit.
			if (value <= 0 || value > maxValue) {
				value = (value <= 0) ? 0 : maxValue;
				pixelOffset = 0;
				scroller.forceFinished(true);
			}
			notifyValueChanged();
		}
		// Redraws even when no whole unit passed, so the ticks follow sub-unit movement.
		postInvalidate();
	}

	private void snapToValue() {
		// Rounds rather than truncates the leftover: 50 px at 80 px per unit adds 1, 30 px adds
		// nothing.
		value += Math.round((pixelOffset / (unitSpacing * density)));
		value = (value <= 0) ? 0 : value;
		value = (value > maxValue) ? maxValue : value;
		// Zeroing lastTouchX matches the fling that onTouchEvent may start at x 0 right after
		// this, so computeScroll's first delta is measured from 0.
		lastTouchX = pixelOffset = 0;
		notifyValueChanged();
		postInvalidate();
	}

	private void notifyValueChanged() {
		if (listener != null) {
			// A step of 2 reports half the stored value, 25.0 for 50; a step other than 1, 2 or 10
			// sends nothing.
			switch (step) {
				case 1:
					listener.onValueChanged(value);
					break;
				case 2:
					listener.onValueChanged(value / 2f);
					break;
				case 10:
					listener.onValueChanged(value);
					break;
			}
		}
	}

	public final float getValue() {
		return value;
	}

	/**
	 * Sets the value directly, without clamping or notifying the listener, and leaves pixelOffset
	 * as it is.
	 */
	public final void setRange(int selected, int maxValue) {
		this.value = selected;
		this.maxValue = maxValue;
		postInvalidate();
	}

	public final void setListener(ValueListener listener) {
		this.listener = listener;
	}

	// 在进行滚动的时候处理
	@Override
	public void computeScroll() {
		super.computeScroll();

		// While a fling runs, each frame's Scroller x change is fed in like a finger move; the
		// frame that reaches the final x snaps to a whole value.
		if (scroller.computeScrollOffset()) {
			if (scroller.getCurrX() == scroller.getFinalX()) {
				snapToValue();
			} else {
				int currentX = scroller.getCurrX();
				// A rightward fling raises currX, so pixelOffset falls and the value decreases,
				// the same direction as dragging right.
				pixelOffset += (lastTouchX - currentX);
				applyScrollOffset();
				lastTouchX = currentX;
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.save();

		// Draw reel
		Paint linePaint = new Paint();
		linePaint.setStrokeWidth(2);
		linePaint.setColor(Color.BLACK);
		TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
		textPaint.setTextSize(18 * density);
		int lastX = viewWidth;

		float textWidth = Layout.getDesiredWidth("0", textPaint);

		int scrollDelta = 0;
		int minutes = 1;
		// Each pass draws the tick minutes−1 units right of centre and the one the same distance
		// left; scrollDelta grows two units per pass and the loop stops past four view widths. At
		// width 400 and 80 px per unit that is 11 passes, reaching 800 px each side, with ticks
		// outside the padding skipped.
		while (scrollDelta <= lastX * 4) {

			int nameLength = String.valueOf(value + minutes - 1).length();

			float lineX = (lastX / 2 - pixelOffset + ((minutes - 1) * unitSpacing * density));
			if (lineX + getPaddingRight() < viewWidth) {
				// Ticks appear only at multiples of step and within 0..maxValue.
				if ((value + minutes - 1) % step == 0 && value + minutes - 1 <= maxValue) {
					canvas.drawLine(lineX, getPaddingTop(), lineX, 30 * density, linePaint);
					switch (step) {
						case 1:
							canvas.drawText(String.valueOf(value + minutes - 1),
									centerLabelX(value + minutes - 1, lineX, textWidth), getHeight() - textWidth,
									textPaint);
							break;
						case 2:
							canvas.drawText(String.valueOf((value + minutes - 1) / 2),
									centerLabelX(value + minutes - 1, lineX, textWidth), getHeight() - textWidth,
									textPaint);
							break;
						case 10:
							// Step 10 centres the label from its digit count instead of using
							// centerLabelX.
							canvas.drawText(String.valueOf(value + minutes - 1), lineX - (nameLength * textWidth) / 2, getHeight() - textWidth, textPaint);
							break;
					}
				}
			}

			lineX = (lastX / 2 - pixelOffset - ((minutes - 1) * unitSpacing * density));
			if (lineX > getPaddingLeft()) {
				if ((value - minutes + 1) % step == 0 && value - minutes + 1 >= 0) {
					canvas.drawLine(lineX, getPaddingTop(), lineX, 30 * density, linePaint);
					switch (step) {
						case 1:
							canvas.drawText(String.valueOf(value - minutes + 1),
									centerLabelX(value - minutes + 1, lineX, textWidth), getHeight() - textWidth,
									textPaint);
							break;
						case 2:
							canvas.drawText(String.valueOf((value - minutes + 1) / 2),
									centerLabelX(value - minutes + 1, lineX, textWidth), getHeight() - textWidth,
									textPaint);
							break;
						case 10:
							canvas.drawText(String.valueOf(value - minutes + 1), lineX - (nameLength * textWidth) / 2, getHeight() - textWidth, textPaint);
							break;
					}
				}
			}
			scrollDelta += unitSpacing * 2 * density;
			minutes++;

		}
		canvas.restore();

		// Draw pointer
		canvas.save();
		Paint glow = new Paint();
		glow.setStrokeWidth(3);
		glow.setColor(0xFFFFFF00);

		final int DecoratorHeight = 10;
		canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, viewHeight, glow);
		glow = new Paint();
		glow.setColor(0xFFFFFF00);
		glow.setStrokeWidth(10);
		canvas.drawLine(viewWidth / 2, 0, viewWidth / 2, DecoratorHeight, glow);
		canvas.drawLine(viewWidth / 2, viewHeight - DecoratorHeight, viewWidth / 2, viewHeight,
				glow);

		Paint glowStimulus = new Paint();
		glowStimulus.setStrokeWidth(6);
		glowStimulus.setColor(Color.parseColor("#66999999"));
		canvas.drawLine(viewWidth / 2 + 12, 0, viewWidth / 2 + 12, viewHeight, glowStimulus);

		canvas.restore();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// Cached for onDraw; both stay 0 until the first layout.
		viewWidth = getWidth();
		viewHeight = getHeight();
		super.onLayout(changed, left, top, right, bottom);
	}

	// 处理触摸事件
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		final int action = event.getAction();
		final int currentX = (int) event.getX();

		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}

		velocityTracker.addMovement(event);

		switch (action) {
		case MotionEvent.ACTION_DOWN:
			// A new touch stops any fling and starts from the value as it stands, dropping any
			// sub-unit offset.
			scroller.forceFinished(true);
			lastTouchX = currentX;
			pixelOffset = 0;
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			snapToValue();
			// Velocity is in pixels per second; only one faster than the platform's minimum fling
			// velocity starts the Scroller, which computeScroll then follows.
			velocityTracker.computeCurrentVelocity(1000);
			float specificVelocity = velocityTracker.getXVelocity();
			if (Math.abs(specificVelocity) > minFlingVelocity) {
				scroller.fling(0, 0, (int) specificVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE,
						0, 0);
			}
			// Returns before lastTouchX is updated, so the 0 set by snapToValue stays as the
			// fling's starting point.
			return false;
		case MotionEvent.ACTION_MOVE:
			// Dragging left gives a positive delta and raises the value.
			pixelOffset += (lastTouchX - currentX);
			applyScrollOffset();

			break;
		}
		lastTouchX = currentX;
		return true;
	}
}
