/*
 * Vertical, cyclic wheel picker built on TosGallery. initView fixes the scroll, orientation,
 * gravity and alpha settings at construction, and setOrientation refuses orientation 1. After each
 * layout the rectangle of the centre row is stored in centerBounds, and each selection change
 * requests a click sound.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.SoundEffectConstants;
import android.view.View;

public class WheelView extends TosGallery {

	private static final int[] shadowColors = {
			0xff111111, 0x00AAAAAA, 0x00AAAAAA
	};

	private Drawable background = null;
	/**
	 * Padded width by one row height, centred on the gallery centre; set in onLayout.
	 */
	private Rect centerBounds = new Rect();

	/**
	 * 通过Layout加载
	 * @param context Context
	 * @param attrs AttributeSet
	 */
	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public WheelView(Context context) {
		super(context);
		initView();
	}

	public WheelView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	private void initView() {
		// 不显示滚动条
		setVerticalScrollBarEnabled(false);

		// 无限滚动
		setScrollCycle(true);

		// 2: 垂直方向
		setOrientation(2);
		setGravity(1);
		setUnselectedAlpha(1.0f);
		setWillNotDraw(false);

		// 上到下
		GradientDrawable centerBackgroundDrawable =
				new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, 
						shadowColors);
		// 下到上
		GradientDrawable bottomBackgroundDrawable =
				new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP,
						shadowColors);

		// 滚动过程中不发出声音
		setSoundEffectsEnabled(false);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
	}

	// 不允许设置为方向 1
	@Override
	public final void setOrientation(int orientation) {
		// initView's setOrientation(2) also passes through this override, which applies during
		// construction.
		if (1 == orientation) {
			throw new IllegalArgumentException("The orientation must be VERTICAL");
		} else {
			super.setOrientation(orientation);
		}
	}

	@Override
	protected final void onSelectedItemChanged() {
		super.onSelectedItemChanged();
		// View plays the sound only when sound effects are enabled, and initView turns them off.
		playSoundEffect(SoundEffectConstants.CLICK);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);

		// 计算中间的位置
		int centerPos = getCenterOfGallery();
		View child = getChildAt(0);
		// Before any child exists a 50 px row height is assumed; with centre 300 and a 60 px row,
		// the bounds span 270 to 330.
		int childHeight = (child != null) ? child.getMeasuredHeight() : 50;

		int top  = centerPos - childHeight / 2;
		centerBounds.set(getPaddingLeft(), top, 
				getWidth() - getPaddingRight(), top + childHeight);
	}
}
