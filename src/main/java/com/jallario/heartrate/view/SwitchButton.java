/*
 * A bitmap toggle switch that slides a wide bottom image behind a fixed frame, clipped to the
 * switch shape by a mask. A drag moves a signed offset that is clamped to maxOffset. On release, a
 * drag shorter than half the travel snaps back and a longer one flips checked and notifies the
 * listener. A plain tap reaches onClick through View's click handling and flips at once. onDraw
 * picks the visible window of the bottom image from checked and offset. offsetLocked marks a
 * gesture to be ignored on release.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * 开关按钮
 */
public class SwitchButton extends View implements View.OnClickListener {
	
	private float moveX = 0;
	/**
	 * Starts checked, so the first draw shows the right-hand window of the bottom image.
	 */
	private boolean checked = true;
	private float downX = 0;
	private Rect dstRect = null;
	private Rect srcRect = null;
	private int offset = 0;
	private Paint maskPaint = null;
	private SwitchChangeListener listener = null;
	/**反向滑动或触摸取消时置位，抬起时据此忽略本次操作*/
	private boolean offsetLocked = false;
	private Bitmap bottomBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_bottom);
	private Bitmap btnPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_btn_pressed);
	private Bitmap frameBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_frame);
	private Bitmap maskBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.switch_mask);
	/**
	 * Slide travel equals the extra width of the bottom image over the frame.
	 */
	private int maxOffset;
	
	public SwitchButton(Context context) {
		this(context, null);
	}
	
	public SwitchButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
		// 注册监听事件
		setOnClickListener(this);
		setOnTouchListener(new SwitchTouchListener(this));
		
		/**
		 * bottomBitmap 比 frameBitmap 多出的宽度即最大滑动距离
		 */
		maxOffset = bottomBitmap.getWidth() - frameBitmap.getWidth();
		
		// The destination is always the frame's size at the origin, matching onMeasure.
		dstRect = new Rect(0, 0, frameBitmap.getWidth(), frameBitmap.getHeight());
		srcRect = new Rect();
		
		/**
		 * 遮罩画笔
		 */
		maskPaint = new Paint();
		maskPaint.setAntiAlias(true);
		maskPaint.setAlpha(255);
		// DST_IN keeps the pixels already drawn only where the mask is opaque.
		maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
		
	}
	
	/**
	 * 设置监听事件
	 * @param listener
	 */
	public final void setListener(SwitchChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * 设置开关状态
	 * @param checked
	 */
	public final void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}
	
	@Override
	public void onClick(View v) {
		
		// invalidate only schedules a draw, and offset is reset to 0 before it happens, so onDraw
		// sees offset 0 with the new checked value.
		offset = checked ? maxOffset : -maxOffset;
		
		checked = !checked;
		if (listener != null) {
			listener.onSwitchChanged(this, checked);
		}
		
		invalidate();
		
		offset = 0;
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Example with bottom 100 and frame 60 (maxOffset 40): checked at rest shows source x
		// 40..100, unchecked at rest shows 0..60, and unchecked dragged +20 shows 20..80.
		if (offset > 0 || offset == 0 && checked) {
			//bottom是在往右滑动的过程中
			if (srcRect != null) {
				srcRect.set(maxOffset - offset, 0, bottomBitmap.getWidth() - offset, frameBitmap.getHeight());
			}
		} else if (offset < 0 || offset == 0 && !checked) {
			//bottom在往左滑动的过程中
			if (srcRect != null) {
				srcRect.set(-offset, 0, frameBitmap.getWidth() - offset, frameBitmap.getHeight());
			}
		}
		
		/**
		 * 使用遮罩裁剪出开关形状
		 */
		int layer = canvas.saveLayer(new RectF(dstRect), null, Canvas.MATRIX_SAVE_FLAG | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG | Canvas.FULL_COLOR_LAYER_SAVE_FLAG | Canvas.CLIP_TO_LAYER_SAVE_FLAG);
		canvas.drawBitmap(bottomBitmap, srcRect, dstRect, null);
		canvas.drawBitmap(btnPressedBitmap, srcRect, dstRect, null);
		canvas.drawBitmap(frameBitmap, 0, 0, null);
		canvas.drawBitmap(maskBitmap, 0, 0, maskPaint);
		canvas.restoreToCount(layer);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Size is fixed to the frame image, whatever the parent allows.
		setMeasuredDimension(frameBitmap.getWidth(), frameBitmap.getHeight());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean retValue = true;
		switch (event.getAction()) {
			// 按下
			case MotionEvent.ACTION_DOWN:
				android.support.v4.app.AppHelper.log("xyz---ACTION_DOWN");
				// ACTION_DOWN falls through to default, so the press also reaches
				// super.onTouchEvent, which tracks it for a click.
				downX = event.getX();
				offsetLocked = false;
			default:
				invalidate();
				retValue = super.onTouchEvent(event);
				break;
			case MotionEvent.ACTION_MOVE:
				android.support.v4.app.AppHelper.log("xyz---ACTION_MOVE");
				moveX = event.getX();
				// 移动offset路径
				offset = (int) (moveX - downX);
				// 反向滑动时锁定，偏移归零
				if (checked && offset < 0 || !checked && offset > 0) {
					offsetLocked = true;
					offset = 0;
				}
				// offset最大等于滑动块的最大范围
				if (Math.abs(offset) > maxOffset) {
					offset = offset > 0 ? maxOffset : -maxOffset;
				}
				invalidate();
				break;
			// 按键抬起
			case MotionEvent.ACTION_UP:
				android.support.v4.app.AppHelper.log("xyz---ACTION_UP");
				// 0< offset < maxOffset/2
				if (Math.abs(offset) > 0 && Math.abs(offset) < maxOffset / 2) {
					offset = 0;
					invalidate();
				}
				// maxOffset/2 < offset <= maxOffset
				else if (Math.abs(offset) > maxOffset / 2 && Math.abs(offset) <= maxOffset) {
					offset = offset > 0 ? maxOffset : -maxOffset;
					
					checked = !checked;
					if (listener != null) {
						listener.onSwitchChanged(this, checked);
					}
					
					invalidate();
					
					offset = 0;
				}
				else if (offset == 0 && offsetLocked) {
					offset = 0;
					offsetLocked = false;
				}
				else {
					retValue = super.onTouchEvent(event);
				}
				break;
			// 动作被取消
			case MotionEvent.ACTION_CANCEL:
				android.support.v4.app.AppHelper.log("xyz---ACTION_CANCEL");
				// The lock set here is cleared by the next ACTION_DOWN.
				offsetLocked = true;
				if (checked) {
					offset = 0;
				} else {
					offset = maxOffset;
				}
				invalidate();
				break;
		}
		return retValue;
	}
	
}
