package com.github.mikephil.charting.c;

/**
 * Stand-in for MPAndroidChart: a y axis. Unset bounds follow the data.
 */
public class k extends Part {

    Float min;
    Float max;

    public void a(float min) {
        this.min = min;
    }

    public void b(float max) {
        this.max = max;
    }

    /**
     * The upper bound, or NaN while it follows the data.
     */
    public float u() {
        return max == null ? Float.NaN : max;
    }

    public Float getMin() {
        return min;
    }

    public Float getMax() {
        return max;
    }
}
