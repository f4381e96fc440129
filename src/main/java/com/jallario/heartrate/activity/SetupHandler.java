/*
 * Turns messages with what 1 into toasts on the settings screen; other messages are ignored.
 */
package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** what 1: show the text of obj. */
class SetupHandler extends Handler {
	final SetupActivity activity;

	SetupHandler(SetupActivity activity) {
		// The main looper puts each toast on the UI thread, whatever thread sends the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			SetupActivity.showToast(activity, String.valueOf(msg.obj));
		}
	}
}
