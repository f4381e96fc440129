package com.jallario.heartrate.view;

import android.view.View;

/**
 * Close picture of the add-weight dialog: closes it.
 */
class CancelClickListener implements View.OnClickListener {

	final MyDialog dialog;

	CancelClickListener(MyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
