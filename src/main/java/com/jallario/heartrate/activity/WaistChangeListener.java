package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.ValueListener;

/**
 * Waist ruler of the fat-rate steps: shows the value it stands on.
 */
class WaistChangeListener implements ValueListener {

	private final FatRateActivity activity;

	WaistChangeListener(FatRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(float value) {
		activity.waistText.setText(String.valueOf((int) value));
	}
}
