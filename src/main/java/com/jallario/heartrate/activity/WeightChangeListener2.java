package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.ValueListener;

/**
 * Weight ruler of the step-by-step register screen: shows the value it stands on.
 */
class WeightChangeListener2 implements ValueListener {

	final RegisterActivity_v2 activity;

	WeightChangeListener2(RegisterActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(float value) {
		activity.weightText.setText(String.valueOf((int) value));
	}
}
