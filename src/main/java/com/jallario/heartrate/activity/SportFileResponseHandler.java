package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The server's workouts of the month ({"result":{"data":[...]}}) for the sport file; they are
 * shown through the screen's data handler. A failure shows why and an empty file.
 */
class SportFileResponseHandler extends Handler {

	private final SportFileActivity activity;

	SportFileResponseHandler(SportFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		List records = new ArrayList();
		if (msg.what == 1) {
			try {
				JSONArray data = new JSONObject(String.valueOf(msg.obj)).getJSONObject("result")
						.getJSONArray("data");
				for (int i = 0; i < data.length(); i++) {
					records.add(SportHistoryResponseHandler.parse(data.getJSONObject(i)));
				}
			} catch (JSONException e) {
				Log.e("SportFileActivity", e.toString());
			}
		} else {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj)
					? R.string.common_timeout : R.string.common_network_status_error),
					Toast.LENGTH_SHORT).show();
		}
		activity.records = records;
		activity.handler.sendEmptyMessage(1);
	}
}
