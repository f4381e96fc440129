package com.jallario.heartrate.activity;

import android.content.DialogInterface;

import com.jallario.heartrate.util.FileUtil;

/**
 * Deletes the app's image cache (FileUtil) on a thread and tells the screen's handler when done.
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final SetupActivity activity;

	ClearCacheConfirmListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final FileUtil files = new FileUtil(activity);
		new Thread(new Runnable() {
			@Override
			public void run() {
				files.clearImageCache();
				activity.handler.obtainMessage(1, "缓存已清除").sendToTarget();
			}
		}).start();
	}
}
