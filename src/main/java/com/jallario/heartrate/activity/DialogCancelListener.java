package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * The date dialog's answer: the day goes to the start or the end field, whichever opened the
 * dialog (rangeFlag 0 or 1), as yyyy-MM-dd. A cancelled dialog changes nothing.
 */
class DialogCancelListener implements ResponseCallback {
	final MyHealthRecordSumActivity activity;

	DialogCancelListener(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		String day = DateSelectCallback.toDay(result);
		if (activity.rangeFlag == 0) {
			activity.startDateTv.setText(day);
		} else {
			activity.endDateTv.setText(day);
		}
	}
}
