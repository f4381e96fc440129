package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * The home screen's title bar: back leaves a measurement (asking first), the role switch opens
 * the role spinner, share opens the user grid, explain shows the tips.
 */
class TopbarClickListener implements View.OnClickListener {
	private final HomeActivity a;

	TopbarClickListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back_icon:
			if (HomeActivity.isMonitoring) {
				HomeActivity.showCancelDialog(a);
			} else {
				a.resetMonitorView();
			}
			break;
		case R.id.home_role_change:
			if (a.userSpinner != null) {
				a.userSpinner.performClick();
			}
			break;
		case R.id.home_share:
			HomeActivity.showUserGridDialog(a);
			break;
		case R.id.home_explain:
			a.tipDialog.show();
			break;
		default:
			break;
		}
	}
}
