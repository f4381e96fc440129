package com.jallario.heartrate.activity;

/**
 * Signed out: reads the month's readings kept on the phone (the record listener takes them) and
 * has them shown.
 */
class LocalFileLoader implements Runnable {

	private final HealthyFileActivity activity;

	LocalFileLoader(HealthyFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.queryRecordsWithProgress();
		activity.delayHandler.sendEmptyMessage(1);
	}
}
