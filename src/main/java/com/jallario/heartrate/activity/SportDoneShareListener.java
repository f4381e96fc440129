/*
 * Click handler that passes the workout summary screen and its scroll view to
 * ShareUtil.shareScrollView to share the summary.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.util.ShareUtil;

/**
 * Shares a picture of the whole workout summary.
 */
class SportDoneShareListener implements View.OnClickListener {

	private final SportDoneActivity activity;

	SportDoneShareListener(SportDoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareUtil.shareScrollView(activity, activity.scrollView);
	}
}
