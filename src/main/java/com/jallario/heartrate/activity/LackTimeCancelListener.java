package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * "Keep going" on a run too short to be saved: the run goes on.
 */
class LackTimeCancelListener implements DialogInterface.OnClickListener {

	private final SportActivity activity;

	LackTimeCancelListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
