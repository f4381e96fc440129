/*
 * Maps the seek bar's progress onto the goal screen's step target, shows it, and lets
 * GoalClickListener.checkPreset mark the preset radio that matches the progress.
 */
package com.jallario.heartrate.activity;

import android.support.v4.app.AppHelper;
import android.widget.SeekBar;

/**
 * The step goal follows its seek bar linearly from stepMin (0) to stepMax (100).
 */
class StepSeekListener implements SeekBar.OnSeekBarChangeListener {

	private final SetGoalActivity activity;

	StepSeekListener(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Multiplying before the integer division keeps precision. With stepMin 2000 and stepMax
		// 20000, progress 25 gives 2000 + 25 * 18000 / 100 = 6500.
		activity.stepTarget = activity.stepMin + progress * (activity.stepMax - activity.stepMin) / 100;
		activity.stepValueTv.setText(AppHelper.toText(activity.stepTarget));
		GoalClickListener.checkPreset(progress, activity.stepRadio1, activity.stepRadio2, activity.stepRadio3,
				activity.stepRadio4, activity.stepRadio5);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
