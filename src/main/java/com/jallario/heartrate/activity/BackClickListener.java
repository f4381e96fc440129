package com.jallario.heartrate.activity;

import android.app.Activity;
import android.view.View;

/**
 * The back button of a screen's title bar: closes the screen. On the sport screen during a run it
 * asks first whether to quit the run.
 */
class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof SportActivity && SportActivity.isSporting) {
			((SportActivity) activity).showCancelDialog();
		} else {
			activity.finish();
		}
	}
}
