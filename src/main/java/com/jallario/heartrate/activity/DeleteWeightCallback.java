package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Reply of deleting a weight from the history: the list is loaded again, or a toast says it
 * failed.
 */
class DeleteWeightCallback implements ResponseCallback {

	private final WeightActivity activity;

	DeleteWeightCallback(WeightActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		activity.loadingDialog.dismiss();
		if (code == 1) {
			activity.showToast(activity.getString(R.string.hint_delete_success));
			activity.loadWeightData();
		} else {
			activity.showToast(activity.getString(R.string.common_request_failed));
		}
	}
}
