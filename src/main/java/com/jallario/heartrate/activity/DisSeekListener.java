/*
 * Maps the distance seek bar's progress to the goal on the goal screen and shows the value. It
 * also hands the same progress and the five distance radios to GoalClickListener.checkPreset.
 */
package com.jallario.heartrate.activity;

import android.support.v4.app.AppHelper;
import android.widget.SeekBar;

/**
 * The distance goal (metres) follows its seek bar linearly from disMin (0) to disMax (100).
 */
class DisSeekListener implements SeekBar.OnSeekBarChangeListener {

	private final SetGoalActivity activity;

	DisSeekListener(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// The goal is linear in progress: with disMin 0 and disMax 10, progress 50 gives 0 + 50 *
		// 10 / 100 = 5.
		activity.distanceTarget = activity.disMin + progress * (activity.disMax - activity.disMin) / 100;
		activity.disValueTv.setText(AppHelper.formatMax2Decimals(activity.distanceTarget));
		GoalClickListener.checkPreset(progress, activity.disRadio1, activity.disRadio2, activity.disRadio3,
				activity.disRadio4, activity.disRadio5);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
