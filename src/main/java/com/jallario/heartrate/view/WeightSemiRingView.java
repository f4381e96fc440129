/*
 * Draws the upper half of a ring in three coloured arcs, with a white triangular pointer on it
 * whose position follows a fat rate. onMeasure sizes the view, places the circle centre and sets
 * radius and arcBounds. onDraw translates to that centre and draws relative to it, so it depends
 * on a measure pass having run first. setFatRate changes only the pointer position and requests a
 * redraw.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.jallario.heartrate.R;

public class WeightSemiRingView extends View {

	private float radius; // 外层圆环的半径

	private Paint strokePaint;
	private Paint fillPaint;   // 指针的实心部分填充画笔
	private float offsetX;      // 所有绘图的x轴方向上的偏移量，确保绘制的圆恒居中
	private float offsetY;      // 所有绘图的y轴方向上的偏移量

	private RectF arcBounds;   // 确定绘制圆环的大矩形范围
	/**
	 * In degrees; 180 gives a semicircle.
	 */
	private float sweepAngle;  // 扫过的角

	private float mRatio;      // 指针在半圆上的位置比例

	public WeightSemiRingView(Context context) {
		super(context);
		strokeWidth = 88;
		mRatio = 0.60f;
		arcBounds = new RectF();
		sweepAngle = 180;
		initPaints(null);
	}

	public WeightSemiRingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		strokeWidth = 88;
		mRatio = 0.60f;
		arcBounds = new RectF();
		sweepAngle = 180;
		initPaints(attrs);
	}

	public WeightSemiRingView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		strokeWidth = 88;
		mRatio = 0.60f;
		arcBounds = new RectF();
		sweepAngle = 180;
		initPaints(attrs);
	}

	private void initPaints(AttributeSet attrs) {

		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		fillPaint.setColor(Color.WHITE);
		fillPaint.setStyle(Paint.Style.FILL);

		strokePaint.setStyle(Paint.Style.STROKE);
		strokePaint.setStrokeWidth(strokeWidth);

		// With null attrs, obtainStyledAttributes returns no values, so the one-argument
		// constructor gets the fallback colour and a 36 px text size.
		TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.WeightSemiRingView);
		int strokeColor = typedArray.getColor(R.styleable.WeightSemiRingView_roundColor, 0xFFFF00FF);
		float textHeight = typedArray.getDimension(R.styleable.WeightSemiRingView_textSize, 12 * 3.0f);
		strokePaint.setTextSize(textHeight);
		strokePaint.setColor(strokeColor);

		typedArray.recycle();
	}

	public final void setFatRate(float mRatio){
		// Maps a fat rate of 0..40 % onto the ring, so 24 gives 0.6. Results at or below 0 become 0.15 and
		// results at or above 1 become 0.94, so the pointer never sits on either end.
		this.mRatio = mRatio/40;

		if(this.mRatio <= 0) {
			this.mRatio = 0.15f;
		}
		if(this.mRatio >= 1){
			this.mRatio = 0.94f;
		}
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Moves the origin to the circle centre, so arcBounds and the pointer points are relative
		// to it.
		canvas.translate(offsetX, offsetY);

		// 先画弧线
		canvas.drawArc(arcBounds, 0, -sweepAngle, false, strokePaint);

		// This segment covers 40 % starting at the right end, 72° of the 180°.
		if(firstSegmentRatio > 0) {
			strokePaint.setColor(getResources().getColor(R.color.weighthistory_querybtnbg));
			//画大圆弧
			canvas.drawArc(arcBounds, 0, -sweepAngle * firstSegmentRatio, false, strokePaint);
		}

		//  2
		if(secondSegmentRatio > 0) {
			// Segment colours stay on strokePaint after onDraw returns, so the base arc drawn
			// first uses the styled colour on the first frame and the last segment colour on later
			// frames.
			strokePaint.setColor(getResources().getColor(R.color.weightring_normal));
			//画大圆弧
			canvas.drawArc(arcBounds, -sweepAngle * firstSegmentRatio, -sweepAngle * (firstSegmentRatio + secondSegmentRatio), false, strokePaint);
		}

		//  3
		if(thirdSegmentRatio > 0) {
			strokePaint.setColor(getResources().getColor(R.color.weightring_low));
			//画大圆弧
			canvas.drawArc(arcBounds, -sweepAngle * (firstSegmentRatio + secondSegmentRatio), -sweepAngle, false, strokePaint);
		}

		Path path = new Path();
		// 指针角度（弧度）
		float f = (float) (3.14 * mRatio - 3.14);

		// The two base corners sit 0.1 rad either side of the tip angle at radius − strokeWidth +
		// 40; with radius 456 that is 408, so the triangle is 48 px long and about 82 px wide at
		// its base.
		float pointX1 = (float) ((radius - strokeWidth + 40) * Math.cos(f - 0.1));
		float pointY1 = (float) ((radius - strokeWidth + 40) * Math.sin(f - 0.1));
		float pointX2 = (float) ((radius - strokeWidth + 40) * Math.cos(f + 0.1));
		float pointY2 = (float) ((radius - strokeWidth + 40) * Math.sin(f + 0.1));


		// 依次平移到三个点
		path.moveTo((float) (radius * Math.cos(f)), (float) (radius * Math.sin(f)));
		path.lineTo(pointX2, pointY2);
		path.lineTo(pointX1, pointY1);
		path.close();
		// 最终连接成三角形
		canvas.drawPath(path, fillPaint);
	}

	private int strokeWidth = 88; // 圆环宽度

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Uses the radius from the previous measure; on the first pass radius is 0, so d is 176.
		int d = (int)(strokeWidth + radius) << 1;

		int wmode = MeasureSpec.getMode(widthMeasureSpec);
		int w = MeasureSpec.getSize(widthMeasureSpec);
		int hmode = MeasureSpec.getMode(heightMeasureSpec);
		int h = MeasureSpec.getSize(heightMeasureSpec);

		// EXACTLY keeps the given size; AT_MOST takes the larger of d and the limit for width but
		// the smaller for height; UNSPECIFIED uses d.
		w = (wmode != MeasureSpec.EXACTLY) ? ((wmode == MeasureSpec.AT_MOST) ?
				Math.max(d, w) : d) : w;

		h = (hmode != MeasureSpec.EXACTLY) ? ((hmode == MeasureSpec.AT_MOST) ?
				Math.min(d, h) : d) : h;

		setMeasuredDimension(w, h);

		offsetX = w * 0.5f;      // 所有绘图的x轴方向上的偏移量，确保绘制的圆居中
		android.util.Log.i("WeightSemiRingView", "height= " + h);
		android.util.Log.i("WeightSemiRingView", "width= " + w);

		// The circle center sits min(w,h) down, with radius 0.8·min(w,h), limited so the stroke stays
		// within the width. For 1000×600 the center is (500, 600), the radius is 456, and the outer
		// edge of the 88 px stroke reaches y 100.
		offsetY = Math.min(w,h);      // 所有绘图的y轴方向上的偏移量
		android.util.Log.i("WeightSemiRingView", "mYTranslationOffset = " + offsetY);

		radius = Math.min(0.8f * Math.min(w, h), (w - strokeWidth) * 0.5f);  // 圆环半径
		arcBounds.set(-radius, -radius, radius, radius);
	}

	// 弧线的角度份数
	private float firstSegmentRatio = 0.40f;  // 第一段弧线占整段弧线的比例
	/**
	 * With the first ratio these add up to 1.0, splitting the 180° sweep into 72°, 63° and 45°.
	 */
	private float secondSegmentRatio = 0.35f;     // 中间第二段弧线占整段弧线的比例
	private float thirdSegmentRatio = 0.25f; // 最后一段弧线占整段弧线的比例
}
