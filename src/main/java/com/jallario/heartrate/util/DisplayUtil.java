package com.jallario.heartrate.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Size and density of the screen an activity is shown on.
 */
public class DisplayUtil {

	public static DisplayMetrics getScreenInfo(Activity activity) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics;
	}
}
