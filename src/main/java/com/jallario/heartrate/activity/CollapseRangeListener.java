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
	public void onRangeChanged(double lowValue, double highValue) {
		// The bar computes its values from pixel offsets, a little off whole numbers: rounded.
		int low = (int) Math.round(lowValue);
		int high = (int) Math.round(highValue);
		if (activity.collapseMin != null) {
			activity.collapseMin.setText(String.valueOf(low));
			activity.collapseMax.setText(String.valueOf(high));
		}
		UserManager.getInstance(activity).setLowerBoundD(low);
		UserManager.getInstance(activity).setUpperBoundD(high);
	}
}
