package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the step-by-step register screen's title bar: closes it.
 */
class PageBackListener implements View.OnClickListener {

	final RegisterActivity_v2 activity;

	PageBackListener(RegisterActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
