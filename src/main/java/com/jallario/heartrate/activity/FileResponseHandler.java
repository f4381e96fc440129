/*
 * Turns the server's health-file reply into HealthRecord objects on the main thread. It stores
 * them as fileRecords and asks the delay handler to show them. Message 1 carries the reply text.
 * Any other message is a failure, and its object tells a timeout apart from other errors.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.HealthRecord;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The server's readings of the month for the health file (getUserFile.do, monitorType 1:
 * {"result":{"data":[{rate, oxygen, highPressure, lowPressure, createTime}]}}); they are shown
 * through the screen's data handler. A failure shows why and an empty file.
 */
class FileResponseHandler extends Handler {

	private final HealthyFileActivity activity;

	FileResponseHandler(HealthyFileActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		List records = new ArrayList();
		if (msg.what == 1) {
			try {
				// A reply that is not JSON, or that lacks result or data, throws. Missing fields
				// in a row read as empty text or 0.
				JSONArray data = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result").getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					JSONObject item = data.getJSONObject(i);
					HealthRecord record = new HealthRecord();
					record.setUserId(item.optString("userId"));
					record.setCreateTime(item.optString("createTime"));
					record.setHeartRate(item.optInt("rate"));
					record.setOxygen(item.optInt("oxygen"));
					record.setSystolic(item.optInt("highPressure"));
					record.setDiastolic(item.optInt("lowPressure"));
					records.add(record);
				}
			} catch (JSONException e) {
				// Rows read before the failure are dropped, so a partly readable reply shows an
				// empty file.
				records.clear();
			}
		} else {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj) ? R.string.common_timeout
					: R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
		}
		// This runs on success and failure alike, so the display step always gets a non-null list.
		activity.fileRecords = records;
		activity.delayHandler.sendEmptyMessage(1);
	}
}
