package com.jallario.heartrate.activity;

import com.jallario.heartrate.DeviceStateListener;
import com.jallario.heartrate.manager.DeviceManager;
import com.jallario.heartrate.model.HealthRecord;

/**
 * When the measuring device comes or goes, the sport screen sets itself up for the device type
 * in use. Readings come through DeviceDataListener.
 */
class DeviceStatusListener implements DeviceStateListener {

	private final SportActivity activity;

	DeviceStatusListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(int state) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SportActivity.handleDeviceType(activity, DeviceManager.deviceType);
			}
		});
	}

	@Override
	public void onReceive(HealthRecord data) {
	}
}
