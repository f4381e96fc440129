package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * A request of the home screen whose answer is not used.
 */
class MiscCallback implements ResponseCallback {
	private final HomeActivity activity;

	MiscCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		HomeActivity.ignoreCallback(activity);
	}
}
