package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Confirming the stop dialog ends the measurement without a result.
 */
class StopMonitorConfirmListener implements DialogInterface.OnClickListener {
	private final HomeActivity activity;

	StopMonitorConfirmListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.isStopping = true;
		HomeActivity.clearCancelling(activity, false);
		activity.resetMonitorView();
	}
}
