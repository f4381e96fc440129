package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Declines quitting a run: the run goes on.
 */
class CancelDismissListener implements DialogInterface.OnClickListener {

	private final SportActivity activity;

	CancelDismissListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
