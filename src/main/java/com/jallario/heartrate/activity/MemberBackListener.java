package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Back button of the member screen: closes it.
 */
class MemberBackListener implements View.OnClickListener {

	final MemberActivity activity;

	MemberBackListener(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
