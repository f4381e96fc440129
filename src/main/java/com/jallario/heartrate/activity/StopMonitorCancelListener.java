package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Cancelling the stop dialog goes on measuring.
 */
class StopMonitorCancelListener implements DialogInterface.OnClickListener {
	private final HomeActivity a;

	StopMonitorCancelListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HomeActivity.clearCancelling(a, false);
	}
}
