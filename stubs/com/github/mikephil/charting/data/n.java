package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for MPAndroidChart: one line of points with a label and a colour.
 */
public class n {

    final List<Entry> entries = new ArrayList<>();
    final String label;
    int color = 0xFF3F8FD2;

    public n(List<Entry> entries, String label) {
        if (entries != null) {
            this.entries.addAll(entries);
        }
        this.label = label;
    }

    public void c(int color) {
        this.color = color;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public int getColor() {
        return color;
    }
}
