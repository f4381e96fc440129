package com.jallario.heartrate;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jallario.heartrate.util.DataManager;

/**
 * Keeps each location fix of the start screen as the app's last known location.
 */
class LocationReceiver implements BDLocationListener {

	private final StartActivity activity;

	LocationReceiver(StartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null) {
			DataManager.getInstance().setLocation(location.getLatitude(), location.getLongitude());
		}
	}
}
