package com.jallario.heartrate.activity;

import android.content.DialogInterface;

/**
 * "Remove this member?" confirmed: the member is removed on the server.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final MemberActivity activity;
	final String friendId;

	DeleteConfirmListener(MemberActivity activity, String friendId) {
		this.activity = activity;
		this.friendId = friendId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MemberActivity.deleteMember(activity, friendId);
	}
}
