package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.util.ShareUtil;

/**
 * Share button of the health file: the whole scroll view as a picture.
 */
class FileShareListener implements View.OnClickListener {

	private final HealthyFileActivity activity;

	FileShareListener(HealthyFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareUtil.shareScrollView(activity, activity.scrollView);
	}
}
