/*
 * Dispatches on view id to close the health screen or to toggle its end-side drawer.
 */
package com.jallario.heartrate.activity;

import android.support.v4.view.GravityCompat;
import android.view.View;

import com.jallario.heartrate.R;

/** Back closes the screen; the calendar button opens or closes the calendar drawer. */
class HealthClickListener2 implements View.OnClickListener {
	final MyHealthActivity activity;

	HealthClickListener2(MyHealthActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.health_record_right_btn:
			// Checks the drawer's current state so that one button both opens and closes it.
			if (activity.drawer.isDrawerOpen(GravityCompat.END)) {
				activity.drawer.closeDrawer(GravityCompat.END);
			} else {
				activity.drawer.openDrawer(GravityCompat.END);
			}
			break;
		default:
			break;
		}
	}
}
