package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the forgotten-password screen: closes it.
 */
class ForgetPwdBackListener implements View.OnClickListener {

	final ForgetPWDActivity activity;

	ForgetPwdBackListener(ForgetPWDActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
