package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the user information screen: closes it.
 */
class UserInfoBackListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoBackListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
