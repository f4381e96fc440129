/*
 * Callback of a member deletion made from MemberActivity: success toasts and reloads the member
 * list, and failure closes the loading dialog and toasts.
 */
package com.jallario.heartrate.activity;

import com.jallario.heartrate.R;
import com.jallario.heartrate.callback.ResponseCallback;

/**
 * Reply of deleteFriend.do: once the member is removed the list loads again.
 */
class AddFriendCallback implements ResponseCallback {

	final MemberActivity activity;

	AddFriendCallback(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String result) {
		activity.showToast(activity.getString(R.string.hint_delete_success));
		activity.loadMembers();
	}

	@Override
	public void onFailure(String errorMsg) {
		// The loading dialog is dismissed here only on failure; the success path leaves it to the
		// reload.
		activity.loadingDialog.dismiss();
		activity.showToast(activity.getString(R.string.common_request_failed));
	}
}
