package com.jallario.heartrate.fragment;

import com.jallario.heartrate.LoginListener;

/**
 * Refreshes the menu's user name when the user signs in or out.
 */
class NavigationLoginListener implements LoginListener {

	private final NavigationFragment fragment;

	NavigationLoginListener(NavigationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoginChanged(boolean loggedIn) {
		if (fragment.isAdded()) {
			fragment.refreshUsername();
		}
	}
}
