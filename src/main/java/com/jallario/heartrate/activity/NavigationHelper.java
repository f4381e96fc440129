package com.jallario.heartrate.activity;

import com.jallario.heartrate.fragment.HomeFragment;

/**
 * The pages of the main screen. The home page is made once per main screen and shown again when
 * the user comes back to it.
 */
class NavigationHelper {

	private final NavigationTarget homeTarget = new NavigationTarget("home", new HomeFragment());

	static NavigationHelper getInstance(MainActivity activity) {
		return new NavigationHelper();
	}

	NavigationTarget getHomeTarget() {
		return homeTarget;
	}
}
