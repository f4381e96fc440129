package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * The reply to a run's track sent to the server; a failure is only logged (the run itself is
 * saved already).
 */
class LocationUploadHandler extends Handler {

	private final SportActivity activity;

	LocationUploadHandler(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			Log.w("SportActivity", "track of " + activity.startTime + " not saved: " + msg.obj);
		}
	}
}
