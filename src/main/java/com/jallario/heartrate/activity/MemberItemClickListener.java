package com.jallario.heartrate.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jallario.heartrate.model.MemberItem;

/**
 * A member of the list tapped: it becomes the chosen one (the user when the screen closes) and
 * its information opens in the editor (type 1). Saving there brings the list back with no choice.
 */
class MemberItemClickListener implements AdapterView.OnItemClickListener {

	final MemberActivity activity;

	MemberItemClickListener(MemberActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedPosition = position;
		activity.startActivityForResult(new Intent(activity, MyInforEditActivity.class).putExtra("type", 1)
				.putExtra("data", (MemberItem) activity.members.get(position)), 1);
	}
}
