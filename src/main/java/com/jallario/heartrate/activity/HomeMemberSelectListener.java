package com.jallario.heartrate.activity;

import com.jallario.heartrate.adapter.MemberSelectListener;
import com.jallario.heartrate.model.MemberItem;

/**
 * The user or member chosen in the role spinner becomes the shown role.
 */
class HomeMemberSelectListener implements MemberSelectListener {
	private final HomeActivity activity;

	HomeMemberSelectListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onMemberSelected(int position, MemberItem member) {
		activity.loadRoleAvatar(member.getHeadUrl(), member.getName(), activity.roleImg, activity.roleNameTv);
	}
}
