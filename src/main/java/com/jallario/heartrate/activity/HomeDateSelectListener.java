package com.jallario.heartrate.activity;

import com.jallario.heartrate.DateSelectListener;

/**
 * A day picked in the home screen's calendar: the calendar closes and that day's data loads.
 */
class HomeDateSelectListener implements DateSelectListener {
	private final HomeActivity activity;

	HomeDateSelectListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSelected(String date) {
		activity.sportDate = date;
		activity.hideCalendar();
		HomeActivity.reloadDailyData(activity, date);
	}
}
