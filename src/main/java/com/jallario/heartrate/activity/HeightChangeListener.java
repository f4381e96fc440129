package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.ValueListener;

/**
 * Height ruler of the step-by-step register screen: shows the value it stands on.
 */
class HeightChangeListener implements ValueListener {

	final RegisterActivity_v2 activity;

	HeightChangeListener(RegisterActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(float value) {
		activity.heightText.setText(String.valueOf((int) value));
	}
}
