/*
 * Tracks, in static state shared by all callers, how often an in-range sample (30000 to 30100)
 * differs by 2 or more from the previous in-range sample. Out-of-range samples only raise the
 * total.
 */
package com.jallario.heartrate.sdkbinder;

public class AudioDeviceTest {

    static final String TAG = "AudioDeviceTest";

    static double lastValue = -1, max = 30100, min = 30000;
    static int totalCount, invalidCount;

    public static void count(double value) {
        ++totalCount;
        if (value > max || value < min) {
        } else if (lastValue != -1) {
            double d = Math.abs(value - lastValue);
            if (d >= 2) ++invalidCount;
            lastValue = value;
        } else lastValue = value;
    }

    /**
     * Returns NaN after reset, before any sample is counted, because it divides 0 by 0 in float.
     */
    public static float getErrorPercent() {
        return invalidCount * 1.f / totalCount;
    }

    public static void reset() {
        lastValue = -1;
        totalCount = invalidCount = 0;
    }
}
