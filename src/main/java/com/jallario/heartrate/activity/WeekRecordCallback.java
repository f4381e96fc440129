/*
 * Reuses TodayRecordCallback unchanged; only its constructor is passed through.
 */
package com.jallario.heartrate.activity;

class WeekRecordCallback extends TodayRecordCallback {

	WeekRecordCallback(HealthRecordDetailActivity activity) {
		super(activity);
	}
}
