package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupShareCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupShareCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
