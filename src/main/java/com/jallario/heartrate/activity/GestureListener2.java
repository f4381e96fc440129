package com.jallario.heartrate.activity;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Drags on the birth wheels of the fat-rate steps: marks the wheel being dragged as the one that
 * scrolls. Every call returns false, so the wheel still scrolls itself.
 */
class GestureListener2 extends GestureDetector.SimpleOnGestureListener {

	private final FatRateActivity activity;

	GestureListener2(FatRateActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if (activity.touchedView == null) {
			return false;
		}
		activity.yearScrollable = activity.touchedView == activity.yearWheel;
		activity.monthScrollable = activity.touchedView == activity.monthWheel;
		activity.dayScrollable = activity.touchedView == activity.dayWheel;
		return false;
	}
}
