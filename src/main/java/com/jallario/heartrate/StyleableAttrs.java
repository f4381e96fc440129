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

    /** SportTasksCompletedView: 0 circleSize, 1 paint width, 3 colour (2 is not read). */
    public static final int[] SportTasksCompletedView = {
            R.attr.textSize, R.attr.roundWidth, R.attr.max, R.attr.roundProgressColor
    };

    /** MonitorTasksCompletedView: 0 text size, 1 stroke width, 3 ring colour (2 is not read). */
    public static final int[] MonitorTasksCompletedView = SportTasksCompletedView;

    /** WeightSemiRingView: 0 ring colour, 1 text size. */
    public static final int[] weightSemiRingView = {
            R.attr.roundColor, R.attr.textSize
    };

    private StyleableAttrs() {
    }
}
