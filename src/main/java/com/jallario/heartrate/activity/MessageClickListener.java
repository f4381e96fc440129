/*
 * Handles the message screen's title bar buttons, using the adapter's delete mode and checked ids.
 */
package com.jallario.heartrate.activity;

import android.view.View;

import com.jallario.heartrate.R;

/**
 * Back leaves delete mode first, then the screen. The delete button sends the checked ids.
 */
class MessageClickListener implements View.OnClickListener {
	final MessageMainActivity activity;

	MessageClickListener(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			if (activity.messageAdapter.deleteMode) {
				activity.messageAdapter.setDeleteMode(false);
				// Leaving delete mode also hides the delete button.
				activity.rightButton.setVisibility(View.GONE);
			} else {
				activity.finish();
			}
			break;
		case R.id.right_btn:
			String ids = activity.messageAdapter.getCheckedIds();
			// With nothing checked, no delete request is sent.
			if (ids.length() > 0) {
				MessageMainActivity.deleteMessages(activity, ids);
			}
			break;
		default:
			break;
		}
	}
}
