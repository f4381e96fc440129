/*
 * Draws a stroked arc whose gap is centred at the bottom, then overlays a second arc covering
 * (value − min) / (max − min) of its sweep, capped at the full sweep. The value is written as a
 * whole number in the centre. Every setter stores its value and invalidates, so changes show on
 * the next frame in whatever order they are made.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * One day's value as an open ring: a background arc of sweepAngle degrees, the part of it from min
 * up to the value in the progress colour, and the value in the middle ("--" while there is none).
 */
public class StatusRingView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int roundColor = 0xFFE0E0E0;
    private int roundProgressColor = 0xFF3F8FD2;
    private float roundWidth = 6f;
    private float sweepAngle = 270f;
    private int textColor = 0xFF000000;
    private float textSize = 24f;
    private float min = 0f;
    private float max = 100f;
    private float value = 0f;

    public StatusRingView(Context context) {
        super(context);
    }

    public StatusRingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRoundColor(int roundColor) {
        this.roundColor = roundColor;
        invalidate();
    }

    public void setRoundProgressColor(int roundProgressColor) {
        this.roundProgressColor = roundProgressColor;
        invalidate();
    }

    public void setRoundWidth(float roundWidth) {
        this.roundWidth = roundWidth;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        invalidate();
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
        invalidate();
    }

    public void setMin(float min) {
        this.min = min;
        invalidate();
    }

    public void setMax(float max) {
        this.max = max;
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The oval is inset by one stroke width in all, half on each side, because the stroke is
        // centred on the arc and would otherwise be cut at the view's edges; a view too small for
        // that draws nothing.
        float size = Math.min(getWidth(), getHeight()) - roundWidth;
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2, cy - size / 2, cx + size / 2, cy + size / 2);
        // Canvas angles start at 3 o'clock and run clockwise, so 90 is straight down; for
        // sweepAngle 270 the arc starts at 135 and ends at 405, leaving the 90-degree gap centred
        // at the bottom.
        float startAngle = 90 + (360 - sweepAngle) / 2;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(roundWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(roundColor);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paint);
        // Progress shows only above min and with a valid range: min 0, max 100 and value 50 give
        // part 0.5, a 135-degree arc, and values past max fill the whole sweep.
        if (value > min && max > min) {
            float part = Math.min(1f, (value - min) / (max - min));
            paint.setColor(roundProgressColor);
            canvas.drawArc(oval, startAngle, sweepAngle * part, false, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(textColor);
        paint.setTextSize(textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text test is value > 0, not value > min, and the cast truncates, so 72.8 shows as
        // 72.
        String text = value > 0 ? String.valueOf((int) value) : "--";
        // Shifting the baseline by half of ascent plus descent centres the glyphs vertically on
        // cy.
        canvas.drawText(text, cx, cy - (paint.descent() + paint.ascent()) / 2, paint);
    }
}
