package com.jallario.heartrate.activity;

import com.jallario.heartrate.DeviceDataCallback;
import com.jallario.heartrate.model.HealthRecord;

/**
 * The device's readings on the home screen: kept by the running measurement (on the main thread).
 */
class HomeDeviceDataCallback implements DeviceDataCallback {
	private final HomeActivity a;

	HomeDeviceDataCallback(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onDataReceived(final HealthRecord data) {
		a.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (HomeActivity.isMonitoring && !a.isStopping) {
					a.mm.add(data);
				}
			}
		});
	}
}
