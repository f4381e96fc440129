package com.jallario.heartrate;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Main-thread handler of the start screen: message 1 (initialisation finished) starts the
 * auto-login.
 */
class MainHandler extends Handler {

	private final StartActivity activity;

	MainHandler(StartActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !activity.isFinishing()) {
			StartActivity.autoLogin(activity);
		}
	}
}
