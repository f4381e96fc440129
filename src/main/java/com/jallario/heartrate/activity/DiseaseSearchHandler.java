/*
 * Takes each page of disease search results on the main thread and keeps the newest page in
 * searchResults and every loaded page in diseaseList. On the first reply it gives diseaseList to
 * the adapter. The paging in DiseaseScrollListener rests on pendingLoad and on the size of
 * searchResults, both set here.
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
 * Reply of getDiseaseByName.do ({"status":200,"result":[{id, name, typeName}]}, one page): page 1
 * replaces the list, later pages are added; a tapped disease opens its details; no disease at all
 * says so.
 */
class DiseaseSearchHandler extends Handler {

	private final DiseaseSearchActivity activity;

	DiseaseSearchHandler(DiseaseSearchActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// Cleared before any check, so after a failed or unreadable page scrolling can ask again.
		activity.pendingLoad = false;
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj) ? R.string.common_timeout
					: R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			JSONArray result = new JSONObject(msg.obj.toString()).getJSONArray("result");
			// searchResults holds only this page; the scroll listener compares its size with the
			// page size to tell a full page from the last one.
			activity.searchResults.clear();
			for (int i = 0; i < result.length(); i++) {
				activity.searchResults.add(result.getJSONObject(i));
			}
		} catch (JSONException e) {
			Toast.makeText(activity, activity.getString(R.string.common_server_fail), Toast.LENGTH_SHORT).show();
			return;
		}
		if (activity.pageNo == 1) {
			activity.diseaseList.clear();
		}
		activity.diseaseList.addAll(activity.searchResults);
		// The adapter is given diseaseList and attached once, on the first reply; later replies
		// change diseaseList and then call notifyDataSetChanged.
		if (activity.resultList.getAdapter() == null) {
			activity.adapter.setItems(activity.diseaseList);
			activity.resultList.setAdapter(activity.adapter);
			activity.resultList.setOnItemClickListener(activity.itemClickListener);
		}
		activity.adapter.notifyDataSetChanged();
		if (activity.diseaseList.isEmpty()) {
			Toast.makeText(activity, activity.getString(R.string.error_no_result_data), Toast.LENGTH_SHORT).show();
		}
	}
}
