/*
 * Click handler that finishes the workout summary screen; nothing is saved or asked first.
 */
package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Closes the workout summary.
 */
class SportDoneBackListener implements View.OnClickListener {

	private final SportDoneActivity activity;

	SportDoneBackListener(SportDoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
