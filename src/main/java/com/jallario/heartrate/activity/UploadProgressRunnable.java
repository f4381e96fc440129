package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.view.LoadingDialog;

/**
 * Shows the saving dialog while a finished run is sent.
 */
class UploadProgressRunnable implements Runnable {

	private final SportActivity activity;

	UploadProgressRunnable(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.circleProgressView = new LoadingDialog(activity, activity.getString(R.string.network_save_data));
		activity.circleProgressView.show();
	}
}
