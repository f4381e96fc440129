package com.jallario.heartrate.activity;

import com.jallario.heartrate.ActionCallback;

/**
 * A dialog choice on the home screen: 1 confirms (the run is left), anything else keeps it.
 */
class HomeActionCallback implements ActionCallback {
	private final HomeActivity activity;

	HomeActionCallback(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAction(int action) {
		HomeActivity.clearCancelling(activity, false);
		if (action == 1) {
			activity.resetMonitorView();
		}
	}
}
