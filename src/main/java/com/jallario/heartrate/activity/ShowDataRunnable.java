/*
 * Redraws the exercise summary chart from the series chosen by selectedTag, for the current
 * period.
 */
package com.jallario.heartrate.activity;

/**
 * Plots the series of the chosen tag: 0 steps, 1 distance, 2 calories.
 */
class ShowDataRunnable implements Runnable {

	private final MyExercieseSumActivity activity;

	ShowDataRunnable(MyExercieseSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		switch (activity.selectedTag) {
		// Distance goes to the double-valued chart setter; steps and calories are ints.
		case 1:
			MyExercieseSumActivity.setDoubleChartData(activity, null, activity.distances, activity.selectedPeriod);
			break;
		case 2:
			MyExercieseSumActivity.setIntChartData(activity, null, activity.calories, activity.selectedPeriod);
			break;
		// Tag 0 and any unknown tag fall back to steps.
		default:
			MyExercieseSumActivity.setIntChartData(activity, null, activity.steps, activity.selectedPeriod);
			break;
		}
	}
}
