package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/** The server did not keep the night window: say so. */
class SetupDisruptCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupDisruptCallback(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFailure(String errorMsg) {
		SetupActivity.showToast(activity, activity.getString(R.string.common_request_failed));
	}
}
