package com.jallario.heartrate.activity;

import android.util.Log;

import com.jallario.heartrate.util.NetworkUtil;

import java.io.File;
import java.io.IOException;

/**
 * Uploads the user info screen's head picture under the given user id, off the main thread; the
 * reply goes to the screen's result handler.
 */
class RequestRunnable implements Runnable {

	final UserinfoActivity_v2 activity;
	final String userId;

	RequestRunnable(UserinfoActivity_v2 activity, String userId) {
		this.activity = activity;
		this.userId = userId;
	}

	@Override
	public void run() {
		File file = new File(activity.headPath);
		if (!file.exists()) {
			return;
		}
		try {
			NetworkUtil.uploadFile(userId, file, "uploadFile.do", activity, activity.resultHandler);
		} catch (IOException e) {
			Log.e("UserinfoActivity_v2", e.toString());
		}
	}
}
