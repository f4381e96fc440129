package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the count of unread messages (msg.arg1) on the menu; none hides it.
 */
class MessageHandler extends Handler {
	private final HomeActivity activity;

	MessageHandler(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.messageCount = msg.arg1;
		activity.messageNumberTv.setText(String.valueOf(msg.arg1));
		activity.messageNumberTv.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
	}
}
