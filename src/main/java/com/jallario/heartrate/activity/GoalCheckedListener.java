package com.jallario.heartrate.activity;

import android.widget.CompoundButton;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

/**
 * Free running (0) or instructed running (1): the checked one is stored as the sport type, which
 * the sport screen reads as its run mode (1: timed run with countdowns), and the other is
 * unchecked.
 */
class GoalCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final SetGoalActivity activity;

	GoalCheckedListener(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (!isChecked) {
			return;
		}
		int type = button.getId() == R.id.sport_instructor_rb ? 1 : 0;
		UserManager.getInstance(activity).setSportType(type);
		UserManager.getInstance(activity).setRunMode(type);
		(type == 1 ? activity.sportFreeRb : activity.sportInstructorRb).setChecked(false);
	}
}
