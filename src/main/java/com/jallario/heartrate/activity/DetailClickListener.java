package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * Back closes the detail. The three tags pick the chart: heart rate, oxygen and blood pressure for
 * a health message (4), distance, steps and calories for a sport summary (5).
 */
class DetailClickListener implements View.OnClickListener {
	final MessageDetailActivity activity;

	DetailClickListener(MessageDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.messagedetail_tag0_tv:
			showTag(activity, 0);
			break;
		case R.id.messagedetail_tag1_tv:
			showTag(activity, 1);
			break;
		case R.id.messagedetail_tag2_tv:
			showTag(activity, 2);
			break;
		default:
			break;
		}
	}

	/** Draws the chart of one tag; nothing is drawn before the detail has loaded. */
	static void showTag(MessageDetailActivity activity, int tag) {
		if (activity.labels == null || activity.labels.length == 0) {
			return;
		}
		if (activity.msgType == 4) {
			if (tag == 0) {
				MessageDetailActivity.showSingleLineChart(activity, activity.labels, activity.heartRateValues);
			} else if (tag == 1) {
				MessageDetailActivity.showSingleLineChart(activity, activity.labels, activity.bloodOxygenValues);
			} else {
				MessageDetailActivity.showDoubleLineChart(activity, activity.labels, activity.highPressureValues,
						activity.lowPressureValues);
			}
		} else if (activity.msgType == 5) {
			if (tag == 0) {
				MessageDetailActivity.showSingleLineChart(activity, activity.labels, activity.distanceValues);
			} else if (tag == 1) {
				MessageDetailActivity.showSingleLineChart(activity, activity.labels, activity.stepValues);
			} else {
				MessageDetailActivity.showSingleLineChart(activity, activity.labels, activity.calorieValues);
			}
		}
	}
}
