/*
 * Splits the view width evenly among the indicators from setData and draws each as a filled
 * chevron: flat top and bottom, a notch cut 8dp into the left side and a point 8dp out on the
 * right. The arrow at index currentLevel is 28dp tall instead of 18dp, and it also gets its icon,
 * scaled to 24dp, above it and its text below. A level outside the list's indices highlights
 * nothing, and an empty list draws nothing.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels as a row of six-edged arrows pointing right, one colour each. The current level's
 * arrow is drawn taller, with its icon over it and its text under it.
 */
public class SixEdgeArrow extends View {

    /**
     * One level: its colour, its text and its icon.
     */
    public static class ArrowIndicator {
        final int color;
        final String text;
        final int iconRes;

        public ArrowIndicator(int color, String text, int iconRes) {
            this.color = color;
            this.text = text;
            this.iconRes = iconRes;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<ArrowIndicator> data = new ArrayList<>();
    private int currentLevel;

    public SixEdgeArrow(Context context) {
        super(context);
    }

    public SixEdgeArrow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<ArrowIndicator> indicators) {
        data.clear();
        data.addAll(indicators);
        invalidate();
    }

    public void setCurrentLevel(int level) {
        this.currentLevel = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        // Each arrow gets an equal column; a 600px view with six levels gives w = 100.
        float w = getWidth() / (float) data.size();
        float cy = getHeight() / 2f;
        float tip = 8 * density;
        for (int i = 0; i < data.size(); i++) {
            ArrowIndicator item = data.get(i);
            boolean current = i == currentLevel;
            float half = (current ? 14 : 9) * density;
            float left = i * w;
            Path edge = new Path();
            // The point reaches the column's right edge while the next arrow's notch goes 8dp in
            // from there, leaving a chevron-shaped gap one tip wide between neighbours.
            edge.moveTo(left, cy - half);
            edge.lineTo(left + w - tip, cy - half);
            edge.lineTo(left + w, cy);
            edge.lineTo(left + w - tip, cy + half);
            edge.lineTo(left, cy + half);
            edge.lineTo(left + tip, cy);
            edge.close();
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.color);
            canvas.drawPath(edge, paint);
            if (current) {
                // Only the current arrow decodes its icon, on every draw; if the resource yields
                // no bitmap, the icon is skipped but the text is still drawn.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), item.iconRes);
                if (icon != null) {
                    float size = 24 * density;
                    canvas.drawBitmap(Bitmap.createScaledBitmap(icon, (int) size, (int) size, true),
                            left + w / 2 - size / 2, cy - half - size - 4 * density, paint);
                }
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(13 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(item.text, left + w / 2, cy + half + 18 * density, paint);
            }
        }
    }
}
