/*
 * Back-click listener for the parameter screen: any click finishes the ParameterActivity it holds.
 */
package com.jallario.heartrate.activity;

import android.view.View;

class ParameterBackListener implements View.OnClickListener {
	final ParameterActivity activity;

	ParameterBackListener(ParameterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
