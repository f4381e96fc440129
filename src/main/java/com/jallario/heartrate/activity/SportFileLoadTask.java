package com.jallario.heartrate.activity;

/**
 * Offline: reads the month's workouts kept on the phone (the query listener takes them) and has
 * them shown.
 */
class SportFileLoadTask implements Runnable {

	private final SportFileActivity activity;

	SportFileLoadTask(SportFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.querySummaries();
		activity.handler.sendEmptyMessage(1);
	}
}
