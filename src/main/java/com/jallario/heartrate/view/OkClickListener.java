package com.jallario.heartrate.view;

import android.view.View;

import java.util.Locale;

/**
 * OK of the date dialog: the date picked goes to the dialog's listener as "yyyy/MM/dd"
 * (onResponse(1, date)), and the dialog closes.
 */
class OkClickListener implements View.OnClickListener {

	final MyDialog dialog;

	OkClickListener(MyDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		String date = String.format(Locale.US, "%04d/%02d/%02d", dialog.datePicker.getYear(),
				dialog.datePicker.getMonth() + 1, dialog.datePicker.getDayOfMonth());
		dialog.markChanged(true);
		if (dialog.listener != null) {
			dialog.listener.onResponse(1, date);
		}
		dialog.dismiss();
	}
}
