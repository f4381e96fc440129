package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the settings screen and handed to no request. */
class SetupSoundCallback implements ResponseCallback {
	final SetupActivity activity;

	SetupSoundCallback(SetupActivity activity) {
		this.activity = activity;
	}
}
