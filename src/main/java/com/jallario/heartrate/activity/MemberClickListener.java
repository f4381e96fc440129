package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;

import com.jallario.heartrate.R;
import com.jallario.heartrate.user.UserManager;

/**
 * Buttons of the member screen: search, and the "+" menu (a tap beside it closes it). "Add
 * member" opens the info editor for a new member (type 2); "change group" opens the user info
 * screen's group choice (type 4, modify) for the signed-in user. Both come back with "back" set,
 * and the list loads again.
 */
class MemberClickListener implements View.OnClickListener {

	final MemberActivity activity;

	MemberClickListener(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_btn:
			activity.searchMembers();
			break;
		case R.id.member_add:
			activity.popupLayout.setVisibility(View.GONE);
			activity.startActivityForResult(new Intent(activity, MyInforEditActivity.class).putExtra("type", 2), 2);
			break;
		case R.id.member_modify_group:
			activity.popupLayout.setVisibility(View.GONE);
			activity.startActivityForResult(new Intent(activity, UserinfoActivity_v2.class).putExtra("type", 4)
					.putExtra("member_action", 2)
					.putExtra("groupUserId", UserManager.getInstance(activity).getUserId()), 3);
			break;
		default:
			activity.popupLayout.setVisibility(View.GONE);
			break;
		}
	}
}
