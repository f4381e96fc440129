package com.jallario.heartrate.activity;

/**
 * The period has no exercise: the chart is emptied and shows its no-data text.
 */
class ShowNoDataRunnable implements Runnable {

	private final MyExercieseSumActivity activity;

	ShowNoDataRunnable(MyExercieseSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.steps = null;
		activity.distances = null;
		activity.calories = null;
		activity.chart.a((com.github.mikephil.charting.data.m) null);
		activity.chart.invalidate();
	}
}
