package com.jallario.heartrate.view;

import android.view.View;

/**
 * Cancel of the date dialog: closes it with no date.
 */
class CancelDialogClickListener implements View.OnClickListener {

	final MyDialog dialog;

	CancelDialogClickListener(MyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
