package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Shows the count of unread messages (msg.arg1) on the menu; none hides it.
 */
class MessageHandler extends Handler {
	private final HomeActivity a;

	MessageHandler(HomeActivity activity) {
		this.a = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		a.messageCount = msg.arg1;
		a.messageNumberTv.setText(String.valueOf(msg.arg1));
		a.messageNumberTv.setVisibility(msg.arg1 > 0 ? View.VISIBLE : View.GONE);
	}
}
