/*
 * Draws a horizontal progress track: a gray line across the vertical middle of the view, then a
 * colored segment over the range min to max, round markers at its ends, and labelled ticks at the
 * values in divideList. The three-argument constructor reads sizes and colors from XML attributes.
 * initPaint then builds the Paints from those sizes, and setTextSize and setRoundWidth rebuild
 * them after a change. setProgress clamps the value and posts a redraw. onDraw turns values into
 * whole percentages of the width and asks setPaintColor to pick the segment color from index_type,
 * progress and startX.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.jallario.heartrate.R;

import java.util.ArrayList;
import java.util.List;

/**
 * This class shows the process in a line style.
 */

public class LineProgressBar extends View {

	/**
	 * normal color.
	 */
	private int colorNormal = Color.parseColor("#1fbd8f");

	/**
	 * high color.
	 */
	private int colorHigh = Color.parseColor("#ff6058");

	/**
	 * low color.
	 */
	private int colorLow = Color.parseColor("#feb858");

	/**
	 * good color.
	 */
	private int colorGood = Color.parseColor("#82c8fb");

	private int colorMed = Color.parseColor("#fa9b61");

	/**
	 * bad color.
	 */
	private int colorBad = Color.parseColor("#fd7a88");

	/**
	 * color mode: 1 normal, 2 high, 3 low.
	 */
	private int colorMode = 0;

	/** 描边. */
	public static final int STROKE = 0;

	/**
	 * style: FILL.
	 */
	public static final int FILL = 1;

	/**
	 * Bitmap Resource.
	 */
	private int bitmapResource;

	/**
	 * index_type for measure result.
	 */
	public int index_type;

	/**
	 * Paint
	 */
	private Paint paint;

	/**
	 * Paint
	 */
	private Paint bgPaint;

	/**
	 * Paint
	 */
	private Paint scalePaint;

	/**
	 * Paint
	 */
	private Paint textPaint;

	/**
	 * Paint
	 */
	private Paint cyclePaint;

	/**
	 * Paint
	 */
	private Paint cycleInnerPaint;

	/**
	 * the round color.
	 */
	private int roundColor;

	/**
	 * the round progress color
	 */
	private int roundProgressColor;

	/**
	 * size of the text.
	 */
	private float textSize;

	/**
	 * text color
	 */
	private int textColor;

	/**
	 * the width of the round line
	 */
	private float roundWidth;

	/**
	 * max progress
	 */
	private int max;

	/**
	 * min progress.
	 */
	private int min;

	/**
	 * Present progress
	 */
	private double progress = 0.0;

	/**
	 * text is displayable or not.
	 */
	private boolean textIsDisplayable;

	/**
	 * Values at which drawScale draws a tick and a numeric label; setDivideList replaces the whole
	 * list.
	 */
	private List<Integer> divideList = new ArrayList<Integer>();

	private int multiple = 1;

	/**
	 * style mode.
	 */
	private int style;

	/**
	 * Reads no XML attributes, so roundWidth and textSize keep their zero defaults when initPaint
	 * builds the Paints.
	 */
	public LineProgressBar(Context context) {
		super(context, null);
		initPaint();
	}

	/**
	 * Attributes are read by their position in the RoundProgressBar styleable array, with
	 * fallbacks of 15 dp text, a 12 dp line width and max 100.
	 */
	public LineProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// obtain the parameters that defined by the user
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs,
				R.styleable.RoundProgressBar);

		// get the color of the circle
		roundColor = mTypedArray.getColor(1,
				Color.BLUE);
		// get the color of the circle progress
		roundProgressColor = mTypedArray.getColor(
				2,
				Color.parseColor("#74c3fb"));
		// get the color of the text
		textColor = mTypedArray.getColor(5,
				Color.GREEN);
		// get the of size of the text
		textSize = mTypedArray.getDimension(7,
				dp2px(15));
		// get the round width of the circle
		roundWidth = mTypedArray.getDimension(3,
				dp2px(12));
		// get the max
		max = mTypedArray.getInteger(0, 100);
		// get the text is or not displayable.
		textIsDisplayable = mTypedArray.getBoolean(
				6, true);
		// get the style mode
		style = mTypedArray.getInt(4, 0);

		// initPaint must run after the fields above are set, because it reads roundWidth and
		// textSize.
		mTypedArray.recycle();
		initPaint();
	}

	public LineProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * initial paint.
	 */
	private void initPaint() {
		// Every call makes new Paints, so paint and cyclePaint have no color until setPaintColor
		// runs in the next onDraw.
		paint = new Paint();
		bgPaint = new Paint();
		cyclePaint = new Paint();
		cycleInnerPaint = new Paint();
		textPaint = new Paint();
		scalePaint = new Paint();
		// The track, progress line and tick lines share roundWidth, and the end-marker radii in
		// onDraw derive from this stroke width.
		paint.setStrokeWidth(getRoundWidth());
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		bgPaint.setStrokeWidth(getRoundWidth());
		bgPaint.setAntiAlias(true);
		bgPaint.setColor(getResources().getColor(R.color.content_gray));
		bgPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		scalePaint.setStrokeWidth(getRoundWidth());
		scalePaint.setAntiAlias(true);
		scalePaint.setColor(getResources().getColor(R.color.scaleColor));
		scalePaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setTextSize(getTextSize());
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setColor(getResources().getColor(R.color.scaleColor));

		cyclePaint.setAntiAlias(true);
		cyclePaint.setStyle(Paint.Style.FILL_AND_STROKE);

		cycleInnerPaint.setColor(getResources().getColor(R.color.white));
		cycleInnerPaint.setAntiAlias(true);
		cycleInnerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	/**
	 * draw the bar.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int viewWidth = this.getWidth();
		int viewHeight = this.getHeight();
		// Positions are in whole percent, e.g. min 0, max 100, progress 45 and width 300 give apro
		// 45 and a segment end at 45*300/100 = 135 px.
		int diffprogress = max - min;
		double normalprogress = progress - min;

		// Integer division happens before the float widening, so an odd height rounds the centre
		// line down.
		float bgline = viewHeight / 2;
		float stopX = viewWidth;
		canvas.drawLine(0, bgline, stopX, bgline, bgPaint);

		int width = viewWidth;
		// startX uses the same mapping as progress, so it must be given in the same units and
		// range.
		int startApro = (int) (((float) startX - min) / diffprogress * 100f);
		int apro = (int) (((float) normalprogress / diffprogress) * 100f);
		setPaintColor();

		// A positive startX draws a segment between two markers, from startX to progress;
		// otherwise the segment starts at the left edge and has one marker.
		if (startX > 0) {
			// Integer arithmetic: startApro 20 on a 300 px width gives 60.
			float startLeft = startApro * width / 100;
			float left = apro * width / 100;
			canvas.drawLine(startLeft, bgline, left, bgline, paint);
			canvas.drawCircle(startLeft, bgline, paint.getStrokeWidth() / 2f, cyclePaint);
			canvas.drawCircle(left, bgline, paint.getStrokeWidth() / 2f, cyclePaint);

			// Ticks are drawn between the colored circles and the white inner circles, so the
			// markers end up as rings on top of the ticks.
			drawScale(canvas, diffprogress, viewHeight);

			// White discs of radius strokeWidth/2.8 cover the centres of the larger colored
			// circles drawn above.
			canvas.drawCircle(startLeft, bgline, (float) (paint.getStrokeWidth() / 2.8), cycleInnerPaint);
			canvas.drawCircle(left, bgline, (float) (paint.getStrokeWidth() / 2.8), cycleInnerPaint);
		} else {
			float left = apro * width / 100;
			canvas.drawLine(0, bgline, left, bgline, paint);
			canvas.drawCircle(left, bgline, paint.getStrokeWidth() / 2f, cyclePaint);
			drawScale(canvas, diffprogress, viewHeight);
			canvas.drawCircle(left, bgline, (float) (paint.getStrokeWidth() / 2.8), cycleInnerPaint);
		}

	}

	/**
	 * draw scale for the view.
	 * 
	 * @param canvas
	 * @param diffprogress
	 * @param viewHeight
	 */
	private void drawScale(Canvas canvas, int diffprogress, int viewHeight) {

		for (int divide : divideList) {
			// Every tick sits on the vertical centre line.
			int scaleWidth = viewHeight / 2;
			// Turns the tick value into whole percent of the range, as onDraw does for progress.
			int scalePer = (int) (((float) (divide - min) / diffprogress) * 100f);
			// Each tick is a short segment ending at scalePer percent of the width and starting
			// 0.7 percent before it.
			canvas.drawLine((float) (getWidth() * (scalePer - 0.7) / 100), scaleWidth, getWidth() * scalePer / 100,
					scaleWidth, scalePaint);

			String str = divide + "";
			String text = "" + str;
			float textLen = paint.measureText(text, 0, text.length());
			float topY = paint.descent();
			float baseLine = paint.ascent();
			// The label for max is moved left by its width so it stays inside the right edge, the
			// label for min is moved right by its width, and other labels are centred. All
			// baselines sit two stroke widths below the centre line.
			if (divide == max) {
				canvas.drawText(divide + "", getWidth() * (scalePer - 1) / 100 - textLen,
						scaleWidth + paint.getStrokeWidth() * 2f, textPaint);
			} else if (divide == min) {
				canvas.drawText(divide + "", getWidth() * (scalePer - 1) / 100 + textLen,
						scaleWidth + paint.getStrokeWidth() * 2f, textPaint);
			} else {
				canvas.drawText(divide + "", getWidth() * (scalePer - 1) / 100 - textLen / 2,
						scaleWidth + paint.getStrokeWidth() * 2f, textPaint);
			}
		}
	}

	/**
	 * The start of the segment, in progress units; zero or less means onDraw draws from the left
	 * edge.
	 */
	private int startX;

	/**
	 * Selects which threshold table setPaintColor applies.
	 */
	public int getIndex_type() {
		return index_type;
	}

	public void setIndex_type(int indexType) {
		index_type = indexType;
	}

	/**
	 * @return 最大进度
	 */
	public synchronized int getMax() {
		return max;
	}

	/**
	 * Sets both range ends used by onDraw, rejecting negatives; it does not trigger a redraw.
	 */
	public synchronized void setSection(int max, int min) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		if (min < 0) {
			throw new IllegalArgumentException("min not less than 0");
		}
		this.max = max;
		this.min = min;
	}

	/**
	 * 设置进度的最大值
	 * 
	 * @param max
	 */
	public synchronized void setMax(int max) {
		if (max < 0) {
			throw new IllegalArgumentException("max not less than 0");
		}
		this.max = max;
	}

	/**
	 * 获取进度 需要同步
	 * 
	 * @return
	 */
	public synchronized double getProgress() {
		return progress;
	}

	/**
	 * 设置进度，此为线程安全控件，由于考虑多线的问题，需要同步 刷新界面调用postInvalidate()能在非UI线程刷新
	 * 
	 * @param progress
	 */
	public synchronized void setProgress(double progress) {
		// Out-of-range values are clamped, e.g. with min 40 and max 180, 200 becomes 180 and 20
		// becomes 40; postInvalidate lets callers off the UI thread trigger the redraw.
		if (progress < 0) {
			throw new IllegalArgumentException("progress not less than 0");
		}
		if (progress < min) {
			progress = min;
		}
		if (progress > max) {
			progress = max;
		}
		if (progress <= max) {
			this.progress = progress;
			postInvalidate();
		}

	}

	/**
	 * @return the startX
	 */
	public int getStartX() {
		return startX;
	}

	/**
	 * @param startX
	 *            the startX to set
	 */
	public void setStartX(int startX) {
		this.startX = startX;
	}

	/**
	 * 获取进度条的颜色
	 * 
	 * @return
	 */
	public int getCricleColor() {
		return roundColor;
	}

	/**
	 * 设置进度条的颜色
	 * 
	 * @param cricleColor
	 */
	public void setCricleColor(int cricleColor) {
		roundColor = cricleColor;
	}

	/**
	 * 获取进度条的进度颜色
	 * 
	 * @return
	 */
	public int getCricleProgressColor() {
		return roundProgressColor;
	}

	/**
	 * 设置进度条进度的颜色
	 * 
	 * @param cricleProgressColor
	 */
	public void setCricleProgressColor(int cricleProgressColor) {
		roundProgressColor = cricleProgressColor;
	}

	/**
	 * 获取进度文字的颜色
	 * 
	 * @return
	 */
	public int getTextColor() {
		return textColor;
	}

	/**
	 * 设置进度文字颜色
	 * 
	 * @param textColor
	 */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	/**
	 * 获取进度文字大小
	 * 
	 * @return
	 */
	public float getTextSize() {
		return textSize;
	}

	/**
	 * 设置进度文字大小
	 * 
	 * @param textSize
	 */
	public void setTextSize(float textSize) {
		// The argument is taken as dp with its fraction dropped, and the Paints are rebuilt so the
		// new size takes effect.
		this.textSize = dp2px((int) textSize);
		initPaint();
	}

	/**
	 * 获取圆环的宽度
	 * 
	 * @return
	 */
	public float getRoundWidth() {
		return roundWidth;
	}

	/**
	 * 设置圆环的宽度
	 * 
	 * @param roundWidth
	 */
	public void setRoundWidth(float roundWidth) {
		// Same dp conversion as setTextSize; rebuilding the Paints applies the new line width.
		this.roundWidth = dp2px((int) roundWidth);
		initPaint();
	}

	/**
	 * Divide List of the scale.
	 * 
	 * @param list
	 */
	public void setDivideList(List<Integer> list) {
		// Elements are copied into the view's own list, so later changes to the caller's list
		// don't move the ticks.
		divideList.clear();
		divideList.addAll(list);
	}

	public void setMutiple(int multiple) {
		this.multiple = multiple;
	}

	/**
	 * Modes 1 to 3 set roundColor and bitmapResource; any other mode only stores the number.
	 */
	public void setColorMode(int mode) {
		colorMode = mode;
		switch (colorMode) {
		case 1:
			roundColor = colorNormal;
			bitmapResource = R.drawable.res_nor;
			break;

		case 2:
			roundColor = colorHigh;
			bitmapResource = R.drawable.res_high;
			break;

		case 3:
			roundColor = colorLow;
			bitmapResource = R.drawable.res_low;
			break;

		}
	}

	/**
	 * set color.
	 */
	private void setPaintColor() {
		// Index types other than 1, 3, 4 and 5 keep this default.
		int colorResult = R.color.light_green;
		switch (index_type) {
		case 1:
			// For type 1, progress 75 stays light_green, 95 becomes color_result_pi, and 0 is
			// light_green because the first test needs a value above 0.
			if (getProgress() > 0 && getProgress() < 60) {
				colorResult = R.color.color_result_breath;
			} else {
				colorResult = R.color.light_green;
			}

			if ((getProgress() >= 60 && getProgress() <= 90)) {
				colorResult = R.color.light_green;
			}
			if (getProgress() > 90) {
				colorResult = R.color.color_result_pi;
			}
			break;
		case 3:
			// Type 3 also weighs startX, e.g. progress 100 with startX 70 ends light_green, while
			// startX 95 turns it color_result_pi.
			if ((getProgress() > 0 && getProgress() < 90) || (getStartX() > 0 && getStartX() < 60)) {
				colorResult = R.color.color_result_breath;
			} else {
				colorResult = R.color.light_green;
			}

			if ((getProgress() >= 90 && getProgress() <= 140) && (getStartX() >= 60 && getStartX() < 90)) {
				colorResult = R.color.light_green;
			}
			if (getProgress() > 140 || getStartX() >= 90) {
				colorResult = R.color.color_result_pi;
			}
			break;
		case 4:
			if ((getProgress() > 0 && getProgress() < 12)) {
				colorResult = R.color.color_result_breath;
			} else {
				colorResult = R.color.light_green;
			}

			if ((getProgress() >= 12 && getProgress() <= 20)) {
				colorResult = R.color.light_green;
			}
			if (getProgress() > 20) {
				colorResult = R.color.color_result_pi;
			}
			break;
		case 5:
			// Type 5 uses color_result_breath only for values above 0 up to 2, and light_green
			// otherwise.
			if (getProgress() > 0 && getProgress() <= 2) {
				colorResult = R.color.color_result_breath;
			} else {
				colorResult = R.color.light_green;
			}

			if ((getProgress() > 2)) {
				colorResult = R.color.light_green;
			}
			break;

		}
		// The line and the colored end circles always share one color.
		paint.setColor(getResources().getColor(colorResult));
		cyclePaint.setColor(getResources().getColor(colorResult));
	}

	/**
	 * converts dp to pixels
	 *
	 * @param dp
	 * @return
	 */
	protected int dp2px(int dp) {
		// Converts dp to pixels with the display density.
		return (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
