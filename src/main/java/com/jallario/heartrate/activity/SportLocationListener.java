package com.jallario.heartrate.activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.jallario.heartrate.model.LocationRecord;

import java.util.Date;

/**
 * Each fix centres the map on the runner. During a run that is not paused, the fix joins the
 * points the distance is measured from (recentLocations) and the run's track (latLngList), and
 * the segment from the previous fix is coloured by its speed for the map.
 */
class SportLocationListener implements BDLocationListener {

	private final SportActivity activity;

	SportLocationListener(SportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		LatLng point = new LatLng(location.getLatitude(), location.getLongitude());
		activity.gpsReady = location.getLocType() == BDLocation.TypeGpsLocation;
		SportActivity.animateMapStatus(activity, point, 17.0f);
		activity.locating = false;
		if (!SportActivity.isSporting || activity.paused) {
			return;
		}
		activity.recentLocations.add(point);
		LocationRecord record = new LocationRecord();
		record.setUserId(activity.userId);
		record.setCreateTime(activity.dateFormat.format(new Date()));
		record.setLatitude(point.latitude);
		record.setLongitude(point.longitude);
		activity.latLngList.add(record);
		if (activity.startPoint == null) {
			activity.startPoint = point;
		} else {
			activity.endPoint = point;
			SportActivity.addRouteSegment(activity, activity.startPoint, activity.endPoint);
			activity.startPoint = activity.endPoint;
		}
	}
}
