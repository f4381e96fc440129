/*
 * Lists the home screen's gridUserList as check boxes in the user grid dialog and mirrors each
 * box's state into gridCheckedList. Both lists belong to the activity, so the checked users
 * outlive the adapter.
 */
package com.jallario.heartrate.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.jallario.heartrate.model.MemberItem;

/**
 * The users of the user grid dialog (the screen's gridUserList) as check boxes; the checked ones
 * are kept in gridCheckedList.
 */
class UserGridAdapter extends BaseAdapter {
	private final HomeActivity activity;

	UserGridAdapter(HomeActivity activity) {
		this.activity = activity;
		// userList is copied in only while the grid list is empty, so a later adapter keeps the
		// earlier list instead of adding the users twice.
		if (activity.gridUserList.isEmpty() && activity.userList != null) {
			activity.gridUserList.addAll(activity.userList);
		}
	}

	@Override
	public int getCount() {
		return activity.gridUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.gridUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position is used as the id.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MemberItem user = (MemberItem) getItem(position);
		CheckBox box = new CheckBox(activity);
		box.setText(user.getName());
		// The checked state is set before the listener is attached, so restoring it does not add
		// the user to gridCheckedList a second time.
		box.setChecked(activity.gridCheckedList.contains(user));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					activity.gridCheckedList.add(user);
				} else {
					activity.gridCheckedList.remove(user);
				}
			}
		});
		return box;
	}
}
