package com.jallario.heartrate.view;

import android.os.Handler;
import android.os.Message;

/**
 * The second beat of a MyChronometer: message 2 ticks it and comes again a second later, as long
 * as the chronometer is started.
 */
class TickHandler extends Handler {

	private final MyChronometer chronometer;

	TickHandler(MyChronometer chronometer) {
		this.chronometer = chronometer;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2 && chronometer.wasStarted) {
			chronometer.dispatchChronometerTick();
			sendMessageDelayed(Message.obtain(this, 2), 1000);
		}
	}
}
