package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;

/**
 * Moves the seek bar of a goal (message what: 1 calorie, 2 step, 3 distance) to arg1; the bar's
 * listener then sets the goal and its text. Fat has no bar.
 */
class GoalSaveHandler extends Handler {

	private final SetGoalActivity activity;

	GoalSaveHandler(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.carSeekBar.setProgress(msg.arg1);
			break;
		case 2:
			activity.stepSeekBar.setProgress(msg.arg1);
			break;
		case 3:
			activity.disSeekBar.setProgress(msg.arg1);
			break;
		default:
			break;
		}
	}
}
