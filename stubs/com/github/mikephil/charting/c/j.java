package com.github.mikephil.charting.c;

/**
 * Stand-in for MPAndroidChart: where the x axis labels go.
 */
public enum j {
    BOTTOM
}
