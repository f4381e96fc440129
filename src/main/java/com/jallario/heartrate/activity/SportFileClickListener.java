package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The sport file's buttons: the previous and next month load that month; the day and week tabs
 * show the charts of the workouts or the month's goal chart.
 */
class SportFileClickListener implements View.OnClickListener {

	private final SportFileActivity activity;

	SportFileClickListener(SportFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.month_pre:
			changeMonth(-1);
			break;
		case R.id.month_next:
			changeMonth(1);
			break;
		case R.id.file_day:
			showPage(0);
			break;
		case R.id.file_week:
			showPage(1);
			break;
		default:
			break;
		}
	}

	private void changeMonth(int months) {
		activity.calendar.add(Calendar.MONTH, months);
		activity.yearMonth = new SimpleDateFormat("yyyy-MM", Locale.US).format(activity.calendar.getTime());
		activity.timeDisplay.setText(activity.yearMonth);
		activity.loadSportData();
	}

	private void showPage(int page) {
		activity.selectedIndex = page;
		if (activity.flipper != null) {
			activity.flipper.setDisplayedChild(page);
		}
	}
}
