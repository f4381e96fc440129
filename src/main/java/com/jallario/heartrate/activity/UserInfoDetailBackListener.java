package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the user detail editor: closes it without saving.
 */
class UserInfoDetailBackListener implements View.OnClickListener {

	final UserInfoDetailActivity activity;

	UserInfoDetailBackListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
