package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The home screen's reload messages: any message loads the day in msg.obj ("yyyy-MM-dd", today when null).
 */
class MiscHandler extends Handler {
	private final HomeActivity a;

	MiscHandler(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		HomeActivity.reloadDailyData(a, (String) msg.obj);
	}
}
