package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Right button of the forgotten-password screen. Step 1 asks the server whether the account
 * exists; step 2 sends the new password once it passes the checks.
 */
class ForgetPwdNextListener implements View.OnClickListener {

	final ForgetPWDActivity activity;
	final int step;

	ForgetPwdNextListener(ForgetPWDActivity activity, int step) {
		this.activity = activity;
		this.step = step;
	}

	@Override
	public void onClick(View v) {
		if (step == 1) {
			activity.checkAccount();
		} else if (activity.validatePassword()) {
			activity.updatePassword();
		}
	}
}
