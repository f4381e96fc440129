package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;

/** Made with the settings screen and given no messages. */
class SetupCacheHandler extends Handler {
	final SetupActivity activity;

	SetupCacheHandler(SetupActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}
}
