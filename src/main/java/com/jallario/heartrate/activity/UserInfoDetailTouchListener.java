package com.jallario.heartrate.activity;

import android.view.MotionEvent;
import android.view.View;

/**
 * The long text fields of the user detail editor scroll their own text: while one is touched the
 * page does not take the drag.
 */
class UserInfoDetailTouchListener implements View.OnTouchListener {

	final UserInfoDetailActivity activity;

	UserInfoDetailTouchListener(UserInfoDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
				&& event.getAction() != MotionEvent.ACTION_CANCEL);
		return false;
	}
}
