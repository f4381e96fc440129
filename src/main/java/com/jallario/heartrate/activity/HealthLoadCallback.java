/*
 * Turns a day's history reply into the health screen's list. Rows fill parallel arrays, some kept
 * on the activity and some local; all are handed to the adapter, every group is expanded, and the
 * no-data layout is toggled. Both success and failure first dismiss the loading dialog.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getHistoryDataList.do: the "result" rows of the day (createTime, rate, oxygen,
 * highPressure, lowPressure). Each becomes a group of the list; no rows shows the no-data layout.
 */
class HealthLoadCallback implements ResponseCallback {
	final MyHealthActivity activity;

	HealthLoadCallback(MyHealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String reply) {
		activity.loadingDialog.dismiss();
		try {
			// A missing "result" array throws into the catch before any activity array is
			// replaced, so the old list stays shown.
			JSONArray rows = new JSONObject(reply).getJSONArray("result");
			int n = rows.length();
			activity.groupTitles = new String[n];
			activity.dailyHeartRates = new int[n];
			int[] oxygens = new int[n];
			int[] highs = new int[n];
			int[] lows = new int[n];
			for (int i = 0; i < n; i++) {
				JSONObject row = rows.getJSONObject(i);
				activity.groupTitles[i] = row.optString("createTime");
				// optInt gives 0 for a missing field, so a row without a rate shows 0.
				activity.dailyHeartRates[i] = row.optInt("rate");
				oxygens[i] = row.optInt("oxygen");
				highs[i] = row.optInt("highPressure");
				lows[i] = row.optInt("lowPressure");
			}
			// The order matters: the adapter maps child 0 to rate, 1 to oxygen and 2 to pressure,
			// and the units line up by index.
			activity.itemTitles = new String[] { activity.getString(R.string.moni_rate),
					activity.getString(R.string.moni_oxygen), activity.getString(R.string.moni_bp) };
			activity.itemUnits = new String[] { activity.getString(R.string.mon_rate_BPM), "%", "mmHg" };
			activity.adapter.setData(activity.groupTitles, activity.itemTitles, activity.itemUnits,
					activity.dailyHeartRates, oxygens, highs, lows);
			// Runs after setData so that the new groups exist; the list opens fully expanded.
			for (int i = 0; i < n; i++) {
				activity.healthList.expandGroup(i);
			}
			// With zero rows, the adapter is still reset to empty before the no-data layout shows.
			activity.noDataLayout.setVisibility(n == 0 ? View.VISIBLE : View.GONE);
		} catch (JSONException e) {
			activity.showToast(activity.getString(R.string.error_msg_json_exception));
		}
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.error_update_user_data));
	}
}
