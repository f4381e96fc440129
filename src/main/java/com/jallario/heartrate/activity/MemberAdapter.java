package com.jallario.heartrate.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jallario.heartrate.R;
import com.jallario.heartrate.model.MemberItem;

import java.util.List;

/**
 * Rows of the member list (name and account). A tap goes to the screen's item listener, a long
 * press asks whether to remove the member.
 */
class MemberAdapter extends BaseAdapter {

	final MemberActivity activity;
	private final List members;

	/** Shows the screen's own member list (the screen passes no other). */
	MemberAdapter(MemberActivity activity, List members) {
		this.activity = activity;
		this.members = activity.members;
	}

	@Override
	public int getCount() {
		return members.size();
	}

	@Override
	public Object getItem(int position) {
		return members.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(R.layout.item_member, parent, false);
		final MemberItem member = (MemberItem) members.get(position);
		((TextView) row.findViewById(R.id.member_name)).setText(member.getName());
		((TextView) row.findViewById(R.id.member_account)).setText(member.getUserAccount());
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.itemClickListener.onItemClick(activity.memberList, v, position, position);
			}
		});
		row.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				MemberActivity.showDeleteDialog(activity, position, member.getFriendId());
				return true;
			}
		});
		return row;
	}
}
