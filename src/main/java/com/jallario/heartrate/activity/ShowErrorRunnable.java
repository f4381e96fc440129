/*
 * Shows a network-status error toast on the exercise summary screen; the chart and its data are
 * left as they are.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;

/**
 * The exercise could not be loaded.
 */
class ShowErrorRunnable implements Runnable {

	private final MyExercieseSumActivity activity;

	ShowErrorRunnable(MyExercieseSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showToast(activity.getString(R.string.common_network_status_error));
	}
}
