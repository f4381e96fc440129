package com.jallario.heartrate.view;

/**
 * Told the value of a TuneWheel each time it changes.
 */
public interface ValueListener {

	void onValueChanged(float value);
}
