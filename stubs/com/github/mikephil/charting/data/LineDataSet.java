package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Stand-in for MPAndroidChart: one line of points.
 */
public class LineDataSet extends n {

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }
}
