package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.ValueListener;

/**
 * Height ruler of the fat-rate steps: shows the value it stands on.
 */
class HeightChangeListener2 implements ValueListener {

	private final FatRateActivity activity;

	HeightChangeListener2(FatRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(float value) {
		activity.heightText.setText(String.valueOf((int) value));
	}
}
