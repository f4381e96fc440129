package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/** Made with the report screen and handed to no request. */
class HealthSummeryListener implements ResponseCallback {
	final HealthSummeryActivity activity;

	HealthSummeryListener(HealthSummeryActivity activity) {
		this.activity = activity;
	}
}
