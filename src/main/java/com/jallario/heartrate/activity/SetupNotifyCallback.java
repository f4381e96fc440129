package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupNotifyCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupNotifyCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
