package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.util.DateUtil2;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * The health file's buttons: the previous and next month load that month; the day and week tabs
 * show the readings' charts or the chart of readings per day.
 */
class FileClickListener implements View.OnClickListener {

	private final HealthyFileActivity activity;

	FileClickListener(HealthyFileActivity activity) {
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
		activity.month = new SimpleDateFormat("yyyy-MM", Locale.US).format(activity.calendar.getTime());
		activity.timeText.setText(DateUtil2.formatMonth(
				new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(activity.calendar.getTime())));
		activity.loadFileData();
	}

	private void showPage(int page) {
		if (activity.contentFlipper != null) {
			activity.contentFlipper.setDisplayedChild(page);
		}
	}
}
