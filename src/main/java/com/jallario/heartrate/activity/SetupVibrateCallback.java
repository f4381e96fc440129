package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupVibrateCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupVibrateCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
