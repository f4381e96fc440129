package com.jallario.heartrate.activity;

import android.view.View;
import android.widget.AdapterView;

/** A long press starts delete mode with the pressed row checked and shows the delete button. */
class MessageItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final MessageMainActivity activity;

	MessageItemLongClickListener(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		if (!activity.messageAdapter.deleteMode) {
			activity.messageAdapter.setDeleteMode(true);
			activity.rightButton.setVisibility(View.VISIBLE);
		}
		activity.messageAdapter.toggleChecked(activity.messageAdapter.getItem(position).getId());
		return true;
	}
}
