package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Dismissing the cancel dialog goes on measuring.
 */
class CancelMonitorDismissListener implements DialogInterface.OnClickListener {
	private final HomeActivity a;

	CancelMonitorDismissListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HomeActivity.clearCancelling(a, false);
	}
}
