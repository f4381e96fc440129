package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

/**
 * Rows of the user information screen: each opens the detail editor, whose result makes the
 * screen count the completeness again.
 */
class UserInfoItemClickListener implements View.OnClickListener {

	final UserInfoActivity activity;

	UserInfoItemClickListener(UserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, UserInfoDetailActivity.class), 1);
	}
}
