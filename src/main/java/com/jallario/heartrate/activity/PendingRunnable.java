package com.jallario.heartrate.activity;

/**
 * Closes the finger tip and resumes the measurement (posted when the device is back).
 */
class PendingRunnable implements Runnable {
	private final HomeActivity a;

	PendingRunnable(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void run() {
		HomeActivity.dismissFingerTipDialog(a);
	}
}
