package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart: the x labels and the line of one chart.
 */
public class LineData extends m {

    public LineData(List<String> xVals, n set) {
        super(xVals, set);
    }
}
