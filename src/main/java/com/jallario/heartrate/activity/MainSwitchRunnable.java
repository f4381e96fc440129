package com.jallario.heartrate.activity;

/**
 * Runs just after a page switch: closes the menu so the new page shows.
 */
class MainSwitchRunnable implements Runnable {

	private final MainActivity activity;

	MainSwitchRunnable(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showContent();
	}
}
