/*
 * Handles a failed update on the health record summary screen by closing the loading dialog and
 * toasting the update-user-data error.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;

class LoadFailedTask implements Runnable {
	final MyHealthRecordSumActivity activity;

	LoadFailedTask(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.error_update_user_data));
	}
}
