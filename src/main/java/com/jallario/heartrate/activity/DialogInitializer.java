package com.jallario.heartrate.activity;

/** Made with the record screen and used by nothing. */
class DialogInitializer {
	final HealthRecordDetailActivity activity;

	DialogInitializer(HealthRecordDetailActivity activity) {
		this.activity = activity;
	}
}
