package com.jallario.heartrate.activity;

import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Callback of the member screen that only closes its waiting dialog.
 */
class MemberCallback implements ResponseCallback {

	final MemberActivity activity;

	MemberCallback(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(int code, Object data) {
		activity.loadingDialog.dismiss();
	}
}
