/*
 * Turns the weight list reply into WeightRecord objects for the history adapter. A failed request
 * or unreadable JSON only shows a toast and leaves the shown list and weight as they were.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.model.WeightRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the weight list (getWeight.do, a JSON array of {id, dateTime, weight, ...}, oldest
 * first): the history shows it newest first, and the newest weight becomes the shown weight.
 */
class WeightListCallback implements ResponseCallback {

	private final WeightActivity activity;

	WeightListCallback(WeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		activity.loadingDialog.dismiss();
		if (code != 1) {
			// A data value of "Timeout" picks the timeout message; any other failure gets the
			// generic one.
			activity.showToast(activity.getString("Timeout".equals(data) ? R.string.common_timeout
					: R.string.common_request_failed));
			return;
		}
		List<WeightRecord> records = new ArrayList<WeightRecord>();
		try {
			JSONArray array = new JSONArray(data.toString());
			// Walking from the last index to the first reverses the array, so [A, B, C] becomes
			// [C, B, A] and index 0 is the newest.
			for (int i = array.length() - 1; i >= 0; i--) {
				JSONObject item = array.getJSONObject(i);
				WeightRecord record = new WeightRecord();
				record.setId(item.getInt("id"));
				// Prefers dateTime and falls back to createTime; optString gives "" when both are
				// absent.
				record.setCreateTime(item.optString("dateTime", item.optString("createTime")));
				record.setWeight((float) item.getDouble("weight"));
				records.add(record);
			}
		} catch (JSONException e) {
			activity.showToast(activity.getString(R.string.common_server_fail));
			return;
		}
		activity.historyAdapter.setDatas(records);
		activity.historyAdapter.notifyDataSetChanged();
		// An empty reply keeps the previous currentWeight and its text.
		if (!records.isEmpty()) {
			activity.currentWeight = records.get(0).getWeight();
			activity.weightValueText.setText(String.valueOf(activity.currentWeight));
		}
	}
}
