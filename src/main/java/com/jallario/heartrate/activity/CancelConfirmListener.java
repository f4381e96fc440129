package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Confirms quitting a run: it ends without being saved and the screen closes.
 */
class CancelConfirmListener implements DialogInterface.OnClickListener {

	private final SportActivity activity;

	CancelConfirmListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SportActivity.stopSport(activity, false);
		activity.finish();
	}
}
