package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: the x labels and the lines of one chart.
 */
public class m {

    final List<String> xVals = new ArrayList<>();
    final List<n> sets = new ArrayList<>();
    float valueTextSize = 0f;

    public m(List<String> xVals, n set) {
        this(xVals, Collections.singletonList(set));
    }

    public m(List<String> xVals, List<n> sets) {
        if (xVals != null) {
            this.xVals.addAll(xVals);
        }
        if (sets != null) {
            this.sets.addAll(sets);
        }
    }

    /**
     * Size of the value labels drawn over the points; 0 draws none.
     */
    public void a(float valueTextSize) {
        this.valueTextSize = valueTextSize;
    }

    public List<String> getXVals() {
        return xVals;
    }

    public List<n> getSets() {
        return sets;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }
}
