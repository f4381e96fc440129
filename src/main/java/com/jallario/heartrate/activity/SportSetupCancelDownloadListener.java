package com.jallario.heartrate.activity;

import android.content.DialogInterface;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;

/**
 * Cancels the offline map download on leaving: it is stopped, its part is deleted, and the
 * screen closes.
 */
class SportSetupCancelDownloadListener implements DialogInterface.OnClickListener {

	private final SportSetupActivity activity;

	SportSetupCancelDownloadListener(SportSetupActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.pauseDownload(((MKOLSearchRecord) activity.cityRecords.get(0)).cityID);
		activity.removeOfflineMap();
		activity.finish();
	}
}
