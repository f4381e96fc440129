package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

import java.util.Locale;

/** The day picked in the date dialog goes to the field that opened it. */
class DateSelectCallback implements ResponseCallback {
	final HealthRecordDetailActivity activity;

	DateSelectCallback(HealthRecordDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		if (HealthClickListener.pickingEnd) {
			activity.endDateText.setText(toDay(result));
		} else {
			activity.startDateText.setText(toDay(result));
		}
	}

	/**
	 * The dialog's day ("2016/3/5" or "2016-3-5") as yyyy-MM-dd, the form the date queries use;
	 * text of another form is kept as it is.
	 */
	static String toDay(String date) {
		String[] parts = date.trim().split("[/-]");
		if (parts.length < 3) {
			return date;
		}
		try {
			return String.format(Locale.US, "%04d-%02d-%02d", Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
					Integer.parseInt(parts[2]));
		} catch (NumberFormatException e) {
			return date;
		}
	}
}
