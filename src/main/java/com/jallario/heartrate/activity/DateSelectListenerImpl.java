package com.jallario.heartrate.activity;

import com.jallario.heartrate.DateSelectListener;

/**
 * A day picked in the run records' calendar: the drawer closes and that day's runs are loaded.
 */
class DateSelectListenerImpl implements DateSelectListener {

	private final RunRecordActivity activity;

	DateSelectListenerImpl(RunRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String date) {
		activity.drawerLayout.closeDrawers();
		activity.titleDateTv.setText(date);
		RunRecordActivity.loadRecords(activity, date);
	}
}
