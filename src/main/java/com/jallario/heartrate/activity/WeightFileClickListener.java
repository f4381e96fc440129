package com.jallario.heartrate.activity;

import android.graphics.Color;
import android.view.View;

import com.jallario.heartrate.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Tabs and arrows of the weight file: day, week or month of the chart, and the previous or next
 * period; each loads the weights of the shown date.
 */
class WeightFileClickListener implements View.OnClickListener {

	private final WeightFileActivity activity;

	WeightFileClickListener(WeightFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.weight_day:
			select(0, v.getId());
			break;
		case R.id.weight_week:
			select(1, v.getId());
			break;
		case R.id.weight_month:
			select(2, v.getId());
			break;
		case R.id.day_pre:
			move(-1);
			break;
		case R.id.day_next:
			move(1);
			break;
		default:
			return;
		}
		activity.loadWeightData(activity.dayFormat.format(activity.calendar.getTime()));
	}

	private void select(int type, int viewId) {
		activity.selectedType = type;
		WeightFileActivity.switchTimeType(activity, viewId);
		activity.dayTextView.setTextColor(type == 0 ? Color.WHITE : Color.GRAY);
		activity.weekTextView.setTextColor(type == 1 ? Color.WHITE : Color.GRAY);
		activity.monthTextView.setTextColor(type == 2 ? Color.WHITE : Color.GRAY);
	}

	/** One day, one week or one month back or forward, as the shown tab says. */
	private void move(int direction) {
		if (activity.selectedType == 1) {
			activity.calendar.add(Calendar.DATE, 7 * direction);
		} else if (activity.selectedType == 2) {
			activity.calendar.add(Calendar.MONTH, direction);
		} else {
			activity.calendar.add(Calendar.DATE, direction);
		}
		activity.dateText.setText(String.format(Locale.US, "%d年%02d月%02d日", activity.calendar.get(Calendar.YEAR),
				activity.calendar.get(Calendar.MONTH) + 1, activity.calendar.get(Calendar.DATE)));
	}
}
