/*
 * Confirm button of the same dialog: the dialog is dismissed first, and then the editor activity
 * finishes.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * "Give up registering?" confirmed: the editor closes.
 */
class AbandonRegisterConfirmListener implements DialogInterface.OnClickListener {

	final MyInforEditActivity activity;

	AbandonRegisterConfirmListener(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.finish();
	}
}
