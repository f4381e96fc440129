package com.jallario.heartrate.activity;

import android.widget.TextView;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * The date picked in the exercise summary's date dialog goes into the date field that opened it.
 */
class DialogCallback implements ResponseCallback {

	/** The date field whose touch opened the dialog. */
	static TextView target;

	private final MyExercieseSumActivity activity;

	DialogCallback(MyExercieseSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		TextView field = target != null ? target : activity.startDateTv;
		field.setText(DateSelectCallback.toDay(String.valueOf(data)));
		activity.dateDialog.dismiss();
	}
}
