package com.jallario.heartrate.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Window helpers for the screens.
 */
public class WindowHelper {

    /**
     * The soft keyboard counts as open when it hides more than a quarter of the activity's root
     * view.
     */
    public static boolean isSoftKeyboardOpen(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        int height = root.getHeight();
        return height > 0 && height - visible.bottom > height / 4;
    }
}
