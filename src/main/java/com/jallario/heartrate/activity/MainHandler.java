package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * The main-thread handler of a screen that runs a timer. For the sport screen, message 1 is one
 * second of the run: the time, the steps and the distance, calories and fat are brought up to
 * date.
 */
class MainHandler extends Handler {

	private SportActivity sportActivity;

	MainHandler(SportActivity activity) {
		this.sportActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (sportActivity != null && msg.what == 1) {
			SportActivity a = sportActivity;
			a.elapsedSeconds++;
			a.timeText.setText(SportActivity.formatElapsedTime(a));
			a.stepText.setText(String.valueOf(SportActivity.getStepCount(a)));
			SportActivity.updateSportData(a);
		}
	}
}
