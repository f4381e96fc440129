package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * The home screen's title bar: back leaves a measurement (asking first), the role switch opens
 * the role spinner, share opens the user grid, explain shows the tips.
 */
class TopbarClickListener implements View.OnClickListener {
	private final HomeActivity activity;

	TopbarClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			if (HomeActivity.isMonitoring) {
				HomeActivity.showCancelDialog(activity);
			} else {
				activity.resetMonitorView();
			}
			break;
		case R.id.home_role_change:
			if (activity.userSpinner != null) {
				activity.userSpinner.performClick();
			}
			break;
		case R.id.home_share:
			HomeActivity.showUserGridDialog(activity);
			break;
		case R.id.home_explain:
			activity.tipDialog.show();
			break;
		default:
			break;
		}
	}
}
