package com.jallario.heartrate.activity;

import com.jallario.heartrate.util.ShareUtil;

/** Shares a picture of the settings screen. Made with the screen and never posted. */
class SetupShareRunnable implements Runnable {
	final SetupActivity activity;

	SetupShareRunnable(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ShareUtil.shareScreenshot(activity);
	}
}
