package com.jallario.heartrate.view;

/**
 * Told when a countdown of an AntiChronometer reaches zero.
 */
public interface AntiChronometerListener {

	void onCountDownFinished(AntiChronometer chronometer);
}
