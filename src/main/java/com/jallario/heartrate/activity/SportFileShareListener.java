/*
 * Click handler that passes the sport file screen and its scroll view to ShareUtil.shareScrollView
 * to share the month shown.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.util.ShareUtil;

/**
 * Shares a picture of the whole sport file.
 */
class SportFileShareListener implements View.OnClickListener {

	private final SportFileActivity activity;

	SportFileShareListener(SportFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareUtil.shareScrollView(activity, activity.scrollView);
	}
}
