package com.jallario.heartrate.activity;

/** Plots the heart rates of the loaded summary; the tags switch to the other values. */
class ShowSummaryTask implements Runnable {
	final MyHealthRecordSumActivity activity;

	ShowSummaryTask(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		MyHealthRecordSumActivity.showChart(activity, null, activity.rateValues, 0);
	}
}
