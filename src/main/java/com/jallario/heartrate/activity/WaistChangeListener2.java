package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.ValueListener;

/**
 * Waist ruler of the step-by-step register screen: shows the value it stands on.
 */
class WaistChangeListener2 implements ValueListener {

	final RegisterActivity_v2 activity;

	WaistChangeListener2(RegisterActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onValueChanged(float value) {
		activity.waistText.setText(String.valueOf((int) value));
	}
}
