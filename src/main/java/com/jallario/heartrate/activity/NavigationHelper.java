package com.jallario.heartrate.activity;

import com.jallario.heartrate.fragment.HomeFragment;
import com.jallario.heartrate.fragment.HomeMonitorFragment;

/**
 * The pages of the main screen. The home page is made once per main screen and shown again when
 * the user comes back to it.
 */
class NavigationHelper {

	private final NavigationTarget homeTarget = new NavigationTarget("home", new HomeFragment());
	private final NavigationTarget monitorTarget = new NavigationTarget("monitor", new HomeMonitorFragment());

	static NavigationHelper getInstance(MainActivity activity) {
		return new NavigationHelper();
	}

	NavigationTarget getHomeTarget() {
		return homeTarget;
	}

	NavigationTarget getMonitorTarget() {
		return monitorTarget;
	}
}
