package com.jallario.heartrate.activity;

import android.view.Gravity;
import android.view.View;

import com.jallario.heartrate.R;

/**
 * The run records' buttons: back closes the screen, the calendar button opens and closes the
 * calendar drawer.
 */
class RunRecordClickListener implements View.OnClickListener {

	private final RunRecordActivity activity;

	RunRecordClickListener(RunRecordActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			activity.finish();
			break;
		case R.id.run_record_right_btn:
			if (activity.drawerLayout.isDrawerOpen(Gravity.RIGHT)) {
				activity.drawerLayout.closeDrawer(Gravity.RIGHT);
			} else {
				activity.drawerLayout.openDrawer(Gravity.RIGHT);
			}
			break;
		default:
			break;
		}
	}
}
