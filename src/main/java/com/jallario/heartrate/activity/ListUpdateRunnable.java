/*
 * Shows the screen's parsed messages by hiding the no-data layout and handing the list to the
 * adapter, which copies it and refreshes.
 */
package com.jallario.heartrate.activity;

import android.view.View;

/** Shows the loaded messages in the list. */
class ListUpdateRunnable implements Runnable {
	final MessageMainActivity activity;

	ListUpdateRunnable(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.noDataLayout.setVisibility(View.GONE);
		activity.messageAdapter.setMessages(activity.messages);
	}
}
