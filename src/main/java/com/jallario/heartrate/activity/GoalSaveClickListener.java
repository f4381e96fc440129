/*
 * Hands each click on to the static saveGoals of the SetGoalActivity it was built with.
 */
package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Saves the goals shown.
 */
class GoalSaveClickListener implements View.OnClickListener {

	private final SetGoalActivity activity;

	GoalSaveClickListener(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SetGoalActivity.saveGoals(activity);
	}
}
