/*
 * Hides the home screen's guide on any touch and stores the running app's version code as the
 * user's guide version through the user manager.
 */
package com.jallario.heartrate.activity;

import android.support.v4.app.AppHelper;
import android.view.View;

import com.jallario.heartrate.user.UserManager;

/**
 * A touch on the guide closes it for this version.
 */
class IntroduceClickListener implements View.OnClickListener {
	private final HomeActivity activity;

	IntroduceClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.introduceLayout.setVisibility(View.GONE);
		UserManager.getInstance(activity).setGuideVersion(AppHelper.getVersionCode(activity));
	}
}
