/*
 * Divides the width into equal columns, one per indicator from setData, and in each draws a filled
 * pillar standing on a shared baseline, with pillar i reaching (i + 1)/n of the tallest height.
 * The column at currentLevel also gets its icon, scaled to 24dp, above its pillar and its text in
 * the band under the baseline. Both setters invalidate, and an empty list draws nothing.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The levels as a staircase of pillars, each higher than the last and in its own colour. The
 * current level's pillar carries its icon above and its text below.
 */
public class StepPillarView extends View {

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

    public StepPillarView(Context context) {
        super(context);
    }

    public StepPillarView(Context context, AttributeSet attrs) {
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
        float textSpace = 20 * density;
        float iconSize = 24 * density;
        // The bottom 20dp holds the text, and the tallest pillar stops iconSize plus 4dp below the
        // top, so the current level's icon fits above it even at the last step.
        float bottom = getHeight() - textSpace;
        float maxHeight = bottom - iconSize - 4 * density;
        float w = getWidth() / (float) data.size();
        float gap = 4 * density;
        for (int i = 0; i < data.size(); i++) {
            ArrowIndicator item = data.get(i);
            // With four levels the pillars reach a quarter, a half, three quarters and all of
            // maxHeight.
            float top = bottom - maxHeight * (i + 1) / data.size();
            // A 4dp gap on both sides of each pillar separates neighbours, while the icon and text
            // are centred on the full column instead.
            float left = i * w + gap;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(item.color);
            canvas.drawRect(left, top, left + w - 2 * gap, bottom, paint);
            if (i == currentLevel) {
                // The icon is decoded on each draw for the current level only; a resource that
                // yields no bitmap skips the icon but still draws the text.
                Bitmap icon = BitmapFactory.decodeResource(getResources(), item.iconRes);
                if (icon != null) {
                    canvas.drawBitmap(Bitmap.createScaledBitmap(icon, (int) iconSize, (int) iconSize, true),
                            i * w + w / 2 - iconSize / 2, top - iconSize - 2 * density, paint);
                }
                paint.setColor(Color.DKGRAY);
                paint.setTextSize(13 * density);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(item.text, i * w + w / 2, getHeight() - 4 * density, paint);
            }
        }
    }
}
