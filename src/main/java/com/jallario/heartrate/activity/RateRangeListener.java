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
	public void onRangeChanged(double lowValue, double highValue) {
		// The bar computes its values from pixel offsets, a little off whole numbers: rounded.
		int low = (int) Math.round(lowValue);
		int high = (int) Math.round(highValue);
		if (activity.rateMin != null) {
			activity.rateMin.setText(String.valueOf(low));
			activity.rateMax.setText(String.valueOf(high));
		}
		UserManager.getInstance(activity).setLowerBoundA(low);
		UserManager.getInstance(activity).setUpperBoundA(high);
	}
}
