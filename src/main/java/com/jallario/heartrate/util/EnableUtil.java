/*
 * Toggles a view's enabled state, dimming it to half opacity while disabled.
 */
package com.jallario.heartrate.util;

import android.view.View;

public class EnableUtil {
    public static void enableView(View view) {
        view.setAlpha(1f);
        view.setEnabled(true);
    }

    public static void disableView(View view) {
        view.setAlpha(.5f);
        view.setEnabled(false);
    }
}
