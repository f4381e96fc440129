/*
 * Draws a filled polygon as the background of a RelativeLayout: a block covering the left 94% of
 * the view, with a small arrow pointing out to the right edge. onMeasure caches the measured size
 * in width and height. onDraw rebuilds the path from fractions of that size on every pass. The
 * fill color comes from a color resource unless a nonzero bgColor has been set.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.jallario.heartrate.R;

/**
 * 心率页面的背景选项
 * 
 * 
 */
public class BgView extends RelativeLayout {
	// 宽高
	int width, height;
	private Path path;
	private Paint paint;
	/**
	 * Zero means not set; onDraw then keeps whatever color the paint already holds.
	 */
	private int bgColor;

	public int getBgColor() {
		return bgColor;
	}

	public void setBgColor(int bgColor) {
		this.bgColor = bgColor;
	}

	public BgView(Context context) {
		super(context);
	}

	public BgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	private void initPaint() {
		paint = new Paint();
		paint.setStrokeWidth(3);
		paint.setAntiAlias(true);
		// Fill and stroke share this color, so the 3-pixel stroke only widens the shape slightly
		// and draws no visible outline.
		paint.setColor(getResources().getColor(R.color.light_brown));
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		path = new Path();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (bgColor != 0) {

			paint.setColor(bgColor);
		}
		path.reset();
		// Example with width 1000 and height 500: the edge runs down x = 940 to y = 280, out to
		// the tip at (1000, 315), back to x = 940 at y = 350, then down to the bottom.
		path.moveTo(0, 0);
		// 上
		path.lineTo((float) (width * 9.4 / 10), 0);
		// 垂直
		path.lineTo((float) (width * 9.4 / 10), (float) (height * 5.6 / 10));
		// 右直线
		path.lineTo((float) width, (float) (height * 6.3 / 10));
		// 垂直
		path.lineTo((float) (width * 9.4 / 10), (float) (height * 7.0 / 10));
		// 垂直
		path.lineTo((float) (width * 9.4 / 10), height);
		// 左下角
		path.lineTo(0, height);
		path.close();
		canvas.drawPath(path, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// super.onMeasure must run first, because getMeasuredWidth and getMeasuredHeight read the
		// size it sets; both branches below then store that same value.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// 获取宽-测量规则的模式和大小
		int widthSpecMode = MeasureSpec.getMode(widthMeasureSpec);
		// 获取高-测量规则的模式和大小
		int heightSpecMode = MeasureSpec.getMode(heightMeasureSpec);

		// 根据布局的大小计算, 保存宽高
		if (widthSpecMode == MeasureSpec.AT_MOST) {
			// 宽高尺寸设为wrap_content
			width = getMeasuredWidth();
		} else {
			width = getMeasuredWidth();

		}
		if (heightSpecMode == MeasureSpec.AT_MOST) {

			height = getMeasuredHeight();
		} else {
			// 如果是固定的大小，那就不要去改变它
			height = getMeasuredHeight();
		}
	}

}
