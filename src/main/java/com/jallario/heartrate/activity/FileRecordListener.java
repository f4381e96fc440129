package com.jallario.heartrate.activity;

import com.jallario.heartrate.DataListener;

import java.util.List;

/**
 * Takes the month's readings a local query read as the health file's records.
 */
class FileRecordListener implements DataListener {

	private final HealthyFileActivity activity;

	FileRecordListener(HealthyFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDataLoaded(List records) {
		activity.fileRecords = records;
	}
}
