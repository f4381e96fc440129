package com.jallario.heartrate.activity;

import com.jallario.heartrate.ActionCallback;

/**
 * A dialog choice on the home screen: 1 confirms (the run is left), anything else keeps it.
 */
class HomeActionCallback implements ActionCallback {
	private final HomeActivity a;

	HomeActionCallback(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onAction(int action) {
		HomeActivity.clearCancelling(a, false);
		if (action == 1) {
			a.resetMonitorView();
		}
	}
}
