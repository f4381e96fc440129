package com.jallario.heartrate.view;

/**
 * The tick of an AntiChronometer: while its countdown runs, each tick takes one second off and
 * shows the rest; at zero the countdown stops and the listener is told.
 */
public class TickRunnable {

	private final AntiChronometer chronometer;

	TickRunnable(AntiChronometer chronometer) {
		this.chronometer = chronometer;
	}

	void onTick() {
		if (!chronometer.updateRunState()) {
			return;
		}
		if (chronometer.seconds > 0) {
			chronometer.updateText(chronometer.seconds - 1);
		}
		if (chronometer.seconds <= 0) {
			chronometer.setRunning(false);
			chronometer.stop();
			if (chronometer.listener != null) {
				chronometer.listener.onCountDownFinished(chronometer);
			}
		}
	}
}
