package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.util.ShareUtil;

/**
 * Share button of the weight file: the chart's whole scroll view as a picture.
 */
class WeightFileShareListener implements View.OnClickListener {

	private final WeightFileActivity activity;

	WeightFileShareListener(WeightFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		ShareUtil.shareScrollView(activity, activity.chartScrollView);
	}
}
