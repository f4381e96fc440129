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
	public void onRangeChanged(double low, double high) {
		if (activity.pressureMin != null) {
			activity.pressureMin.setText(String.valueOf((int) low));
			activity.pressureMax.setText(String.valueOf((int) high));
		}
		UserManager.getInstance(activity).setLowerBoundC((int) low);
		UserManager.getInstance(activity).setUpperBoundC((int) high);
	}
}
