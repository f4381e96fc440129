package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The answer of getUnreadMessage.do: the count of unread messages (the result's length, or the
 * result itself when it is a number) goes to the message handler.
 */
class MessageResponseCallback implements ResponseCallback {
	private final HomeActivity activity;

	MessageResponseCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String reply) {
		try {
			Object result = new JSONObject(reply).opt("result");
			int count = result instanceof JSONArray ? ((JSONArray) result).length()
					: result instanceof Number ? ((Number) result).intValue() : 0;
			activity.messageHandler.obtainMessage(1, count, 0).sendToTarget();
		} catch (Exception e) {
			activity.messageHandler.obtainMessage(1, 0, 0).sendToTarget();
		}
	}
}
