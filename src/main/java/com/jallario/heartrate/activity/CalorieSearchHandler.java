/*
 * Runs on the main looper, so it may touch the list, adapter and dialog directly. It clears the
 * screen's pending-load flag that CalorieScrollListener sets, parses one page into resultItems,
 * and merges that page into foodList. foodList backs the adapter set up by CalorieSearchBootstrap.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getFoodCalorie.do ({"status":200,"result":[{id, foodName, calorie, unit, type}]}, one
 * page): page 1 replaces the list, later pages are added to it; no food at all says so.
 */
class CalorieSearchHandler extends Handler {

	private final CalorieSearchActivity activity;

	CalorieSearchHandler(CalorieSearchActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cleared before anything else, so a failed or unparsable reply still lets the next scroll
		// ask for a page again.
		activity.pendingLoad = false;
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		// A what other than 1 is a failure; the obj "Timeout" picks the timeout text, and anything
		// else picks the network error.
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj) ? R.string.common_timeout
					: R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONArray result = new JSONObject(msg.obj.toString()).getJSONArray("result");
			// resultItems keeps only the latest page: CalorieScrollListener asks for more only
			// while it holds at least PAGE_SIZE (20), so a page of 12 foods ends the paging.
			activity.resultItems.clear();
			for (int i = 0; i < result.length(); i++) {
				activity.resultItems.add(result.getJSONObject(i));
			}
		} catch (JSONException e) {
			// On bad JSON foodList stays untouched, so the foods already shown remain.
			Toast.makeText(activity, activity.getString(R.string.common_server_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.pageNo == 1) {
			activity.foodList.clear();
		}
		activity.foodList.addAll(activity.resultItems);
		// The adapter is attached only on the first successful reply.
		if (activity.resultList.getAdapter() == null) {
			activity.resultList.setAdapter(activity.adapter);
		}
		activity.adapter.notifyDataSetChanged();
		// This checks the whole list, not the page, so an empty later page after earlier results
		// gives no toast.
		if (activity.foodList.isEmpty()) {
			Toast.makeText(activity, activity.getString(R.string.error_no_result_data), Toast.LENGTH_SHORT).show();
		}
	}
}
