package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Save button of the user detail editor: checks the fields and sends them to the server.
 */
class UserInfoDetailSaveListener implements View.OnClickListener {

	final UserInfoDetailActivity activity;

	UserInfoDetailSaveListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserInfoDetailActivity.validateAndSubmit(activity);
	}
}
