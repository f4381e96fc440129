package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of getSportSuggest.do on the health suggestion screen ({"status":200,"result":{content}}):
 * the exercise suggestion under the foods. Nothing changes when it does not come.
 */
class SportResponseHandler extends Handler {

	private final HealthySuggestActivity_v2 activity;

	SportResponseHandler(HealthySuggestActivity_v2 activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1) {
			return;
		}
		try {
			activity.sportSuggestText.setText(new JSONObject(msg.obj.toString()).getJSONObject("result")
					.optString("content"));
		} catch (JSONException e) {
			return;
		}
	}
}
