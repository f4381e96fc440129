package com.jallario.heartrate.activity;

import android.view.View;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.jallario.heartrate.R;

/**
 * Finds the offline map package of the city the user is in; without a city or a package the
 * screen shows that locating failed.
 */
class SportSetupLocationListener implements BDLocationListener {

	private final SportSetupActivity activity;

	SportSetupLocationListener(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		String city = location == null ? null : location.getCity();
		if (city != null) {
			activity.cityRecords = activity.offlineMap.searchCity(city);
		}
		if (activity.cityRecords == null || activity.cityRecords.isEmpty()) {
			activity.showLocateError();
			return;
		}
		activity.offlineCityText.setText(activity.getString(R.string.setup_offline_map) + "(" + city + ")");
		activity.downloadText.setVisibility(View.VISIBLE);
		activity.locationClient.stop();
	}
}
