package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * The reply with the last month's exercise: plotted, or the load error shown.
 */
class WeekLoadCallback implements ResponseCallback {

	private final MyExercieseSumActivity activity;

	WeekLoadCallback(MyExercieseSumActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		activity.loadingDialog.dismiss();
		if (code == 1) {
			MyExercieseSumActivity.handleExerciseResult(activity, data);
		} else {
			activity.showLoadError();
		}
	}
}
