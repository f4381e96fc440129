package com.jallario.heartrate.view.formatter;

import com.jallario.heartrate.view.StatusLineChart;

import java.util.Locale;

/**
 * Shows a point's value with one decimal, e.g. 1.25 as "1.3".
 */
public class FloatValueFormatter implements StatusLineChart.IValueFormatter {

    @Override
    public String format(float value) {
        return String.format(Locale.US, "%.1f", value);
    }
}
