package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Message 1: the offline map download was paused, so the button offers to download again.
 */
class SportSetupHandler extends Handler {

	private final SportSetupActivity activity;

	SportSetupHandler(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			activity.downloadText.setText("\u70b9\u51fb\u4e0b\u8f7d");
		}
	}
}
