package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Confirming the cancel dialog ends the measurement without a result.
 */
class CancelMonitorConfirmListener implements DialogInterface.OnClickListener {
	private final HomeActivity a;

	CancelMonitorConfirmListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		a.isStopping = true;
		HomeActivity.clearCancelling(a, false);
		a.resetMonitorView();
	}
}
