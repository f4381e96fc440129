package com.jallario.heartrate;

/**
 * Background start-up of the start screen: initialises the app, after which the main handler runs
 * the auto-login on the main thread.
 */
class AutoLoginRunnable implements Runnable {

	private final StartActivity activity;

	AutoLoginRunnable(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		StartActivity.initApp(activity);
	}
}
