/*
 * For each reading it counts it, appends it to the activity's monitorValues, writes heart rate,
 * oxygen and both pressures to the monitor texts, and extends the graph.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.MonitorDataListener;
import com.jallario.heartrate.model.HealthRecord;

/**
 * Each reading of the home measurement: shown on the monitor page and drawn on the graph.
 */
class HomeMonitorDataListener implements MonitorDataListener {
	private final HomeActivity activity;

	HomeMonitorDataListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onData(HealthRecord record) {
		activity.receivedCount++;
		activity.monitorValues.add(record);
		activity.moniRateTv.setText(String.valueOf(record.getHeartRate()));
		activity.moniOxygenTv.setText(String.valueOf(record.getOxygen()));
		activity.moniLowTv.setText(String.valueOf(record.getDiastolic()));
		activity.moniHighTv.setText(String.valueOf(record.getSystolic()));
		// Only rate and oxygen are plotted; the pressures appear only as text.
		activity.graphDraw.appendPoints(record.getHeartRate(), record.getOxygen());
	}
}
