package com.jallario.heartrate.activity;

import com.jallario.heartrate.view.WheelScrollListener;
import com.jallario.heartrate.view.WheelView;

/**
 * Birth wheels of the step-by-step register screen: when a wheel rests, its line becomes the
 * chosen year, month or day (month and day two digits) and the birth text shows the date.
 */
class BirthWheelScrollListener implements WheelScrollListener {

	final RegisterActivity_v2 activity;

	BirthWheelScrollListener(RegisterActivity_v2 activity) {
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
		WheelAdapter2 adapter = (WheelAdapter2) wheel.getViewAdapter();
		adapter.select(position);
		String text = adapter.getText(position);
		if (wheel == activity.yearWheel) {
			activity.selectedYearIndex = position;
			activity.birthYear = text;
		} else if (wheel == activity.monthWheel) {
			activity.birthMonth = text.length() < 2 ? "0" + text : text;
		} else if (wheel == activity.dayWheel) {
			activity.birthDay = text.length() < 2 ? "0" + text : text;
		}
		activity.birthText.setText(activity.birthYear + "-" + activity.birthMonth + "-" + activity.birthDay);
	}
}
