/*
 * An ImageView that, after openPoint, also paints a filled red circle at its top right corner over
 * the image; closePoint hides it again, and both ask for a redraw.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * ImageView with a red dot at its top right corner that tells of something new (messages, users
 * to complete). The dot is hidden until openPoint.
 */
public class PointImageView extends ImageView {
    private final Paint pointPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean pointShow;

    public PointImageView(Context context) {
        this(context, null);
    }

    public PointImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PointImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        pointPaint.setColor(Color.RED);
    }

    public void openPoint() {
        pointShow = true;
        invalidate();
    }

    public void closePoint() {
        pointShow = false;
        invalidate();
    }

    public boolean isPointShow() {
        return pointShow;
    }

    public void setImageRes(int resId) {
        setImageResource(resId);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pointShow) {
            // The radius is an eighth of the smaller side and the centre sits one radius in from
            // the top and right edges, so the dot touches both: an 80 by 64 view gives radius 8 at
            // (72, 8).
            float radius = Math.min(getWidth(), getHeight()) / 8f;
            canvas.drawCircle(getWidth() - radius, radius, radius, pointPaint);
        }
    }
}
