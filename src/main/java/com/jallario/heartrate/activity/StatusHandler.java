package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The home screen's status messages: 1 shows the text in msg.obj as a toast.
 */
class StatusHandler extends Handler {
	private final HomeActivity activity;

	StatusHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			HomeActivity.showToast(activity, String.valueOf(msg.obj));
		}
	}
}
