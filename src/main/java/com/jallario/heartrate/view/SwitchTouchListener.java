package com.jallario.heartrate.view;

import android.view.MotionEvent;
import android.view.View;

/**
 * Leaves every touch to the button's own onTouchEvent, which slides the knob and turns a tap into
 * a click.
 */
class SwitchTouchListener implements View.OnTouchListener {
	final SwitchButton button;

	SwitchTouchListener(SwitchButton button) {
		this.button = button;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return false;
	}
}
