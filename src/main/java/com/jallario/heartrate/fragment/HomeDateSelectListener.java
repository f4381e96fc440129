package com.jallario.heartrate.fragment;

import com.jallario.heartrate.DateSelectListener;

/**
 * A day picked in the home calendar: its data is loaded and the calendar closes.
 */
class HomeDateSelectListener implements DateSelectListener {
    final HomeFragment fragment;

    HomeDateSelectListener(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDateSelected(String date) {
        fragment.selectedDate = date;
        HomeFragment.requestDayData(fragment, date);
        fragment.showCalendar();
    }
}
