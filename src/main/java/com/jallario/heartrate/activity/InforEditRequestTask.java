package com.jallario.heartrate.activity;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.jallario.heartrate.util.NetworkUtil;

import java.io.File;
import java.io.IOException;

/**
 * Uploads the head picture at the path (second) under the user or member id (first), off the main
 * thread; then the editor's picture counts as sent.
 */
class InforEditRequestTask implements Runnable {

	final MyInforEditActivity activity;
	final String id;
	final String path;

	InforEditRequestTask(MyInforEditActivity activity, String id, String path) {
		this.activity = activity;
		this.id = id;
		this.path = path;
	}

	@Override
	public void run() {
		File file = new File(path);
		if (!file.exists()) {
			return;
		}
		try {
			NetworkUtil.uploadFile(id, file, "uploadFile.do", activity, new Handler(Looper.getMainLooper()));
			MyInforEditActivity.clearPhotoChanged(activity, false);
		} catch (IOException e) {
			Log.e("MyInforEditActivity", e.toString());
		}
	}
}
