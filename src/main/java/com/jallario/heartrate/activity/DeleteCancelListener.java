/*
 * Only dismisses the dialog; the screen reference it holds is not read.
 */
package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * "Remove this member?" cancelled: nothing changes.
 */
class DeleteCancelListener implements DialogInterface.OnClickListener {

	final MemberActivity activity;

	DeleteCancelListener(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
