/*
 * Handles the message list reply: it dismisses the loading dialog and rebuilds the screen's shared
 * messages list from the JSON. It then has the screen show either the list or the no-data layout;
 * a failure toasts.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;
import com.jallario.heartrate.model.Message2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of the message list: the "result" array of messages (id, msgType, toUserId, createTime,
 * readStatus). An empty list shows the no-data layout.
 */
class ListCallback implements ResponseCallback {
	final MessageMainActivity activity;

	ListCallback(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		// Clearing first makes each reply replace earlier results instead of appending to them.
		activity.messages.clear();
		try {
			JSONArray array = new JSONObject(result).getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject item = array.getJSONObject(i);
				Message2 message = new Message2();
				message.setId(item.getInt("id"));
				message.setMsgType(item.getInt("msgType"));
				// toUserId and readStatus are optional; a missing readStatus reads as 0, which the
				// adapter shows as unread.
				message.setToUserId(item.optString("toUserId"));
				message.setCreateTime(item.getString("createTime"));
				message.setReadStatus(item.optInt("readStatus"));
				activity.messages.add(message);
			}
		} catch (JSONException e) {
			activity.showToast(activity.getString(R.string.error_msg_json_exception));
		}
		if (activity.messages.isEmpty()) {
			MessageMainActivity.showNoDataOnUiThread(activity);
		} else {
			MessageMainActivity.updateListOnUiThread(activity);
		}
	}

	@Override
	public void onFailure(String errorMsg) {
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.error_get_all_msg_failed));
	}
}
