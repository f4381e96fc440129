package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * Leaves the offline map undownloaded while only mobile data is on.
 */
class SportSetupMobileStopListener implements DialogInterface.OnClickListener {

	private final SportSetupActivity activity;

	SportSetupMobileStopListener(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
