/*
 * Shows SuggestSportActivity's exercise suggestion on the main looper. Every reply first dismisses
 * the loading dialog; a failure becomes a timeout or network toast, and a success sets the
 * suggestion text.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getSportSuggest.do ({"status":200,"result":{content}}): the exercise suggestion.
 */
class SuggestSportHandler extends Handler {

	private final SuggestSportActivity activity;

	SuggestSportHandler(SuggestSportActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.loadingDialog != null) {
			activity.loadingDialog.dismiss();
		}
		if (msg.what != 1) {
			Toast.makeText(activity, activity.getString("Timeout".equals(msg.obj) ? R.string.common_timeout
					: R.string.common_network_status_error), Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// A missing result object throws and leads to the server failure toast, while a
			// missing content field gives empty text through optString.
			activity.suggestText.setText(new JSONObject(msg.obj.toString()).getJSONObject("result")
					.optString("content"));
		} catch (JSONException e) {
			Toast.makeText(activity, activity.getString(R.string.common_server_fail), Toast.LENGTH_SHORT).show();
		}
	}
}
