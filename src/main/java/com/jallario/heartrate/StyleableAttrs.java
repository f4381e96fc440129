package com.jallario.heartrate;

/**
 * Attribute sets read by index from custom views. SeekBarPressure: 0 minValue, 1 maxValue,
 * 2 minDuration, 3 layout_width, 4 layout_height.
 */
public final class StyleableAttrs {

    public static final int[] SeekBarPressure = {
            R.attr.minValue, R.attr.maxValue, R.attr.minDuration,
            android.R.attr.layout_width, android.R.attr.layout_height
    };

    private StyleableAttrs() {
    }
}
