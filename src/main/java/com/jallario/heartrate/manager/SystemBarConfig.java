/*
 * Reads the orientation and whether a navigation bar is shown once, in the constructor, then looks
 * up each bar size by name among the platform's "android" dimension resources on every getter
 * call, so each getter reflects the configuration captured at construction.
 */
package com.jallario.heartrate.manager;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;

/**
 * Sizes of the system bars of the screen, read from the system's dimension resources.
 */
class SystemBarConfig {

	private final Resources res;
	private final boolean inPortrait;
	private final boolean hasNavBar;

	/**
	 * The navigation-bar flag starts from the platform's config_showNavigationBar bool (false when
	 * that resource does not exist). SystemBarTintHelper.qemuMainKeysProperty then overrides it:
	 * "1" hides the bar, "0" shows it, and any other value, null included, keeps the resource's
	 * answer.
	 */
	SystemBarConfig(Activity activity, boolean translucentStatus, boolean translucentNavigation) {
		res = activity.getResources();
		inPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
		int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
		boolean show = id > 0 && res.getBoolean(id);
		if ("1".equals(SystemBarTintHelper.qemuMainKeysProperty)) {
			show = false;
		} else if ("0".equals(SystemBarTintHelper.qemuMainKeysProperty)) {
			show = true;
		}
		hasNavBar = show;
	}

	/**
	 * getIdentifier returns 0 for an unknown name, so a missing resource gives a size of 0 instead
	 * of an exception.
	 */
	private int dimen(String name) {
		int id = res.getIdentifier(name, "dimen", "android");
		return id > 0 ? res.getDimensionPixelSize(id) : 0;
	}

	boolean hasNavBar() {
		return hasNavBar;
	}

	int getStatusBarHeight() {
		return dimen("status_bar_height");
	}

	/**
	 * The bar counts as bottom-placed only in portrait; in landscape it is treated as a side bar
	 * measured by getNavBarWidth.
	 */
	boolean isNavBarAtBottom() {
		return inPortrait;
	}

	/**
	 * Picks the landscape height resource whenever the screen was not in portrait, and gives 0
	 * without a bar.
	 */
	int getNavBarHeight() {
		return hasNavBar ? dimen(inPortrait ? "navigation_bar_height" : "navigation_bar_height_landscape") : 0;
	}

	int getNavBarWidth() {
		return hasNavBar ? dimen("navigation_bar_width") : 0;
	}
}
