package com.jallario.heartrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.jallario.heartrate.R;

/**
 * Circular progress bar drawn either as an arc or as ticks.
 */
@SuppressWarnings("unused")
public class RoundProcessbar extends ProgressBar {
	/** Arc style */
	public static final int STYLE_ARC = 0;
	/** Tick style */
	public static final int STYLE_TICK = 1;
	/** Default border width (10dp) */
	final private int DEFAULT_LINEHEIGHT = dp2px(10);
	/** Default tick width (2dp) */
	final private int DEFAULT_mTickWidth = dp2px(2);
	/** Default radius (72dp) */
	final private int DEFAULT_mRadius = dp2px(72);
	/** Default color of the unfinished part */
	final private int DEFAULT_mUnmProgressColor = 0xffeaeaea;
	/** Default color of the finished part */
	final private int DEFAULT_mProgressColor = 0xffffff00;
	/** Default gap angle of the ring */
	final private int DEFAULT_OFFSETDEGREE = 60;
	/** Default degrees between two ticks */
	final private int DEFAULT_DENSITY = 4;
	/** Min tick density */
	final private int MIN_DENSITY = 2;
	/** Max tick density */
	final private int MAX_DENSITY = 8;
	/** Drawing style */
	private int mStylePogress = STYLE_TICK;
	/** Border width */
	private int mBoardWidth;
	/** Whether the background arc is drawn in tick style */
	private boolean mBgShow;
	/** Color of the unfinished part */
	private int mUnmProgressColor;
	/** Color of the finished part */
	private int mProgressColor;
	/** Tick width */
	private int mTickWidth;
	/** Degrees between two ticks */
	private int mTickDensity;
	/** Radius in px */
	private float mRadius;
	/** Background arc color */
	private int mArcbgColor;
	/** Gap angle of the ring */
	private int mDegree;
	/** Arc Paint */
	private Paint mArcPaint;
	/** Tick Paint */
	private Paint mLinePaint;
	Paint textPaint;
	Paint cycleInnerPaint;
	Paint scalePaint;
	/** Bounds of the arc */
	private RectF mArcRectf;
	float[] pos = new float[2];// end point of the progress arc; [0]: x [1]: y

	/**
	 * Callback that paints the middle of the ring. It receives an offscreen canvas of 2*mRadius
	 * square, the arc bounds, the ring center, the border width and the raw, unclamped progress.
	 */
	public interface OnCenterDraw {
		void draw(Canvas canvas, RectF rectF, float x, float y, float width, int progress);
	}

	private Bitmap mCenterBitmap;
	private Canvas mCenterCanvas;
	private OnCenterDraw mOnCenter;

	/**
	 * Sets a callback that draws the center content.
	 * 
	 * @param mOnCenter
	 */
	public void setOnCenterDraw(OnCenterDraw mOnCenter) {
		// Passing null turns center drawing off, since onDraw only draws it when the callback is
		// set.
		this.mOnCenter = mOnCenter;
	}

	public RoundProcessbar(Context context) {
		this(context, null);
	}

	public RoundProcessbar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProcessbar(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		// Attributes are read by index into the ArcProgress styleable array, so each number
		// follows that array's attribute order.
		TypedArray mTypedArray = getContext().obtainStyledAttributes(attrs, R.styleable.ArcProgress);
		mBoardWidth = mTypedArray.getDimensionPixelOffset(3, DEFAULT_LINEHEIGHT);
		mUnmProgressColor = mTypedArray.getColor(10, DEFAULT_mUnmProgressColor);
		mProgressColor = mTypedArray.getColor(5, DEFAULT_mProgressColor);
		mTickWidth = mTypedArray.getDimensionPixelOffset(9, DEFAULT_mTickWidth);
		mTickDensity = mTypedArray.getInt(8, DEFAULT_DENSITY);
		mRadius = mTypedArray.getDimensionPixelOffset(7, DEFAULT_mRadius);
		mArcbgColor = mTypedArray.getColor(1, DEFAULT_mUnmProgressColor);
		// Clamp the density
		mTickDensity = Math.max(Math.min(mTickDensity, MAX_DENSITY), MIN_DENSITY);
		// Background arc shown or not, false by default
		mBgShow = mTypedArray.getBoolean(2, false);
		mDegree = mTypedArray.getInt(4, DEFAULT_OFFSETDEGREE);
		// STYLE_ARC (0) draws a solid arc. Any other value falls to the tick branch.
		mStylePogress = mTypedArray.getInt(6, STYLE_TICK);
		// Round stroke caps
		boolean isAngleDrawStyle = mTypedArray.getBoolean(0, false);

		mArcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mArcPaint.setColor(mArcbgColor);
		if (isAngleDrawStyle) {
			mArcPaint.setStrokeCap(Paint.Cap.ROUND);
		}
		mArcPaint.setStrokeWidth(mBoardWidth);
		mArcPaint.setStyle(Paint.Style.STROKE);

		mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mLinePaint.setStrokeWidth(mTickWidth);

		textPaint = new Paint();
		textPaint.setColor(getResources().getColor(R.color.scaleColor));
		textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(dp2px(15));

		cycleInnerPaint = new Paint();
		cycleInnerPaint.setColor(getResources().getColor(R.color.white));
		cycleInnerPaint.setAntiAlias(true);
		cycleInnerPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		cycleInnerPaint.setStrokeWidth(dp2px(4));

		scalePaint = new Paint();
		scalePaint.setStrokeWidth(mBoardWidth);
		scalePaint.setAntiAlias(true);
		scalePaint.setColor(getResources().getColor(R.color.text_color_gray));
		scalePaint.setStyle(Paint.Style.FILL_AND_STROKE);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthModel = MeasureSpec.getMode(widthMeasureSpec);
		int heightModel = MeasureSpec.getMode(heightMeasureSpec);

		if (widthModel != MeasureSpec.EXACTLY) {
			// When not measured EXACTLY, size falls back to the radius. With mRadius 200 and
			// border 20 that gives 440 wide and 400 high.
			widthMeasureSpec = MeasureSpec.makeMeasureSpec((int) (2.0f * mRadius + mBoardWidth * 2), MeasureSpec.EXACTLY);
		}
		if (heightModel != MeasureSpec.EXACTLY) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (mRadius * 2.0f), MeasureSpec.EXACTLY);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		canvas.save();
		// Values at or below 60 are drawn as 61, so the fraction is never zero or negative. With
		// max 100 and progress 80, (80-60)/(100-60) = 0.5.
		int progress = (getProgress() > 60 ? getProgress() : 61);
		float progressValue = (progress - 60) * 1.0f / (getMax() - 60);
		// Center of the ring
		float borderX = mArcRectf.right / 2.0f + mBoardWidth / 2;
		float borderY = mArcRectf.right / 2.0f + mBoardWidth / 2;
		if (mOnCenter != null) {
			if (mCenterCanvas == null) {
				// Created once, on the first draw that has a callback, at 2*mRadius square. Later
				// radius changes do not resize it.
				mCenterBitmap = Bitmap.createBitmap((int) mRadius * 2, (int) mRadius * 2, Bitmap.Config.ARGB_8888);
				mCenterCanvas = new Canvas(mCenterBitmap);
			}
			// Cleared every frame so the callback's earlier drawing does not pile up.
			mCenterCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
			mOnCenter.draw(mCenterCanvas, mArcRectf, borderX, borderY, mBoardWidth, getProgress());
			canvas.drawBitmap(mCenterBitmap, 0, 0, null);
		}
		// The arc starts at 90 + half the gap, measured clockwise from three o'clock, which
		// centers the gap at the bottom. A 60 degree gap gives a start of 120 and a sweep of 300.
		int lineDegree = mDegree / 2;
		// With a 60 degree gap and density 4 that is 300/4 = 75 ticks. Progress 0.5 lights 37 of
		// them.
		int showPoints = (int) ((360 - mDegree) / (mTickDensity * 1.0f));
		int progressPoint = (int) (progressValue * showPoints);

		if (mStylePogress == STYLE_ARC) {
			// Sweep of the finished part
			float progressDegree = (360 - mDegree) * progressValue;

			mArcPaint.setColor(mUnmProgressColor);
			// Unfinished part
			canvas.drawArc(mArcRectf, lineDegree + 90 + progressDegree, 360 - mDegree - progressDegree, false, mArcPaint);
			// The color switches on the raw progress value, not on the fraction.
			if (progress < 94) {
				mArcPaint.setColor(getResources().getColor(R.color.color_result_breath));
			} else {
				mArcPaint.setColor(getResources().getColor(R.color.light_green));
			}
			// Finished part, measured to find its end point
			Path path = new Path();
			// The end point of the finished arc goes into pos and places the marker circles.
			PathMeasure measure = new PathMeasure();
			path.addArc(mArcRectf, lineDegree + 90, progressDegree);
			canvas.drawPath(path, mArcPaint);
			measure.setPath(path, false);
			float stop = measure.getLength();
			measure.getPosTan(stop, pos, null);

			// 画刻度线
			canvas.drawArc(mArcRectf, 3, mBoardWidth / mBoardWidth, false, scalePaint);

			// 画刻度线上面的外部小圆环
			float scaleRadius = (float) (1.0 * (mArcPaint.getStrokeWidth()) / ((1.2) * mArcPaint.getStrokeWidth()));
			canvas.drawCircle(pos[0], pos[1], scaleRadius, mArcPaint);

			// 画刻度线上面的实心圆
			float innerRadius = (float) (1.0 * cycleInnerPaint.getStrokeWidth() / (1.5));
			canvas.drawCircle(pos[0], pos[1], innerRadius, cycleInnerPaint);

			canvas.drawText("60", textPaint.getTextSize(), 2 * mRadius - mBoardWidth, textPaint);// 刻度值60
			canvas.drawText("100", 2 * textPaint.getTextSize() + mRadius, 2 * mRadius - mBoardWidth, textPaint);// 刻度值100
		} else {
			if (mBgShow) {
				canvas.drawArc(mArcRectf, lineDegree + 90, 360 - mDegree, false, mArcPaint);
			}
			// Rotate to the first tick
			canvas.rotate(lineDegree + 180, borderX, borderY);
			for (int i = 0; i < showPoints; i++) {
				if (i < progressPoint) {
					mLinePaint.setColor(mProgressColor);
				} else {
					mLinePaint.setColor(mUnmProgressColor);
				}
				// Each tick is mBoardWidth long, centered on y = mBoardWidth, the top edge of
				// mArcRectf.
				canvas.drawLine(borderX, mBoardWidth + mBoardWidth / 2, borderX, mBoardWidth - mBoardWidth / 2, mLinePaint);
				// Advance by mTickDensity degrees
				canvas.rotate(mTickDensity, borderX, borderY);
			}
		}

		// Undoes the tick rotations so later drawing on this canvas is unaffected.
		canvas.restore();
	}

	/**
	 * Recomputes the arc bounds.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The arc sits in a 2*mRadius square, inset by the border width on every side, so the
		// stroke stays inside the view.
		mArcRectf = new RectF(mBoardWidth, mBoardWidth, mRadius * 2 - mBoardWidth, mRadius * 2 - mBoardWidth);

	}

	/**
	 * dp2px
	 * 
	 * @param dpValue
	 * @return
	 */
	protected int dp2px(int dpValue) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, getResources().getDisplayMetrics());
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mCenterBitmap != null) {
			// After recycling, mCenterCanvas is nulled as well, so a later draw builds a fresh
			// bitmap.
			mCenterBitmap.recycle();
			mCenterBitmap = null;
		}
		mCenterCanvas = null;
	}
}
