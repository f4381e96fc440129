package com.jallario.heartrate.activity;

/**
 * Closes the finger tip and resumes the measurement (posted when the device is back).
 */
class PendingRunnable implements Runnable {
	private final HomeActivity activity;

	PendingRunnable(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		HomeActivity.dismissFingerTipDialog(activity);
	}
}
