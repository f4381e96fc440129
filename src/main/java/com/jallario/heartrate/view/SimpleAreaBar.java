/*
 * Draws a 12dp-high bar across the view, 16dp in from each side, split left to right into the
 * pieces given to setAreas, each as wide as its share of that inner width. Each piece's name goes
 * under its segment, and its note, when non-empty, goes over it. The value from setValue is
 * clamped to 0..100 and marked by a downward triangle above the bar. Both setters replace the
 * stored state and invalidate, so onDraw works from the latest list and value.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A horizontal bar over the values 0 to 100 cut into coloured areas, each as wide as its share,
 * with its name under it and its side note over it; a triangle over the bar marks the value.
 */
public class SimpleAreaBar extends View {

    /**
     * One area: its colour, its name, a note written over it and its share of the bar (0 to 1).
     */
    public static class AreaPiece {
        final int color;
        final String name;
        final String note;
        final float share;

        public AreaPiece(int color, String name, String note, float share) {
            this.color = color;
            this.name = name;
            this.note = note;
            this.share = share;
        }
    }

    private static final float MAX_VALUE = 100f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<AreaPiece> areas = new ArrayList<>();
    private float value;

    public SimpleAreaBar(Context context) {
        super(context);
    }

    public SimpleAreaBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAreas(List<AreaPiece> pieces) {
        areas.clear();
        areas.addAll(pieces);
        invalidate();
    }

    public void setValue(float value) {
        this.value = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float left = 16 * density;
        float width = getWidth() - 2 * left;
        float barTop = getHeight() / 2f - 6 * density;
        float barBottom = barTop + 12 * density;
        paint.setTextSize(12 * density);
        paint.setTextAlign(Paint.Align.CENTER);
        float x = left;
        // x walks along the bar by each piece's width; shares summing to 1 fill it exactly, and a
        // smaller sum leaves the right end empty.
        for (AreaPiece piece : areas) {
            float w = width * piece.share;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(piece.color);
            canvas.drawRect(x, barTop, x + w, barBottom, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(piece.name, x + w / 2, barBottom + 18 * density, paint);
            if (piece.note != null && piece.note.length() > 0) {
                canvas.drawText(piece.note, x + w / 2, barTop - 18 * density, paint);
            }
            x += w;
        }
        // Clamped so the marker stays over the bar: with density 2 and a 364px view the inner
        // width is 300px from x = 32, so value 40 puts the tip at 32 + 120 = 152 and value 130
        // puts it at the right end, 332.
        float clamped = Math.max(0f, Math.min(MAX_VALUE, value));
        float vx = left + width * clamped / MAX_VALUE;
        android.graphics.Path marker = new android.graphics.Path();
        // The tip sits 2dp above the bar and the 12dp-wide base 12dp above it, so the triangle
        // points down at the value.
        marker.moveTo(vx, barTop - 2 * density);
        marker.lineTo(vx - 6 * density, barTop - 12 * density);
        marker.lineTo(vx + 6 * density, barTop - 12 * density);
        marker.close();
        paint.setColor(Color.BLACK);
        canvas.drawPath(marker, paint);
    }
}
