package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the register screen's title bar: closes it.
 */
class ActionBarBackListener implements View.OnClickListener {

	final RegisterActivity activity;

	ActionBarBackListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
