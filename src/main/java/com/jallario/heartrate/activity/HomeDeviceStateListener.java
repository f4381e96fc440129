package com.jallario.heartrate.activity;

import com.jallario.heartrate.DeviceStateListener;
import com.jallario.heartrate.model.HealthRecord;

/**
 * The device's state on the home screen: while measuring, a device that goes away pauses the run
 * behind the finger tip, and one that comes back resumes it. Readings come through
 * HomeDeviceDataCallback.
 */
class HomeDeviceStateListener implements DeviceStateListener {
	private final HomeActivity activity;

	HomeDeviceStateListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged(final int state) {
		activity.deviceConnected = state == 1;
		activity.mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (!HomeActivity.isMonitoring) {
					return;
				}
				if (state == 1) {
					HomeActivity.dismissFingerTipDialog(activity);
				} else {
					if (activity.fingerTipDialog == null) {
						HomeActivity.createFingerTipDialog(activity);
					}
					HomeActivity.showFingerTipDialog(activity);
				}
			}
		});
	}

	@Override
	public void onReceive(HealthRecord data) {
	}
}
