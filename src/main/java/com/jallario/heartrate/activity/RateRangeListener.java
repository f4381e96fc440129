package com.jallario.heartrate.activity;

import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.RangeChangeListener;

/**
 * Shows the heart-rate range under the bar and keeps it as bounds A, which the measurement filters
 * (DataCalculator) read.
 */
class RateRangeListener implements RangeChangeListener {
	final ParameterActivity activity;

	RateRangeListener(ParameterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRangeChanged(double low, double high) {
		if (activity.rateMin != null) {
			activity.rateMin.setText(String.valueOf((int) low));
			activity.rateMax.setText(String.valueOf((int) high));
		}
		UserManager.getInstance(activity).setLowerBoundA((int) low);
		UserManager.getInstance(activity).setUpperBoundA((int) high);
	}
}
