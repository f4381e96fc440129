package com.baidu.location;

import android.location.Location;

/**
 * Stand-in for the Baidu location SDK: one fix, taken from the Android location it came from.
 */
public class BDLocation {

	/** Fix from GPS. */
	public static final int TypeGpsLocation = 61;
	/** Fix from the network. */
	public static final int TypeNetWorkLocation = 161;

	private final Location location;

	public BDLocation(Location location) {
		this.location = location;
	}

	public double getLatitude() {
		return location.getLatitude();
	}

	public double getLongitude() {
		return location.getLongitude();
	}

	public float getRadius() {
		return location.getAccuracy();
	}

	public float getSpeed() {
		return location.getSpeed();
	}

	public long getTimeMillis() {
		return location.getTime();
	}

	/** The city of the fix: this stand-in has no address lookup, so none. */
	public String getCity() {
		return null;
	}

	public int getLocType() {
		return android.location.LocationManager.GPS_PROVIDER.equals(location.getProvider())
				? TypeGpsLocation : TypeNetWorkLocation;
	}
}
