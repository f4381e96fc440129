/*
 * Holds the colours, paints, labels and grid measures a CalendarView draws with; the view fills in
 * width, height and density, then computeLayout turns them into the header height, cell size, text
 * sizes and grid path.
 */
package com.jallario.heartrate.view;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

/**
 * Colours, paints, labels and cell geometry of a CalendarView. The view sets width, height and
 * density; computeLayout derives the rest from them.
 */
class CalendarStyle {

    int width;
    int height;
    float density = 1f;

    int headerHeight;
    int cellWidth;
    int cellHeight;
    int cellPadding;

    int backgroundColor = Color.WHITE;
    int dayColor = Color.BLACK;
    int otherMonthColor = Color.LTGRAY;
    int todayColor = Color.RED;
    int pressedColor = Color.parseColor("#FFE0B2");
    int selectedColor = Color.parseColor("#FFCC80");

    String[] monthLabels = {"01", "02", "03", "04", "05", "06", "07", "08", "09", "10", "11", "12"};
    String[] weekLabels = {"Sun", "Mon", "Tue", "Wed", "Thu", "Fri", "Sat"};

    Paint cellPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint gridPaint = new Paint();
    Paint headerPaint = new Paint();
    Paint weekPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint dayPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Path gridPath = new Path();

    CalendarStyle(CalendarView view) {
        gridPaint.setStyle(Paint.Style.STROKE);
        gridPaint.setColor(Color.LTGRAY);
        headerPaint.setColor(Color.parseColor("#F5F5F5"));
        weekPaint.setColor(Color.DKGRAY);
    }

    /**
     * A header row of week names over a 7 by 6 grid of day cells.
     */
    void computeLayout() {
        // Integer division: at 700 by 700 pixels the header and each cell are 100 high and cells
        // are 100 wide; leftover pixels, as with a width of 705, stay outside the grid.
        headerHeight = height / 7;
        cellWidth = width / 7;
        cellHeight = (height - headerHeight) / 6;
        cellPadding = (int) density;
        weekPaint.setTextSize(12 * density);
        dayPaint.setTextSize(14 * density);

        // Reset first so that a second call, after a size change, does not add lines on top of the
        // old grid; seven horizontal and eight vertical lines follow.
        gridPath.reset();
        for (int row = 0; row <= 6; row++) {
            float y = headerHeight + row * cellHeight;
            gridPath.moveTo(0, y);
            gridPath.lineTo(7 * cellWidth, y);
        }
        for (int col = 0; col <= 7; col++) {
            float x = col * cellWidth;
            gridPath.moveTo(x, headerHeight);
            gridPath.lineTo(x, headerHeight + 6 * cellHeight);
        }
    }
}
