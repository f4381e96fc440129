/*
 * Each drawable the switch has, thumb and track, is swapped for a tintable wrapper and given a
 * two-state colour list, so its colour follows the checked state; a missing drawable is skipped.
 */
package com.jallario.heartrate.util;

import android.content.res.ColorStateList;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SwitchCompat;

/**
 * Colours switches by tinting their drawables.
 */
public class DrawableTintUtil {

    /**
     * State sets are matched in order, so the checked set must come first; the empty set then
     * matches every other state.
     */
    private static final int[][] CHECKED_STATES = new int[][]{
            new int[]{android.R.attr.state_checked},
            new int[]{}
    };

    /**
     * Each array holds the colour when checked, then the colour when not checked.
     */
    public static void setSwitchColor(SwitchCompat switchCompat, int[] thumbColors, int[] trackColors) {
        if (switchCompat.getThumbDrawable() != null) {
            // The wrapper is read back from the switch before tinting, because the tint goes on
            // the wrapper.
            switchCompat.setThumbDrawable(DrawableCompat.wrap(switchCompat.getThumbDrawable()));
            DrawableCompat.setTintList(switchCompat.getThumbDrawable(), new ColorStateList(CHECKED_STATES, thumbColors));
        }
        if (switchCompat.getTrackDrawable() != null) {
            switchCompat.setTrackDrawable(DrawableCompat.wrap(switchCompat.getTrackDrawable()));
            DrawableCompat.setTintList(switchCompat.getTrackDrawable(), new ColorStateList(CHECKED_STATES, trackColors));
        }
    }
}
