package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the user info screen: leaves its mode, so the screen closes telling its caller
 * "back".
 */
class BackButtonListener implements View.OnClickListener {

	final UserinfoActivity_v2 activity;

	BackButtonListener(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserinfoActivity_v2.resetType(activity, 0);
		activity.finish();
	}
}
