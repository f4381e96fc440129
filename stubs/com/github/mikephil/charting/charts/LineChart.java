/*
 * Callers configure the axis and key objects they get from the getters, then set the data. Each
 * onDraw reads the data, the left axis bounds and the left and x axis switches afresh, and nothing
 * is kept between draws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.c.Part;
import com.github.mikephil.charting.c.i;
import com.github.mikephil.charting.c.k;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.m;
import com.github.mikephil.charting.data.n;

/**
 * Stand-in for MPAndroidChart's line chart: draws each line of its data as a path with a dot on
 * every point, the x labels under the plot and the left axis range. Callers build their points as
 * new Entry(value, x index). No touch, zoom or animation.
 */
public class LineChart extends View {

    private final k leftAxis = new k();
    /**
     * Handed out so callers can configure it, but never drawn, where the library shows a right
     * axis by default.
     */
    private final k rightAxis = new k();
    private final i xAxis = new i();
    /**
     * The key is never drawn, whatever its switches, where the library shows one by default.
     */
    private final Part key = new Part();
    private m data;
    private String description = "";
    private String noDataText = "";
    /**
     * These four switches are stored but change nothing in the drawing.
     */
    private boolean flagA = true;
    private boolean flagB = true;
    private boolean flagC = true;
    private boolean flagD = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public k u() {
        return leftAxis;
    }

    public k v() {
        return rightAxis;
    }

    public i w() {
        return xAxis;
    }

    public Part O() {
        return key;
    }

    /** Text drawn in the bottom right corner. */
    public void a(String description) {
        this.description = description == null ? "" : description;
    }

    /** Text shown while there is no data. */
    public void b(String noDataText) {
        this.noDataText = noDataText == null ? "" : noDataText;
    }

    public void a(boolean flag) {
        flagA = flag;
    }

    public void b(boolean flag) {
        flagB = flag;
    }

    public void c(boolean flag) {
        flagC = flag;
    }

    public void d(boolean flag) {
        flagD = flag;
    }

    public void a(m data) {
        this.data = data;
    }

    public m getData() {
        return data;
    }

    /** Takes the current data into account on the next draw. */
    public void k() {
        requestLayout();
    }

    private boolean hasPoints() {
        if (data == null) {
            return false;
        }
        for (n set : data.getSets()) {
            if (!set.getEntries().isEmpty()) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float textSize = 11 * density;
        paint.setTextSize(textSize);
        int w = getWidth();
        int h = getHeight();
        if (!hasPoints()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText, w / 2f, h / 2f, paint);
            return;
        }
        float left = 8 * density + (leftAxis.isEnabled() ? paint.measureText("0000") : 0);
        float right = w - 8 * density;
        float top = 8 * density;
        float bottom = h - 8 * density - (xAxis.isEnabled() ? textSize * 1.5f : 0);

        float min = Float.MAX_VALUE;
        float max = -Float.MAX_VALUE;
        int columns = data.getXVals().size();
        for (n set : data.getSets()) {
            for (Entry e : set.getEntries()) {
                min = Math.min(min, e.getX());
                max = Math.max(max, e.getX());
                columns = Math.max(columns, (int) e.getY() + 1);
            }
        }
        if (leftAxis.getMin() != null) {
            min = leftAxis.getMin();
        } else if (min > 0) {
            min = 0;
        }
        if (leftAxis.getMax() != null) {
            max = leftAxis.getMax();
        }
        if (max <= min) {
            max = min + 1;
        }
        float step = columns > 1 ? (right - left) / (columns - 1) : 0;

        // No grid lines are drawn, so the grid switch of each axis has no effect here.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(density);
        paint.setColor(Color.LTGRAY);
        canvas.drawLine(left, bottom, right, bottom, paint);
        if (leftAxis.isEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(format(max), left - 2 * density, top + textSize, paint);
            canvas.drawText(format(min), left - 2 * density, bottom, paint);
        }
        if (xAxis.isEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextAlign(Paint.Align.CENTER);
            for (int col = 0; col < data.getXVals().size(); col++) {
                canvas.drawText(data.getXVals().get(col), left + col * step, h - 8 * density, paint);
            }
        }

        for (n set : data.getSets()) {
            Path path = new Path();
            boolean first = true;
            paint.setColor(set.getColor());
            for (Entry e : set.getEntries()) {
                float px = left + e.getY() * step;
                float py = bottom - (e.getX() - min) / (max - min) * (bottom - top);
                if (first) {
                    path.moveTo(px, py);
                    first = false;
                } else {
                    path.lineTo(px, py);
                }
                paint.setStyle(Paint.Style.FILL);
                canvas.drawCircle(px, py, 3 * density, paint);
                if (data.getValueTextSize() > 0) {
                    paint.setTextAlign(Paint.Align.CENTER);
                    paint.setTextSize(data.getValueTextSize() * density);
                    canvas.drawText(format(e.getX()), px, py - 5 * density, paint);
                    paint.setTextSize(textSize);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(2 * density);
            canvas.drawPath(path, paint);
        }

        if (description.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.GRAY);
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, right, bottom - 2 * density, paint);
        }
    }

    private static String format(float v) {
        return v == (int) v ? String.valueOf((int) v) : String.format("%.1f", v);
    }
}
