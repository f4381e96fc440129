package com.jallario.heartrate.activity;

import com.jallario.heartrate.DateSelectListener;

/**
 * A day picked in the home screen's calendar: the calendar closes and that day's data loads.
 */
class HomeDateSelectListener implements DateSelectListener {
	private final HomeActivity a;

	HomeDateSelectListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onDateSelected(String date) {
		a.sportDate = date;
		a.hideCalendar();
		HomeActivity.reloadDailyData(a, date);
	}
}
