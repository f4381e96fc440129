package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupAutoLoginCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupAutoLoginCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
