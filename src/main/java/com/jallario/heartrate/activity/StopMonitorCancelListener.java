/*
 * The stop dialog's cancel button only calls clearCancelling with false. Unlike the confirm
 * button, it neither sets isStopping nor resets the monitor view, so measuring goes on.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Cancelling the stop dialog goes on measuring.
 */
class StopMonitorCancelListener implements DialogInterface.OnClickListener {
	private final HomeActivity activity;

	StopMonitorCancelListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HomeActivity.clearCancelling(activity, false);
	}
}
