package com.jallario.heartrate.activity;

import android.content.DialogInterface;

import java.io.File;

/**
 * Deletes the app's cached files (internal and external cache folders) on a thread and tells the
 * screen's handler when done.
 */
class ClearCacheConfirmListener implements DialogInterface.OnClickListener {
	final SetupActivity activity;

	ClearCacheConfirmListener(SetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		final File[] folders = { activity.getCacheDir(), activity.getExternalCacheDir() };
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (File folder : folders) {
					deleteContents(folder);
				}
				activity.handler.obtainMessage(1, "缓存已清除").sendToTarget();
			}
		}).start();
	}

	static void deleteContents(File folder) {
		File[] files = folder == null ? null : folder.listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				deleteContents(file);
			}
			file.delete();
		}
	}
}
