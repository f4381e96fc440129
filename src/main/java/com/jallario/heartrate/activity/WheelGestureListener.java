package com.jallario.heartrate.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags on the birth wheels of the user info screen: marks the wheel being dragged. Every call
 * returns false, so the wheel still scrolls itself.
 */
class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

	final UserinfoActivity_v2 activity;

	WheelGestureListener(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		activity.yearScrolled = true;
		activity.monthScrolled = true;
		activity.dayScrolled = true;
		if (activity.touchedView == activity.yearWheel) {
			UserinfoActivity_v2.clearYearScrolled(activity, false);
		} else if (activity.touchedView == activity.monthWheel) {
			UserinfoActivity_v2.clearMonthScrolled(activity, false);
		} else if (activity.touchedView == activity.dayWheel) {
			UserinfoActivity_v2.clearDayScrolled(activity, false);
		}
		return false;
	}
}
