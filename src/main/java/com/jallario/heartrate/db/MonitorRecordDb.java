package com.jallario.heartrate.db;

import android.content.Context;

import com.jallario.heartrate.DataListener;

import java.util.List;

/**
 * The readings of one month ("yyyy-MM") of a user and a measure type (2: taken during workouts),
 * from the readings kept by HealthDbHelper.
 */
public class MonitorRecordDb {

	private static MonitorRecordDb instance;
	private final Context context;

	private MonitorRecordDb(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized MonitorRecordDb getInstance(Context context) {
		if (instance == null) {
			instance = new MonitorRecordDb(context);
		}
		return instance;
	}

	/** The listener, when given, is told of the readings too. */
	public List query(String yearMonth, String userId, DataListener listener, int type) {
		List records = queryCached(yearMonth, userId, type);
		if (listener != null) {
			listener.onDataLoaded(records);
		}
		return records;
	}

	public List queryCached(String yearMonth, String userId, int type) {
		return HealthDbHelper.getInstance(context).query(
				"substr(createTime, 1, 7) = ? and userId = ? and measureType = ?",
				new String[] {yearMonth, userId, String.valueOf(type)});
	}
}
