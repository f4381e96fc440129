package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Closes the sport screen when it gets a message.
 */
class FinishHandler extends Handler {

	private final SportActivity activity;

	FinishHandler(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.finish();
	}
}
