package com.jallario.heartrate.view.formatter;

import com.jallario.heartrate.view.StatusLineChart;

/**
 * Shows a point's value as a whole number, e.g. 72.0 as "72".
 */
public class IntValueFormatter implements StatusLineChart.IValueFormatter {

    @Override
    public String format(float value) {
        return String.valueOf(Math.round(value));
    }
}
