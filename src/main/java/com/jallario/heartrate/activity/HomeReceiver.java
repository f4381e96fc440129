/*
 * Home screen receiver that acts on the logout action and on the sent and delivered SMS actions.
 */
package com.jallario.heartrate.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jallario.heartrate.R;

/**
 * The home screen's receiver: a logout closes the screen; a failed SMS report is shown.
 */
class HomeReceiver extends BroadcastReceiver {
	private final HomeActivity activity;

	HomeReceiver(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if ("com.jallario.heartrate.dologout".equals(action)) {
			activity.finish();
		} else if (("SENT_SMS_ACTION".equals(action) || "DELIVERED_SMS_ACTION".equals(action))
				&& getResultCode() != Activity.RESULT_OK) {
			HomeActivity.showToast(activity, activity.getString(R.string.common_request_failed));
		}
	}
}
