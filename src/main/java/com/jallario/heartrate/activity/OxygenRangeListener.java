package com.jallario.heartrate.activity;

import com.jallario.heartrate.user.UserManager;
import com.jallario.heartrate.view.RangeChangeListener;

/**
 * Shows the oxygen range under the bar and keeps it as bounds B, which the measurement filters
 * (DataCalculator) read.
 */
class OxygenRangeListener implements RangeChangeListener {
	final ParameterActivity activity;

	OxygenRangeListener(ParameterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRangeChanged(double lowValue, double highValue) {
		// The bar computes its values from pixel offsets, a little off whole numbers: rounded.
		int low = (int) Math.round(lowValue);
		int high = (int) Math.round(highValue);
		if (activity.oxygenMin != null) {
			activity.oxygenMin.setText(String.valueOf(low));
			activity.oxygenMax.setText(String.valueOf(high));
		}
		UserManager.getInstance(activity).setLowerBoundB(low);
		UserManager.getInstance(activity).setUpperBoundB(high);
	}
}
