/*
 * Cancel button of the give-up-registering dialog: it only dismisses the dialog, and the editor
 * activity it holds is left open.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * "Give up registering?" cancelled: the editor stays.
 */
class AbandonRegisterCancelListener implements DialogInterface.OnClickListener {

	final MyInforEditActivity activity;

	AbandonRegisterCancelListener(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
