package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the screen and handed to no request. */
class MessageCallback implements ResponseCallback {
	final MessageMainActivity activity;

	MessageCallback(MessageMainActivity activity) {
		this.activity = activity;
	}
}
