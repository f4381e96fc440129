package com.jallario.heartrate.activity;

import com.jallario.heartrate.DateSelectListener;

/** A day picked in the calendar: close the calendar, show the day and load its records. */
class HealthDateListener implements DateSelectListener {
	final MyHealthActivity activity;

	HealthDateListener(MyHealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String date) {
		activity.drawer.closeDrawers();
		activity.titleDateTv.setText(date);
		MyHealthActivity.loadDataByDate(activity, date);
	}
}
