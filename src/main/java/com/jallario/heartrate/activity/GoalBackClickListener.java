/*
 * Back button of the goal screen: any click closes it and does nothing else.
 */
package com.jallario.heartrate.activity;

import android.view.View;

/**
 * Closes the goal screen without saving.
 */
class GoalBackClickListener implements View.OnClickListener {

	private final SetGoalActivity activity;

	GoalBackClickListener(SetGoalActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
