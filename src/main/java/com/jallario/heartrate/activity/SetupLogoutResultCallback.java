package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupLogoutResultCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupLogoutResultCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
