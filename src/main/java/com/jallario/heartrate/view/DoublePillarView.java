/*
 * Draws two vertical bars side by side around the horizontal center, one for a high reading and
 * one for a low reading, each labeled with its whole-number value. Both values are mapped onto a
 * progress from 0 to 100 using min and max, and onDraw turns that progress into a bar height.
 * setValue applies new values at once. runAnimate grows both bars from zero, with value animators
 * that update progress and request redraws. setMin and setMax must be called before values are
 * set, since progress is computed when a value arrives.
 */
package com.jallario.heartrate.view;

import android.animation.FloatEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.DeviceInfoUtil;

/***
 * A View display the diff value by pillar
 * 
 * 
 */
public class DoublePillarView extends View {
	private String TAG = getClass().getSimpleName();
	Context context;
	// The min value, and the max value
	float min, max;

	// Pillar instance
	int pillarColor;
	float pillarWidth;

	// Text size, and text color
	float textSize;
	int textColor;

	// The axis offset
	float axisOffset;
	private int mWidth;
	private int mHeight;
	private Paint mPaint;
	private Paint mTextPaint;
	/**
	 * Sentinel pair: when both readings equal these zeros, setValue hides the view and keeps the
	 * old values and progress.
	 */
	float invalidHigh = 0;
	float invalidLow = 0;
	// progress for the two pillar
	float progressH, progressL;
	/**
	 * Start at -1 so restartAnimate does nothing until runAnimate has stored a positive progress
	 * for both bars.
	 */
	private float mLastProgressHigh = -1;
	private float mLastProgressLow = -1;
	private float highValue;
	private float lowValue;
	// Animator for the two pillar
	private ValueAnimator mAnimatorHigh;
	private ValueAnimator mAnimatorLow;

	public DoublePillarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initAttrs(context, attrs, defStyleAttr);
		this.context=context;
	}

	public DoublePillarView(Context context) {
		this(context, null);
	}

	public DoublePillarView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	private void initAttrs(Context context, AttributeSet attrs, int defStyleAttr) {
		TypedArray array = null;

		try {
			array = context.obtainStyledAttributes(attrs, R.styleable.DoublePillarView);
			// Attributes are read by index 0 to 4 of the DoublePillarView styleable: axis offset,
			// pillar color, text color, text size and pillar width. The numeric defaults are raw
			// pixels.
			pillarColor = array.getColor(1, getResources()
					.getColor(android.R.color.darker_gray));
			textSize = array.getDimension(3, 14);
			textColor = array.getColor(2, getResources()
					.getColor(android.R.color.black));
			pillarWidth = array.getDimension(4, 6);
			axisOffset = array.getDimension(0, 6);
		} finally {
			array.recycle();
		}

	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);

		mWidth = getMeasuredWidth();
		mHeight = getMeasuredHeight();
		// Paints are recreated on each layout, so text color and size changed by setters reach the
		// labels only after the next layout; pillar color and width are reapplied in onDraw
		// itself.
		initValue();
		setupPaint();
		setupTextPaint();

	}

	private void initClickListener() {
		// 不需要
	}

	private void initValue() {
		// 不需要
	}

	public float getMin() {
		return min;
	}

	public void setMin(float min) {
		this.min = min;
	}

	public float getMax() {
		return max;
	}

	public void setMax(float max) {
		this.max = max;
	}

	private void setHighValue(float highValue) {
		this.highValue = highValue;
	}

	private void setLowValue(float lowValue) {
		this.lowValue = lowValue;
	}

	private void setupPaint() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setColor(pillarColor);
		// 空心
		mPaint.setStyle(Paint.Style.STROKE);
		// 设置画笔宽度
		mPaint.setStrokeWidth(pillarWidth);
	}

	private void setupTextPaint(){
		mTextPaint = new Paint();
		mTextPaint.setAntiAlias(true);
		mTextPaint.setColor(textColor);
		mTextPaint.setTextSize(textSize);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// 柱子的最大长度
		float startYHigh = mHeight * 7 / 10;
		float startYLow = mHeight * 7 / 10;
		float endYHigh = mHeight * 7 / 10 + mHeight * 3 / 20;
		float endYLow = mHeight * 3 / 20 + mHeight * 7 / 10;
		// The high bar sits axisOffset left of center and the low bar axisOffset right; mWidth / 2
		// is also integer division, so a width of 201 centers on 100.
		float startXHigh = mWidth / 2 - axisOffset;
		float startXLow = mWidth / 2 + axisOffset;

		float endXHigh = mWidth / 2 - axisOffset;
		float yHigh = endYHigh-(progressH*startYHigh/100);//in view,the more high,the more smaller.
		float yLow = endYLow-(startYLow*progressL/100);

		mPaint.setStrokeJoin(Paint.Join.MITER);
		mPaint.setStrokeCap(Paint.Cap.BUTT);
		mPaint.setStrokeWidth(pillarWidth);
	
		mPaint.setColor(pillarColor);
		// 高值柱
		canvas.drawLine(startXHigh, endYHigh, endXHigh, yHigh, mPaint);
		// 低值柱
		canvas.drawLine(startXLow, endYLow, startXLow, yLow, mPaint);
	
		//画数值
		mPaint.setDither(true);
		mPaint.setStrokeJoin(Paint.Join.BEVEL);
		mPaint.setStrokeCap(Paint.Cap.ROUND);
		mPaint.setStrokeWidth(textSize);
		mPaint.setColor(textColor);
		
		String highValueTxt = "" + (int) highValue;
		Rect firstRect = new Rect();
		// Four density-scaled units of padding: the high label's baseline is its text height plus
		// this from the top, and the low label's baseline is this far above the bottom.
		int paddingTxt = (int)(DeviceInfoUtil.getDeviceDpiScale(context)*4);
		mTextPaint.getTextBounds(highValueTxt, 0, highValueTxt.length(), firstRect);
		canvas.drawText(highValueTxt, startXHigh - firstRect.width()/2 , firstRect.height() + paddingTxt, mTextPaint);
		String lowValueStr = "" + (int) lowValue;
		Rect secondRect = new Rect();
		mTextPaint.getTextBounds(lowValueStr, 0, lowValueStr.length(), secondRect);
		canvas.drawText(lowValueStr, startXLow-secondRect.width()/2, mHeight - paddingTxt, mTextPaint);
	}

	/**
	 * 重新执行上次的动画
	 */
	private void restartAnimate() {
		// Both stored progress values must be positive; the bars then drop to zero and runAnimate
		// is called with the stored pair.
		if (mLastProgressHigh > 0 && mLastProgressLow > 0) {
			cancelAnimate();
			setProgressHigh(0);
			setProgressLow(0);
			runAnimate(mLastProgressHigh, mLastProgressLow);
		}

	}

	/**
	 * @param high
	 *            the first high
	 * @param low
	 *            the second low
	 */
	public void setValue(float high, float low) {
		if (high == invalidHigh && low == invalidLow) {
			setVisibility(View.INVISIBLE);
			return;
		}
		// Out-of-range readings only hide the view. Unlike the zero pair, they are still stored,
		// and their progress comes out as 100 or 0.
		if (high >= max || low <= min) {
			setVisibility(View.INVISIBLE);
		} else {
			setVisibility(View.VISIBLE);
		}

		// Set according value with high
		setHighValue(high);
		// set according value with low
		setLowValue(low);
		// calculate mProgress by changed value
		final float progressHigh = fromValueToProgress(high);
		final float progressLow = fromValueToProgress(low);

		// Sets progress directly with no animation; an animator from runAnimate that is still
		// running keeps overwriting these on its next update.
		setProgressHigh(progressHigh);
		setProgressLow(progressLow);
		// 强制重新绘制该View
		postInvalidate();
	}

	private void setProgressHigh(float progress) {
		this.progressH = progress;
	}

	private void setProgressLow(float progress) {
		this.progressL = progress;
	}

	/**
	 * Runs the pillar animation
	 * 
	 * @param high
	 *            the first high
	 * @param low
	 *            the second low
	 */
	public void runAnimate(final float high, final float low) {
		setHighValue(high);
		setLowValue(low);
		// calculate mProgress by changed value
		final float progressHigh = fromValueToProgress(high);
		final float progressLow = fromValueToProgress(low);
		// Running animators are cancelled before the new pair replaces them, so two sets never
		// write progress at once.
		cancelAnimate();

		mLastProgressHigh = progressHigh;
		mLastProgressLow = progressLow;

		mAnimatorHigh = ValueAnimator.ofObject(new FloatEvaluator(), 0, progressHigh);
		mAnimatorLow = ValueAnimator.ofObject(new FloatEvaluator(), 0, progressLow);
		// 添 加 插 值 器
		mAnimatorHigh.setInterpolator(new AccelerateDecelerateInterpolator());
		mAnimatorLow.setInterpolator(new AccelerateDecelerateInterpolator());
		// 添加动画监听
		mAnimatorHigh.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				setProgressHigh(value);
				postInvalidate();
			}
		});

		mAnimatorLow.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				float value = (Float) animation.getAnimatedValue();
				setProgressLow(value);
				postInvalidate();
			}
		});

		// 设置动画总时长
		mAnimatorHigh.setDuration((long) (progressHigh * 20));
		mAnimatorLow.setDuration((long) (progressLow * 20));
		mAnimatorHigh.start();
		mAnimatorLow.start();

	}

	/**
	 * 计算出传入值占总值的比值，根据比值计算进度
	 * 
	 * @param currentValue
	 * @return
	 */
	float fromValueToProgress(float currentValue) {
		// Example with min 60 and max 120: 90 gives (90 - 60) × 100 / 60 = 50, 130 gives 100 and
		// 40 gives 0. max must exceed min; when the two are equal, a value equal to both gives 0 /
		// 0, which is NaN in float arithmetic.
		if (currentValue > max) {
			return 100;
		} else if (currentValue < min) {
			return 0;
		}

		return (currentValue - min) * 100 / (max - min);
	}

	/**
	 * 取消动画
	 */
	public void cancelAnimate() {
		// cancel leaves progress at the last animated value, so the bars stay partly drawn until
		// new values are set.
		if (mAnimatorHigh != null && mAnimatorHigh.isRunning()) {
			mAnimatorHigh.cancel();
		}
		if (mAnimatorLow != null && mAnimatorLow.isRunning()) {
			mAnimatorLow.cancel();
		}

	}

	public int getPillarColor() {
		return pillarColor;
	}

	/**
	 * These setters store the field only and do not invalidate, so a change shows on the next draw
	 * or layout.
	 */
	public void setPillarColor(int pillarColor) {
		this.pillarColor = pillarColor;
	}

	public float getTextSize() {
		return textSize;
	}

	public void setTextSize(float textSize) {
		this.textSize = textSize;
	}

	public int getTextColor() {
		return textColor;
	}

	public void setTextColor(int textColor) {
		this.textColor = textColor;
	}

	public float getPillarWidth() {
		return pillarWidth;
	}

	public void setPillarWidth(float pillarWidth) {
		this.pillarWidth = pillarWidth;
	}

	public float getAxisOffset() {
		return axisOffset;
	}

	public void setAxisOffset(float axisOffset) {
		this.axisOffset = axisOffset;
	}

}
