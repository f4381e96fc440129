package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * The reply to a finished run sent to the server: when it was saved, the run's track is sent
 * after it; otherwise the user is told why.
 */
class UserDataUploadHandler extends Handler {

	private final SportActivity activity;

	UserDataUploadHandler(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.circleProgressView != null) {
			activity.circleProgressView.dismiss();
		}
		if (msg.what == 1) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.network_save_data_success), Toast.LENGTH_SHORT).show();
			SportActivity.uploadLocations(activity);
		} else if ("Timeout".equals(msg.obj)) {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.common_timeout), Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(activity.getApplicationContext(),
					activity.getString(R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
		}
	}
}
