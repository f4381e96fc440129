package com.jallario.heartrate.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Data the app loads once at start and keeps for its screens: the last known location. init binds
 * the store, load reads it; running is true while a load is under way.
 */
public class DataManager {

	private static DataManager instance;

	public boolean running = false;

	private SharedPreferences prefs;
	private double latitude;
	private double longitude;

	public static synchronized DataManager getInstance() {
		if (instance == null) {
			instance = new DataManager();
		}
		return instance;
	}

	public void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("health_data", Context.MODE_PRIVATE);
	}

	public void load() {
		running = true;
		latitude = Double.longBitsToDouble(prefs.getLong("latitude", 0));
		longitude = Double.longBitsToDouble(prefs.getLong("longitude", 0));
	}

	public synchronized void setLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
		if (prefs != null) {
			prefs.edit().putLong("latitude", Double.doubleToLongBits(latitude))
					.putLong("longitude", Double.doubleToLongBits(longitude)).apply();
		}
	}

	public synchronized double getLatitude() {
		return latitude;
	}

	public synchronized double getLongitude() {
		return longitude;
	}
}
