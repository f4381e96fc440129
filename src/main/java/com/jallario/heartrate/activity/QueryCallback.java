package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * The reply with the exercise of the chosen date range: plotted, or the load error shown.
 */
class QueryCallback implements ResponseCallback {

	private final MyExercieseSumActivity activity;

	QueryCallback(MyExercieseSumActivity activity) {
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
