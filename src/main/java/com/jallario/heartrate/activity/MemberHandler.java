package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.jallario.heartrate.R;

/**
 * Server replies about members. For the member list (the search, getMember.do) the members found
 * replace the list. For the user info screen (modifyMember.do) the screen closes once the member
 * is changed, so the list it came from loads again.
 */
class MemberHandler extends Handler {

	final MemberActivity memberActivity;
	final UserinfoActivity_v2 infoActivity;

	MemberHandler(MemberActivity activity) {
		this.memberActivity = activity;
		this.infoActivity = null;
	}

	MemberHandler(UserinfoActivity_v2 activity) {
		this.memberActivity = null;
		this.infoActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (memberActivity != null) {
			memberActivity.loadingDialog.dismiss();
			if (msg.what == 1) {
				GetMemberCallback.showMembers(memberActivity, String.valueOf(msg.obj));
			} else {
				memberActivity.showToast(memberActivity.getString(R.string.common_request_failed));
			}
		} else if (msg.what == 1) {
			Toast.makeText(infoActivity, infoActivity.getString(R.string.hint_edit_success), Toast.LENGTH_SHORT).show();
			UserinfoActivity_v2.resetType(infoActivity, 0);
			infoActivity.finish();
		} else {
			Toast.makeText(infoActivity, infoActivity.getString(R.string.common_request_failed), Toast.LENGTH_SHORT).show();
		}
	}
}
