package com.jallario.heartrate.activity;

/**
 * Posted once a measurement is prepared: it begins the measuring, unless the run was left.
 */
class RefreshRunnable implements Runnable {
	private final HomeActivity a;

	RefreshRunnable(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void run() {
		if (HomeActivity.isMonitoring) {
			HomeActivity.startMeasuring(a, a.getApplicationContext());
		}
	}
}
