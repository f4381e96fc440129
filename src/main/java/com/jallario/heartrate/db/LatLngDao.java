/*
 * Writes workout track points into the location table of the database that SportDataStore opens.
 * It goes through a singleton bound to the first context given and stores one row per
 * LocationRecord: user id, time, latitude and longitude.
 */
package com.jallario.heartrate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.jallario.heartrate.model.LocationRecord;

import java.util.List;

/**
 * The track points of workouts, kept on the phone in the sport database.
 */
public class LatLngDao {

	private static LatLngDao instance;
	private final SportDataStore store;

	private LatLngDao(Context context) {
		store = SportDataStore.getInstance(context);
	}

	public static synchronized LatLngDao getInstance(Context context) {
		if (instance == null) {
			instance = new LatLngDao(context);
		}
		return instance;
	}

	/**
	 * Each element is cast to LocationRecord and inserted separately without a transaction, so
	 * points inserted before a failure stay stored.
	 */
	public void saveLatLngs(List points) {
		SQLiteDatabase db = store.getWritableDatabase();
		for (Object o : points) {
			LocationRecord p = (LocationRecord) o;
			ContentValues values = new ContentValues();
			values.put("userId", p.getUserId());
			values.put("createTime", p.getCreateTime());
			values.put("latitude", p.getLatitude());
			values.put("longitude", p.getLongitude());
			db.insert("location", null, values);
		}
	}
}
