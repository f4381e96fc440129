package com.jallario.heartrate.activity;

import com.jallario.heartrate.adapter.MemberSelectListener;
import com.jallario.heartrate.model.MemberItem;

/**
 * The user or member chosen in the role spinner becomes the shown role.
 */
class HomeMemberSelectListener implements MemberSelectListener {
	private final HomeActivity a;

	HomeMemberSelectListener(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void onMemberSelected(int position, MemberItem member) {
		a.loadRoleAvatar(member.getHeadUrl(), member.getName(), a.roleImg, a.roleNameTv);
	}
}
