package com.jallario.heartrate.activity;

import com.jallario.heartrate.DataListener;

import java.util.List;

/**
 * Takes the month's workouts a local query read as the sport file's records.
 */
class SportFileQueryListener implements DataListener {

	private final SportFileActivity activity;

	SportFileQueryListener(SportFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded(List records) {
		activity.records = records;
	}
}
