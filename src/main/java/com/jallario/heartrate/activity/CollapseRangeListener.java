package com.jallario.heartrate.activity;

import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.RangeChangeListener;

/**
 * Shows the collapse range under the bar and keeps it as bounds D, which the measurement filters
 * (DataCalculator) read.
 */
class CollapseRangeListener implements RangeChangeListener {
	final ParameterActivity activity;

	CollapseRangeListener(ParameterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRangeChanged(double low, double high) {
		if (activity.collapseMin != null) {
			activity.collapseMin.setText(String.valueOf((int) low));
			activity.collapseMax.setText(String.valueOf((int) high));
		}
		UserManager.getInstance(activity).setLowerBoundD((int) low);
		UserManager.getInstance(activity).setUpperBoundD((int) high);
	}
}
