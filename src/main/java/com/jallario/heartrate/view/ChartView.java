/*
 * Plots a list of ChartPoint values either as bars or as a line or curve with optional extra
 * series, with the layout chosen by the mode the setters store. Each setter stores the lists and
 * the scale and posts a redraw. onDraw recomputes the plot area from the view size, writes each
 * point's x position back into its ChartPoint, maps values to pixels and hands the point arrays to
 * drawPolyline or drawCurve. mode, xLabelMode and chartType are shared by onDraw and those
 * helpers, which add dots only in mode 3.
 */
package com.jallario.heartrate.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;

import com.jallario.heartrate.model.ChartPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Chartview
 * <p/>
 * Draws the data as a polyline, a smooth curve or bars.
 */
public class ChartView extends View {

    /**
     * Curve selects drawCurve; any other value draws straight segments.
     */
    private ChartType chartType = ChartType.Line;

    /**
     * y-coordinate limit
     */
    private int maxValue = 30;
    /**
     * y-coordinate Increase the value of each
     */
    private int step = 5;
    /**
     * Value drawn at the x axis in line modes; values below it are clamped onto the axis.
     */
    private int minValue = 0;
    private int reserved = 0;
    private int baseline = 0;

    /**
     * ChartPoint items for the main line or the bars; onDraw overwrites their x on every pass.
     */
    private List values = new ArrayList();
    private List secondaryValues = new ArrayList();
    /**
     * Extra lines, each a List of ChartPoint, coloured by index from seriesColors, so at most
     * three can be drawn.
     */
    private List series = new ArrayList();

    /**
     * Both margins apply on both sides, so the plot area is the view size less twice each margin.
     */
    private int leftMargin = 40;
    private int bottomMargin = 30;
    private int plotWidth = 0;
    private int plotHeight = 0;
    /**
     * Pixel y of the x axis; in mode 3 a point with a smaller y, above this line, gets a dot.
     */
    private int baseY = 0;

    // modes: 0: plain series; 1: series with grid lines; 2: bar chart; 3: series with a dashed baseline.
    private int mode = 0;

    private int lineColor = Color.GREEN;

    private int[] seriesColors = {Color.RED, Color.BLUE, Color.YELLOW};

    // x label spacing in mode 3: 1: every 12th point; 2: every 15th point; 3: every point
    private int xLabelMode = 0;

    public ChartView(Context context) {
        super(context);
    }

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChartView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Draw points
     */
    private void drawPoint(Point point, Canvas canvas) {
        // A filled dot of radius 5 in lineColor, whatever paint the line itself uses.
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(lineColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(point.x,point.y,5,paint);
    }

    /**
     * Draw graduations
     */
    private static void drawLabel(String value, int x, int y,
                                  Canvas canvas) {
        // White 12-pixel text centred on x, with y as its baseline.
        Paint paint = new Paint();
        paint.setAlpha(255);
        paint.setTextSize(12);
        paint.setColor(Color.WHITE);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(value, x, y, paint);
    }

    /**
     * Draw a smooth curve
     */
    private void drawCurve(Point[] points, Canvas canvas, Paint paint) {
        Point startp = new Point();
        Point endp = new Point();
        Point p1 = new Point();
        Point p2 = new Point();

        // Fewer than two points draw nothing.
        for (int i = 0; i < points.length - 1; i++) {
            startp = points[i];
            endp = points[i + 1];

            // Both control points share the midpoint x and keep the end y values, so the curve
            // leaves and meets each point flat; (0,100) to (40,60) uses controls (20,100) and
            // (20,60).
            int midx = (startp.x + endp.x) / 2;

            p1.y = startp.y;
            p1.x = midx;
            p2.y = endp.y;
            p2.x = midx;
            Path path = new Path();
            path.moveTo(startp.x, startp.y);
            path.cubicTo(p1.x, p1.y, p2.x, p2.y, endp.x, endp.y);
            canvas.drawPath(path, paint);

            // In mode 3 each segment end above the axis gets a dot, and the first point gets one
            // only when xLabelMode is 3, which dots both ends of every segment.
            if (mode == 3) {
                if(endp.y < baseY){
                    drawPoint(endp, canvas);
                }
            }

            if (xLabelMode == 3 && mode == 3) {
                drawPoint(startp, canvas);
                drawPoint(endp, canvas);
            }

        }
    }

    private void drawPolyline(Point[] points, Canvas canvas, Paint paint) {
        Point startp = new Point();
        Point endp = new Point();
        Point p1 = new Point();
        Point p2 = new Point();

        for (int i = 0; i < points.length - 1; i++) {

            startp = points[i];
            endp = points[i + 1];

            // Same dot rules as drawCurve, with straight segments.
            canvas.drawLine(startp.x, startp.y, endp.x, endp.y, paint);

            if (mode == 3) {
                if(endp.y < baseY){
                    drawPoint(endp, canvas);
                }
            }

            if (xLabelMode == 3 && mode == 3) {
                drawPoint(startp, canvas);
                drawPoint(endp, canvas);
            }

        }
    }

    /**
     * Used for the main line and the dots; takes effect at the next redraw, which this setter,
     * like setChartType and setXLabelMode, does not request.
     */
    public final void setLineColor(int color) {
        lineColor = color;
    }

    public final void setChartType(ChartType type) {
        chartType = type;
    }

    /**
     * Set Data
     */
    public final void setData(List values, int maxVal, int minVal, int mode) {
        // minValue keeps its earlier value; step 1 makes each unit one y step.
        this.values = values;
        this.maxValue = maxVal;
        step = 1;
        this.mode = mode;
        // postInvalidate lets the setters be called from outside the UI thread.
        postInvalidate();
    }

    /**
     * Forces mode 0 and takes the axis minimum from val.
     */
    public final void setData(List values, int maxVal, int minVal,
                                   int val, int baseX) {
        this.values = values;
        this.maxValue = maxVal;
        step = 1;
        mode = 0;
        this.minValue = val;
        postInvalidate();
    }

    /**
     * Fixes the top at 200 and uses mode 3; the floor is the lower of the two minimums, and
     * secondValues becomes the only extra series.
     */
    public final void setDualData(List values, List secondValues,  int sysMinVal,
                                          int diaMaxVal, int diaMinVal){
        this.values = values;
        maxValue = 200;
        step = 1;
        mode = 3;

        secondaryValues = secondValues;
        minValue = Math.min(sysMinVal, diaMinVal);
        series = new ArrayList();
        series.add(secondValues);

        postInvalidate();
    }

    /**
     * Mode 0 with the given extra series; parameter becomes the axis minimum.
     */
    public final void setSeriesData(List values, List series,  int maxVal, int minVal,
        int parameter, int baseX){
        this.values = values;
        maxValue = maxVal;
        step = 1;
        mode = 0;

        this.series = series;
        minValue = parameter;

        postInvalidate();
    }

    public final void setXLabelMode(int mode) {
        xLabelMode = mode;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        // Example: a 480 by 300 view gives a 400 by 240 plot area and baseY 270.
        plotWidth = width - (leftMargin << 1);
        plotHeight = height - (bottomMargin << 1);

        baseY = height - bottomMargin;

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(1);
        paint.setStyle(Paint.Style.STROKE);

        Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        secondaryPaint.setColor(lineColor);
        secondaryPaint.setStrokeWidth(1);
        secondaryPaint.setStyle(Paint.Style.STROKE);

        // Modes other than 3 get axes and a minValue label at the origin; mode 3 gets only a
        // translucent dashed line halfway into the bottom margin, 15 pixels above the bottom edge
        // with the default margin.
        if (mode != 3) {
            // to draw x axis
            canvas.drawLine(leftMargin, height - bottomMargin, width - leftMargin,
                    height - bottomMargin, paint);
            // draw y axis
            canvas.drawLine(leftMargin, height - bottomMargin, leftMargin,
                    bottomMargin, paint);

            drawLabel("" +minValue , leftMargin - 20,
                    height - bottomMargin + 20, canvas);
        }else{
            Paint thresholdPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            thresholdPaint.setColor(Color.parseColor("#4fffffff"));
            thresholdPaint.setAntiAlias(true);
            thresholdPaint.setStrokeWidth(2);
            thresholdPaint.setStyle(Paint.Style.STROKE);
            PathEffect effects = new DashPathEffect(new float[]{10,10,10,10}, 1);
            thresholdPaint.setPathEffect(effects);

            Path path = new Path();
            path.moveTo(0,height - bottomMargin/2);
            path.lineTo(width,height - bottomMargin/2);
            path.close();

            canvas.drawPath(path,thresholdPaint);
        }

        // With no values, only the axes or the dashed line are drawn.
        if (values.size() == 0) {
            return;
        }

        // begin to draw a bar chart.
        if(mode == 2) {

            Paint histoPaint = new Paint();
            histoPaint.setColor(Color.parseColor("#4771af"));
            histoPaint.setStyle(Paint.Style.FILL);
            histoPaint.setStrokeWidth(1);
            histoPaint.setAntiAlias(true);

            if (values.size() == 0) {
                return;
            }

            // Bars ignore minValue and scale from 0 to maxValue: with maxValue 100 and plotHeight
            // 400 each unit is 4 pixels, labelled every 20 units.
            int xScale = (maxValue / step);

            // how many pixels for every rating on y axis, for example: rate 20 needs 100 pixels, then unitY is 5.
            double unitY;

            unitY = (double) plotHeight / xScale;

            for (int i = 0; i <= xScale; i++) {
                if (i != 0 && i%20 == 0) {
                    drawLabel("" + i, leftMargin - 20, height - bottomMargin + 10
                                    - (int) (i * unitY), canvas);
                }
            }

            int size = values.size();
            double unitX;

            // Dividing by size + 1 leaves a gap at both ends: 3 bars on 400 pixels sit at 100, 200
            // and 300 past the left margin.
            unitX = (double) plotWidth / (size + 1);

            for (int i = 0; i < size; i++) {
                ((ChartPoint) values.get(i)).setX(leftMargin + (int)unitX * (i + 1));
                drawLabel(((ChartPoint) values.get(i)).getLabel(), leftMargin + (int)unitX * (i + 1),
                        height - bottomMargin + 20, canvas);
            }

            for (int i = 0; i < size; i++){
                Path barPath = new Path();
                // Each bar is 20 pixels wide, centred on its point and rising value * unitY from
                // the axis.
                barPath.moveTo(leftMargin + (int)unitX * (i + 1) - 10, getHeight() - bottomMargin);
                barPath.lineTo(leftMargin + (int)unitX * (i + 1) + 10, getHeight() - bottomMargin);
                barPath.lineTo(leftMargin + (int)unitX * (i + 1) + 10, (float) (getHeight() - bottomMargin
                        - ((((ChartPoint) values.get(i)).getValue()) * unitY)));
                barPath.lineTo(leftMargin + (int)unitX * (i + 1) - 10, (float) (getHeight() - bottomMargin
                        - ((((ChartPoint) values.get(i)).getValue()) * unitY)));
                canvas.drawPath(barPath, histoPaint);
            }

            // end drawing bar chart.

        }else {

            if (values.size() == 0) {
                return;
            }

            // scale means how many rating on y axis, for example: 0-200 means 40 ratings.
            int yScale = ((maxValue - minValue) / step);

            // how many pixels for every rating on y axis, for example: rate 20 needs 100 pixels, then unitY is 5.
            double unitY;

            // When maxValue equals minValue the scale is empty and every point lies on the axis.
            if (yScale == 0) {
                unitY = 0;
            } else {
                unitY = (double) plotHeight / yScale;
            }

            // About five y labels: max 200 and min 40 give yScale 160 and yStep 32, labelled 72,
            // 104, 136, 168 and 200.
            int yStep = yScale / 5 == 0 ? 1 : yScale / 5;

            for (int i = 0; i <= yScale; i++) {
                if (i != 0 && i % yStep == 0) {
                    if(mode != 3)
                        drawLabel(minValue + i + "", leftMargin - 20, height
                            - bottomMargin + 5 - (int) (i * unitY), canvas);

                    if (mode == 1) {
                        // draw horizontal grid lines
                        canvas.drawLine(leftMargin, height - bottomMargin - (int) (i * unitY),
                                width - leftMargin, height - bottomMargin - (int) (i * unitY), paint);
                    }
                }
            }

            int size = values.size();

            // Outside mode 3, x labels skip index 0 and fall on every parts-th point, about five
            // in all.
            int parts = size / 5 == 0 ? 1 : size / 5;

            // unitX means how many pixels lie between neighbouring points on the x axis.
            double unitX;

            // Points span the whole plot width, so 5 points on 400 pixels are 100 apart.
            unitX = (double) plotWidth / (size - 1);

            for (int i = 0; i < size; i++) {
                ((ChartPoint) values.get(i)).setX(leftMargin + (int) unitX * i);
                if (mode != 3) {
                    // x axis labels
                    if (i > 0 && i % parts == 0) {
                        drawLabel(((ChartPoint) values.get(i)).getLabel(), leftMargin + (int)unitX * i,
                                height - bottomMargin + 20, canvas);
                    } else if (values.size() == 1) {
                        drawLabel(((ChartPoint) values.get(i)).getLabel(), leftMargin + plotWidth, height
                                - bottomMargin + 20, canvas);
                    }
                }else {
                    // x axis labels for mode 3.
                    switch(xLabelMode) {
                        // In mode 3, xLabelMode 1 or 2 labels every 12th or 15th point plus the
                        // last, 3 labels every point, and other values keep size / 5; 30 points
                        // with mode 2 are labelled at 0, 15 and 29.
                        case 1:
                            parts = 12;
                            break;
                        case 2:
                            parts = 15;
                            break;
                        case 3:
                            parts = 1;
                            break;
                        default:
                            break;
                    }

                    // Mode 3 labels have their baseline at height - bottomMargin / 3 + 10, which
                    // is the bottom edge with the default margin.
                    if (i % parts == 0 || ((xLabelMode == 1 || xLabelMode == 2)
                            && i == size - 1)) {
                        drawLabel(((ChartPoint) values.get(i)).getLabel(), leftMargin + (int)unitX * i,
                                height - bottomMargin / 3 + 10, canvas);
                    } else if (values.size() == 1) {
                        drawLabel(((ChartPoint) values.get(i)).getLabel(), leftMargin + plotWidth, height
                                - bottomMargin / 3 + 10, canvas);
                    }
                }

                if (mode == 1) {
                    // draw vertical grid lines
                    canvas.drawLine(leftMargin + (int) unitX * i, height - bottomMargin,
                            leftMargin + (int) unitX * i, bottomMargin, paint);
                }
            }

            Point[] points = null;

            if (size > 0) {

            if (values.size() != 1) {

                    points = new Point[size];

                    for (int i = 0; i < size; i++) {
                        if (values.get(i) != null) {
                            // y = baseY - (max(value, minValue) - minValue) * unitY: with min 40,
                            // unitY 1.5 and height 300, value 100 maps to 270 - 90 = 180.
                            points[i] = new Point(((ChartPoint) values.get(i)).getX(),
                                    (int) ((height - bottomMargin) - (((((ChartPoint) values
                                            .get(i)).getValue() < minValue ? minValue :
                                            ((ChartPoint) values.get(i)).getValue()) - minValue) * unitY)));
                        }
                    }
                } else {
                    // A single value becomes a flat segment from its point to x = plotWidth at the
                    // same height, so the drawing helpers get two points.
                    points = new Point[size + 1];
                    points[0] = new Point(((ChartPoint)
                            values.get(0)).getX(), (int) ((height - bottomMargin)
                            - (((((ChartPoint) values.get(0)).getValue() < minValue ? minValue
                            : ((ChartPoint) values.get(0)).getValue()) - minValue) * unitY)));
                    points[1] = new Point(plotWidth,
                            (int) ((height - bottomMargin)
                            - (((((ChartPoint) values.get(0)).getValue() < minValue ? minValue
                            : ((ChartPoint) values.get(0)).getValue()) - minValue) * unitY)));
                }
            }

            // The main line uses secondaryPaint while it still holds lineColor; the series loop
            // recolours it afterwards.
            if (chartType.equals(ChartType.Curve)) {
                // Draw a smooth curve
                drawCurve(points, canvas, secondaryPaint);
            } else {
                drawPolyline(points, canvas, secondaryPaint);
            }

            int seriesSize = series.size();

            for(int i = 0; i < seriesSize; i++){
                // secondaryValues is reused for the current series, so after a draw it holds the
                // last series drawn.
                secondaryValues = (List)series.get(i);

                size = secondaryValues.size();

                // Series points take x from the main line's unitX by index, so they line up with
                // the main values.
                for (int j = 0; j < size; j++) {
                    ((ChartPoint) secondaryValues.get(j)).setX(leftMargin + (int) unitX * j);
                }

                points = null;

                if (size > 0) {

                    if (secondaryValues.size() != 1) {
                        points = new Point[size];

                        for (int j = 0; j < size; j++) {
                            if (secondaryValues.get(j) != null) {
                                points[j] = new Point(((ChartPoint) secondaryValues.get(j)).getX(),
                                        (int) ((height - bottomMargin)
                                                - (((((ChartPoint) secondaryValues.get(j)).getValue() < minValue ?
                                                minValue : ((ChartPoint) secondaryValues.get(j)).getValue()) - minValue) * unitY)));
                            }
                        }
                    } else{

                        points = new Point[size + 1];
                        points[0] = new Point(((ChartPoint) secondaryValues.get(0)).getX(),
                                (int) ((height - bottomMargin)
                                        - (((((ChartPoint) secondaryValues.get(0)).getValue() < minValue ?
                                        minValue : ((ChartPoint) secondaryValues.get(0)).getValue()) - minValue) * unitY)));
                        points[1] = new Point(plotWidth,
                                (int) ((height - bottomMargin)
                                        - (((((ChartPoint) secondaryValues.get(0)).getValue() < minValue ?
                                        minValue : ((ChartPoint) secondaryValues.get(0)).getValue()) - minValue) * unitY)));
                    }
                }
                // Each series gets seriesColors at its index, and an empty series is skipped.
                secondaryPaint.setColor(seriesColors[i]);

                if (chartType.equals(ChartType.Curve)) {
                    if(size > 0)
                        // Draw a smooth curve
                        drawCurve(points, canvas, secondaryPaint);
                } else {
                    if(size > 0)
                        drawPolyline(points, canvas, secondaryPaint);
                }

            }

        }

    }

}
