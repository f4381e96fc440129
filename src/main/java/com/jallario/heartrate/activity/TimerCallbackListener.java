package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.AntiChronometer;
import com.jallario.heartrate.view.AntiChronometerListener;

/**
 * The countdowns of a timed run: when the slow-run time or the whole run time is over, its row
 * is hidden.
 */
class TimerCallbackListener implements AntiChronometerListener {

	private final SportActivity activity;

	TimerCallbackListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCountDownFinished(AntiChronometer chronometer) {
		int row = chronometer == activity.slowRunTimer ? R.id.run_real_slowrun_rl : R.id.run_real_totalrun;
		activity.findViewById(row).setVisibility(android.view.View.GONE);
	}
}
