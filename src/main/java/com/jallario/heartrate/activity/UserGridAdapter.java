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
	private final HomeActivity a;

	UserGridAdapter(HomeActivity activity) {
		this.a = activity;
		if (a.gridUserList.isEmpty() && a.userList != null) {
			a.gridUserList.addAll(a.userList);
		}
	}

	@Override
	public int getCount() {
		return a.gridUserList.size();
	}

	@Override
	public Object getItem(int position) {
		return a.gridUserList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final MemberItem user = (MemberItem) getItem(position);
		CheckBox box = new CheckBox(a);
		box.setText(user.getName());
		box.setChecked(a.gridCheckedList.contains(user));
		box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton button, boolean checked) {
				if (checked) {
					a.gridCheckedList.add(user);
				} else {
					a.gridCheckedList.remove(user);
				}
			}
		});
		return box;
	}
}
