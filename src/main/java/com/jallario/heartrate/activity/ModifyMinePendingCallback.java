package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Reply of a request the info editor sends without waiting for it: only the waiting dialog is
 * closed.
 */
class ModifyMinePendingCallback implements ResponseCallback {

	final MyInforEditActivity activity;

	ModifyMinePendingCallback(MyInforEditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		activity.loadingDialog.dismiss();
	}
}
