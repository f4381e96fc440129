package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** The list is loaded again when the detail screen closes, so it shows the new read state. */
class ReadCallback implements ResponseCallback {
	final MessageMainActivity activity;

	ReadCallback(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		MessageMainActivity.needsRefresh = true;
	}
}
