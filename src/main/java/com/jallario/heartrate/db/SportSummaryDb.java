package com.jallario.heartrate.db;

import android.content.Context;

import com.jallario.heartrate.DataListener;
import com.jallario.heartrate.user.UserManager;

import java.util.List;

/**
 * The workouts of one month ("yyyy-MM") of a user (or of the signed-in account), from the
 * workouts kept by SportDataStore.
 */
public class SportSummaryDb {

	private static SportSummaryDb instance;
	private final Context context;

	private SportSummaryDb(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized SportSummaryDb getInstance(Context context) {
		if (instance == null) {
			instance = new SportSummaryDb(context);
		}
		return instance;
	}

	/** The listener, when given, is told of the workouts too. */
	public List query(String yearMonth, String userId, DataListener listener) {
		List records = queryCached(yearMonth, userId);
		if (listener != null) {
			listener.onDataLoaded(records);
		}
		return records;
	}

	public List queryCached(String yearMonth, String userId) {
		return SportDataStore.getInstance(context).getMonthRecords(yearMonth, userId,
				UserManager.getInstance(context).getAccount());
	}
}
