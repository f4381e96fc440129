/*
 * Draws up to seven date labels along the bottom, then the entries from updateChartData as one
 * path joined in list order, then a dot and value text for each in-range entry. Vertical space is
 * split into a top margin for value text, a plot area and a bottom band for the labels. An entry's
 * x maps to the middle of its column, and its y maps linearly between yAxisMin and yAxisMax. Sizes
 * stored in dp are scaled by density and those in sp by scaledDensity at draw time.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.jallario.heartrate.util.LastDaysUtil;
import com.github.mikephil.charting.data.Entry;

import java.util.ArrayList;
import java.util.List;

/**
 * The seven-day line of one reading on the status page. Points are Entry(x, y) with x = 1..7, one
 * column per day of LastDaysUtil.getLast7DaysString(), labelled under the plot. Each point in the
 * y range gets a dot and its value above it; a point outside the range (no reading that day) is
 * left out and breaks the line.
 */
public class StatusLineChart extends View {

    /**
     * Turns a point's value into the text drawn above it.
     */
    public interface IValueFormatter {
        String format(float value);
    }

    private static final int COLUMNS = 7;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Entry> data = new ArrayList<>();
    private int circleColor = 0xFF3F8FD2;
    private int lineColor = 0xFF3F8FD2;
    private float circleRadius = 4f;
    private float circleHoleRadius = 2f;
    private float yAxisMin = 0f;
    private float yAxisMax = 100f;
    private IValueFormatter iValueFormatter;
    private int valueTextColor = 0xFF000000;
    private float valueTextSize = 14f;
    private int xAxisTextColor = 0xFF888888;
    private float xAxisTextSize = 12f;

    public StatusLineChart(Context context) {
        super(context);
    }

    public StatusLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Like the other style setters here, this only stores the value without invalidating, so set
     * styles before updateChartData or another call that redraws.
     */
    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** In dp. */
    public void setCircleRadius(float circleRadius) {
        this.circleRadius = circleRadius;
    }

    /** In dp. */
    public void setCircleHoleRadius(float circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    public void setyAxisMin(float yAxisMin) {
        this.yAxisMin = yAxisMin;
    }

    public void setyAxisMax(float yAxisMax) {
        this.yAxisMax = yAxisMax;
    }

    public void setiValueFormatter(IValueFormatter iValueFormatter) {
        this.iValueFormatter = iValueFormatter;
    }

    public void setValueTextColor(int valueTextColor) {
        this.valueTextColor = valueTextColor;
    }

    /** In sp. */
    public void setValueTextSize(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public void setxAxisTextColor(int xAxisTextColor) {
        this.xAxisTextColor = xAxisTextColor;
    }

    /** In sp. */
    public void setxAxisTextSize(float xAxisTextSize) {
        this.xAxisTextSize = xAxisTextSize;
    }

    /**
     * Entries are joined in the order given, not sorted by x, so pass them ordered by day.
     */
    public void updateChartData(List<Entry> entries) {
        data.clear();
        data.addAll(entries);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        float scaled = getResources().getDisplayMetrics().scaledDensity;
        float columnWidth = getWidth() / (float) COLUMNS;
        // The label band and the top margin are each 1.6 times their text size; bottom also keeps
        // one dot radius clear, so a dot at yAxisMin stays above the label band.
        float labelHeight = xAxisTextSize * scaled * 1.6f;
        float top = valueTextSize * scaled * 1.6f;
        float bottom = getHeight() - labelHeight - circleRadius * density;
        // An empty or inverted axis range falls back to 1, so the division below never uses zero
        // or a negative range.
        float range = yAxisMax > yAxisMin ? yAxisMax - yAxisMin : 1f;

        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setColor(xAxisTextColor);
        paint.setTextSize(xAxisTextSize * scaled);
        List<String> days = LastDaysUtil.getLast7DaysString();
        for (int i = 0; i < COLUMNS && i < days.size(); i++) {
            // Label i is centred in column i, matching an entry with x = i + 1; its baseline sits
            // 0.4 text sizes above the bottom.
            canvas.drawText(days.get(i), columnWidth * (i + 0.5f), getHeight() - xAxisTextSize * scaled * 0.4f, paint);
        }

        Path path = new Path();
        boolean connected = false;
        List<float[]> points = new ArrayList<>();
        for (Entry e : data) {
            // An out-of-range value draws nothing and clears connected, so the next kept point
            // starts a new subpath with moveTo and the line shows a gap.
            if (e.getY() < yAxisMin || e.getY() > yAxisMax) {
                connected = false;
                continue;
            }
            // With a 700px view columnWidth is 100, so x = 3 maps to 250; with top 40, bottom 300
            // and an axis of 0..100, y = 75 maps to 300 − 0.75 × 260 = 105.
            float px = columnWidth * (e.getX() - 0.5f);
            float py = bottom - (e.getY() - yAxisMin) / range * (bottom - top);
            if (connected) {
                path.lineTo(px, py);
            } else {
                path.moveTo(px, py);
                connected = true;
            }
            // Kept points are saved with their raw value, so dots and labels can be drawn in a
            // second pass on top of the finished line.
            points.add(new float[]{px, py, e.getY()});
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(lineColor);
        canvas.drawPath(path, paint);

        paint.setTextSize(valueTextSize * scaled);
        for (float[] p : points) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(circleColor);
            canvas.drawCircle(p[0], p[1], circleRadius * density, paint);
            paint.setColor(0xFFFFFFFF);
            canvas.drawCircle(p[0], p[1], circleHoleRadius * density, paint);
            paint.setColor(valueTextColor);
            String text = iValueFormatter != null ? iValueFormatter.format(p[2]) : String.valueOf(p[2]);
            // The value text is centred two dot radii above the point; without a formatter it
            // shows the float as String.valueOf gives it, e.g. 72.0.
            canvas.drawText(text, p[0], p[1] - circleRadius * density * 2, paint);
        }
    }
}
