package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupVersionCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupVersionCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
