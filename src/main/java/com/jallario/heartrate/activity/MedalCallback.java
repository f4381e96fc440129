package com.jallario.heartrate.activity;

import android.util.Log;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * The reply to the medals sent for a run; a failure is only logged.
 */
class MedalCallback implements ResponseCallback {

	private final SportDoneActivity activity;

	MedalCallback(SportDoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		if (code != 1) {
			Log.w("SportDoneActivity", activity.getClass().getSimpleName() + " medal not saved: " + data);
		}
	}
}
