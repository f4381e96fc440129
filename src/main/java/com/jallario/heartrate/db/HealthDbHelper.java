/*
 * Stores and queries workout readings in the health_record table of the database that
 * SportDataStore opens. The instance is a process-wide singleton built from the first context
 * passed to it. saveRecords inserts one row per HealthRecord. query runs a where clause with its
 * arguments and maps each row back to a HealthRecord, ordered by createTime. getRecords uses query
 * for a time range, and MonitorRecordDb passes its own month filter to it.
 */
package com.jallario.heartrate.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.jallario.heartrate.model.HealthRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The readings (heart rate, oxygen, pressure) the device gave during workouts, kept on the phone
 * in the sport database.
 */
public class HealthDbHelper {

	private static HealthDbHelper instance;
	private final SportDataStore store;

	private HealthDbHelper(Context context) {
		store = SportDataStore.getInstance(context);
	}

	public static synchronized HealthDbHelper getInstance(Context context) {
		if (instance == null) {
			instance = new HealthDbHelper(context);
		}
		return instance;
	}

	/**
	 * The list is raw and each element is cast to HealthRecord. Each row is inserted on its own,
	 * with no enclosing transaction.
	 */
	public void saveRecords(List records) {
		SQLiteDatabase db = store.getWritableDatabase();
		for (Object o : records) {
			HealthRecord r = (HealthRecord) o;
			ContentValues values = new ContentValues();
			values.put("userId", r.getUserId());
			values.put("createTime", r.getCreateTime());
			values.put("measureType", r.getMeasureType());
			values.put("rate", r.getRate());
			values.put("oxygen", r.getOxygen());
			values.put("high", r.getHighPressure());
			values.put("low", r.getLowPressure());
			db.insert("health_record", null, values);
		}
	}

	/** The readings from start to end ("yyyy-MM-dd HH:mm:ss", both included), oldest first. */
	public List<HealthRecord> getRecords(String start, String end) {
		// The range works on text because the times are fixed-width, so string order matches time
		// order; for example, "… 09:05:00" sorts before "… 10:00:00".
		return query("createTime >= ? and createTime <= ?", new String[] {start, end});
	}

	List<HealthRecord> query(String where, String[] args) {
		List<HealthRecord> records = new ArrayList<HealthRecord>();
		// Passing null as the columns selects them all. Each column is then found by name, so the
		// table's column order does not matter.
		Cursor c = store.getReadableDatabase().query("health_record", null, where, args, null, null,
				"createTime");
		try {
			while (c.moveToNext()) {
				HealthRecord r = new HealthRecord();
				r.setUserId(c.getString(c.getColumnIndex("userId")));
				r.setCreateTime(c.getString(c.getColumnIndex("createTime")));
				r.setMeasureType(c.getInt(c.getColumnIndex("measureType")));
				r.setRate(c.getInt(c.getColumnIndex("rate")));
				r.setOxygen(c.getInt(c.getColumnIndex("oxygen")));
				r.setHigh(c.getInt(c.getColumnIndex("high")));
				r.setLow(c.getInt(c.getColumnIndex("low")));
				records.add(r);
			}
		} finally {
			c.close();
		}
		return records;
	}
}
