package com.jallario.heartrate.activity;

import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.RangeChangeListener;

/**
 * Shows the blood-pressure range under the bar and keeps it as bounds C, which the measurement filters
 * (DataCalculator) read.
 */
class PressureRangeListener implements RangeChangeListener {
	final ParameterActivity activity;

	PressureRangeListener(ParameterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRangeChanged(double lowValue, double highValue) {
		// The bar computes its values from pixel offsets, a little off whole numbers: rounded.
		int low = (int) Math.round(lowValue);
		int high = (int) Math.round(highValue);
		if (activity.pressureMin != null) {
			activity.pressureMin.setText(String.valueOf(low));
			activity.pressureMax.setText(String.valueOf(high));
		}
		UserManager.getInstance(activity).setLowerBoundC(low);
		UserManager.getInstance(activity).setUpperBoundC(high);
	}
}
