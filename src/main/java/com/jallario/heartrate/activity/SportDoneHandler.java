package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the run's readings are read, so the charts and averages are shown.
 */
class SportDoneHandler extends Handler {

	private final SportDoneActivity activity;

	SportDoneHandler(SportDoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			if (activity.loadingDialog != null) {
				activity.loadingDialog.dismiss();
			}
			SportDoneActivity.initCharts(activity);
			SportDoneActivity.showAverages(activity);
		}
	}
}
