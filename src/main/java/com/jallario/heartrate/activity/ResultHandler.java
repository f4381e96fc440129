package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Reply of the head picture upload of the user info screen; the screen may be closed by then, so
 * it is only logged.
 */
class ResultHandler extends Handler {

	final UserinfoActivity_v2 activity;

	ResultHandler(UserinfoActivity_v2 activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		Log.i("UserinfoActivity_v2", "head picture upload: " + (msg.what == 1 ? "done" : "failed " + msg.obj));
	}
}
