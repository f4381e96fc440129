package com.jallario.heartrate.util;

import android.app.Activity;

import com.jallario.heartrate.manager.SystemBarTintHelper;

/**
 * The status bar tint of the other version's screens: SystemBarTintHelper under the names
 * GlobalActivity calls.
 */
public class SystemBarTintManager extends SystemBarTintHelper {

	public SystemBarTintManager(Activity activity) {
		super(activity);
	}

	public void setStatusBarTintEnabled(boolean enabled) {
		setVisible(enabled);
	}

	public void setStatusBarTintResource(int res) {
		setTintResource(res);
	}
}
