/*
 * Dialog button listener for the setup screen that runs its logout whatever button value it
 * receives.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;

class LogoutConfirmListener implements DialogInterface.OnClickListener {
	final SetupActivity activity;

	LogoutConfirmListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SetupActivity.doLogout(activity);
	}
}
