/*
 * Turns a day's workout reply into RunRecord objects on the activity and rebuilds its expandable
 * list. A failed request, bad JSON or an empty data array all end with an empty list and the
 * no-data layout visible. After either branch, the adapter is replaced and every group expanded.
 */
package com.jallario.heartrate.activity;

import android.util.Log;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.RunRecord;
import com.jallario.heartrate.util.TimeUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The runs of the chosen day ({"result":{"data":[workouts]}}, see SportHistoryResponseHandler):
 * listed with every run expanded, or the no-data notice.
 */
class RecordResultCallback implements com.jallario.heartrate.callback.ResponseCallback {

	private final RunRecordActivity activity;

	RecordResultCallback(RunRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		activity.loadingDialog.dismiss();
		// Reset first so the error branch and the code after the if never see the previous day's
		// records.
		activity.records = new RunRecord[0];
		if (code == 1) {
			try {
				JSONArray items = new JSONObject(String.valueOf(data)).getJSONObject("result").getJSONArray("data");
				activity.records = new RunRecord[items.length()];
				activity.titles = new String[items.length()];
				for (int i = 0; i < items.length(); i++) {
					JSONObject item = items.getJSONObject(i);
					RunRecord r = new RunRecord();
					r.setStartTime(item.getString("recordStartTime"));
					r.setEndTime(item.getString("recordEndTime"));
					// The date is the part before the first space of the start time, e.g.
					// yyyy-MM-dd from "yyyy-MM-dd HH:mm:ss".
					r.setDate(r.getStartTime().split(" ")[0]);
					r.setSteps(item.getInt("sportStep"));
					r.setDistance(item.getDouble("sportDistance"));
					r.setCalorie(item.getInt("sportCalorie"));
					// Speed is optional and defaults to 0. Every other field is required, and one
					// missing field aborts the whole list through JSONException.
					r.setSpeed(item.optDouble("sportSpeed", 0));
					r.setTotalTime(TimeUtil.getDuration(r.getStartTime(), r.getEndTime()));
					activity.records[i] = r;
					activity.titles[i] = r.getStartTime();
				}
			} catch (JSONException e) {
				Log.e("RunRecordActivity", e.toString());
				// Drops the partly filled array so no null entries reach RecordAdapter, which
				// indexes records without checks.
				activity.records = new RunRecord[0];
			}
		} else {
			// The network layer's "Timeout" marker in data selects the timeout message; any other
			// failure shows the general network error.
			activity.showToast(activity.getString("Timeout".equals(data) ? R.string.common_timeout
					: R.string.common_network_status_error));
		}
		activity.adapter = new RecordAdapter(activity, activity.records);
		activity.recordList.setAdapter(activity.adapter);
		// Every run starts expanded, so its one detail row is visible without a tap.
		for (int i = 0; i < activity.adapter.getGroupCount(); i++) {
			activity.recordList.expandGroup(i);
		}
		activity.noDataLayout.setVisibility(activity.records.length == 0 ? View.VISIBLE : View.GONE);
	}
}
