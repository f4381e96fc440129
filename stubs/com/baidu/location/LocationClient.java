/*
 * Feeds Android location updates to the registered listeners as Baidu fixes, but never reads the
 * option's coordinate type, so fixes keep Android's own coordinates, unlike the Baidu SDK, which
 * converts them to the type asked for, such as gcj02.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK: asks Android's LocationManager for fixes of the providers
 * the option's mode allows (GPS for high accuracy and device sensors, the network otherwise) at
 * the option's interval, and hands each one to the listeners. Coordinates are passed on as
 * Android gives them.
 */
public class LocationClient {

	private final Context context;
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started;

	private final LocationListener androidListener = new LocationListener() {
		@Override
		public void onLocationChanged(Location location) {
			BDLocation fix = new BDLocation(location);
			for (BDLocationListener l : new ArrayList<BDLocationListener>(listeners)) {
				l.onReceiveLocation(fix);
			}
			if (option.scanSpan < 1000) {
				stop();
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext();
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void unRegisterLocationListener(BDLocationListener listener) {
		listeners.remove(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	public void start() {
		if (started) {
			return;
		}
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager == null) {
			return;
		}
		long interval = Math.max(option.scanSpan, 1000);
		started = true;
		try {
			if (option.mode != LocationClientOption.LocationMode.Battery_Saving
					&& manager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
				manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, interval, 0, androidListener,
						Looper.getMainLooper());
			}
			if (option.mode != LocationClientOption.LocationMode.Device_Sensors
					&& manager.getAllProviders().contains(LocationManager.NETWORK_PROVIDER)) {
				manager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, interval, 0, androidListener,
						Looper.getMainLooper());
			}
		} catch (SecurityException e) {
			started = false;
		}
	}

	public void stop() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		if (manager != null) {
			manager.removeUpdates(androidListener);
		}
		started = false;
	}
}
