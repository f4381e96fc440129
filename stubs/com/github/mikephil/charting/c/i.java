package com.github.mikephil.charting.c;

/**
 * Stand-in for MPAndroidChart: the x axis.
 */
public class i extends Part {

    j position = j.BOTTOM;

    public void a(j position) {
        this.position = position;
    }
}
