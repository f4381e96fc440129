/*
 * Draws an open 270-degree ring that runs clockwise from the lower left to the lower right; each
 * HrvScale becomes a coloured arc with its label outside it, a two-tone dot marks hrvValue, and
 * the rounded value is written in the centre. angleOf maps values to angles between minValue and
 * maxValue, and each setter stores its value and asks for a redraw.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * HRV on an open ring from minValue to maxValue: each scale is an arc of its own shade with its
 * label beside it, a dot marks the value and the value is written in the middle.
 */
public class HrvRing extends View {

    /**
     * One band of the ring, from start to end, and its name.
     */
    public static class HrvScale {
        final float start;
        final float end;
        final String label;

        public HrvScale(float start, float end, String label) {
            this.start = start;
            this.end = end;
            this.label = label;
        }
    }

    private static final float START_ANGLE = 135f;
    private static final float SWEEP_ANGLE = 270f;
    /**
     * Scale colours in list order; a fifth scale starts again with the first shade.
     */
    private static final int[] SHADES = {0xFFF26B5B, 0xFFF5A623, 0xFF8BC34A, 0xFF4CAF50};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final List<HrvScale> data = new ArrayList<>();
    private float maxValue = 100f;
    private float minValue = 0f;
    private float hrvValue;

    public HrvRing(Context context) {
        super(context);
    }

    public HrvRing(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMaxValue(float maxValue) {
        this.maxValue = maxValue;
        invalidate();
    }

    public void setMinValue(float minValue) {
        this.minValue = minValue;
        invalidate();
    }

    public void setData(List<HrvScale> scales) {
        data.clear();
        data.addAll(scales);
        invalidate();
    }

    public void setHrvValue(float hrvValue) {
        this.hrvValue = hrvValue;
        invalidate();
    }

    /**
     * Maps a value to a canvas angle, measured clockwise from three o'clock: with min 0 and max
     * 100, the value 50 gives 135 + 0.5 × 270 = 270, which is straight up. Values outside the
     * range are clamped to its ends; when max is not above min, the range falls back to 1 and
     * every value lands at 135.
     */
    private float angleOf(float value) {
        float range = maxValue > minValue ? maxValue - minValue : 1f;
        float clamped = Math.max(minValue, Math.min(maxValue, value));
        return START_ANGLE + (clamped - minValue) / range * SWEEP_ANGLE;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float stroke = 10 * density;
        // Keeps 40 density units outside the ring for the labels and takes off the stroke so the
        // arc's width stays inside the view; nothing is drawn when no room is left.
        float size = Math.min(getWidth(), getHeight()) - stroke - 40 * density;
        if (size <= 0) {
            return;
        }
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float radius = size / 2;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setStrokeWidth(stroke);
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < data.size(); i++) {
            HrvScale scale = data.get(i);
            float from = angleOf(scale.start);
            float to = angleOf(scale.end);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(SHADES[i % SHADES.length]);
            canvas.drawArc(oval, from, to - from, false, paint);
            double middle = Math.toRadians((from + to) / 2);
            // Each label sits on the middle angle of its arc, one stroke plus 8 units beyond the
            // ring's centre line, centred by the text alignment.
            float labelRadius = radius + stroke + 8 * density;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(scale.label, cx + (float) Math.cos(middle) * labelRadius,
                    cy + (float) Math.sin(middle) * labelRadius, paint);
        }
        double at = Math.toRadians(angleOf(hrvValue));
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        // The white disc is drawn first and a smaller dark one on top, which gives a ring-shaped
        // marker on the arc.
        canvas.drawCircle(cx + (float) Math.cos(at) * radius, cy + (float) Math.sin(at) * radius, stroke * 0.8f, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawCircle(cx + (float) Math.cos(at) * radius, cy + (float) Math.sin(at) * radius, stroke * 0.5f, paint);
        paint.setColor(Color.BLACK);
        paint.setTextSize(32 * density);
        canvas.drawText(String.valueOf(Math.round(hrvValue)), cx, cy + 12 * density, paint);
    }
}
