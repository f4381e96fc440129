package com.jallario.heartrate.adapter;

import com.jallario.heartrate.model.MemberItem;

/**
 * Told which entry of a member list was chosen (0 is the user, then the members).
 */
public interface MemberSelectListener {
	void onMemberSelected(int position, MemberItem member);
}
