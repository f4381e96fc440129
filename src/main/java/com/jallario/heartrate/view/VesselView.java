/*
 * Splits the height into one equal row per entry from setVesselDes. Each row gets a coloured band
 * on the left with a white channel inside it, plus the bold title and the wrapped detail text
 * beside it. The row at index level gets a translucent highlight and a darker band and text. Both
 * setters invalidate; an empty list draws nothing, and a level outside the indices highlights no
 * row.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The vessel levels from top to bottom, one row each with its title and its description; a vessel
 * drawn on the left narrows level by level, and the row of the current level (0-based) is
 * highlighted.
 */
public class VesselView extends View {

    /**
     * One level: a short title and a longer description.
     */
    public static class VesselDes {
        final String title;
        final String detail;

        public VesselDes(String title, String detail) {
            this.title = title;
            this.detail = detail;
        }
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final List<VesselDes> vesselDes = new ArrayList<>();
    private int level;

    public VesselView(Context context) {
        super(context);
    }

    public VesselView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVesselDes(List<VesselDes> des) {
        vesselDes.clear();
        vesselDes.addAll(des);
        invalidate();
    }

    public void setLevel(int level) {
        this.level = level;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = vesselDes.size();
        if (count == 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        float rowHeight = getHeight() / (float) count;
        float vesselWidth = 48 * density;
        float textLeft = vesselWidth + 24 * density;
        // Text wraps to the width right of the vessel, kept at 1 or more so StaticLayout never
        // gets a smaller width on very narrow views.
        int textWidth = (int) Math.max(1, getWidth() - textLeft - 8 * density);
        for (int i = 0; i < count; i++) {
            VesselDes des = vesselDes.get(i);
            float top = i * rowHeight;
            boolean current = i == level;
            if (current) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(0x22F26B5B);
                canvas.drawRect(0, top, getWidth(), top + rowHeight, paint);
            }
            // the channel narrows with each level
            float inner = vesselWidth * (count - i) / (count + 1);
            float cx = 8 * density + vesselWidth / 2;
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(current ? 0xFFF26B5B : 0xFFF5C6C0);
            canvas.drawRect(cx - vesselWidth / 2, top + 2 * density, cx + vesselWidth / 2, top + rowHeight - 2 * density, paint);
            // The white channel covers count − i out of count + 1 of the band: with four levels it
            // is 4/5 of 48dp in the first row and 1/5 in the last, so the coloured walls thicken
            // downward.
            paint.setColor(Color.WHITE);
            canvas.drawRect(cx - inner / 2, top + 2 * density, cx + inner / 2, top + rowHeight - 2 * density, paint);

            textPaint.setColor(current ? Color.BLACK : Color.DKGRAY);
            textPaint.setTextSize(15 * density);
            textPaint.setFakeBoldText(true);
            // The title baseline is 20dp below the row top, and the detail starts 6dp below that.
            canvas.drawText(des.title, textLeft, top + 20 * density, textPaint);
            textPaint.setFakeBoldText(false);
            textPaint.setTextSize(12 * density);
            StaticLayout detail = new StaticLayout(des.detail, textPaint, textWidth,
                    Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
            // The translate moves the layout's origin to where the detail goes and is undone by
            // restore, so the next row's drawing starts from the canvas origin again.
            canvas.save();
            canvas.translate(textLeft, top + 26 * density);
            detail.draw(canvas);
            canvas.restore();
        }
    }
}
