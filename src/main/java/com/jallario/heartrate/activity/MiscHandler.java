package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The home screen's reload messages: any message loads the day in msg.obj ("yyyy-MM-dd", today when null).
 */
class MiscHandler extends Handler {
	private final HomeActivity activity;

	MiscHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HomeActivity.reloadDailyData(activity, (String) msg.obj);
	}
}
