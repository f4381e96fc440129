package com.jallario.heartrate.activity;

/**
 * Hands a goal's seek position (0 to 100) of one kind (1 calorie, 2 step, 3 distance, 4 fat) to
 * the goal screen's handler, which moves the seek bar.
 */
class GoalApplyTask implements Runnable {

	private final SetGoalActivity activity;
	private final int seekValue;
	private final int dataType;

	GoalApplyTask(SetGoalActivity activity, int seekValue, int dataType) {
		this.activity = activity;
		this.seekValue = seekValue;
		this.dataType = dataType;
	}

	@Override
	public void run() {
		activity.saveHandler.obtainMessage(dataType, seekValue, 0).sendToTarget();
	}
}
