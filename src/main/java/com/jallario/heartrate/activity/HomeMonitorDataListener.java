package com.jallario.heartrate.activity;

import com.jallario.heartrate.MonitorDataListener;
import com.jallario.heartrate.model.HealthRecord;

/**
 * Each reading of the home measurement: shown on the monitor page and drawn on the graph.
 */
class HomeMonitorDataListener implements MonitorDataListener {
	private final HomeActivity a;

	HomeMonitorDataListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onData(HealthRecord record) {
		a.receivedCount++;
		a.monitorValues.add(record);
		a.moniRateTv.setText(String.valueOf(record.getHeartRate()));
		a.moniOxygenTv.setText(String.valueOf(record.getOxygen()));
		a.moniLowTv.setText(String.valueOf(record.getDiastolic()));
		a.moniHighTv.setText(String.valueOf(record.getSystolic()));
		a.graphDraw.appendPoints(record.getHeartRate(), record.getOxygen());
	}
}
