package com.jallario.heartrate.activity;

import java.util.TimerTask;

/**
 * The run's second beat: hands each tick to the screen's main handler.
 */
class SportTimerTask extends TimerTask {

	private final SportActivity activity;

	SportTimerTask(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.mainHandler.sendEmptyMessage(1);
	}
}
