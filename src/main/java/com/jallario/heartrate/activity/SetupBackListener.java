/*
 * Back-click listener for the settings screen: any click finishes the SetupActivity it holds.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class SetupBackListener implements View.OnClickListener {
	final SetupActivity activity;

	SetupBackListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
