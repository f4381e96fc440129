package com.jallario.heartrate.view;

import android.view.View;

/**
 * Confirm button of the add-weight dialog: the weight typed is sent as a new record, or as the
 * change of the record set on the dialog when it was asked to update; then the dialog closes.
 */
class ConfirmClickListener implements View.OnClickListener {

	final MyDialog dialog;

	ConfirmClickListener(MyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String weight = dialog.weightInput.getText().toString();
		if (dialog.needUpdate) {
			MyDialog.updateWeight(dialog, weight);
		} else {
			MyDialog.addWeight(dialog, weight);
		}
		dialog.dismiss();
	}
}
