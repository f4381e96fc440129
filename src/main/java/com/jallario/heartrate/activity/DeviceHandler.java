package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The home screen's device messages: 1 connected, 0 gone (as the device state listener tells).
 */
class DeviceHandler extends Handler {
	private final HomeActivity activity;

	DeviceHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.deviceConnected = msg.what == 1;
	}
}
