package com.jallario.heartrate.activity;

import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.model.HealthRecord;

/**
 * The device's readings on the home screen: kept by the running measurement (on the main thread).
 */
class HomeDeviceDataCallback implements DeviceDataCallback {
	private final HomeActivity activity;

	HomeDeviceDataCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataReceived(final HealthRecord data) {
		activity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (HomeActivity.isMonitoring && !activity.isStopping) {
					activity.mm.add(data);
				}
			}
		});
	}
}
