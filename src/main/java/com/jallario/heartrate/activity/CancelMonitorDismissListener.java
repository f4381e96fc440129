/*
 * Only clears the cancelling state; unlike the confirm side it sets no stop flag and leaves the
 * monitor view as it is.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Dismissing the cancel dialog goes on measuring.
 */
class CancelMonitorDismissListener implements DialogInterface.OnClickListener {
	private final HomeActivity activity;

	CancelMonitorDismissListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HomeActivity.clearCancelling(activity, false);
	}
}
