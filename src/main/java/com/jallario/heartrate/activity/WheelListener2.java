package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.WheelScrollListener;
import com.jallario.heartrate.view.WheelView;

/**
 * Birth wheels of the user info screen: when a wheel rests, its line becomes the chosen year,
 * month or day (month and day two digits); "finish" then shows the date.
 */
class WheelListener2 implements WheelScrollListener {

	final UserinfoActivity_v2 activity;

	WheelListener2(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		int position = wheel.getSelectedItemPosition();
		if (position < 0) {
			return;
		}
		WheelAdapter2 adapter = (WheelAdapter2) wheel.getAdapter();
		adapter.select(position);
		String text = adapter.getText(position);
		String twoDigits = text.length() < 2 ? "0" + text : text;
		if (wheel == activity.yearWheel) {
			activity.yearIndex = position;
			activity.yearText = text;
		} else if (wheel == activity.monthWheel) {
			activity.monthIndex = position;
			activity.monthText = twoDigits;
		} else if (wheel == activity.dayWheel) {
			activity.dayIndex = position;
			activity.dayText = twoDigits;
		}
	}
}
