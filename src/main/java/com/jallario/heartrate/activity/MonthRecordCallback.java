/*
 * Reuses TodayRecordCallback unchanged, adding no behaviour of its own.
 */
package com.jallario.heartrate.activity;

class MonthRecordCallback extends TodayRecordCallback {

	MonthRecordCallback(HealthRecordDetailActivity activity) {
		super(activity);
	}
}
