package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupLogoutCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupLogoutCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
