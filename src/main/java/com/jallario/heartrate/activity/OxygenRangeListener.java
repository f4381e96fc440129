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
	public void onRangeChanged(double low, double high) {
		if (activity.oxygenMin != null) {
			activity.oxygenMin.setText(String.valueOf((int) low));
			activity.oxygenMax.setText(String.valueOf((int) high));
		}
		UserManager.getInstance(activity).setLowerBoundB((int) low);
		UserManager.getInstance(activity).setUpperBoundB((int) high);
	}
}
