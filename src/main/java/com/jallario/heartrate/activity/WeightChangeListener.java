package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.ValueListener;

/**
 * Weight ruler of the fat-rate steps: shows the value it stands on.
 */
class WeightChangeListener implements ValueListener {

	private final FatRateActivity activity;

	WeightChangeListener(FatRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(float value) {
		activity.weightText.setText(String.valueOf((int) value));
	}
}
