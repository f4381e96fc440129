package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * The reply with today's exercise (the screen's first load): plotted, or the load error shown.
 */
class InitialLoadCallback implements ResponseCallback {

	private final MyExercieseSumActivity activity;

	InitialLoadCallback(MyExercieseSumActivity activity) {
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
