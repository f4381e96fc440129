package com.jallario.heartrate.activity;

/**
 * Posted once a measurement is prepared: it begins the measuring, unless the run was left.
 */
class RefreshRunnable implements Runnable {
	private final HomeActivity activity;

	RefreshRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (HomeActivity.isMonitoring) {
			HomeActivity.startMeasuring(activity, activity.getApplicationContext());
		}
	}
}
