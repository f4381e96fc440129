package com.jallario.heartrate.view;

/**
 * Told by a SwitchButton that the user turned it on or off.
 */
public interface SwitchChangeListener {
	void onSwitchChanged(SwitchButton view, boolean checked);
}
