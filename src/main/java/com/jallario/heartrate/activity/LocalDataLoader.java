package com.jallario.heartrate.activity;

import android.text.TextUtils;

import com.jallario.heartrate.data.FileDataLoader;
import com.jallario.heartrate.db.SportDataStore;
import com.jallario.heartrate.model.SportRecord;
import com.jallario.heartrate.user.UserManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The day's records kept on the phone for the current user (today when no day is given), handed
 * to the home screen's main handler as message 3.
 */
class LocalDataLoader implements Runnable {
	private final HomeActivity activity;
	private final String day;

	LocalDataLoader(HomeActivity activity, String day) {
		this.activity = activity;
		this.day = day;
	}

	@Override
	public void run() {
		String date = TextUtils.isEmpty(day) ? new SimpleDateFormat("yyyy-MM-dd").format(new Date()) : day;
		String userId = UserManager.getInstance(activity.getApplicationContext()).getCurrentUserId();
		JSONArray rows = new JSONArray();
		for (SportRecord record : FileDataLoader.loadRecords(activity.getApplicationContext())) {
			if (date.equals(record.getDate()) && String.valueOf(userId).equals(record.getUserId())) {
				try {
					JSONObject row = new JSONObject().put("monitorType", record.getType())
							.put("recordStartTime", record.getStartTime()).put("recordEndTime", record.getEndTime());
					// a workout's figures are kept by the sport screen's store, under the same start
					for (SportRecord workout : SportDataStore.getInstance(activity).getRecords(record.getAccount())) {
						if (record.getType() == 2 && workout.getStartTime().equals(record.getStartTime())) {
							row.put("step", workout.getStep()).put("distance", workout.getDistance()).put("calorie", workout.getCalorie());
						}
					}
					rows.put(row);
				} catch (JSONException e) {
					// put never fails for these values
				}
			}
		}
		activity.mainHandler.obtainMessage(3, rows).sendToTarget();
	}
}
