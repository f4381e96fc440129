/*
 * Maps the seek bar position onto the range between the screen's carMin and carMax, and shows the
 * result.
 */
package com.jallario.heartrate.activity;

import android.support.v4.app.AppHelper;
import android.widget.SeekBar;

/**
 * The calorie goal follows its seek bar linearly from carMin (0) to carMax (100).
 */
class CarSeekListener implements SeekBar.OnSeekBarChangeListener {

	private final SetGoalActivity activity;

	CarSeekListener(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Multiplying before dividing by 100: with a range of 200 to 1200 and progress 35 this
		// gives 200 + 35 * 1000 / 100 = 550.
		activity.calorieTarget = activity.carMin + progress * (activity.carMax - activity.carMin) / 100;
		activity.carValueTv.setText(AppHelper.toText(activity.calorieTarget));
		// The preset radios are matched against the bar position, not against the computed target.
		GoalClickListener.checkPreset(progress, activity.carRadio1, activity.carRadio2, activity.carRadio3,
				activity.carRadio4, activity.carRadio5);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
