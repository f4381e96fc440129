package com.jallario.heartrate.activity;

/** No records in the period: the chart is emptied and shows its no-data text. */
class NoDataTask implements Runnable {
	final MyHealthRecordSumActivity activity;

	NoDataTask(MyHealthRecordSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.rateValues = null;
		activity.oxygenValues = null;
		activity.highValues = null;
		activity.lowValues = null;
		activity.lineChart.a((com.github.mikephil.charting.data.m) null);
		activity.lineChart.invalidate();
	}
}
