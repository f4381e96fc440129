package com.jallario.heartrate.view;

/**
 * Told by SeekBarPressure the values under its two thumbs each time it draws.
 */
public interface RangeChangeListener {
    void onRangeChanged(double low, double high);
}
