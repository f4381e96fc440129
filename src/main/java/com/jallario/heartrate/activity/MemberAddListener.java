package com.jallario.heartrate.activity;

import android.view.View;

/**
 * "+" of the member screen's title bar: shows or hides the menu with "add member" and "change
 * group".
 */
class MemberAddListener implements View.OnClickListener {

	final MemberActivity activity;

	MemberAddListener(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.popupLayout.setVisibility(activity.popupLayout.getVisibility() == View.VISIBLE
				? View.GONE : View.VISIBLE);
	}
}
