package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.AdapterView;

import com.jallario.heartrate.model.GroupInfo;

/**
 * Group spinner of the user info screen's member mode: the chosen group's id is kept.
 */
class GroupSpinnerListener implements AdapterView.OnItemSelectedListener {

	final UserinfoActivity_v2 activity;

	GroupSpinnerListener(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		if (position < activity.groups.size()) {
			activity.groupId = ((GroupInfo) activity.groups.get(position)).getGroupId();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
