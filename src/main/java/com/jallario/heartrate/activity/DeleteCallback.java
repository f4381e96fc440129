/*
 * Handles the reply of a message delete on the message screen. Both outcomes dismiss the loading
 * dialog first.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/** After a delete the list leaves delete mode and is loaded again. */
class DeleteCallback implements ResponseCallback {
	final MessageMainActivity activity;

	DeleteCallback(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.loadingDialog.dismiss();
		// Leaving delete mode and hiding the right button go together, and then the list is
		// fetched again.
		activity.messageAdapter.setDeleteMode(false);
		activity.rightButton.setVisibility(View.GONE);
		activity.showToast(activity.getString(R.string.hint_delete_success));
		activity.loadMessages();
	}

	@Override
	public void onFailure(String errorMsg) {
		// On failure the list stays in delete mode, so the user can try again.
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.common_request_failed));
	}
}
