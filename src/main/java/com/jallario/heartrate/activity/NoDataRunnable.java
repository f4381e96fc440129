package com.jallario.heartrate.activity;

import android.view.View;

/** Empties the list and shows the no-data layout. */
class NoDataRunnable implements Runnable {
	final MessageMainActivity activity;

	NoDataRunnable(MessageMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.messageAdapter.setMessages(null);
		activity.noDataLayout.setVisibility(View.VISIBLE);
	}
}
